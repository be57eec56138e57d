/*
 * Stand-in for Google Mobile Ads' AdView (an ad service, not rebuilt): loads what the ad server
 * stand-in serves for the ad unit (network "admob", see stubs.StandInAds), shows the served title
 * with its size as the content description and reports through its AdListener. click() stands
 * for the user's tap on the banner.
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

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad size or ad unit id is checked before loading, unlike the library, which throws when
     * either is unset; here a missing size shows as "null".
     */
    public void loadAd(AdRequest request) {
        StandInAds.fetch("admob", adUnitId, AdRequest.query(request), new StandInAds.Result() {
            @Override
            public void onAd(JsonObject ad) {
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText(StandInAds.text(ad, "title"));
                addView(text);
                setContentDescription(String.valueOf(adSize));
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onFail(int code, String message) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(code, message));
            }
        });
    }

    public void click() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }

    public void destroy() {
        StandInAds.print("AdMob banner " + adUnitId + " destroyed");
        removeAllViews();
    }
}
