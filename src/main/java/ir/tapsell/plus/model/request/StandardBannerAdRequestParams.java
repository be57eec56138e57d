/*
 * Adds a final banner type to the general load parameters; the activity, network zone id and
 * platform go unchanged to the parent constructor, and the type is kept as passed, null included.
 */
package ir.tapsell.plus.model.request;

import android.app.Activity;

import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.SdkPlatform;

public class StandardBannerAdRequestParams extends GeneralAdRequestParams {
    private final TapsellPlusBannerType bannerType;

    public StandardBannerAdRequestParams(Activity activity, String adNetworkZoneId, SdkPlatform sdkPlatform, TapsellPlusBannerType bannerType) {
        super(activity, adNetworkZoneId, sdkPlatform);
        this.bannerType = bannerType;
    }

    public TapsellPlusBannerType getBannerType() {
        return bannerType;
    }
}
