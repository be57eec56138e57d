/*
 * Stand-in for Google Mobile Ads' native ad loader: loads from the ad server stand-in (network
 * "admob").
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.JsonObject;

import stubs.StandInAds;

public class AdLoader {
  private final Builder builder;

  private AdLoader(Builder builder) {
    this.builder = builder;
  }

  public void loadAd(AdRequest request) {
    StandInAds.fetch("admob", builder.adUnitId, AdRequest.query(request), new StandInAds.Result() {
      @Override
      public void onAd(JsonObject ad) {
        builder.onNativeAdLoaded.onNativeAdLoaded(new NativeAd(ad));
      }

      @Override
      public void onFail(int code, String message) {
        builder.adListener.onAdFailedToLoad(new LoadAdError(code, message));
      }
    });
  }

  public static class Builder {
    private final String adUnitId;
    private NativeAd.OnNativeAdLoadedListener onNativeAdLoaded;
    private AdListener adListener;

    public Builder(Context context, String adUnitId) {
      this.adUnitId = adUnitId;
    }

    public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
      this.onNativeAdLoaded = listener;
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      this.adListener = listener;
      return this;
    }

    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
