/*
 * Static bridge called from Unity. It forwards each ad request, show, destroy and report call to
 * UnityTapsellBridge or TapsellPlusManager. The callbacks it overrides become events sent through
 * the UnityAdEvents singleton. Calls that need an activity use UnityPlayer.currentActivity.
 * Request failures are reported together with the requested zone id. Show listeners forward only
 * the events overridden for that ad type.
 */
package ir.tapsell.plus;

import androidx.annotation.NonNull;

import com.unity3d.player.UnityPlayer;

import consentcheck.ConsentChecker;

import ir.tapsell.plus.model.AdMobNativeAdModel;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;

import unitybridge.UnityAdEvents;

/**
 * Unity entry point for the TapsellPlus SDK.
 */
public class TapsellPlus implements NoProguard {
    private static final String TAG = "TapsellPlusUnity";

    /**
     * <p> Initializes TapsellPlus with the given application key. </p>
     *
     * @param tapsellPlusAppKey TapsellPlus application key.
     */
    public static void initialize(String tapsellPlusAppKey) {
        TapsellLogger.logDebugWithTag(false, TAG, "initialize() Called.");
        // The manager lookup and the initialize call both use the current Unity activity. Results
        // arrive per AdNetworkEnum, and each one is relayed to Unity as its own event.
        TapsellPlusManager.getInstance(UnityPlayer.currentActivity).initialize(
                UnityPlayer.currentActivity, tapsellPlusAppKey, new TapsellPlusInitListener() {
                    @Override
                    public void onInitializeSuccess(AdNetworkEnum ad) {
                        notifyOnInitializeSuccess(ad);
                    }

                    @Override
                    public void onInitializeFailed(AdNetworkEnum adNetworks,
                                                   AdNetworkError error) {
                        notifyOnInitializeFailed(adNetworks, error);
                    }
                });
    }

    /**
     * <p> Request an Interstitial Ad. </p>
     *
     * @param zoneId identifier for the zone.
     */
    public static void requestInterstitialAd(String zoneId) {
        TapsellLogger.logDebugWithTag(false, TAG, "requestInterstitialAd() Called.");
        // Each override first calls super, which has an empty body in AdRequestCallback, and then
        // forwards. An error is reported with the captured zone id, because the message alone does
        // not name a zone.
        UnityTapsellBridge.getInstance().requestInterstitialAd(zoneId, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                notifyRequestResponse(tapsellPlusAdModel);
            }

            @Override
            public void error(String s) {
                super.error(s);
                notifyRequestError(zoneId, s);
            }
        });
    }

    /**
     * <p> Request a Rewarded Video Ad. </p>
     *
     * @param zoneId identifier for the zone.
     */
    public static void requestRewardedVideoAd(String zoneId) {
        TapsellLogger.logDebugWithTag(false, TAG, "requestRewardedVideo() Called.");
        // Same relay as the interstitial request, but through the bridge's video request.
        UnityTapsellBridge.getInstance().requestVideoAd(zoneId, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                notifyRequestResponse(tapsellPlusAdModel);
            }

            @Override
            public void error(String s) {
                super.error(s);
                notifyRequestError(zoneId, s);
            }
        });
    }

    /**
     * <p> Request a Native Banner Ad. </p>
     *
     * @param zoneId identifier for the zone.
     */
    public static void requestNativeBannerAd(String zoneId) {
        TapsellLogger.logDebugWithTag(false, TAG, "requestNativeBannerAd() Called.");
        // Uses the shared native callback, so AdMob-backed results reach Unity through a different
        // event than other results.
        UnityTapsellBridge.getInstance().requestNativeBannerAd(
                zoneId, getNativeAdRequestCallback(zoneId));
    }

    /**
     * Builds the callback shared by native banner requests and AdMob failure reports. An
     * AdMobNativeAdModel response goes to sendAdMobNativeAdResponse; any other model goes to the
     * generic request response. Errors carry the zone id captured here.
     */
    @NonNull
    private static AdRequestCallback getNativeAdRequestCallback(String zoneId) {
        return new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                if (tapsellPlusAdModel instanceof AdMobNativeAdModel) {
                    notifyAdMobNativeAdRequestResponse(
                            (AdMobNativeAdModel) tapsellPlusAdModel);
                } else {
                    notifyRequestResponse(tapsellPlusAdModel);
                }
            }

            @Override
            public void error(String s) {
                super.error(s);
                notifyRequestError(zoneId, s);
            }
        };
    }

    /**
     * <p> Request a Standard Banner Ad. </p>
     *
     * @param zoneId Tapsell zone id
     */
    public static void requestStandardBannerAd(String zoneId, int bannerType) {
        TapsellLogger.logDebugWithTag(false, TAG, "requestStandardBannerAd() Called.");
        // bannerType is forwarded as the raw int that Unity passed; it is not mapped to
        // TapsellPlusBannerType here.
        UnityTapsellBridge.getInstance().requestStandardBannerAd(zoneId, bannerType, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                notifyRequestResponse(tapsellPlusAdModel);
            }

            @Override
            public void error(String s) {
                super.error(s);
                notifyRequestError(zoneId, s);
            }
        });
    }

    /**
     * Argument order differs: Unity passes zoneId first, but the bridge receives admobZoneId
     * first. The callback is the one built for native requests on zoneId, so its responses and
     * errors reach Unity exactly as for requestNativeBannerAd on that zone.
     */
    public static void sendAdMobNativeAdFailedReport(String zoneId, String admobZoneId,
                                                     String extraData) {
        TapsellLogger.logDebugWithTag(false, TAG, "sendAdMobNativeAdFailedReport() Called.");
        UnityTapsellBridge.getInstance().sendAdMobNativeAdFailedReport(admobZoneId, zoneId, extraData,
                getNativeAdRequestCallback(zoneId));
    }

    /**
     * This method and the success and win reports below all forward admobZoneId and title without
     * any callback, so none of them sends an event back to Unity.
     */
    public static void sendAdMobNativeAdShowStart(String admobZoneId, String title) {
        TapsellLogger.logDebugWithTag(false, TAG, "sendAdMobNativeAdShowStart() Called.");
        UnityTapsellBridge.getInstance().sendAdMobNativeAdShowStart(admobZoneId, title);
    }

    public static void sendAdMobNativeAdSuccessReport(String admobZoneId, String title) {
        TapsellLogger.logDebugWithTag(false, TAG, "sendAdMobNativeAdSuccessReport() Called.");
        UnityTapsellBridge.getInstance()
                .sendAdMobNativeAdSuccessReport(admobZoneId, title);
    }

    public static void sendAdMobNativeAdWin(String admobZoneId, String title) {
        TapsellLogger.logDebugWithTag(false, TAG, "sendAdMobNativeAdWin() Called.");
        UnityTapsellBridge.getInstance().sendAdMobNativeAdWin(admobZoneId, title);
    }

    /**
     * Only onOpened and onError are overridden, so close and reward events for native banners
     * never reach Unity. onOpened forwards only a TapsellPlusNativeAdModel, using the
     * native-specific opened event; any other model produces no event.
     */
    public static void showNativeBannerAd(String zoneId) {
        TapsellLogger.logDebugWithTag(false, TAG, "showNativeBannerAd() Called.");
        UnityTapsellBridge.getInstance().showNativeBannerAd(zoneId,
                new AdShowListener() {
                    @Override
                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.onOpened(tapsellPlusAdModel);
                        if (tapsellPlusAdModel instanceof TapsellPlusNativeAdModel) {
                            notifyTapsellNativeAdOnOpened(
                                    (TapsellPlusNativeAdModel) tapsellPlusAdModel);
                        }
                    }

                    @Override
                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                        super.onError(tapsellPlusErrorModel);
                        notifyAdOnShowError(tapsellPlusErrorModel);
                    }
                });
    }

    /**
     * <p> Destroy a Native Banner Ad. </p>
     *
     * @param zoneId Tapsell zone id
     */
    public static void destroyNativeBannerAd(String zoneId) {
        TapsellLogger.logDebugWithTag(false, TAG, "destroyNativeBannerAd() Called.");
        // Keyed by zone id only; no event is sent back to Unity.
        UnityTapsellBridge.getInstance().destroyNativeBannerAd(zoneId);
    }

    /**
     * <p> Show standard Banner Ad </p>
     *
     * @param zoneId Tapsell banner zoneId
     * @param x      x-axis position of the banner
     * @param y      y-axis position of the banner
     */
    public static void showStandardBannerAd(String zoneId, int x, int y) {
        TapsellLogger.logDebugWithTag(false, TAG, "showStandardBannerAd() Called.");
        // x and y are passed on as given. Only opened and error events are forwarded; closed is
        // not overridden.
        UnityTapsellBridge.getInstance().showBannerAdAt(zoneId, x, y, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);
                notifyAdOnOpened(tapsellPlusAdModel);
            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);
                notifyAdOnShowError(tapsellPlusErrorModel);
            }
        });
    }

    /**
     * <p> Display the standard banner. </p>
     */
    public static void displayStandardBannerAd() {
        TapsellLogger.logDebugWithTag(false, TAG, "displayStandardBannerAd() Called.");
        // Takes no zone id; which banner view is shown or hidden is decided inside the bridge.
        UnityTapsellBridge.getInstance().showBannerView();
    }

    /**
     * <p> Hide the standard banner. </p>
     */
    public static void hideStandardBannerAd() {
        TapsellLogger.logDebugWithTag(false, TAG, "hideStandardBannerAd() Called.");
        UnityTapsellBridge.getInstance().hideBannerView();
    }

    /**
     * <p> Destroy standard Banner Ad. </p>
     *
     * @param zoneId Tapsell zone id.
     */
    public static void destroyStandardBannerAd(String zoneId) {
        TapsellLogger.logDebugWithTag(false, TAG, "destroyStandardBannerAd() Called.");
        UnityTapsellBridge.getInstance().destroyStandardBannerAd(zoneId);
    }

    /**
     * <p> Show an interstitial ad. </p>
     *
     * @param zoneId identifier for the zone.
     */
    public static void showInterstitialAd(String zoneId) {
        TapsellLogger.logDebugWithTag(false, TAG, "showInterstitialAd() Called.");
        // Relays opened, error and closed events; rewarded keeps the empty AdShowListener default.
        UnityTapsellBridge.getInstance().showInterstitialAd(zoneId, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);
                notifyAdOnOpened(tapsellPlusAdModel);
            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);
                notifyAdOnShowError(tapsellPlusErrorModel);
            }

            @Override
            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onClosed(tapsellPlusAdModel);
                notifyAdOnClosed(tapsellPlusAdModel);
            }
        });
    }

    /**
     * <p> Show a rewarded ad. </p>
     *
     * @param zoneId identifier for the zone.
     */
    public static void showRewardedVideoAd(String zoneId) {
        TapsellLogger.logDebugWithTag(false, TAG, "showRewardedVideoAd() Called.");
        // The only show path that overrides all four AdShowListener events, so reward events reach
        // Unity only from here.
        UnityTapsellBridge.getInstance().showVideoAd(zoneId, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);
                notifyAdOnOpened(tapsellPlusAdModel);
            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);
                notifyAdOnShowError(tapsellPlusErrorModel);
            }

            @Override
            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onClosed(tapsellPlusAdModel);
                notifyAdOnClosed(tapsellPlusAdModel);
            }

            @Override
            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onRewarded(tapsellPlusAdModel);
                notifyAdOnRewarded(tapsellPlusAdModel);
            }
        });
    }

    /**
     * <p> Sets the user's GDPR consent. </p>
     *
     * @param isGDPRConsentGranted {@code true} if the user has granted consent, {@code false}
     *                             otherwise.
     */
    public static void setGDPRConsent(boolean isGDPRConsentGranted) {
        // The value from Unity is applied only when ConsentChecker.isConsentHandled returns false;
        // otherwise the call does nothing. Unlike the other entry points, this method logs
        // nothing.
        if (!ConsentChecker.isConsentHandled(UnityPlayer.currentActivity))
            TapsellPlusManager.setGdprConsent(UnityPlayer.currentActivity, isGDPRConsentGranted);
    }

    /**
     * <p> Set a logging level for debug. </p>
     *
     * @param debugMode debug level
     */
    public static void setDebugMode(int debugMode) {
        TapsellLogger.logDebugWithTag(false, TAG, "setDebugMode() Called.");
        TapsellPlusManager.setDebugMode(debugMode);
    }

    /**
     * Each notify helper is a one-line call to the UnityAdEvents singleton, so the helper a
     * callback calls decides which Unity event it produces.
     */
    private static void notifyAdMobNativeAdRequestResponse(
            AdMobNativeAdModel tapsellPlusAdModel) {
        UnityAdEvents.getInstance().sendAdMobNativeAdResponse(tapsellPlusAdModel);
    }

    /**
     * The parameter type is TapsellPlusAdModel, so the TapsellPlusErrorModel passed by the show
     * listeners must be a subtype of it for those calls to compile.
     */
    private static void notifyAdOnShowError(TapsellPlusAdModel tapsellPlusAdModel) {
        UnityAdEvents.getInstance().sendAdShowError(tapsellPlusAdModel);
    }

    private static void notifyAdOnRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
        UnityAdEvents.getInstance().sendAdRewarded(tapsellPlusAdModel);
    }

    private static void notifyAdOnClosed(TapsellPlusAdModel tapsellPlusAdModel) {
        UnityAdEvents.getInstance().sendAdClosed(tapsellPlusAdModel);
    }

    private static void notifyAdOnOpened(TapsellPlusAdModel tapsellPlusAdModel) {
        UnityAdEvents.getInstance().sendAdOpened(tapsellPlusAdModel);
    }

    private static void notifyOnInitializeFailed(AdNetworkEnum adNetworks,
                                                 AdNetworkError error) {
        UnityAdEvents.getInstance().sendInitializeFailed(adNetworks, error);
    }

    private static void notifyOnInitializeSuccess(AdNetworkEnum adNetworks) {
        UnityAdEvents.getInstance().sendInitializeSuccess(adNetworks);
    }

    private static void notifyTapsellNativeAdOnOpened(
            TapsellPlusNativeAdModel tapsellPlusNativeAdModel) {
        UnityAdEvents.getInstance().sendNativeAdOpened(tapsellPlusNativeAdModel);
    }

    /**
     * Every caller in this class passes the requested zone id as the first argument.
     */
    private static void notifyRequestError(String responseId, String message) {
        UnityAdEvents.getInstance().sendRequestError(responseId, message);
    }

    private static void notifyRequestResponse(TapsellPlusAdModel tapsellPlusAdModel) {
        UnityAdEvents.getInstance().sendRequestResponse(tapsellPlusAdModel);
    }

    /**
     * Forwards a click on a native banner by response id; no listener is attached, so nothing is
     * sent back.
     */
    public static void nativeBannerAdClicked(String responseId) {
        TapsellLogger.logDebugWithTag(false, TAG, "nativeBannerAdClicked() Called.");
        UnityTapsellBridge.getInstance().nativeBannerAdClicked(responseId);
    }
}
