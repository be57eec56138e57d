/*
 * Registers AdMob as an ad network and creates the per-zone AdMob ad objects. The constructor sets
 * the network type and may start MobileAds initialization. checkClassExistInRequest and
 * checkClassExistInShowing report whether the AdMob library class can be found. Each register
 * method builds the ad object for its zone's format and hands it the AdRequest read from the
 * network data's extra.
 */
package ir.tapsell.plus.adNetworks.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.config.ConfigManager;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.core.adnetwork.BaseAdNetwork;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.network.WebServices;

public class AdMobNetwork extends BaseAdNetwork {
    /**
     * Holds the AdRequest from the latest registration. Each register call reads the extra again,
     * so each zone gets the value current at its own registration.
     */
    private AdRequest adRequest;

    public AdMobNetwork(Context context) {
        setAdNetworkEnum(AdNetworkEnum.AD_MOB);
        // Initialization is attempted once per AdMobNetwork instance, here at construction.
        initMobAds(context, ConfigManager.getInstance().adNetworkIds.adMobId);
    }

    private void initMobAds(Context context, String adMobId) {
        // Without the AdMob library on the class path, nothing is initialized and only an error is
        // logged.
        if (SdkUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            // Initialization runs only when isMetaDataEnabled reports the
            // TAPSELL_ADMOB_AUTO_INITIALIZE flag as on. Its completion callback only logs the
            // adapter status map.
            if (isMetaDataEnabled(context, "TAPSELL_ADMOB_AUTO_INITIALIZE")) {
                TapsellLogger.logDebugWithTag(false, "AdMobImp", "initializing");
                MobileAds.initialize(context, initializationStatus -> {
                    TapsellLogger.logDebugWithTag(false, "AdMobImp", "initialized successfully: " + initializationStatus.getAdapterStatusMap());
                });
            }
        } else {
            TapsellLogger.logError("AdMobImp", "admob imp error");
        }
    }

    @Override
    public boolean checkClassExistInRequest(Activity activity, AdRequestParameters parameters, AdRequestCallback listener) {
        TapsellLogger.logDebugWithTag(false, "AdMobImp", "checkClassExistInRequest");
        // The answer depends only on whether the library class can be found; the activity,
        // parameters and listener do not affect it.
        if (SdkUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            return true;
        } else {
            TapsellLogger.logError("AdMobImp", "admob imp error");
            return false;
        }
    }

    @Override
    public boolean checkClassExistInShowing(Activity activity, ShowParameter parameter) {
        TapsellLogger.logDebugWithTag(false, "AdMobImp", "checkClassExistInShowing");
        if (SdkUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            return true;
        } else {
            TapsellLogger.logError("AdMobImp", "admob imp error");
            // Unlike the request-time check, a missing library at show time is also sent to
            // the error report service.
            WebServices.sendErrorReport(activity, "admob imp error", "PLUS_SHOW_ERROR");
            return false;
        }
    }

    @Override
    public void registerInterstitialZone(String zoneId) {
        super.registerInterstitialZone(zoneId);
        // The extra is cast to AdRequest, so AdMob's network data must carry an AdRequest or null
        // there; any other type makes this cast throw ClassCastException.
        adRequest = (AdRequest) getAdNetworkData().getExtra();
        addAdImplementation(zoneId, new AdMobInterstitial(adRequest));
    }

    @Override
    public void registerNativeBannerZone(String zoneId) {
        super.registerNativeBannerZone(zoneId);
        adRequest = (AdRequest) getAdNetworkData().getExtra();
        addAdImplementation(zoneId, new AdMobNativeBanner(adRequest));
    }

    @Override
    public void registerRewardedVideoZone(String zoneId) {
        super.registerRewardedVideoZone(zoneId);
        adRequest = (AdRequest) getAdNetworkData().getExtra();
        addAdImplementation(zoneId, new AdMobRewardedVideo(adRequest));
    }

    @Override
    public void registerStandardBannerZone(String zoneId) {
        super.registerStandardBannerZone(zoneId);
        adRequest = (AdRequest) getAdNetworkData().getExtra();
        addAdImplementation(zoneId, new AdMobStandardBanner(adRequest));
    }
}
