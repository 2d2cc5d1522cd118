package com.sysafen.photoeditor;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.sysafen.photoeditor.ToharMaaKiMuniya.DatabaseHelper;

public class MaDiPodi extends Application {
    //@formatter:off

    /**
     * Global request queue for Volley
     */
    private RequestQueue mRequestQueue;

    /**
     * A singleton instance of the application class
     */
    private static MaDiPodi mInstance;
    /**
     * Context variable
     */
    private static Context mContext;

    DatabaseHelper objDb;

    //@formatter:on

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs once per process, before any activity. A createDatabase failure is only
        // logged, and the app still starts.
        try {
            // initialize the singleton
            mContext = getApplicationContext();
            mInstance = this;
            objDb = new DatabaseHelper(this.getApplicationContext());
            objDb.createDatabase();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


}
