/*
 * Drives the home screen's imgAdd button down both of its paths. The path depends on whether
 * Common.withoutBannersArrayList holds any package names. With an empty list, the button opens a
 * store search for the publisher and home stays open. With a non-empty list, home finishes and
 * SettingActivity lists each name with a link to its store page. The list is static, so it is
 * cleared after every test to keep one test's entries out of the next.
 */
package com.sysafen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;
import com.sysafen.photoeditor.exit.SettingActivity;
import com.sysafen.photoeditor.exit.services.Common;

import org.junit.After;
import org.junit.Test;

public class OtherAppsTest extends AppCase {
    @After
    public void emptyLists() {
        Common.withoutBannersArrayList.clear();
    }

    @Test
    public void withNoOtherAppsTheStoreShowsThePublishersApps() {
        ToharBhensiayaKiGand home = start(ToharBhensiayaKiGand.class);
        click(home.findViewById(R.id.imgAdd));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://search?q=pub:"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void otherAppsShowOnTheExitScreenWhoseBackReturnsHome() throws Exception {
        // A single entry is enough to take the non-empty path, and the list row builds its details
        // link from this package name.
        Common.withoutBannersArrayList.add("com.example.camera");
        ToharBhensiayaKiGand home = start(ToharBhensiayaKiGand.class);
        click(home.findViewById(R.id.imgAdd));
        assertTrue(home.isFinishing());

        Activity exit = startNext(home);
        assertTrue(exit instanceof SettingActivity);
        ListView apps = (ListView) exit.findViewById(R.id.lvApps);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        assertEquals("market://details?id=com.example.camera", shadowOf(exit).getNextStartedActivity().getDataString());

        exit.onBackPressed();
        assertTrue(exit.isFinishing());
        assertTrue(startNext(exit) instanceof ToharBhensiayaKiGand);
    }
}
