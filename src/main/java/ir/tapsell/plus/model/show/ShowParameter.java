/*
 * Base show request built from the caller's listener, local zone id, ad type and SDK platform.
 * checkShowParameters validates these in a fixed order, and createAdNetworkShowParams turns a
 * loaded ad response into the AdNetworkShowParams passed on to an ad network. Subclasses override
 * both methods, calling this version first and then adding their own rule or object. The zone
 * model, zone id, ad id and portrait flag are not set by the constructor; they are assigned later
 * through setters or public fields.
 */
package ir.tapsell.plus.model.show;

import android.app.Activity;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ParameterResult;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.ZoneModel;

import ir.tapsell.plus.core.adnetwork.AdNetworksShowCallback;
import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;

import util.ValidationUtils;

public class ShowParameter {

    public AdShowListener adShowListener;
    private final String zoneLocalId;
    private final SdkPlatform sdkPlatform;
    public String adId;
    private String zoneId;
    public AdTypeEnum adType;
    public boolean portrait;
    public ZoneModel zoneModel;

    public ShowParameter(AdShowListener adShowListener, String zoneLocalId, AdTypeEnum adType, SdkPlatform sdkPlatform) {
        this.adShowListener = adShowListener;
        this.zoneLocalId = zoneLocalId;
        this.adType = adType;
        this.sdkPlatform = sdkPlatform;
    }

    /**
     * Checks the local zone id, ad type, platform and listener in that order and returns on the
     * first failure. For example, a null adType with a null listener yields only "Ad Type is not
     * Valid!". UNKNOWN fails just as null does.
     */
    public ParameterResult checkShowParameters() {
        if (ValidationUtils.isInvalidId(zoneLocalId)) {
            return new ParameterResult("Response Id is not Valid!");
        }

        if (adType == null || adType == AdTypeEnum.UNKNOWN) {
            return new ParameterResult("Ad Type is not Valid!");
        }

        if(sdkPlatform == null){
            return new ParameterResult("SDK Platform is not Valid!");
        }

        if(adShowListener == null){
            return new ParameterResult("AdShowListener Should not be null!");
        }

        return new ParameterResult();
    }

    /**
     * The adType argument, not this object's field, goes into the result; only the platform is
     * taken from this object.
     */
    public AdNetworkShowParams createAdNetworkShowParams(Activity activity, GeneralAdResponse adResponse, String adNetworkZoneId, AdTypeEnum adType, AdNetworksShowCallback adNetworksShowCallback) {
        return new AdNetworkShowParams(activity, adResponse, adNetworkZoneId, adType, adNetworksShowCallback, sdkPlatform);
    }

    public void setZoneModel(ZoneModel zoneModel) {
        this.zoneModel = zoneModel;
    }

    public ZoneModel getZoneModel() {
        return zoneModel;
    }

    public String getAdId() {
        return adId;
    }

    public AdShowListener getAdShowListener() {
        return adShowListener;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public SdkPlatform getSdkPlatform() {
        return sdkPlatform;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneLocalId() {
        return zoneLocalId;
    }


    public boolean isPortrait() {
        return portrait;
    }
}
