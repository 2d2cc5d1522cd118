package com.sysafen.photoeditor.Lulli;

/**
 * One row of the stickers table: the pack's category id, the pack name and one image file name.
 */
public class StickerBean {
    private String CID, Sticker, Images;

    public StickerBean(String CID, String sticker, String images) {
        this.CID = CID;
        Sticker = sticker;
        Images = images;
    }

    public String getCID() {
        return CID;
    }

    public String getSticker() {
        return Sticker;
    }

    public String getImages() {
        return Images;
    }
}
