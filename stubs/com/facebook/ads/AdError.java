// Stand-in for the Facebook audience network (ads), which is not part of this build.
package com.facebook.ads;

public class AdError {
}
