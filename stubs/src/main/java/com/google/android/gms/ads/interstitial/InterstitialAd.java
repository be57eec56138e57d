/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt). load() asks the ad
 * server stand-in what it serves for the ad unit (network "admob", see stubs.StandInAds). show()
 * reports the display and the impression; click() and dismiss() stand for the user's taps on the
 * ad's own screen.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.JsonObject;
import stubs.StandInAds;

public class InterstitialAd {
    /** The ad on screen, if any. */
    public static InterstitialAd showing;

    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback loadCallback) {
        StandInAds.fetch("admob", adUnitId, AdRequest.query(request), new StandInAds.Result() {
            @Override
            public void onAd(JsonObject ad) {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }

            @Override
            public void onFail(int code, String message) {
                loadCallback.onAdFailedToLoad(new LoadAdError(code, message));
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity is ignored and nothing goes on screen. A second show of the same ad reports
     * again, where the library fails it through onAdFailedToShowFullScreenContent.
     */
    public void show(Activity activity) {
        StandInAds.print("AdMob interstitial " + adUnitId + " shown");
        showing = this;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }

    public void click() {
        if (callback != null) callback.onAdClicked();
    }

    public void dismiss() {
        showing = null;
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
