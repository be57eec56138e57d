/*
 * Stand-in for Google Mobile Ads' native ad: the fields the ad server stand-in served.
 */
package com.google.android.gms.ads.nativead;

import com.google.gson.JsonObject;

import stubs.StandInAds;

public class NativeAd {
  private final JsonObject ad;

  public NativeAd(JsonObject ad) {
    this.ad = ad;
  }

  public String getHeadline() {
    return StandInAds.text(ad, "title");
  }

  public String getBody() {
    return StandInAds.text(ad, "description");
  }

  public String getCallToAction() {
    return StandInAds.text(ad, "callToAction");
  }

  public String getAdvertiser() {
    return StandInAds.text(ad, "advertiser");
  }

  public void destroy() {
    StandInAds.print("AdMob native ad " + getHeadline() + " destroyed");
  }

  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(NativeAd ad);
  }
}
