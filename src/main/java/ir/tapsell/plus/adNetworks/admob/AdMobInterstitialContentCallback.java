/*
 * Relays the full-screen events of one shown AdMob interstitial to the AdMobInterstitial that
 * showed it, tagging each event with the zone id from the show parameters. Dismissal becomes
 * notifyClosed and display becomes notifyOpened. A display failure becomes notifyShowError,
 * carrying AdMob's error code and message.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkEvent;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

class AdMobInterstitialContentCallback extends FullScreenContentCallback {
    final AdMobInterstitial network;
    final AdNetworkShowParams params;

    AdMobInterstitialContentCallback(AdMobInterstitial network, AdNetworkShowParams params) {
        this.network = network;
        this.params = params;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        TapsellLogger.logDebugWithTag(false, "AdMobInterstitial", "onInterstitialClosed");
        network.notifyClosed(new AdNetworkEvent(params.getAdNetworkZoneId()));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        TapsellLogger.logError("AdMobInterstitial", "onInterstitialFailedToLoad " + adError.getCode());
        // AdMob's numeric code and message are passed on unchanged, so listeners can tell failure
        // causes apart.
        network.notifyShowError(new AdNetworkError(params.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, adError.getCode(), adError.getMessage()));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        TapsellLogger.logDebugWithTag(false, "AdMobInterstitial", "onInterstitialOpened");
        network.notifyOpened(new AdNetworkEvent(params.getAdNetworkZoneId()));
    }
}
