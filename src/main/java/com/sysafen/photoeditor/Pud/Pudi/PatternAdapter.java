/*
 * Only forwards its beans and context to BackgroundAdapter, so binding, decoding and the tap to
 * putBehind are inherited unchanged.
 */
package com.sysafen.photoeditor.Pud.Pudi;

import android.content.Context;

import com.sysafen.photoeditor.Lulli.BackgroundBean;

import java.util.ArrayList;

/**
 * The patterns strip.
 */
public class PatternAdapter extends BackgroundAdapter {
    public PatternAdapter(ArrayList<BackgroundBean> arrayList, Context mContext) {
        super(arrayList, mContext);
    }
}
