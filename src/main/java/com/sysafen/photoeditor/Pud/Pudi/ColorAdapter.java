/*
 * Each entry is a colour stored as a decimal string. Binding paints the shared sticker card with
 * it, and a tap fills a 64 by 64 bitmap with that colour and hands it to
 * BackgroundAdapter.putBehind.
 */
package com.sysafen.photoeditor.Pud.Pudi;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysafen.photoeditor.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Colour swatches; a tap puts a solid image of that colour behind the PIP photo.
 */
public class ColorAdapter extends RecyclerView.Adapter<BackgroundAdapter.MyViewHolder> {
    ArrayList<String> arrayList;
    Context mContext;

    public ColorAdapter(ArrayList<String> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public BackgroundAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card, parent, false);
        return new BackgroundAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BackgroundAdapter.MyViewHolder holder, int position) {
        // The string is a signed decimal ARGB value, e.g. "-16777216" is 0xFF000000, opaque black.
        // A non-numeric entry throws NumberFormatException out of binding.
        final int color = Integer.parseInt(arrayList.get(position));
        holder.imageViewIcon.setBackgroundColor(color);
        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 64 x 64 = 4096 entries, one per pixel in row order, and a new bitmap is built on
                // every tap.
                int[] pixels = new int[64 * 64];
                Arrays.fill(pixels, color);
                BackgroundAdapter.putBehind(Bitmap.createBitmap(pixels, 64, 64, Bitmap.Config.ARGB_8888));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
