/*
 * Shows every file in the MyWork folder as a three-column grid of thumbnails and hands a tapped
 * one to an app that views images. The file array is read and sorted once in onCreate and shared
 * with the adapter, which binds each cell by loading the file into the card's image view; files
 * saved later appear only when the activity is created again.
 */
package com.sysafen.photoeditor.aainnaa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysafen.photoeditor.Pud.Ghelpikina.ResultFragment;
import com.sysafen.photoeditor.R;

import java.io.File;
import java.util.Arrays;

/**
 * My Work: a grid of the images saved in the MyWork folder; a tap views one.
 */
public class SabBadhiyaBa extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        File[] files = ResultFragment.MyWorkFolder().listFiles();
        // listFiles gives null when the folder does not exist yet or cannot be read; an empty
        // array keeps the adapter's count at zero instead.
        if (files == null) {
            files = new File[0];
        }
        // Files sort by full path as text, so img10 comes before img2.
        Arrays.sort(files);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.MyWorkRecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new MyWorkAdapter(files));
    }

    class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.ViewHolder> {
        private File[] files;

        MyWorkAdapter(File[] files) {
            this.files = files;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The same URI feeds the thumbnail and the view intent, which asks an installed image
            // viewer to open it.
            final Uri uri = Uri.fromFile(files[position]);
            holder.imageView.setImageURI(uri);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "image/*");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imgStickerIcon);
            }
        }
    }
}
