/*
 * Adds nothing to BackgroundAdapter: it passes the bean list and context up, so decoding and taps
 * behave identically.
 */
package com.sysafen.photoeditor.Pud.Pudi;

import android.content.Context;

import com.sysafen.photoeditor.Lulli.BackgroundBean;

import java.util.ArrayList;

/**
 * The gradients strip.
 */
public class GradientAdapter extends BackgroundAdapter {
    public GradientAdapter(ArrayList<BackgroundBean> arrayList, Context mContext) {
        super(arrayList, mContext);
    }
}
