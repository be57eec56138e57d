/*
 * Stand-in for the internal Google Mobile Ads class that the AdMob adapter calls to initialize the
 * SDK with an app id.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzbjq {
    private static final zzbjq INSTANCE = new zzbjq();

    public static zzbjq zzf() {
        return INSTANCE;
    }

    /** Initializes with the app id: the stand-in needs nothing for it; the listener is not used. */
    public void zzl(Context context, String appId, Object listener) {}
}
