/*
 * Stand-in for Google Mobile Ads' AdLoader (an ad service, not rebuilt). loadAd hands the native
 * ad listener the native ad that the caller put in nextNativeAd, or else the one the ad server
 * stand-in serves for the ad unit (network "admob", see stubs.StandInAds); a failure goes to the
 * AdListener. click() stands for the user's tap on the native ad that loaded last.
 */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.JsonObject;
import stubs.StandInAds;

public class AdLoader {
    /** The native ad the next load delivers, if the caller (a test or the example) gives one. */
    public static NativeAd nextNativeAd;
    /** The loader whose ad loaded last, if any. */
    public static AdLoader lastLoaded;

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /**
     * No network load. A set nextNativeAd is delivered on every load, because this class never
     * clears it. Otherwise only the request's npa extra is passed on.
     */
    public void loadAd(AdRequest request) {
        if (nextNativeAd != null) {
            NativeAd ad = nextNativeAd;
            StandInAds.later(() -> deliver(ad));
            return;
        }
        StandInAds.fetch("admob", adUnitId, AdRequest.query(request), new StandInAds.Result() {
            @Override
            public void onAd(JsonObject ad) {
                deliver(new NativeAd(ad));
            }

            @Override
            public void onFail(int code, String message) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(code, message));
            }
        });
    }

    private void deliver(NativeAd ad) {
        lastLoaded = this;
        if (nativeListener != null) nativeListener.onNativeAdLoaded(ad);
    }

    public void click() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * The context is unused here.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
