/*
 * Stand-in for Google Mobile Ads' interstitial: loads from the ad server stand-in (network
 * "admob"); shown, it opens and then closes.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.JsonObject;

import stubs.StandInAds;

public class InterstitialAd {
  private final String adUnitId;
  private FullScreenContentCallback callback;

  private InterstitialAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
    StandInAds.fetch("admob", adUnitId, AdRequest.query(request), new StandInAds.Result() {
      @Override
      public void onAd(JsonObject ad) {
        loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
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

  public void show(Activity activity) {
    StandInAds.print("AdMob interstitial " + adUnitId + " shown");
    callback.onAdShowedFullScreenContent();
    StandInAds.later(callback::onAdDismissedFullScreenContent);
  }
}
