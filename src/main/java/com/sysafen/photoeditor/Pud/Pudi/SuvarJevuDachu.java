package com.sysafen.photoeditor.Pud.Pudi;

import android.content.Context;

import com.sysafen.photoeditor.Lulli.LundKhabo;

import java.util.ArrayList;

/**
 * The textures strip.
 */
public class SuvarJevuDachu extends Tatte {
    public SuvarJevuDachu(ArrayList<LundKhabo> arrayList, Context mContext) {
        super(arrayList, mContext);
    }
}
