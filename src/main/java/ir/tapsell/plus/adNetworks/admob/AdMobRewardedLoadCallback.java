/*
 * Receives the result of one rewarded-ad load started by AdMobRewardedVideo.requestAd. A loaded ad
 * is wrapped in an AdMobAdResponse under the request's zone id and passed to notifyAdLoaded for a
 * later showAd. A failure is logged as message and code, then passed to notifyLoadError.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;

class AdMobRewardedLoadCallback extends RewardedAdLoadCallback {
    final AdMobRewardedVideo network;
    final GeneralAdRequestParams params;

    AdMobRewardedLoadCallback(AdMobRewardedVideo network, GeneralAdRequestParams params) {
        this.network = network;
        this.params = params;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        TapsellLogger.logDebugWithTag(false, "AdMobRewardedVideo", "onRewardedVideoAdLoaded");
        // The zone id stored here is the one that AdMobRewardedContentCallback and the reward
        // event report later.
        network.notifyAdLoaded(new AdMobAdResponse(rewardedAd, params.getAdNetworkZoneId()));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        TapsellLogger.logError("AdMobRewardedVideo", "onRewardedVideoAdFailedToLoad " + loadAdError.getMessage().concat(" - ").concat(String.valueOf(loadAdError.getCode())));
        network.notifyLoadError(new AdNetworkError(params.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, loadAdError.getCode(), loadAdError.getMessage()));
    }
}
