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
public class TeriBhenDeeFuddiMari extends RecyclerView.Adapter<Tatte.MyViewHolder> {
    ArrayList<String> arrayList;
    Context mContext;

    public TeriBhenDeeFuddiMari(ArrayList<String> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public Tatte.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card, parent, false);
        return new Tatte.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Tatte.MyViewHolder holder, int position) {
        final int color = Integer.parseInt(arrayList.get(position));
        holder.imageViewIcon.setBackgroundColor(color);
        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] pixels = new int[64 * 64];
                Arrays.fill(pixels, color);
                Tatte.putBehind(Bitmap.createBitmap(pixels, 64, 64, Bitmap.Config.ARGB_8888));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
