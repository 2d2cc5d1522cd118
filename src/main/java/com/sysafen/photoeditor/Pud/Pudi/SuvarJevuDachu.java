package com.sysafen.photoeditor.Pud.Pudi;

import android.content.Context;

import com.sysafen.photoeditor.Lulli.BackgroundBean;

import java.util.ArrayList;

/**
 * The textures strip.
 */
public class SuvarJevuDachu extends Tatte {
    public SuvarJevuDachu(ArrayList<BackgroundBean> arrayList, Context mContext) {
        super(arrayList, mContext);
    }
}
