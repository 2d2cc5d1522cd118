// Stand-in for the Facebook SDK (analytics), which is not part of this build: nothing is logged.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
