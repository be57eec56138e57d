/*
 * Show parameters for native video ads, adding a TapsellPlusVideoAdHolder to the shared fields.
 */
package ir.tapsell.plus.model.show;

import android.app.Activity;

import ir.tapsell.plus.TapsellPlusVideoAdHolder;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.SdkPlatform;

import ir.tapsell.plus.core.adnetwork.AdNetworksShowCallback;
import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;

public class AdNetworkNativeVideoShowParams extends AdNetworkShowParams {

    private TapsellPlusVideoAdHolder adHolder;

    /**
     * Builds from the raw values; adHolder is not set here, so it stays null and getAdHolder
     * returns null.
     */
    public AdNetworkNativeVideoShowParams(Activity activity, GeneralAdResponse adResponse, String adNetworkZoneId, AdTypeEnum adType, AdNetworksShowCallback adNetworksShowCallback, SdkPlatform sdkPlatform) {
        super(activity, adResponse, adNetworkZoneId, adType, adNetworksShowCallback, sdkPlatform);
    }

    public TapsellPlusVideoAdHolder getAdHolder() {
        return this.adHolder;
    }

    /**
     * Copies the shared fields from an existing parameter object and attaches the video ad holder.
     */
    public AdNetworkNativeVideoShowParams(AdNetworkShowParams showParams, TapsellPlusVideoAdHolder adHolder) {
        super(showParams);
        this.adHolder = adHolder;
    }

}
