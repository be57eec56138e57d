/*
 * Stand-in for Google Mobile Ads' NativeAd (an ad service, not rebuilt): holds the assets it was
 * built with, from the caller's input or from what the ad server stand-in served (title,
 * description, callToAction, advertiser).
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.MediaContent;
import com.google.gson.JsonObject;
import stubs.StandInAds;
import java.util.List;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String advertiser;
    private final String callToAction;
    private final Image icon;
    private final List<Image> images;
    private final MediaContent mediaContent;

    public NativeAd(String headline, String body, String advertiser, String callToAction, Image icon,
            List<Image> images, MediaContent mediaContent) {
        this.headline = headline;
        this.body = body;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
        this.icon = icon;
        this.images = images;
        this.mediaContent = mediaContent;
    }

    public NativeAd(JsonObject ad) {
        this(StandInAds.text(ad, "title"), StandInAds.text(ad, "description"), StandInAds.text(ad, "advertiser"),
                StandInAds.text(ad, "callToAction"), null, java.util.Collections.emptyList(), null);
    }

    /**
     * Only prints; nothing is released, unlike the library, whose destroy frees the ad's
     * resources.
     */
    public void destroy() {
        StandInAds.print("AdMob native ad " + getHeadline() + " destroyed");
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /** Told of each native ad that an AdLoader loads. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
