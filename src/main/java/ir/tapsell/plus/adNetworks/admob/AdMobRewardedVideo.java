/*
 * Loads and shows AdMob rewarded ads for one zone. requestAd posts RewardedAd.load to the main
 * thread, and AdMobRewardedLoadCallback reports the loaded ad as an AdMobAdResponse. showAd checks
 * that response and attaches AdMobRewardedContentCallback for open, close and show-failure events.
 * It then shows the ad with a reward listener that calls notifyRewarded.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkEvent;
import ir.tapsell.plus.core.adnetwork.AdNetworkLoadListener;
import ir.tapsell.plus.core.adnetwork.rewarded.BaseRewardedVideoAd;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class AdMobRewardedVideo extends BaseRewardedVideoAd {
    /**
     * Supplied at zone registration and reused for every load from this instance.
     */
    private final AdRequest adRequest;

    public AdMobRewardedVideo(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        super.requestAd(requestParams, adListener);
        TapsellLogger.logDebugWithTag(false, "AdMobRewardedVideo", "requestRewardedVideoAd " + requestParams.getAdNetworkZoneId());
        // The outcome arrives later in AdMobRewardedLoadCallback rather than as a return value.
        ThreadUtils.runOnMainThread(() -> RewardedAd.load(requestParams.getActivity(), requestParams.getAdNetworkZoneId(), adRequest, new AdMobRewardedLoadCallback(this, requestParams)));
    }

    @Override
    public void showAd(AdNetworkShowParams showingParams) {
        super.showAd(showingParams);
        TapsellLogger.logDebugWithTag(false, "AdMobRewardedVideo", "showRewardedVideoAd() Called.");
        // Any other response type, including one from another network, ends the show with
        // notifyShowError.
        if (!(showingParams.getAdResponse() instanceof AdMobAdResponse)) {
            AdNetworkEnum ane = AdNetworkEnum.AD_MOB;
            TapsellLogger.logDebugWithTag(false, "AdMobRewardedVideo", "The Ad Response Is Not Instance of " + ane.name());
            notifyShowError(new AdNetworkError(
                    showingParams.getAdNetworkZoneId(),
                    ane,
                    "The Ad Response Is Not Instance of " + ane.name()));
            return;
        }
        AdMobAdResponse adResponse = (AdMobAdResponse) showingParams.getAdResponse();
        // An AdMobAdResponse built around another ad format holds no rewarded ad, so it is
        // rejected the same way.
        if (adResponse.getRewardedAd() == null) {
            TapsellLogger.logDebugWithTag(false, "AdMobRewardedVideo", "The Ad Is Null to Show!");
            notifyShowError(new AdNetworkError(
                    showingParams.getAdNetworkZoneId(),
                    AdNetworkEnum.AD_MOB,
                    "The Ad Is Null to Show!"));
            return;
        }

        // Attached before show so that events of this display reach the callback; the zone ids it
        // reports come from the response, not from showingParams.
        adResponse.getRewardedAd().setFullScreenContentCallback(new AdMobRewardedContentCallback(this, adResponse));
        // The activity passed to show is read from the response, unlike the interstitial, which
        // takes it from showingParams. The reward listener is separate from the content callback,
        // so a reward is reported through notifyRewarded on its own path, apart from the close
        // event.
        ThreadUtils.runOnMainThread(() -> adResponse.getRewardedAd().show(adResponse.getActivity(), rewardItem -> {
            TapsellLogger.logDebugWithTag(false, "AdMobRewardedVideo", "onRewarded");
            notifyRewarded(new AdNetworkEvent(adResponse.getZoneId()));
        }));
    }
}
