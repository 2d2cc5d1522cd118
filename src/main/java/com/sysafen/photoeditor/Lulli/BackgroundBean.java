package com.sysafen.photoeditor.Lulli;

/**
 * One row of the backgrounds table: its type (Backgrounds, Patterns, Gradiants, Textures), which
 * is also its folder in assets, and the image file name.
 */
public class BackgroundBean {
    private String Type, Image;

    public BackgroundBean(String type, String image) {
        Type = type;
        Image = image;
    }

    /**
     * The image's path inside assets.
     */
    public String getAssetPath() {
        return Type + "/" + Image;
    }
}
