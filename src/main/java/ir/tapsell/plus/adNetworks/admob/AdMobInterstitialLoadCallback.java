/*
 * Receives the outcome of one AdMob interstitial load started by AdMobInterstitial.requestAd. A
 * loaded ad is wrapped in an AdMobAdResponse under the request's zone id and passed to
 * notifyAdLoaded; this is the response type that AdMobInterstitial.showAd later expects. A failure
 * becomes notifyLoadError with AdMob's code and message.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;

class AdMobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdMobInterstitial network;
    final GeneralAdRequestParams params;

    AdMobInterstitialLoadCallback(AdMobInterstitial network, GeneralAdRequestParams params) {
        this.network = network;
        this.params = params;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        TapsellLogger.logDebugWithTag(false, "AdMobInterstitial", "onInterstitialLoaded");
        // The zone id comes from the request params captured at construction, so each callback
        // object serves exactly one request.
        network.notifyAdLoaded(new AdMobAdResponse(interstitialAd, params.getAdNetworkZoneId()));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        TapsellLogger.logError("AdMobInterstitial", "onInterstitialFailedToLoad " + loadAdError.getCode());
        network.notifyLoadError(new AdNetworkError(
                params.getAdNetworkZoneId(),
                AdNetworkEnum.AD_MOB,
                loadAdError.getCode(),
                loadAdError.getMessage()));
    }
}
