/*
 * Acts as the IMA ads-loaded listener for one TapsellPrerollAd, keeping both the ad and its
 * Builder in final fields fixed at construction.
 */
package ir.tapsell.sdk.preroll;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

public final class PrerollAdsLoadedListener implements AdsLoader.AdsLoadedListener {

    public final TapsellPrerollAd prerollAd;
    public final TapsellPrerollAd.Builder builder;

    public PrerollAdsLoadedListener(TapsellPrerollAd prerollAd, TapsellPrerollAd.Builder builder) {
        this.prerollAd = prerollAd;
        this.builder = builder;
    }

}
