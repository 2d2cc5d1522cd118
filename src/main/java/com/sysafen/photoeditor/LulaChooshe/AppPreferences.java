/*
 * Wraps one private SharedPreferences file that holds the app's settings, all stored as strings.
 * Each getter returns a default when its key is unset: "false" for the privacy flag, the
 * strings.xml value for each URL, and an empty string for the theme name. Setters write with
 * apply, so the value is visible to reads in this process at once, while the disk write happens
 * later.
 */
package com.sysafen.photoeditor.LulaChooshe;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysafen.photoeditor.R;

/**
 * The app's settings. The server URLs default to strings.xml; a run points them at another host
 * by writing the preferences DownloadURL, StickersDataURL and ServerURL.
 */
public class AppPreferences {
    /**
     * Any other code that opens this file must use this exact name to share these values.
     */
    public static final String PREFS_NAME = "PhotoEditorPrefs";
    private SharedPreferences prefs;
    /**
     * Kept only to read the URL defaults from resources when their keys are unset.
     */
    private Context context;

    public AppPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getPrivacyAccepted() {
        return prefs.getString("PrivacyAccepted", "false");
    }

    public void setPrivacyAccepted(String accepted) {
        prefs.edit().putString("PrivacyAccepted", accepted).apply();
    }

    public String getDownloadURL() {
        return prefs.getString("DownloadURL", context.getString(R.string.download_url));
    }

    public String getStickersDataURL() {
        return prefs.getString("StickersDataURL", context.getString(R.string.stickers_data_url));
    }

    public String getServerURL() {
        return prefs.getString("ServerURL", context.getString(R.string.server_url));
    }

    public String getPipName() {
        // Written by PipEditorFragment when a downloaded theme opens, and read back so the next
        // editor reopens that theme.
        return prefs.getString("PipName", "");
    }

    public void setPipName(String pipName) {
        prefs.edit().putString("PipName", pipName).apply();
    }
}
