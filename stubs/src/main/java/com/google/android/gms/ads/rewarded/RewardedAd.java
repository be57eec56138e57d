/*
 * Stand-in for Google Mobile Ads' RewardedAd (an ad service, not rebuilt). load() asks the ad
 * server stand-in what it serves for the ad unit (network "admob", see stubs.StandInAds). show()
 * reports the display and the impression; click(), earnReward() and dismiss() stand for the user
 * on the ad's own screen.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.gson.JsonObject;
import stubs.StandInAds;

public class RewardedAd {
    /** The ad on screen, if any. */
    public static RewardedAd showing;

    private final String adUnitId;
    private FullScreenContentCallback callback;
    private OnUserEarnedRewardListener rewardListener;

    protected RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        StandInAds.fetch("admob", adUnitId, AdRequest.query(request), new StandInAds.Result() {
            @Override
            public void onAd(JsonObject ad) {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }

            @Override
            public void onFail(int code, String message) {
                loadCallback.onAdFailedToLoad(new LoadAdError(code, message));
            }
        });
    }

    /**
     * Returns a plain string naming the ad unit, where the library returns a ResponseInfo object.
     */
    public String getResponseInfo() {
        return "ad unit " + adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * A shown ad can be shown again here, where the library fails a second show through
     * onAdFailedToShowFullScreenContent.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        StandInAds.print("AdMob rewarded " + adUnitId + " shown");
        this.rewardListener = rewardListener;
        showing = this;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }

    public void click() {
        if (callback != null) callback.onAdClicked();
    }

    public void earnReward() {
        if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem());
    }

    public void dismiss() {
        showing = null;
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
