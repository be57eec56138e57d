/*
 * Loads and shows AdMob interstitial ads for one zone. requestAd starts an asynchronous load on
 * the main thread, and AdMobInterstitialLoadCallback reports the result back through this object's
 * notify methods. showAd later takes the AdMobAdResponse built by that load and attaches
 * AdMobInterstitialContentCallback to follow open, close and show-failure events. It then displays
 * the ad.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkLoadListener;
import ir.tapsell.plus.core.adnetwork.interstitial.BaseInterstitialAd;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class AdMobInterstitial extends BaseInterstitialAd {
    /**
     * Supplied by AdMobNetwork when the zone is registered; reused unchanged for every load from
     * this instance.
     */
    private final AdRequest adRequest;

    public AdMobInterstitial(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        super.requestAd(requestParams, adListener);
        TapsellLogger.logDebugWithTag(false, "AdMobInterstitial", "requestInterstitialAd() Called.");
        // AdMob's load call is posted to the main thread, and the outcome arrives later in
        // AdMobInterstitialLoadCallback rather than as a return value.
        ThreadUtils.runOnMainThread(() -> InterstitialAd.load(requestParams.getActivity(), requestParams.getAdNetworkZoneId(), adRequest, new AdMobInterstitialLoadCallback(this, requestParams)));
    }

    @Override
    public void showAd(AdNetworkShowParams showingParams) {
        super.showAd(showingParams);
        TapsellLogger.logDebugWithTag(false, "AdMobInterstitial", "showInterstitialAd() Called.");
        // A response from another network, or a plain GeneralAdResponse, cannot be shown here, so
        // the show ends through notifyShowError and nothing is displayed.
        if (!(showingParams.getAdResponse() instanceof AdMobAdResponse)) {
            AdNetworkEnum ane = AdNetworkEnum.AD_MOB;
            TapsellLogger.logDebugWithTag(false, "AdMobInterstitial", "The Ad Response Is Not Instance of " + ane.name());
            notifyShowError(new AdNetworkError(
                    showingParams.getAdNetworkZoneId(),
                    ane,
                    "The Ad Response Is Not Instance of " + ane.name()));
            return;
        }
        AdMobAdResponse adResponse = (AdMobAdResponse) showingParams.getAdResponse();

        // An AdMobAdResponse built by a non-interstitial constructor holds a null interstitial, so
        // it is rejected the same way.
        if (adResponse.getInterstitialAd() == null) {
            TapsellLogger.logDebugWithTag(false, "AdMobInterstitial", "The Ad Is Null to Show!");
            notifyShowError(new AdNetworkError(showingParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, "The Ad Is Null to Show!"));
            return;
        }

        // The content callback is attached before show so that events from this display reach it;
        // those events carry the zone id from showingParams.
        adResponse.getInterstitialAd().setFullScreenContentCallback(new AdMobInterstitialContentCallback(this, showingParams));
        ThreadUtils.runOnMainThread(() -> adResponse.getInterstitialAd().show(showingParams.getActivity()));
    }
}
