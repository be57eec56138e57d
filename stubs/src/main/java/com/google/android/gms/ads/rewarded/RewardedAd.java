/*
 * Stand-in for Google Mobile Ads' rewarded ad: loads from the ad server stand-in (network
 * "admob"); shown, it opens, earns the served "reward" (if the data has one) and closes.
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
  private final String adUnitId;
  private final JsonObject ad;
  private FullScreenContentCallback callback;

  private RewardedAd(String adUnitId, JsonObject ad) {
    this.adUnitId = adUnitId;
    this.ad = ad;
  }

  public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
    StandInAds.fetch("admob", adUnitId, AdRequest.query(request), new StandInAds.Result() {
      @Override
      public void onAd(JsonObject ad) {
        loadCallback.onAdLoaded(new RewardedAd(adUnitId, ad));
      }

      @Override
      public void onFail(int code, String message) {
        loadCallback.onAdFailedToLoad(new LoadAdError(code, message));
      }
    });
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
    StandInAds.print("AdMob rewarded " + adUnitId + " shown");
    callback.onAdShowedFullScreenContent();
    StandInAds.later(() -> {
      if (ad.has("reward")) {
        rewardListener.onUserEarnedReward(new RewardItem(StandInAds.text(ad, "reward"), 1));
      }
      callback.onAdDismissedFullScreenContent();
    });
  }
}
