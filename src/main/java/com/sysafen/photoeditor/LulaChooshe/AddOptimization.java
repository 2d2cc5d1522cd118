package com.sysafen.photoeditor.LulaChooshe;

/**
 * Stand-in: preloads the ad service's audience network. Ads are not served in this build, so
 * there is nothing to preload.
 */
public class AddOptimization {
    public static void loadADAudiounce() {
    }
}
