/*
 * Hosts the home menu and is where a gallery photo enters the editor. pickFromGallery, called
 * statically, starts the system picker through the activity stored at creation; the result decodes
 * the photo into the shared Utils bitmaps and then opens PudhiAvandeya.
 */
package com.sysafen.photoeditor.aainnaa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.Pud.Puddu.PudhiAvandeya;
import com.sysafen.photoeditor.R;
import com.sysafen.photoeditor.ToharBahaniyaKiMuniyaMasalDayi.MainFragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * The main activity: shows the home menu in MainContainer. Cat tells the editor which effect the
 * picked photo is for: 1 photo frame, 2 PIP, 3 colour splash, 4 gradient.
 */
public class ToharBhensiayaKiGand extends AppCompatActivity {
    public static Activity activity;
    public static int Cat;
    public static int counter;
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        // On re-creation the fragment manager restores MainFragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.MainContainer, new MainFragment()).commit();
        }
    }

    /**
     * Asks the system image picker for a photo; the result opens the editor.
     */
    public static void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // activity must already hold a created instance; the picker's result returns to that
        // instance's onActivityResult.
        activity.startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Utils.Original = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                // When the photo cannot be read, the editor is not opened.
                return;
            }
            Utils.bitmap = Utils.Original;
            // Both working copies start from the new photo, and no blurred bitmap from before is
            // carried over.
            Utils.BlurBitmap = null;
            startActivity(new Intent(this, PudhiAvandeya.class));
        }
    }
}
