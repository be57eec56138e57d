/*
 * Show request for standard banners that carries a ViewGroup container for the banner. Validation
 * adds container rules after the base checks, and createAdNetworkShowParams wraps the base result
 * together with that container.
 */
package ir.tapsell.plus.model.show;

import android.app.Activity;
import android.view.ViewGroup;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ParameterResult;
import ir.tapsell.plus.model.SdkPlatform;

import ir.tapsell.plus.core.adnetwork.AdNetworksShowCallback;
import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;

public class StandardBannerShowParameter extends ShowParameter {

    private final ViewGroup adContainer;

    public StandardBannerShowParameter(AdShowListener adShowListener, String zoneLocalId, AdTypeEnum adType, SdkPlatform sdkPlatform, ViewGroup adContainer) {
        super(adShowListener, zoneLocalId, adType, sdkPlatform);
        this.adContainer = adContainer;
    }

    @Override
    public ParameterResult checkShowParameters() {
        // Base errors are returned as they are, ahead of any container rule.
        ParameterResult parameterResult = super.checkShowParameters();
        if(parameterResult.hasError()){
            return parameterResult;
        }

        // The null check must come before getChildCount, which would otherwise throw.
        if (adContainer == null) {
            return new ParameterResult("adContainer should not be null!");
        }
        // The container must be empty: a single child already attached makes the request fail.
        if (adContainer.getChildCount() > 0) {
            return new ParameterResult("adContainer should not have child!");
        }

        return new ParameterResult();
    }

    @Override
    public AdNetworkShowParams createAdNetworkShowParams(Activity activity, GeneralAdResponse adResponse, String adNetworkZoneId, AdTypeEnum adType, AdNetworksShowCallback adNetworksShowCallback) {
        // Copies the shared parameters into an AdNetworkStandardShowParams along with adContainer.
        return new AdNetworkStandardShowParams(super.createAdNetworkShowParams(activity,adResponse,adNetworkZoneId,adType,adNetworksShowCallback), adContainer);
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
