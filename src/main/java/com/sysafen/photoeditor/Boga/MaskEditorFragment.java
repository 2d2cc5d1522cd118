/*
 * Shows the picked photo clipped by one of the built-in shapes inside a square, over a backdrop
 * chosen by ToharBhensiayaKiGand.Cat, and lets the user swap shapes from a horizontal strip. The
 * static doMasking is the one entry point for both the frame grid and the strip. It stores the
 * chosen index in the static position, then either re-masks the editor registered in editor or,
 * when none is registered, starts a gallery pick. onCreateView registers the new instance and
 * applies the stored shape, and onDestroyView clears the registration. The done button copies the
 * square's drawing cache into Utils.FinalBitmap and moves to ResultFragment.
 */
package com.sysafen.photoeditor.Boga;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sysafen.photoeditor.ChodonIdli.ChudirPola.ChutiyaKaBheja;
import com.sysafen.photoeditor.LulaChooshe.MaskShapes;
import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.Lulli.StripBean;
import com.sysafen.photoeditor.MaskableFrameLayout.MaskableFrameLayout;
import com.sysafen.photoeditor.Pud.Ghelpikina.ResultFragment;
import com.sysafen.photoeditor.R;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;
import com.sysafen.photoeditor.multiTouchLib.MultiTouchListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo frame, colour splash and gradient editor: the picked photo masked by a built-in
 * shape. Behind it stands nothing (Cat 1), the same photo in greyscale (Cat 3) or a gradient
 * (Cat 4).
 */
public class MaskEditorFragment extends Fragment implements View.OnClickListener {
    /**
     * Index into MaskShapes.arrayList shared by doMasking and applyMask. It is static, so it
     * outlives the fragment and a new editor opens on the last shape chosen. Nothing here checks
     * its range.
     */
    private static int position;
    /**
     * The editor on screen, or null while none is.
     */
    private static MaskEditorFragment editor;
    private MaskableFrameLayout imgMaskableFrameLayout;
    private RelativeLayout FL_ImageFinal;

    /**
     * From the frame grid this keeps the shape and asks for the photo; in the editor's strip it
     * masks the photo with the shape.
     */
    public static void doMasking(int position) {
        // Stored before the branch because both paths need it: applyMask reads it at once, or a
        // later onCreateView reads it.
        MaskEditorFragment.position = position;
        if (editor != null) {
            editor.applyMask();
        } else {
            ToharBhensiayaKiGand.Cat = 1; //1 for PhotoFrame
            ToharBhensiayaKiGand.counter = 1;
            ToharBhensiayaKiGand.pickFromGallery();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frame_fragment_editor, container, false);
        // The square's side is the display width, so the captured result is width by width pixels.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        FL_ImageFinal = (RelativeLayout) rootView.findViewById(R.id.FL_ImageFinal);
        FL_ImageFinal.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // Needed so onClick can read getDrawingCache when the user finishes.
        FL_ImageFinal.setDrawingCacheEnabled(true);
        imgMaskableFrameLayout = (MaskableFrameLayout) rootView.findViewById(R.id.imgMaskableFrameLayout);

        ImageView imgPhoto = (ImageView) rootView.findViewById(R.id.imgCroppdImage);
        imgPhoto.setImageBitmap(Utils.Original);
        imgPhoto.setOnTouchListener(new MultiTouchListener());
        ImageView imgBack = (ImageView) rootView.findViewById(R.id.imgBlurView);
        // Only Cat 3 and Cat 4 set a backdrop. For any other Cat, imgBack keeps whatever the
        // layout gives it.
        if (ToharBhensiayaKiGand.Cat == 3) {
            imgBack.setImageBitmap(greyscale(Utils.bitmap));
        } else if (ToharBhensiayaKiGand.Cat == 4) {
            imgBack.setImageBitmap(gradient(0xFF3949AB, 0xFFE91E63));
        }

        // Refills MaskShapes' static lists before the strip and applyMask read them. MaskAdapter's
        // constructor refills them once more.
        new MaskShapes(getActivity());
        RecyclerView strip = (RecyclerView) rootView.findViewById(R.id.Theme_recycler_view);
        strip.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter takes its item count from this copy but reads its images from the static
        // preview list, so the two must have the same length.
        strip.setAdapter(new MaskAdapter(new ArrayList<StripBean>(MaskShapes.arrayList), getActivity()));

        rootView.findViewById(R.id.imgButtonImage).setOnClickListener(this);
        rootView.findViewById(R.id.btnStickers).setOnClickListener(this);
        // Registered before applyMask, so strip clicks from now on reach this instance and do not
        // start a gallery pick.
        editor = this;
        applyMask();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so a later doMasking does not call into a view that is gone; such calls take the
        // gallery path.
        editor = null;
        super.onDestroyView();
    }

    private void applyMask() {
        // MaskableFrameLayout casts the mask to BitmapDrawable, so each shape resource must decode
        // to a bitmap drawable.
        imgMaskableFrameLayout.setMask(getResources().getDrawable(MaskShapes.arrayList.get(position).getImage()));
    }

    private static Bitmap greyscale(Bitmap photo) {
        int width = photo.getWidth(), height = photo.getHeight();
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Weighted luma with weights 30, 59 and 11 that sum to 100, so the result stays within
            // 0..255. Pure red 0xFFFF0000 gives 255*30/100 = 76.
            int grey = (((c >> 16) & 0xFF) * 30 + ((c >> 8) & 0xFF) * 59 + (c & 0xFF) * 11) / 100;
            // Alpha is kept from the source pixel, and the grey value is copied into red, green
            // and blue.
            pixels[i] = (c & 0xFF000000) | grey << 16 | grey << 8 | grey;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * A top to bottom gradient between two colours.
     */
    private static Bitmap gradient(int top, int bottom) {
        int size = 64;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            // Row y uses blend fraction y/63. Row 0 is exactly top, row 63 is exactly bottom, and
            // row 32 is about 0.51 of the way.
            Arrays.fill(pixels, y * size, (y + 1) * size, ColorUtils.blendARGB(top, bottom, y / (float) (size - 1)));
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onClick(View v) {
        // The stickers button opens the store and returns before any capture. Any other click
        // takes the capture path.
        if (v.getId() == R.id.btnStickers) {
            startActivity(new Intent(getActivity(), ChutiyaKaBheja.class));
            return;
        }
        Utils.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal.getDrawingCache());
        getFragmentManager().beginTransaction()
                .replace(R.id.Container, new ResultFragment()).addToBackStack(null).commit();
    }
}
