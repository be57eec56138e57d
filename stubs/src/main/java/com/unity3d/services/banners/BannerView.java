/*
 * Stand-in for Unity Ads' BannerView (an ad service, not rebuilt): an empty view that loads on the
 * main thread (an empty placement id fails, any other loads) and reports through its listener.
 * click() stands for the user's tap on the banner.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import stubs.StandInAds;

public class BannerView extends RelativeLayout {
    private final String placementId;
    private IListener listener;

    /**
     * The size argument is ignored here, unlike Unity Ads' BannerView, which lays the banner out
     * at that size.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.later(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(placementId)) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("placement id is empty"));
            } else {
                listener.onBannerLoaded(this);
            }
        });
    }

    public void click() {
        if (listener != null) listener.onBannerClick(this);
    }

    /** Events of one banner. */
    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }
}
