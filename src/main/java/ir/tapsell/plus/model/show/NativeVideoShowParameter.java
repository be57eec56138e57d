/*
 * Show request for native video ads, following the native-ad variant but holding a
 * TapsellPlusVideoAdHolder. Validation adds one rule after the base checks.
 * createAdNetworkShowParams returns an AdNetworkNativeVideoShowParams built through its copy
 * constructor, so this object's holder is passed along.
 */
package ir.tapsell.plus.model.show;

import android.app.Activity;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlusVideoAdHolder;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ParameterResult;
import ir.tapsell.plus.model.SdkPlatform;

import ir.tapsell.plus.core.adnetwork.AdNetworksShowCallback;
import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;

public class NativeVideoShowParameter extends ShowParameter {

    private final TapsellPlusVideoAdHolder adHolder;

    public NativeVideoShowParameter(AdShowListener adShowListener, String zoneLocalId, AdTypeEnum adType, SdkPlatform sdkPlatform, TapsellPlusVideoAdHolder adHolder) {
        super(adShowListener, zoneLocalId, adType, sdkPlatform);
        this.adHolder = adHolder;
    }

    @Override
    public ParameterResult checkShowParameters() {
        ParameterResult parameterResult = super.checkShowParameters();
        // Returns the first base error unchanged; reaching the next line means sdkPlatform is
        // non-null.
        if (parameterResult.hasError()) return parameterResult;
        // Example: the Android platform with a null holder yields the error below, while the same
        // null holder on another platform reaches the plain result.
        if (adHolder == null && getSdkPlatform().equals(SdkPlatform.Android)) {
            return new ParameterResult("adHolder should not be null!");
        }
        return new ParameterResult();
    }

    @Override
    public AdNetworkShowParams createAdNetworkShowParams(Activity activity, GeneralAdResponse adResponse, String adNetworkZoneId, AdTypeEnum adType, AdNetworksShowCallback adNetworksShowCallback) {
        return new AdNetworkNativeVideoShowParams(super.createAdNetworkShowParams(activity, adResponse, adNetworkZoneId, adType, adNetworksShowCallback), adHolder);
    }

    public TapsellPlusVideoAdHolder getAdHolder() {
        return this.adHolder;
    }
}
