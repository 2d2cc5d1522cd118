/*
 * Forwards straight to the home activity and finishes itself, so Back from home does not return to
 * this screen.
 */
package com.sysafen.photoeditor.aainnaa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Splash: opens the main activity and finishes.
 */
public class ToharMaaKaLand extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ToharBhensiayaKiGand.class));
        finish();
    }
}
