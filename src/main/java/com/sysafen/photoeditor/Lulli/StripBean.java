package com.sysafen.photoeditor.Lulli;

/**
 * An entry of the mask strip; MaskAdapter only counts them.
 */
public class StripBean {
}
