/*
 * Covers the PIP theme grid on the home screen. Tapping a theme that is not on the device queues
 * its zip with DownloadManager, one request at a time. A finished zip is unzipped into a folder
 * named after the theme, and the next queued theme then starts. Tapping an installed theme records
 * its name, asks for a photo and opens PudhiAvandeya with PipEditorFragment. The static helpers
 * here build zip entry lists, put theme files in place without a download and answer the photo
 * picker; PipEditorTest and PhotoFrameTest reuse them.
 */
package com.sysafen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sysafen.photoeditor.LulaChooshe.AppPreferences;
import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.Pud.Ghelpikina.PipEditorFragment;
import com.sysafen.photoeditor.Pud.Puddu.PudhiAvandeya;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class PipThemesTest extends AppCase {
    /**
     * These are the files each theme folder is checked for. themeZip and the existence checks
     * after unzipping both read this list, so a change here affects both.
     */
    static final String[] THEME_FILES = {"s_frame.png", "s_mask.png", "s_smallpreview.jpg", "pbg.jpg"};

    /**
     * Each entry is prefixed with dir and a slash, so the entries unzip into a folder named dir;
     * for "heart", the first entry is heart/s_frame.png.
     */
    static String[] themeZip(String dir) {
        String[] entries = new String[THEME_FILES.length];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = dir + "/" + THEME_FILES[i];
        }
        return entries;
    }

    static RecyclerView openThemes(ToharBhensiayaKiGand home) {
        click(home.findViewById(R.id.imgPipFrame));
        return (RecyclerView) home.findViewById(R.id.mainPip);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has no bound holder, so
     * only cells that are laid out can be reached.
     */
    static View cell(RecyclerView grid, int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void tappedThemesDownloadOneAtATimeAndUnzip() throws Exception {
        RecyclerView grid = openThemes(start(ToharBhensiayaKiGand.class));
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(grid, 0, R.id.download_icon).getVisibility());

        // Two quick taps queue two themes, but only the first goes to DownloadManager, while both
        // cells show progress.
        click(cell(grid, 0, R.id.ThemePreviewImage));
        click(cell(grid, 1, R.id.ThemePreviewImage));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request first = lastDownload();
        // The space in the category folder is sent as %20, and the zip is written to temp in
        // storage until it is unzipped.
        assertEquals(BASE_URL + "Themes/Love%20Frames/heart.zip", shadowOf(first).getUri().toString());
        assertEquals(storage("temp/heart.zip").getPath(), shadowOf(first).getDestination().getPath());
        assertEquals(View.VISIBLE, cell(grid, 0, R.id.LL_Progress).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 1, R.id.LL_Progress).getVisibility());

        // Finishing heart unzips its four files and deletes the temp zip. Only then does
        // leaves.zip start, and heart's cell drops both its icon and its progress.
        finishDownload(DownloadManager.STATUS_SUCCESSFUL, themeZip("heart"));
        for (String file : THEME_FILES) {
            assertTrue(file, storage("heart/" + file).exists());
        }
        assertFalse(storage("temp/heart.zip").exists());
        assertEquals(2, shadowOf(dm).getRequestCount());
        assertEquals(BASE_URL + "Themes/Nature/leaves.zip", shadowOf(lastDownload()).getUri().toString());
        assertEquals(View.GONE, cell(grid, 0, R.id.download_icon).getVisibility());
        assertEquals(View.GONE, cell(grid, 0, R.id.LL_Progress).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 1, R.id.LL_Progress).getVisibility());
    }

    @Test
    public void failedAndBrokenDownloadsDoNotStopTheQueue() throws Exception {
        RecyclerView grid = openThemes(start(ToharBhensiayaKiGand.class));
        click(cell(grid, 0, R.id.ThemePreviewImage));
        click(cell(grid, 1, R.id.ThemePreviewImage));
        // A failure creates no theme folder and gives the cell back its download icon, and the
        // queue still moves on to leaves.zip.
        finishDownload(DownloadManager.STATUS_FAILED);
        assertFalse(storage("heart").exists());
        assertEquals(View.VISIBLE, cell(grid, 0, R.id.download_icon).getVisibility());
        assertEquals(View.GONE, cell(grid, 0, R.id.LL_Progress).getVisibility());
        assertEquals(BASE_URL + "Themes/Nature/leaves.zip", shadowOf(lastDownload()).getUri().toString());

        // leaves.zip arrives cut short
        File leaves = new File(shadowOf(lastDownload()).getDestination().getPath());
        zip(leaves, themeZip("leaves"));
        // Keeping half the bytes of a valid zip breaks the archive while the download still
        // reports success, and the cell must still leave its progress state.
        write(leaves, Arrays.copyOf(Files.readAllBytes(leaves.toPath()), (int) leaves.length() / 2));
        finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(View.GONE, cell(grid, 1, R.id.LL_Progress).getVisibility());
        // With both downloads ended, heart can be tapped again and is requested anew.
        click(cell(grid, 0, R.id.ThemePreviewImage));
        assertEquals(BASE_URL + "Themes/Love%20Frames/heart.zip", shadowOf(lastDownload()).getUri().toString());
    }

    /**
     * Puts the theme's files where its zip would unzip them.
     */
    static void installTheme(String dir) throws Exception {
        // The files get different sizes so that tests can tell them apart, as the editor test does
        // with the 40-pixel frame width.
        write(storage(dir + "/s_frame.png"), png(40, 40, 0x00000000, 0xFF00FF00));
        write(storage(dir + "/s_mask.png"), png(40, 40, 0xFF000000, 0x00000000));
        write(storage(dir + "/s_smallpreview.jpg"), png(20, 20, 0xFF0000FF, 0xFF0000FF));
        write(storage(dir + "/pbg.jpg"), png(60, 30, 0xFF000000, 0xFFFFFFFF));
    }

    /**
     * Answers the image picker that activity started with the given image.
     */
    static Activity pick(Activity activity, byte[] image) throws Exception {
        // The activity must have started an ACTION_GET_CONTENT picker. The image is written to
        // photo.png and returned to the activity as a file Uri with RESULT_OK.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = write(new File(STORAGE.toFile(), "photo.png"), image);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // idle lets the activity handle the result before startNext reads the activity it
        // launched.
        idle();
        return startNext(activity);
    }

    @Test
    public void aDownloadedThemeAsksForAPhotoAndOpensTheEditor() throws Exception {
        installTheme("heart");
        ToharBhensiayaKiGand home = start(ToharBhensiayaKiGand.class);
        RecyclerView grid = openThemes(home);
        assertEquals(View.GONE, cell(grid, 0, R.id.download_icon).getVisibility());
        click(cell(grid, 0, R.id.ThemePreviewImage));
        // Tapping an installed theme skips the download and stores the folder name as the PIP name
        // before the picker opens.
        assertEquals("heart", new AppPreferences(app).getPipName());

        Activity editor = pick(home, png(320, 320, 0xFFFF0000, 0xFF0000FF));
        assertTrue(editor instanceof PudhiAvandeya);
        assertTrue(AgreementTest.shownIn(editor, R.id.Container) instanceof PipEditorFragment);
        // The cropped image view holds the very object in Utils.Original, whose top-left pixel is
        // the photo's red.
        assertSame(Utils.Original, shown((ImageView) editor.findViewById(R.id.imgCroppdImage)));
        assertEquals(0xFFFF0000, Utils.Original.getPixel(0, 0));
        assertEquals(40, shown((ImageView) editor.findViewById(R.id.imgPngFrame)).getWidth());
        // s_mask.png is opaque on its left half only
        Bitmap masked = render(editor.findViewById(R.id.imgMaskableFrameLayout));
        assertEquals(0xFFFF0000, masked.getPixel(10, 10));
        // Where the mask is clear, the photo's blue keeps its colour bytes but has alpha 0.
        assertEquals(0x000000FF, masked.getPixel(300, 10));
        // Robolectric's MediaStore gives a stand-in bitmap that names the file it was read from.
        String background = shadowOf(shown((ImageView) editor.findViewById(R.id.imgBlurView))).getDescription();
        // The background is identified by its bitmap description, which must contain the path of
        // the theme's pbg.jpg.
        assertTrue(background, background.contains(storage("heart/pbg.jpg").getPath()));
    }
}
