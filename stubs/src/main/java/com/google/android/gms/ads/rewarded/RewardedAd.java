/*
 * Stand-in for Google Mobile Ads' RewardedAd (an ad service, not rebuilt). load() answers on the
 * main thread: an empty ad unit id fails, any other loads. show() reports the impression;
 * click(), earnReward() and dismiss() stand for the user on the ad's own screen.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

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
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "stub"));
            } else {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public String getResponseInfo() {
        return "ad unit " + adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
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
        if (rewardListener != null) rewardListener.onUserEarnedReward();
    }

    public void dismiss() {
        showing = null;
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
