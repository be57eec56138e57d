/*
 * Tracks one AdMob banner AdView on behalf of AdMobStandardBanner. A successful load reports the
 * view as a new AdMobAdResponse while the banner is not yet showing, and as a refresh once it is
 * showing. A failed load always calls notifyLoadError, but the view is destroyed only if the
 * banner is not showing.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkEvent;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;

class AdMobStandardBannerListener extends AdListener {
    final AdMobStandardBanner network;
    final StandardBannerAdRequestParams params;
    final AdView adView;

    AdMobStandardBannerListener(
            AdMobStandardBanner network,
            StandardBannerAdRequestParams params,
            AdView adView) {
        this.network = network;
        this.params = params;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        TapsellLogger.logError("AdMobStandardBanner", "onAdFailedToLoad " + loadAdError.getCode());
        network.notifyLoadError(new AdNetworkError(params.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, loadAdError.getCode(), loadAdError.getMessage()));
        // While showing, the view already on screen is kept after a failed load; a view that never
        // reached the screen is destroyed through ThreadUtils.postSafely.
        if (!network.isShowing()) {
            ThreadUtils.postSafely(adView::destroy);
        }
    }

    @Override
    public void onAdLoaded() {
        TapsellLogger.logDebugWithTag(false, "AdMobStandardBanner", "onAdLoaded");
        // Example: a load that completes before the banner is shown gives notifyAdLoaded with this
        // view; a load that completes while isShowing is true gives notifyRefreshed instead.
        if (network.isShowing()) {
            network.notifyRefreshed(new AdNetworkEvent(params.getAdNetworkZoneId()));
        } else {
            network.notifyAdLoaded(new AdMobAdResponse(adView, params.getAdNetworkZoneId()));
        }
    }
}
