/*
 * Checks the database that the app has already created by the time a test runs, and that Agreement
 * opens with the checkbox shown and the accept button disabled.
 */
package com.sysafen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.sysafen.photoeditor.ToharMaaKiMuniya.DatabaseHelper;

import org.junit.Test;

public class AppStartTest extends AppCase {
    @Test
    public void applicationCreatesTheDatabaseAndTheLauncherShowsTheAgreement() {
        // The file exists before this test opens any helper, so it was made when the app started.
        assertTrue(app.getDatabasePath("photoeditor.db").exists());
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals(3, db.getAllData().size());
        assertEquals("Love Frames", db.getAllData().get(0).getCategoryName());
        assertEquals(4, db.getStickerByCategory("1").size());
        assertEquals("Love Pack", db.getStickerByCategory("2").get(0).getSticker());
        for (String type : new String[]{"Backgrounds", "Patterns", "Gradiants", "Textures"}) {
            // The type is the failure message, so a failure names the set that lacks its two rows.
            assertEquals(type, 2, db.getAllBackgrounds(type).size());
        }

        Agreement agreement = start(Agreement.class);
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.cbcondition).getVisibility());
        assertFalse(((Button) agreement.findViewById(R.id.btncondition)).isEnabled());
    }
}
