/*
 * Checks the editors reached from the home screen's photo frame, colour splash and gradient
 * buttons. Each button asks for a photo through the picker and then shows MaskEditorFragment, and
 * each stores a different value in ToharBhensiayaKiGand.Cat. Every test picks the same 320 x 320
 * PHOTO, built from two colours, so single pixel reads can tell which part of the photo or
 * background is showing. openEditor is shared with StickerStoreTest.
 */
package com.sysafen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sysafen.photoeditor.Boga.MaskEditorFragment;
import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.Pud.Ghelpikina.ResultFragment;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;

import org.junit.Test;

public class PhotoFrameTest extends AppCase {
    static final byte[] PHOTO;

    static {
        // png throws IOException, which a static initializer cannot declare, so it is rethrown
        // unchecked and any failure shows when the class loads.
        try {
            PHOTO = png(320, 320, 0xFFFF0000, 0xFF0000FF);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Activity openEditor(int icon) throws Exception {
        ToharBhensiayaKiGand home = start(ToharBhensiayaKiGand.class);
        click(home.findViewById(icon));
        Activity editor = PipThemesTest.pick(home, PHOTO);
        assertTrue(AgreementTest.shownIn(editor, R.id.Container) instanceof MaskEditorFragment);
        return editor;
    }

    static Bitmap background(Activity editor) {
        return shown((ImageView) editor.findViewById(R.id.imgBlurView));
    }

    @Test
    public void aFrameShapeMasksThePickedPhoto() throws Exception {
        ToharBhensiayaKiGand home = start(ToharBhensiayaKiGand.class);
        click(home.findViewById(R.id.imgPhotoFrame));
        RecyclerView shapes = (RecyclerView) home.findViewById(R.id.mainPip);
        // Three shapes are offered, and tapping the second one (index 1) sets Cat to 1 before the
        // picker opens.
        assertEquals(3, shapes.getChildCount());
        click(shapes.getChildAt(1).findViewById(R.id.imgStickerIcon));
        assertEquals(1, ToharBhensiayaKiGand.Cat);

        Activity editor = PipThemesTest.pick(home, PHOTO);
        View frame = editor.findViewById(R.id.imgMaskableFrameLayout);
        // the diamond: its centre shows the photo, (64, 64) lies outside it but inside the circle
        assertEquals(0xFF0000FF, render(frame).getPixel(160, 160));
        // Shifting right by 24 keeps only the alpha byte, so 0 means fully transparent whatever
        // the colour bytes hold.
        assertEquals(0, render(frame).getPixel(64, 64) >>> 24);
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.Theme_recycler_view);
        // Choosing the first shape in the strip swaps the mask, after which (64, 64) shows the
        // photo's red side and only the corner at (2, 2) stays clear.
        click(strip.getChildAt(0).findViewById(R.id.imgStickerIcon));
        assertEquals(0xFFFF0000, render(frame).getPixel(64, 64));
        assertEquals(0, render(frame).getPixel(2, 2) >>> 24);

        View photo = editor.findViewById(R.id.imgCroppdImage);
        PipEditorTest.drag(photo, -30, 12);
        assertEquals(-30f, photo.getTranslationX(), 0.01);
        assertEquals(12f, photo.getTranslationY(), 0.01);

        click(editor.findViewById(R.id.imgButtonImage));
        assertTrue(AgreementTest.shownIn(editor, R.id.Container) instanceof ResultFragment);
        // The final bitmap here keeps PHOTO's 320-pixel width.
        assertEquals(320, Utils.FinalBitmap.getWidth());
    }

    @Test
    public void colourSplashPutsTheGreyPhotoBehind() throws Exception {
        Bitmap grey = background(openEditor(R.id.imgColorSplash));
        assertEquals(3, ToharBhensiayaKiGand.Cat);
        // x = 10 and x = 300 fall on different colours of PHOTO, and equal red, green and blue
        // bytes mean each pixel is grey.
        for (int x : new int[]{10, 300}) {
            int c = grey.getPixel(x, 10);
            assertEquals((c >> 16) & 0xFF, (c >> 8) & 0xFF);
            assertEquals((c >> 8) & 0xFF, c & 0xFF);
        }
        assertNotEquals(grey.getPixel(10, 10), grey.getPixel(300, 10));
    }

    @Test
    public void gradientPutsAGradientBehind() throws Exception {
        Bitmap gradient = background(openEditor(R.id.imgGradient));
        assertEquals(4, ToharBhensiayaKiGand.Cat);
        // The left edge changes from top to middle to bottom while the top row stays the same
        // across, so the gradient runs vertically.
        int top = gradient.getPixel(0, 0), middle = gradient.getPixel(0, gradient.getHeight() / 2);
        int bottom = gradient.getPixel(0, gradient.getHeight() - 1);
        assertNotEquals(top, middle);
        assertNotEquals(middle, bottom);
        assertEquals(top, gradient.getPixel(gradient.getWidth() - 1, 0));
    }
}
