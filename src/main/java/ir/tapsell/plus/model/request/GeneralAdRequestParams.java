/*
 * Immutable: the hosting activity, the zone id on the network's own side and the host platform are
 * set once and only read. StandardBannerAdRequestParams extends it with a banner type.
 */
package ir.tapsell.plus.model.request;

import android.app.Activity;

import ir.tapsell.plus.model.SdkPlatform;

/**
 * What a network's zone gets to load an ad.
 */
public class GeneralAdRequestParams {
    private final Activity activity;
    private final String adNetworkZoneId;
    private final SdkPlatform sdkPlatform;

    public GeneralAdRequestParams(Activity activity, String adNetworkZoneId, SdkPlatform sdkPlatform) {
        this.activity = activity;
        this.adNetworkZoneId = adNetworkZoneId;
        this.sdkPlatform = sdkPlatform;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAdNetworkZoneId() {
        return adNetworkZoneId;
    }

    public SdkPlatform getSdkPlatform() {
        return sdkPlatform;
    }
}
