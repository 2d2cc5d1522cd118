/*
 * A BackgroundAdapter under another name; the constructor just hands the list and context up, so
 * every behaviour is inherited.
 */
package com.sysafen.photoeditor.Pud.Pudi;

import android.content.Context;

import com.sysafen.photoeditor.Lulli.BackgroundBean;

import java.util.ArrayList;

/**
 * The textures strip.
 */
public class TextureAdapter extends BackgroundAdapter {
    public TextureAdapter(ArrayList<BackgroundBean> arrayList, Context mContext) {
        super(arrayList, mContext);
    }
}
