/*
 * Listens to the AdLoader of one native request from AdMobNativeBanner. Load failures become
 * notifyLoadError, with the request's zone id and AdMob's code and message. Clicks are only
 * logged; no click event is passed on.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;

class AdMobNativeListener extends AdListener {
    final AdMobNativeBanner network;
    final GeneralAdRequestParams params;

    AdMobNativeListener(AdMobNativeBanner network, GeneralAdRequestParams params) {
        this.network = network;
        this.params = params;
    }

    @Override
    public void onAdClicked() {
        TapsellLogger.logDebugWithTag(false, "AdMobNativeBanner", "onAdClicked");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        TapsellLogger.logError("AdMobNativeBanner", "onFailed " + loadAdError.getCode());
        network.notifyLoadError(new AdNetworkError(params.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, loadAdError.getCode(), loadAdError.getMessage()));
    }
}
