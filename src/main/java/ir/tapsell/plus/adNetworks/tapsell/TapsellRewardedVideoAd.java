/*
 * Requests a full-screen ad from the Tapsell SDK for a zone and shows it by passing the holder's
 * placement id back to Tapsell.showAd. Each SDK show event maps one to one onto a BaseAd notify
 * method. Opened and closed therefore also update the showing flag, and errors reach the show
 * callback stored by super.showAd.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkEvent;
import ir.tapsell.plus.core.adnetwork.AdNetworkLoadListener;
import ir.tapsell.plus.core.adnetwork.rewarded.BaseRewardedVideoAd;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdShowListener;

/**
 * Tapsell's full-screen zones (rewarded and interstitial): the loaded ad id is kept as the
 * holder's placement id and shown by it.
 */
public class TapsellRewardedVideoAd extends BaseRewardedVideoAd {

    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        super.requestAd(requestParams, adListener);
        String zoneId = requestParams.getAdNetworkZoneId();
        TapsellLogger.logDebugWithTag(false, "TapsellRewardedVideo", "requestAd " + zoneId);
        Tapsell.requestAd(requestParams.getActivity(), zoneId, new TapsellLoadCallback<>(this, zoneId, TapsellAdHolder::new));
    }

    @Override
    public void showAd(AdNetworkShowParams showingParams) {
        // Stores the show callback before any notify call, including the type-check error just
        // below.
        super.showAd(showingParams);
        String zoneId = showingParams.getAdNetworkZoneId();
        if (!(showingParams.getAdResponse() instanceof TapsellAdHolder)) {
            notifyShowError(new AdNetworkError(zoneId, AdNetworkEnum.TAPSELL, "The Ad Response Is Not Instance of TAPSELL"));
            return;
        }
        TapsellAdHolder adHolder = (TapsellAdHolder) showingParams.getAdResponse();
        // Each show registers a new listener tied to this zone id. Its events go to the show
        // callback stored by the latest showAd on this object.
        Tapsell.showAd(showingParams.getActivity(), zoneId, adHolder.getPlacementId(), new TapsellAdShowListener() {
            @Override
            public void onOpened() {
                notifyOpened(new AdNetworkEvent(zoneId));
            }

            @Override
            public void onClosed() {
                notifyClosed(new AdNetworkEvent(zoneId));
            }

            @Override
            public void onRewarded(boolean completed) {
                // A reward is reported only when the SDK says the ad was completed; an incomplete
                // view produces no callback.
                if (completed) {
                    notifyRewarded(new AdNetworkEvent(zoneId));
                }
            }

            @Override
            public void onError(String message) {
                notifyShowError(new AdNetworkError(zoneId, AdNetworkEnum.TAPSELL, message));
            }
        });
    }
}
