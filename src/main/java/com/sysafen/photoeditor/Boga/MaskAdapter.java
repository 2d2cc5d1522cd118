/*
 * Feeds a RecyclerView of mask-shape thumbnails. The constructor creates a MaskShapes with the
 * context before any bind, and from then on the adapter reads only MaskShapes' static lists. Each
 * row inflates xpro_sticker_card and decodes the preview drawable for its position from
 * arrayListpreview. A tap hands that same position to MaskEditorFragment.doMasking, so preview
 * index, mask index and row index must line up.
 */
package com.sysafen.photoeditor.Boga;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysafen.photoeditor.LulaChooshe.MaskShapes;
import com.sysafen.photoeditor.Lulli.MaskBean;
import com.sysafen.photoeditor.Lulli.StripBean;
import com.sysafen.photoeditor.R;

import java.util.ArrayList;

/**
 * The item count comes from arrayList, but images come from MaskShapes.arrayListpreview.
 * That list needs an entry for every position.
 */
public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.MyViewHolder> {


    ArrayList<StripBean> arrayList;
    Context mContext;


    public MaskAdapter(ArrayList<StripBean> arrayList, Context mcContext) {
        this.arrayList = arrayList;
        this.mContext = mcContext;
        // The new instance is not kept; binding reads MaskShapes' static lists rather than any
        // field of it.
        new MaskShapes(mContext);


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xpro_sticker_card, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {


            // A position past the end of arrayListpreview throws, and the outer catch logs it, so
            // that row gets no new image.
            final MaskBean maskBean = MaskShapes.arrayListpreview.get(position);

            Bitmap bInput = BitmapFactory.decodeResource(mContext.getResources(),
                    maskBean.getImage());
            holder.imageViewIcon.setImageBitmap(bInput);

            // The click passes the position captured at bind time to MaskEditorFragment.doMasking.
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The tap reads MaskShapes.arrayList, not the preview list, at the same
                        // position; an index past its end throws into the inner catch, and
                        // doMasking is then not called.
                        BitmapFactory.decodeResource(mContext.getResources(),
                                MaskShapes.arrayList.get(position).getImage());

                        MaskEditorFragment.doMasking(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in and does not depend on either MaskShapes list.
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgStickerIcon);

        }
    }
}
