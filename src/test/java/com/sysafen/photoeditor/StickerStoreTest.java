/*
 * Checks the sticker store ChutiyaKaBheja, opened from the colour splash editor's stickers button.
 * The store has a list of packs, a grid with the chosen pack's stickers and a download button
 * whose text follows the download. A pack downloads as a zip under Stickers on BASE_URL and is
 * unzipped into storage, after which its cells lose the download icon. choosePack idles after the
 * click so the name and grid are refreshed before they are read. downloadIcons counts only the
 * cells currently laid out.
 */
package com.sysafen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysafen.photoeditor.ChodonIdli.ChudirPola.ChutiyaKaBheja;

import org.junit.Test;

public class StickerStoreTest extends AppCase {
    static Activity openStore() throws Exception {
        Activity editor = PhotoFrameTest.openEditor(R.id.imgColorSplash);
        click(editor.findViewById(R.id.btnStickers));
        Activity store = startNext(editor);
        assertTrue(store instanceof ChutiyaKaBheja);
        return store;
    }

    static void choosePack(Activity store, int position) {
        ListView packs = (ListView) store.findViewById(R.id.lvPacks);
        // performItemClick takes the row view, its position and an id, and the position is passed
        // for both of the last two.
        packs.performItemClick(packs.getChildAt(position), position, position);
        idle();
    }

    static int downloadIcons(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown += grid.getChildAt(i).findViewById(R.id.download_icon).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void aDownloadedPackShowsFromTheDevice() throws Exception {
        Activity store = openStore();
        TextView name = (TextView) store.findViewById(R.id.txtCategoryName);
        RecyclerView grid = (RecyclerView) store.findViewById(R.id.Sticker_Detail_Recycler_View);
        // The first pack, Funny, is chosen on opening and has four stickers.
        assertEquals("Funny", name.getText().toString());
        assertEquals(4, grid.getChildCount());

        choosePack(store, 1);
        assertEquals("Love Pack", name.getText().toString());
        assertEquals(5, grid.getChildCount());
        // None of Love Pack's five stickers is on the device yet, so every cell shows its icon.
        assertEquals(5, downloadIcons(grid));
        Button download = (Button) store.findViewById(R.id.btnDownload);
        click(download);
        // The button reads "Please Wait ..." while the zip downloads, then "Complete" on success,
        // or "Free" again after a failure.
        assertEquals("Please Wait ...", download.getText().toString());
        assertEquals(BASE_URL + "Stickers/Love%20Pack/Love%20Pack.zip", shadowOf(lastDownload()).getUri().toString());

        finishDownload(DownloadManager.STATUS_SUCCESSFUL, "Love Pack/love1.png", "Love Pack/love2.png", "Love Pack/love3.png");
        assertEquals("Complete", download.getText().toString());
        // The zip is unzipped under Stickers and the URL-encoded pack name, keeping the zip's own
        // Love Pack folder, so the path holds both %20 and a space.
        assertTrue(storage("Stickers/Love%20Pack/Love Pack/love3.png").exists());
        // promo.jpg and favicon.png keep their icons: the grid gives them no image
        assertEquals(2, downloadIcons(grid));
        assertTrue(((ImageView) grid.getChildAt(4).findViewById(R.id.imgStickerIcon)).getDrawable() != null);
    }

    @Test
    public void aPackChosenAfterAnotherDownloadCanBeDownloaded() throws Exception {
        Activity store = openStore();
        Button download = (Button) store.findViewById(R.id.btnDownload);
        click(download);
        finishDownload(DownloadManager.STATUS_SUCCESSFUL, "Funny/funny1.png", "Funny/funny2.png");
        assertEquals("Complete", download.getText().toString());

        // Choosing another pack after a finished download resets the button to Free, and the next
        // tap requests that pack's zip.
        choosePack(store, 1);
        assertEquals("Free", download.getText().toString());
        click(download);
        assertEquals(BASE_URL + "Stickers/Love%20Pack/Love%20Pack.zip", shadowOf(lastDownload()).getUri().toString());
    }

    @Test
    public void aFailedDownloadCanBeTriedAgain() throws Exception {
        Activity store = openStore();
        Button download = (Button) store.findViewById(R.id.btnDownload);
        click(download);
        assertEquals(BASE_URL + "Stickers/Funny/Funny.zip", shadowOf(lastDownload()).getUri().toString());
        // A failure gives back the Free label and leaves all four Funny icons, so the pack can be
        // downloaded again.
        finishDownload(DownloadManager.STATUS_FAILED);
        assertEquals("Free", download.getText().toString());
        assertEquals(4, downloadIcons((RecyclerView) store.findViewById(R.id.Sticker_Detail_Recycler_View)));
    }
}
