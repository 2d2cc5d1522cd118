package com.sysafen.photoeditor.exit.services;

import java.util.ArrayList;

/**
 * The publisher's other apps (package names), as the cross-promotion ad service leaves them.
 * That service is not part of this build, so the lists start empty.
 */
public class Common {
    public static ArrayList<String> allAppsArrayList = new ArrayList<>();
    public static ArrayList<String> withBannersArrayList = new ArrayList<>();
    public static ArrayList<String> commonAllAppsArrayList = new ArrayList<>();
    public static ArrayList<String> withoutBannersArrayList = new ArrayList<>();
}
