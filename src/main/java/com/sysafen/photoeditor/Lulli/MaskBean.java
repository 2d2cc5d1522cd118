package com.sysafen.photoeditor.Lulli;

/**
 * A built-in mask shape: its drawable id.
 */
public class MaskBean extends StripBean {
    private int image;

    public MaskBean(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
