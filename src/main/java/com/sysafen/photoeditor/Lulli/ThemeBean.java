package com.sysafen.photoeditor.Lulli;

/**
 * One row of the themes table: the server category, the zip that holds the theme and its
 * small preview image.
 */
public class ThemeBean {
    private String CategoryName, DirName, Smallpreview;

    public ThemeBean(String categoryName, String dirName, String smallpreview) {
        CategoryName = categoryName;
        DirName = dirName;
        Smallpreview = smallpreview;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getDirName() {
        return DirName;
    }

    public String getSmallpreview() {
        return Smallpreview;
    }
}
