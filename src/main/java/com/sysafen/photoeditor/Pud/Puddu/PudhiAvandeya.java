/*
 * Hosts the editor screen: PipEditorFragment when ToharBhensiayaKiGand.Cat equals 2, otherwise
 * MaskEditorFragment, placed in R.id.Container.
 */
package com.sysafen.photoeditor.Pud.Puddu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.sysafen.photoeditor.Boga.MaskEditorFragment;
import com.sysafen.photoeditor.Pud.Ghelpikina.PipEditorFragment;
import com.sysafen.photoeditor.R;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;

/**
 * Editor host: the PIP editor for Cat 2, the masking editor for the other effects.
 */
public class PudhiAvandeya extends AppCompatActivity {
    /**
     * A static reference to the latest created instance, reachable from other classes.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        activity = this;
        // On recreation the fragment manager restores the existing editor, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment editor = ToharBhensiayaKiGand.Cat == 2 ? new PipEditorFragment() : new MaskEditorFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.Container, editor).commit();
        }
    }
}
