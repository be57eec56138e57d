/*
 * Immutable apart from bannerType: zone id, callback, ad type and platform are fixed by the
 * constructor and read back through getters, so one instance describes the same request from start
 * to finish.
 */
package ir.tapsell.plus.model.request;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.SdkPlatform;

/**
 * One ad request of the app: its zone, callback, type and platform. The customData that Unity gives
 * with an AdMob native failure (the Tapsell zone id) is not needed: the AdMob zone finds the request.
 */
public class AdRequestParameters {
    private final String zoneId;
    private final AdRequestCallback callback;
    private final AdTypeEnum adType;
    private final SdkPlatform sdkPlatform;
    /**
     * Public and mutable, unlike the other fields; the constructor does not set it, so it is null
     * until a caller assigns it.
     */
    public TapsellPlusBannerType bannerType;

    public AdRequestParameters(String zoneId, AdRequestCallback callback, String customData, AdTypeEnum adType, SdkPlatform sdkPlatform) {
        this.zoneId = zoneId;
        this.callback = callback;
        this.adType = adType;
        this.sdkPlatform = sdkPlatform;
    }

    public String getZoneId() {
        return zoneId;
    }

    public AdRequestCallback getCallback() {
        return callback;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public SdkPlatform getSdkPlatform() {
        return sdkPlatform;
    }
}
