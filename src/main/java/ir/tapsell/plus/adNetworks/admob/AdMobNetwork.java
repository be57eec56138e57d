package ir.tapsell.plus.adNetworks.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import ir.tapsell.plus.ClassUtils;
import ir.tapsell.plus.TapsellPlusLogger;
import ir.tapsell.plus.config.ConfigManager;
import ir.tapsell.plus.core.adnetwork.AdRequestCallback;
import ir.tapsell.plus.core.adnetwork.BaseAdNetwork;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.network.ErrorReporter;

/**
 * Registers AdMob zones. Each zone handler receives the AdRequest held as the extra of this
 * network's data.
 */
public class AdMobNetwork extends BaseAdNetwork {
    private AdRequest adRequest;

    public AdMobNetwork(Context context) {
        setAdNetwork(AdNetworkEnum.AD_MOB);
        initMobAds(context, ConfigManager.getInstance().sdkConfig.adMobId);
    }

    private void initMobAds(Context context, String adMobId) {
        // Checking by class name lets the app run without the Google Mobile Ads library; in that
        // case only an error is logged and nothing is initialised.
        if (ClassUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            // MobileAds is initialised here only when the TAPSELL_ADMOB_AUTO_INITIALIZE meta-data
            // flag is enabled.
            if (isMetaDataEnabled(context, "TAPSELL_ADMOB_AUTO_INITIALIZE")) {
                TapsellPlusLogger.log(false, "AdMobImp", "initializing");
                // The completion callback only logs adapter status; nothing waits for it before
                // zones are added or ads are requested.
                MobileAds.initialize(context, initializationStatus -> {
                    TapsellPlusLogger.log(false, "AdMobImp", "initialized successfully: " + initializationStatus.getAdapterStatusMap());
                });
            }
        } else {
            TapsellPlusLogger.logError("AdMobImp", "admob imp error");
        }
    }

    @Override
    public boolean checkClassExistInRequest(Activity activity, AdRequestParameters parameters, AdRequestCallback listener) {
        TapsellPlusLogger.log(false, "AdMobImp", "checkClassExistInRequest");
        if (ClassUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            return true;
        } else {
            TapsellPlusLogger.logError("AdMobImp", "admob imp error");
            return false;
        }
    }

    @Override
    public boolean checkClassExistInShowing(Activity activity, ShowParameter parameter) {
        TapsellPlusLogger.log(false, "AdMobImp", "checkClassExistInShowing");
        if (ClassUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            return true;
        } else {
            TapsellPlusLogger.logError("AdMobImp", "admob imp error");
            // Unlike the request-time check, a missing library at show time is also sent to
            // ErrorReporter.
            ErrorReporter.reportError(activity, "admob imp error", "PLUS_SHOW_ERROR");
            return false;
        }
    }

    @Override
    public void addInterstitialZone(String zoneId) {
        super.addInterstitialZone(zoneId);
        // The cast throws ClassCastException if the extra holds anything but an AdRequest; a null
        // extra is passed on to the zone as is.
        adRequest = (AdRequest) getAdNetworkData().getExtra();
        addZone(zoneId, new AdMobInterstitial(adRequest));
    }

    @Override
    public void addNativeBannerZone(String zoneId) {
        super.addNativeBannerZone(zoneId);
        adRequest = (AdRequest) getAdNetworkData().getExtra();
        addZone(zoneId, new AdMobNativeBanner(adRequest));
    }

    @Override
    public void addRewardedVideoZone(String zoneId) {
        super.addRewardedVideoZone(zoneId);
        adRequest = (AdRequest) getAdNetworkData().getExtra();
        addZone(zoneId, new AdMobRewardedVideo(adRequest));
    }

    @Override
    public void addStandardBannerZone(String zoneId) {
        super.addStandardBannerZone(zoneId);
        adRequest = (AdRequest) getAdNetworkData().getExtra();
        addZone(zoneId, new AdMobStandardBanner(adRequest));
    }
}
