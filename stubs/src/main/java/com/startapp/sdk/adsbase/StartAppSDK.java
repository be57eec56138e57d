/* Stand-in for Start.io's StartAppSDK (an ad service, not rebuilt): holds the app id it was started with. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    static String appId;

    public static void init(Context context, String appId) {
        StartAppSDK.appId = appId;
    }

    /**
     * Does nothing in this stub, unlike Start.io's SDK, where it turns on or off the ads shown
     * when the user returns to the app.
     */
    public static void enableReturnAds(boolean enable) {}
}
