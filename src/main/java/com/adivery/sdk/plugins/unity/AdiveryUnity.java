/*
 * Static entry points a Unity plugin calls to configure the Adivery SDK, set the user id and
 * logging, prepare interstitial and rewarded ads, and show them by placement name. Each method
 * passes its arguments unchanged to the Adivery method of the same name. Only isLoaded hands a
 * result from the SDK back to the caller.
 */
package com.adivery.sdk.plugins.unity;

import android.app.Application;
import android.content.Context;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.SdkUtils;

/**
 * Every call except isLoaded is wrapped in a Runnable and passed to SdkUtils.runOnMainThread rather than made on
 * Adivery directly. Captured arguments must therefore be final or effectively final.
 */
public class AdiveryUnity {
    public static void configure(final Application application, final String appId) {
        SdkUtils.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Adivery.configure(application, appId);
            }
        });
    }

    /**
     * Runs on the caller's thread. A prepare call made just before may still be waiting for the
     * main thread, so its effect may not show up here yet.
     */
    public static boolean isLoaded(String placement) {
        return Adivery.isLoaded(placement);
    }

    public static void prepareInterstitialAd(final Context context, String placement) {
        SdkUtils.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Adivery.prepareInterstitialAd(context, placement);
            }
        });
    }

    public static void prepareRewardedAd(final Context context, String placement) {
        SdkUtils.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Adivery.prepareRewardedAd(context, placement);
            }
        });
    }

    public static void setLoggingEnabled(final boolean enabled) {
        SdkUtils.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Adivery.setLoggingEnabled(enabled);
            }
        });
    }

    public static void setUserId(final String userId) {
        SdkUtils.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Adivery.setUserId(userId);
            }
        });
    }

    /**
     * Returns no result. Whether the ad was shown or closed can only come back through the events
     * declared in FullScreenAdCallback.
     */
    public static void showAd(final String placement) {
        SdkUtils.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Adivery.showAd(placement);
            }
        });
    }
}
