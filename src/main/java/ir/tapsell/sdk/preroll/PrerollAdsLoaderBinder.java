/*
 * Static entry points that pair a TapsellPrerollAdsLoaderListener with either a wrapped
 * ImaAdsLoader or an IMA AdsLoader; the class holds no state.
 */
package ir.tapsell.sdk.preroll;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import ir.tapsell.sdk.preroll.ima.ImaAdsLoader;

public final class PrerollAdsLoaderBinder {
    public static void bindImaAdsLoader(TapsellPrerollAdsLoaderListener loaderListener, ImaAdsLoader adsLoader) {
    }

    public static void bindAdsLoader(TapsellPrerollAdsLoaderListener loaderListener, AdsLoader adsLoader) {
    }
}
