/*
 * Shows the composed bitmap held in Utils.FinalBitmap and lets the user save it as a JPEG in a
 * MyWork folder or share it. onCreateView wires both buttons to onClick. Save writes a new file
 * each time. Share reuses the last saved file, writing one first if none exists, then offers it
 * through a chooser. Any IOException ends in a toast instead of a crash.
 */
package com.sysafen.photoeditor.Pud.Ghelpikina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The composed image (Utils.FinalBitmap): Save writes it into My Work, Share sends it.
 */
public class ResultFragment extends Fragment implements View.OnClickListener {
    /**
     * The last file written by save(), so Share can skip writing again after a Save. It stays null
     * until the first save.
     */
    private File saved;

    public static File MyWorkFolder() {
        // The string is joined with no separator added here, so any slashes come from
        // Utils.SDCardPath.
        return new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + "MyWork");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result, container, false);
        ((ImageView) rootView.findViewById(R.id.imgFinal)).setImageBitmap(Utils.FinalBitmap);
        rootView.findViewById(R.id.btnSave).setOnClickListener(this);
        rootView.findViewById(R.id.btnShare).setOnClickListener(this);
        return rootView;
    }

    private File save() throws IOException {
        File folder = MyWorkFolder();
        // mkdirs runs only when the folder is missing. If it fails, the IOException reaches
        // onClick's failure toast.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // createTempFile puts a unique part between the prefix and the suffix, so saves never
        // overwrite each other.
        File file = File.createTempFile("MyWork_", ".jpg", folder);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. try-with-resources closes the stream even
            // if compress throws.
            Utils.FinalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btnSave) {
                saved = save();
                Toast.makeText(getActivity(), "Saved in My Work", Toast.LENGTH_SHORT).show();
            } else {
                // After a Save, Share sends that same file instead of creating a duplicate.
                if (saved == null) {
                    saved = save();
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(saved));
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Cannot save the image", Toast.LENGTH_SHORT).show();
        }
    }
}
