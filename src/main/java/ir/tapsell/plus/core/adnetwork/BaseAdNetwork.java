/*
 * Keeps one network's zone implementations and loaded responses in two concurrent maps: zones
 * keyed by the network's zone id, responses keyed by the response id. registerZone builds a zone's
 * BaseAd on first use by dispatching on the ad type to a register*Zone method. Showing looks up
 * both the zone and the response, wraps the app's AdShowListener in an AdNetworksShowCallback and
 * passes both to the zone's showAd. destroyAd and nativeAdClicked use the same two keys.
 */
package ir.tapsell.plus.core.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

/**
 * One ad network: its zones (registered on first use through the network's register*Zone), the
 * responses loaded under their response ids, and its data (its GDPR manager, whose extra the zones
 * use).
 */
public abstract class BaseAdNetwork {
    private AdNetworkEnum adNetworkEnum;
    private GeneralGdprManager<?> adNetworkData;
    private final Map<String, BaseAd> adImplementations = new ConcurrentHashMap<>();
    /**
     * Returned as is by getAdHolders, so entries can also be added or removed through that
     * reference.
     */
    private final Map<String, GeneralAdResponse> adHolders = new ConcurrentHashMap<>();

    public AdNetworkEnum getAdNetworkEnum() {
        return adNetworkEnum;
    }

    protected void setAdNetworkEnum(AdNetworkEnum adNetworkEnum) {
        this.adNetworkEnum = adNetworkEnum;
    }

    public GeneralGdprManager<?> getAdNetworkData() {
        return adNetworkData;
    }

    public void setAdNetworkData(GeneralGdprManager<?> adNetworkData) {
        this.adNetworkData = adNetworkData;
    }

    public Map<String, GeneralAdResponse> getAdHolders() {
        return adHolders;
    }

    protected void addAdImplementation(String zoneId, BaseAd ad) {
        adImplementations.put(zoneId, ad);
    }

    /**
     * The zone's implementation, registered through the network's register*Zone the first time the
     * zone is used; null when the network has none for the type.
     */
    public synchronized BaseAd registerZone(String zoneId, AdTypeEnum adType) {
        // The synchronized check-then-register runs each zone's register method once. A later call
        // for the same zone returns the first implementation, even if it names another ad type.
        if (!adImplementations.containsKey(zoneId)) {
            switch (adType) {
                case INTERSTITIAL:
                    registerInterstitialZone(zoneId);
                    break;
                case REWARDED_VIDEO:
                    registerRewardedVideoZone(zoneId);
                    break;
                case NATIVE_BANNER:
                    registerNativeBannerZone(zoneId);
                    break;
                case NATIVE_VIDEO:
                    registerNativeVideoZone(zoneId);
                    break;
                case STANDARD_BANNER:
                    registerStandardBannerZone(zoneId);
                    break;
                default:
            }
        }
        // Null when the type has no case, or when the register method did not call
        // addAdImplementation, as the logging defaults below do not.
        return adImplementations.get(zoneId);
    }

    /**
     * This and the four methods below only log by default. A network overrides the ones it
     * supports to build the zone's BaseAd and pass it to addAdImplementation.
     */
    public void registerInterstitialZone(String zoneId) {
        TapsellLogger.logDebugWithTag(false, "BaseAdNetwork", adNetworkEnum + " interstitial zone " + zoneId);
    }

    public void registerRewardedVideoZone(String zoneId) {
        TapsellLogger.logDebugWithTag(false, "BaseAdNetwork", adNetworkEnum + " rewarded zone " + zoneId);
    }

    public void registerNativeBannerZone(String zoneId) {
        TapsellLogger.logDebugWithTag(false, "BaseAdNetwork", adNetworkEnum + " native zone " + zoneId);
    }

    public void registerNativeVideoZone(String zoneId) {
        TapsellLogger.logDebugWithTag(false, "BaseAdNetwork", adNetworkEnum + " native video zone " + zoneId);
    }

    public void registerStandardBannerZone(String zoneId) {
        TapsellLogger.logDebugWithTag(false, "BaseAdNetwork", adNetworkEnum + " banner zone " + zoneId);
    }

    /**
     * The default accepts every request and never uses the listener; networks may override it to
     * return false.
     */
    public boolean checkClassExistInRequest(Activity activity, AdRequestParameters parameters, AdRequestCallback listener) {
        return true;
    }

    public boolean checkClassExistInShowing(Activity activity, ShowParameter parameter) {
        return true;
    }

    /**
     * True only when the manifest meta-data maps the key to true. No meta-data, an absent key or
     * an unknown package name all give false.
     */
    protected boolean isMetaDataEnabled(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(key, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the response kept under the parameter's response id in the network's zone.
     */
    public void show(Activity activity, ShowParameter parameter, String adNetworkZoneId, AdShowListener listener) {
        showAd(activity, parameter, adNetworkZoneId, parameter.getAdType(), listener);
    }

    protected void showAd(Activity activity, ShowParameter parameter, String zoneId, AdTypeEnum adType, AdShowListener listener) {
        // The parameter's zone local id is also the key of the loaded response in adHolders.
        String responseId = parameter.getZoneLocalId();
        AdNetworksShowCallback callback = new AdNetworksShowCallback() {
            // Reuses the model an event brings (a native ad's fields) or makes an empty one. It
            // then stamps the response id and the app's zone id from the parameter, not the
            // network zone id.
            private TapsellPlusAdModel model(AdNetworkEvent event) {
                TapsellPlusAdModel model = event.getAdModel() != null ? event.getAdModel() : new TapsellPlusAdModel(null, null);
                model.responseId = responseId;
                model.zoneId = parameter.getZoneId();
                return model;
            }

            @Override
            public void onOpened(AdNetworkEvent event) {
                listener.onOpened(model(event));
            }

            @Override
            public void onClosed(AdNetworkEvent event) {
                listener.onClosed(model(event));
            }

            @Override
            public void onRewarded(AdNetworkEvent event) {
                listener.onRewarded(model(event));
            }

            @Override
            public void onError(AdNetworkError error) {
                listener.onError(new TapsellPlusErrorModel(responseId, parameter.getZoneId(), error.getErrorMessage()));
            }
        };
        // The zone must already be registered, or get returns null and this call throws. A
        // response not in the map is passed on as null, which zones that check the response type
        // report as a show error.
        adImplementations.get(zoneId).showAd(parameter.createAdNetworkShowParams(activity, adHolders.get(responseId), zoneId, adType, callback));
    }

    public void destroyAd(String responseId, String zoneId) {
        // Removing first means the response leaves the map even when the zone has no
        // implementation; a second call with the same id finds nothing and does nothing.
        GeneralAdResponse adResponse = adHolders.remove(responseId);
        BaseAd ad = adImplementations.get(zoneId);
        if (ad != null && adResponse != null) {
            ad.destroyAd(adResponse);
        }
    }

    public void nativeAdClicked(Activity activity, String responseId, String zoneId) {
        BaseAd ad = adImplementations.get(zoneId);
        // A click that comes after destroyAd has removed the response is ignored.
        if (ad != null && adHolders.get(responseId) != null) {
            ad.nativeAdClicked(activity, adHolders.get(responseId));
        }
    }
}
