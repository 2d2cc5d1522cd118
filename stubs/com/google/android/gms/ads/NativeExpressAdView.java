// Stand-in for the Google mobile ads service, which is not part of this build: an empty view in
// which no native ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
