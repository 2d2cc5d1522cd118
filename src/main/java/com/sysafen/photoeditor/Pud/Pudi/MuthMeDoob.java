package com.sysafen.photoeditor.Pud.Pudi;

import android.content.Context;

import com.sysafen.photoeditor.Lulli.BackgroundBean;

import java.util.ArrayList;

/**
 * The gradients strip.
 */
public class MuthMeDoob extends Tatte {
    public MuthMeDoob(ArrayList<BackgroundBean> arrayList, Context mContext) {
        super(arrayList, mContext);
    }
}
