/*
 * Binds each BackgroundBean to a card by opening its asset path, decoding the stream into a bitmap
 * and showing it, then wires a tap that passes that same bitmap to putBehind. putBehind sets it on
 * PipEditorFragment.imgBlurView and in the static Utils.BlurBitmap, so the latest tap from any
 * strip wins. ColorAdapter reuses MyViewHolder and putBehind, and the three strip subclasses
 * inherit everything unchanged.
 */
package com.sysafen.photoeditor.Pud.Pudi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.Lulli.BackgroundBean;
import com.sysafen.photoeditor.Pud.Ghelpikina.PipEditorFragment;
import com.sysafen.photoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A strip of the background images of one type, shipped in assets/<type>/. A tap puts the image
 * behind the PIP photo. The patterns, gradients and textures strips work the same way.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.MyViewHolder> {
    ArrayList<BackgroundBean> arrayList;
    Context mContext;

    public BackgroundAdapter(ArrayList<BackgroundBean> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    /**
     * Shows the image behind the PIP photo and makes it what the blur works on.
     */
    static void putBehind(Bitmap image) {
        PipEditorFragment.imgBlurView.setImageBitmap(image);
        // Utils.BlurBitmap is static, so this replaces whatever image the blur held before.
        Utils.BlurBitmap = image;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind opens and decodes the asset again, with no cache, and the stream is closed
        // once decoding ends. If opening fails, the trace is printed and a recycled holder keeps
        // its previous image and click listener.
        try (InputStream in = mContext.getAssets().open(arrayList.get(position).getAssetPath())) {
            final Bitmap image = BitmapFactory.decodeStream(in);
            holder.imageViewIcon.setImageBitmap(image);
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the decoded bitmap, so the card and the background
                    // share that one Bitmap object.
                    putBehind(image);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewIcon = (ImageView) itemView.findViewById(R.id.imgStickerIcon);
        }
    }
}
