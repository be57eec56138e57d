/*
 * Stand-in for Google Mobile Ads' AdLoader (an ad service, not rebuilt). loadAd answers on the main
 * thread: an empty ad unit id fails; otherwise the native ad that the caller put in nextNativeAd
 * is handed to the native ad listener (no ad there is a no-fill). click() stands for the user's tap
 * on the native ad that loaded last.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    /** The native ad the next load delivers; set by the caller (a test or the example). */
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

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "stub"));
            } else if (nextNativeAd == null) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill", "stub"));
            } else {
                lastLoaded = this;
                if (nativeListener != null) nativeListener.onNativeAdLoaded(nextNativeAd);
            }
        });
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
