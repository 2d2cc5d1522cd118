// Stand-in for the Facebook SDK (analytics), which is not part of this build: nothing starts.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
