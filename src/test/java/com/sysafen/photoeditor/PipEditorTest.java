/*
 * Exercises the PIP editor from opening to result. openPipEditor writes the heart theme's files,
 * opens that theme from the home grid and answers the picker with a 100 x 50 two-colour photo. The
 * tests then step through the editor's blur, rotate, colour, background, drag and tick controls
 * until ResultFragment appears in R.id.Container. Other tests cover a theme without pbg.jpg, a
 * theme download started inside the editor, saving and sharing the result, and Utils.fastblur on a
 * bitmap of its own. drag is also used by PhotoFrameTest.
 */
package com.sysafen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.Pud.Ghelpikina.ResultFragment;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class PipEditorTest extends AppCase {
    static Activity openPipEditor() throws Exception {
        PipThemesTest.installTheme("heart");
        return openInstalledTheme();
    }

    /**
     * Installing and opening are split so that a test can change the installed files before the
     * editor reads them, as the no-background test does by deleting pbg.jpg.
     */
    static Activity openInstalledTheme() throws Exception {
        ToharBhensiayaKiGand home = start(ToharBhensiayaKiGand.class);
        click(PipThemesTest.cell(PipThemesTest.openThemes(home), 0, R.id.ThemePreviewImage));
        return PipThemesTest.pick(home, png(100, 50, 0xFFFF0000, 0xFF0000FF));
    }

    /**
     * Sends one down, move and up sequence starting at (10, 10), each event 10 ms after the last.
     * A view that follows the finger's offset therefore ends with translation (dx, dy); for
     * example, a drag of (20, 15) runs from (10, 10) to (30, 25).
     */
    static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    @Test
    public void editingComposesThePhotoOverTheChosenBackground() throws Exception {
        Activity editor = openPipEditor();
        ImageView back = (ImageView) editor.findViewById(R.id.imgBlurView);
        View menu = editor.findViewById(R.id.LL_MainMenu), blurStrip = editor.findViewById(R.id.fragment_Blur);
        View tick = editor.findViewById(R.id.imgButtonImage);

        click(editor.findViewById(R.id.LL_Blur));
        // Opening blur hides the main menu and shows the blur strip, and the tick later reverses
        // both.
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, blurStrip.getVisibility());
        click(editor.findViewById(R.id.blur));
        ((SeekBar) editor.findViewById(R.id.sat_value)).setProgress(50);
        // At strength 50, Utils.BlurBitmap still holds the photo's sharp red at (4, 0) while the
        // shown background differs, so the blur reaches the view without changing that stored
        // bitmap.
        assertEquals(0xFFFF0000, Utils.BlurBitmap.getPixel(4, 0));
        assertNotEquals(0xFFFF0000, shown(back).getPixel(4, 0));
        // ic_clear sets the strength back to 10, and the label follows the seek bar's value.
        click(editor.findViewById(R.id.ic_clear));
        assertEquals(10, ((SeekBar) editor.findViewById(R.id.sat_value)).getProgress());
        assertEquals("10", ((TextView) editor.findViewById(R.id.txtProgressValue)).getText().toString());
        click(tick);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, blurStrip.getVisibility());

        Bitmap before = shown(back);
        click(editor.findViewById(R.id.LL_Rotate));
        // Rotating swaps width and height, as a quarter turn does.
        assertEquals(before.getHeight(), shown(back).getWidth());
        assertEquals(before.getWidth(), shown(back).getHeight());

        click(editor.findViewById(R.id.LL_Color));
        RecyclerView colours = (RecyclerView) editor.findViewById(R.id.color_recycler);
        // The third swatch fills the background with one colour, checked at (0, 0).
        click(colours.getChildAt(2).findViewById(R.id.imgStickerIcon));
        assertEquals(0xFFE53935, shown(back).getPixel(0, 0));
        click(tick);

        click(editor.findViewById(R.id.LL_Back));
        RecyclerView backgrounds = (RecyclerView) editor.findViewById(R.id.background_recycler);
        // Background index 1 matches the decoded pixels of the asset backgrounds2.jpg at (5, 5).
        click(backgrounds.getChildAt(1).findViewById(R.id.imgStickerIcon));
        Bitmap asset = BitmapFactory.decodeStream(app.getAssets().open("Backgrounds/backgrounds2.jpg"));
        assertEquals(asset.getPixel(5, 5), shown(back).getPixel(5, 5));
        click(tick);

        View photo = editor.findViewById(R.id.imgCroppdImage);
        drag(photo, 20, 15);
        assertEquals(20f, photo.getTranslationX(), 0.01);
        assertEquals(15f, photo.getTranslationY(), 0.01);

        click(tick);
        assertTrue(AgreementTest.shownIn(editor, R.id.Container) instanceof ResultFragment);
        // Unlike the mask editor, where the final width is the photo's, here the final bitmap is
        // as wide as the display.
        assertEquals(editor.getWindowManager().getDefaultDisplay().getWidth(), Utils.FinalBitmap.getWidth());
    }

    @Test
    public void withoutABackgroundFileTheThemeHasTheBlurredPhotoBehind() throws Exception {
        // With pbg.jpg deleted, the theme has no background file, and the editor shows the picked
        // photo reduced and blurred instead.
        PipThemesTest.installTheme("heart");
        storage("heart/pbg.jpg").delete();
        Activity editor = openInstalledTheme();
        // idle lets the background work finish, and by then the latest dialog must be dismissed.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ImageView back = (ImageView) editor.findViewById(R.id.imgBlurView);
        // the 100 x 50 photo, scaled to a tenth
        assertEquals(10, shown(back).getWidth());

        click(editor.findViewById(R.id.LL_Color));
        click(((RecyclerView) editor.findViewById(R.id.color_recycler)).getChildAt(2).findViewById(R.id.imgStickerIcon));
        click(editor.findViewById(R.id.imgButtonImage));
        // After a colour was chosen, pressing defaultback twice must still leave the 10 x 5
        // blurred photo behind, so a second press does not change it.
        click(editor.findViewById(R.id.defaultback));
        click(editor.findViewById(R.id.defaultback));
        assertEquals(10, shown(back).getWidth());
        assertEquals(5, shown(back).getHeight());
    }

    @Test
    public void aThemeDownloadInTheEditorCanBeTriedAgainAfterItFails() throws Exception {
        Activity editor = openPipEditor();
        click(editor.findViewById(R.id.LL_Themes));
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.Theme_recycler_view);
        // done is never broadcast; it only serves to look up receivers registered for download
        // completion.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        click(PipThemesTest.cell(strip, 1, R.id.ThemePreviewImage));
        // Cell 1 of the editor's theme strip requests leaves.zip from the Nature folder under
        // BASE_URL.
        assertEquals(BASE_URL + "Themes/Nature/leaves.zip", shadowOf(lastDownload()).getUri().toString());
        finishDownload(DownloadManager.STATUS_FAILED);
        // A failed download leaves no completion receiver registered, so the second tap starts
        // again and registers its own.
        assertTrue(shadowOf((Application) app).getReceiversForIntent(done).isEmpty());

        click(PipThemesTest.cell(strip, 1, R.id.ThemePreviewImage));
        finishDownload(DownloadManager.STATUS_SUCCESSFUL, PipThemesTest.themeZip("leaves"));
        // The successful retry unzips the theme into its own folder and again leaves no receiver
        // registered.
        assertTrue(storage("leaves/s_mask.png").exists());
        assertTrue(shadowOf((Application) app).getReceiversForIntent(done).isEmpty());
        click(editor.findViewById(R.id.imgButtonImage));
    }

    /**
     * Ticking with no edits swaps the editor's fragment for ResultFragment in the same activity,
     * which is why the editor activity is returned as the result screen.
     */
    static Activity openResult() throws Exception {
        Activity editor = openPipEditor();
        click(editor.findViewById(R.id.imgButtonImage));
        return editor;
    }

    @Test
    public void savedImagesShowInMyWork() throws Exception {
        Activity result = openResult();
        click(result.findViewById(R.id.btnSave));
        // Each save adds a file rather than replacing the last one, so two saves leave two files
        // in MyWorkFolder.
        click(result.findViewById(R.id.btnSave));
        assertEquals(2, ResultFragment.MyWorkFolder().listFiles().length);

        ToharBhensiayaKiGand home = start(ToharBhensiayaKiGand.class);
        click(home.findViewById(R.id.imgMyWork));
        // My Work shows one cell per saved file, and tapping a cell hands that file's path to an
        // ACTION_VIEW intent.
        Activity myWork = startNext(home);
        RecyclerView grid = (RecyclerView) myWork.findViewById(R.id.MyWorkRecycler);
        assertEquals(2, grid.getChildCount());
        click(grid.getChildAt(0).findViewById(R.id.imgStickerIcon));
        Intent view = shadowOf(myWork).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(new File(view.getData().getPath()).exists());
    }

    @Test
    public void shareSendsTheComposedImage() throws Exception {
        Activity result = openResult();
        click(result.findViewById(R.id.btnShare));
        Intent chooser = shadowOf(result).getNextStartedActivity();
        // Share wraps its ACTION_SEND intent in a chooser, so the send intent comes out of
        // EXTRA_INTENT and its stream must name a file with content.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);
    }

    @Test
    public void fastblurSoftensASharpEdge() {
        // Builds a 20 x 4 image, black in columns 0 to 9 and white in 10 to 19, so every row has
        // the same hard edge between columns 9 and 10.
        int[] pixels = new int[20 * 4];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % 20 < 10 ? 0xFF000000 : 0xFFFFFFFF;
        }
        Bitmap sharp = Bitmap.createBitmap(pixels, 20, 4, Bitmap.Config.ARGB_8888);
        Bitmap blurred = Utils.fastblur(sharp, 1f, 2);
        // Pixels at the far ends, well away from the edge, keep their colour.
        assertEquals(0xFF000000, blurred.getPixel(0, 0));
        assertEquals(0xFFFFFFFF, blurred.getPixel(19, 3));
        // The low byte is blue. At column 9 it must lie strictly between black and white and below
        // column 10's value, so the edge is softened without the two sides swapping.
        int edge = blurred.getPixel(9, 1) & 0xFF;
        assertTrue(Integer.toHexString(blurred.getPixel(9, 1)), edge > 0 && edge < 0xFF);
        assertTrue(edge < (blurred.getPixel(10, 1) & 0xFF));
        // The input bitmap still holds its original black, so fastblur leaves its argument
        // unchanged.
        assertEquals(0xFF000000, sharp.getPixel(9, 1));
    }
}
