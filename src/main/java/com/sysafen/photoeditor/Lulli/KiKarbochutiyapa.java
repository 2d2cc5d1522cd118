package com.sysafen.photoeditor.Lulli;

/**
 * A built-in mask shape: its drawable id.
 */
public class KiKarbochutiyapa extends KukurBaKaLandLebo {
    private int image;

    public KiKarbochutiyapa(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
