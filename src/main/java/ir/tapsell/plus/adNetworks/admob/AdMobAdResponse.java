/*
 * Wraps one loaded AdMob ad object together with its zone id, so the shared ad pipeline can carry
 * it as a GeneralAdResponse and hand it back to the matching AdMob show code. Each constructor
 * fills exactly one of the four ad fields, so for any instance the other three getters return
 * null. For that reason the show code checks its own getter for null before using the ad.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;

public class AdMobAdResponse extends GeneralAdResponse {

    private AdView adView;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private RewardedAd rewardedAd;

    protected AdMobAdResponse(AdView adView, String zoneId) {
        super(zoneId);
        this.adView = adView;
    }

    protected AdMobAdResponse(InterstitialAd interstitialAd, String zoneId) {
        super(zoneId);
        this.interstitialAd = interstitialAd;
    }

    protected AdMobAdResponse(NativeAd nativeAd, String zoneId) {
        super(zoneId);
        this.nativeAd = nativeAd;
    }

    protected AdMobAdResponse(RewardedAd rewardedAd, String zoneId) {
        super(zoneId);
        this.rewardedAd = rewardedAd;
    }

    protected AdView getAdView() {
        return adView;
    }

    protected InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    protected NativeAd getNativeAd() {
        return nativeAd;
    }

    protected RewardedAd getRewardedAd() {
        return rewardedAd;
    }
}
