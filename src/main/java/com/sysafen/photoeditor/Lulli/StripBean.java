package com.sysafen.photoeditor.Lulli;

/**
 * An entry of the mask strip; Booni only counts them.
 */
public class StripBean {
}
