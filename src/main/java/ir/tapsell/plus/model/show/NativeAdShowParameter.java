/*
 * Show request for native ads. checkShowParameters runs the base validation and then requires an
 * AdHolder on Android. createAdNetworkShowParams wraps the base result in an
 * AdNetworkNativeShowParams that carries that holder.
 */
package ir.tapsell.plus.model.show;

import android.app.Activity;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ParameterResult;
import ir.tapsell.plus.model.SdkPlatform;

import ir.tapsell.plus.core.adnetwork.AdNetworksShowCallback;
import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;

public class NativeAdShowParameter extends ShowParameter {
    private final AdHolder adHolder;


    public NativeAdShowParameter(AdShowListener adShowListener, String zoneLocalId, AdTypeEnum adType, SdkPlatform sdkPlatform, AdHolder adHolder) {
        super(adShowListener, zoneLocalId, adType, sdkPlatform);
        this.adHolder = adHolder;
    }

    @Override
    public ParameterResult checkShowParameters() {
        // Base checks run first, so their message wins; they also guarantee sdkPlatform is
        // non-null before the equals call below.
        ParameterResult parameterResult = super.checkShowParameters();
        if(parameterResult.hasError()){
            return parameterResult;
        }

        // A null adHolder fails only on the Android platform; on any other platform it passes.
        if (adHolder == null && (getSdkPlatform().equals(SdkPlatform.Android))) {
            return new ParameterResult("adHolder should not be null!");
        }

        return new ParameterResult();
    }

    @Override
    public AdNetworkShowParams createAdNetworkShowParams(Activity activity, GeneralAdResponse adResponse, String adNetworkZoneId, AdTypeEnum adType, AdNetworksShowCallback adNetworksShowCallback) {
        // Builds the shared parameters through the base class, then copies them into the native
        // subtype together with adHolder.
        return new AdNetworkNativeShowParams(super.createAdNetworkShowParams(activity,adResponse,adNetworkZoneId,adType,adNetworksShowCallback),adHolder);
    }

    public AdHolder getAdHolder() {
        return adHolder;
    }
}
