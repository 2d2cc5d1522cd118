package com.sysafen.photoeditor.LulaChooshe;

import android.content.Context;

import com.sysafen.photoeditor.Lulli.MaskBean;
import com.sysafen.photoeditor.R;

import java.util.ArrayList;

/**
 * Fills the built-in mask shapes: arrayList holds the masks, arrayListpreview their previews in
 * the strip, one per shape at the same position.
 */
public class MaskShapes {
    public static ArrayList<MaskBean> arrayList = new ArrayList<>();
    public static ArrayList<MaskBean> arrayListpreview = new ArrayList<>();
    private static final int[] masks = {R.drawable.mask_circle, R.drawable.mask_diamond, R.drawable.mask_triangle};

    public MaskShapes(Context context) {
        arrayList.clear();
        arrayListpreview.clear();
        for (int mask : masks) {
            arrayList.add(new MaskBean(mask));
            arrayListpreview.add(new MaskBean(mask));
        }
    }
}
