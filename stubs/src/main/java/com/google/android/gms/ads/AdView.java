/*
 * Stand-in for Google Mobile Ads' banner view: loads from the ad server stand-in (network "admob")
 * and shows the served title.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import stubs.StandInAds;

public class AdView extends FrameLayout {
  private AdSize adSize;
  private String adUnitId;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    StandInAds.fetch("admob", adUnitId, AdRequest.query(request), new StandInAds.Result() {
      @Override
      public void onAd(JsonObject ad) {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(StandInAds.text(ad, "title"));
        addView(text);
        setContentDescription(String.valueOf(adSize));
        adListener.onAdLoaded();
      }

      @Override
      public void onFail(int code, String message) {
        adListener.onAdFailedToLoad(new LoadAdError(code, message));
      }
    });
  }

  public void destroy() {
    StandInAds.print("AdMob banner " + adUnitId + " destroyed");
    removeAllViews();
  }
}
