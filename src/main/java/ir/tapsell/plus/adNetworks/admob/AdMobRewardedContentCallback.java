/*
 * Relays the full-screen events of one shown AdMob rewarded ad to the AdMobRewardedVideo that
 * showed it. Unlike the interstitial callback, it keys events by the zone id stored in the
 * AdMobAdResponse rather than by show parameters. Dismissal maps to notifyClosed, display to
 * notifyOpened, and a display failure to notifyShowError with AdMob's code and message.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkEvent;
import ir.tapsell.plus.model.AdNetworkEnum;

class AdMobRewardedContentCallback extends FullScreenContentCallback {
    final AdMobRewardedVideo network;
    final AdMobAdResponse adResponse;

    AdMobRewardedContentCallback(AdMobRewardedVideo network, AdMobAdResponse adResponse) {
        this.network = network;
        this.adResponse = adResponse;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        TapsellLogger.logDebugWithTag(false, "AdMobRewardedVideo", "onRewardedVideoAdClosed");
        network.notifyClosed(new AdNetworkEvent(adResponse.getZoneId()));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // The log joins message and code; for example, a message "X" with code 1 logs
        // "onRewardedAdFailedToShow X - 1".
        TapsellLogger.logError("AdMobRewardedVideo", "onRewardedAdFailedToShow " + adError.getMessage().concat(" - ").concat(String.valueOf(adError.getCode())));
        network.notifyShowError(new AdNetworkError(adResponse.getZoneId(), AdNetworkEnum.AD_MOB, adError.getCode(), adError.getMessage()));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        TapsellLogger.logDebugWithTag(false, "AdMobRewardedVideo", "onRewardedVideoAdOpened");
        network.notifyOpened(new AdNetworkEvent(adResponse.getZoneId()));
    }
}
