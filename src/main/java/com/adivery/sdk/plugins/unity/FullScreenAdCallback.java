/*
 * Events a Unity-side receiver gets for interstitial and rewarded ads, each carrying the placement
 * name. FullScreenAd fills every method from an AdiveryListener.
 */
package com.adivery.sdk.plugins.unity;

public interface FullScreenAdCallback{

    void onInterstitialAdLoaded(String placement);

    void onInterstitialAdShown(String placement);

    void onInterstitialAdClicked(String placement);

    void onInterstitialAdClosed(String placement);

    void onRewardedAdLoaded(String placement);

    void onRewardedAdShown(String placement);

    void onRewardedAdClicked(String placement);

    /**
     * rewarded carries the SDK's isRewarded flag for the closed ad.
     */
    void onRewardedAdClosed(String placement, boolean rewarded);

    void onError(String tag, String error);

}
