/*
 * Creating the singleton also sets up PreferencesManager. A request is validated, and then a
 * Waterfall is built and WebServices fetches its zone list. WaterfallResponseHandler stores that
 * list and calls tryNext, which asks one listed network after another until one fills. A fill
 * stores the network's response in that network's ad holders, and a LoadedAd in loadedAds under a
 * random UUID. The caller passes that UUID back for show, destroy and click. Network objects live
 * in adNetworks, filled by initAdNetwork, while gdprManagers is static and shared.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ir.tapsell.plus.adNetworks.admob.AdMobNetwork;
import ir.tapsell.plus.adNetworks.tapsell.TapsellAdNetwork;
import ir.tapsell.plus.config.ConfigManager;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkLoadListener;
import ir.tapsell.plus.core.adnetwork.BaseAd;
import ir.tapsell.plus.core.adnetwork.BaseAdNetwork;
import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation.AdmobGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation.AppLovinGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation.CharboostGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation.FacebookGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation.MintegralGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation.TapsellGdprManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation.UnityAdGdprManager;
import ir.tapsell.plus.model.AdMobNativeAdModel;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdNetworkIdsModel;
import ir.tapsell.plus.model.AdNetworkModel;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.ParameterResult;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallReportModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.NativeAdShowParameter;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.model.show.StandardBannerShowParameter;
import ir.tapsell.plus.network.ResponseWithErrorHandling;
import ir.tapsell.plus.network.WebServices;

import nativead.NativeAdExtras;
import okhttp3.Call;
import stacktrace.StackTraceHolder;
import util.ValidationUtils;

/**
 * The plug-in's core. It initialises the networks of the ad network list, runs each request
 * through its zone's waterfall (networks tried in order, each try reported as a request event),
 * keeps the loaded ad under a new response id, and shows or destroys it by that id (an opened ad
 * is reported as an impression, a show error as an error report).
 */
public class TapsellPlusManager {
    /**
     * Created lazily under the class lock by getInstance. getCurrentInstance returns it without
     * creating it, so that call can return null.
     */
    private static TapsellPlusManager instance;
    /**
     * One GDPR manager per supported network, filled once when the class loads. addAdNetwork hands
     * a network its manager, and setGdprConsent applies consent to all managers whether or not
     * their networks were initialised.
     */
    private static final Map<AdNetworkEnum, GeneralGdprManager<?>> gdprManagers = new EnumMap<>(AdNetworkEnum.class);

    static {
        gdprManagers.put(AdNetworkEnum.TAPSELL, new TapsellGdprManager());
        gdprManagers.put(AdNetworkEnum.AD_MOB, new AdmobGdprManager());
        gdprManagers.put(AdNetworkEnum.APPLOVIN, new AppLovinGdprManager());
        gdprManagers.put(AdNetworkEnum.CHARTBOOST, new CharboostGdprManager());
        gdprManagers.put(AdNetworkEnum.FACEBOOK, new FacebookGdprManager());
        gdprManagers.put(AdNetworkEnum.MINTEGRAL, new MintegralGdprManager());
        gdprManagers.put(AdNetworkEnum.UNITY_ADS, new UnityAdGdprManager());
    }

    /**
     * Holds only networks added through addAdNetwork, keyed by network. tryNext treats a zone
     * whose network is absent here as not available.
     */
    private final Map<AdNetworkEnum, BaseAdNetwork> adNetworks = new ConcurrentHashMap<>();
    /**
     * Maps each response id to the ad that filled it. Entries leave on a full-screen show or on a
     * native or banner destroy.
     */
    private final Map<String, LoadedAd> loadedAds = new ConcurrentHashMap<>();
    /**
     * Unity requests whose waterfall reached AdMob's native zone, by that zone: Unity loads the
     * AdMob ad itself and reports its fate through the sendAdMobNativeAd* calls.
     */
    private final Map<String, Waterfall> adMobNativeWaterfalls = new ConcurrentHashMap<>();
    /**
     * Set by initialize and sent with every waterfall request. A request made before initialize
     * sends null.
     */
    private String appKey;
    private TapsellPlusInitListener initListener;

    private TapsellPlusManager(Context context) {
        // Runs once per process, because the constructor runs only while instance is null.
        PreferencesManager.init(context);
    }

    public static synchronized TapsellPlusManager getInstance(Context context) {
        if (instance == null) {
            instance = new TapsellPlusManager(context);
        }
        return instance;
    }

    static TapsellPlusManager getCurrentInstance() {
        return instance;
    }

    /**
     * Touches the StackTraceHolder and AdNetworkManager singletons. The listener is kept for
     * initAdNetwork, which reports each network to it.
     */
    void initialize(Context context, String appKey, TapsellPlusInitListener listener) {
        this.appKey = appKey;
        this.initListener = listener;
        StackTraceHolder.getInstance();
        AdNetworkManager.getInstance(context, appKey);
    }

    /**
     * Keeps the network's id for the network (and its GDPR manager) to read, then starts the
     * network where the plug-in has one; the listener hears of each network.
     */
    void initAdNetwork(Context context, AdNetworkEnum adNetwork, AdNetworkModel adNetworkModel) {
        if (adNetwork == null) {
            return;
        }
        // A model without params leaves the network's id null.
        String id = adNetworkModel.getParams() == null ? null : adNetworkModel.getParams().getId();
        AdNetworkIdsModel ids = ConfigManager.getInstance().adNetworkIds;
        try {
            // Only TAPSELL and AD_MOB get a network object. FACEBOOK only has its id stored, other
            // networks fall through, and every case that does not throw is reported to the
            // listener as a success.
            switch (adNetwork) {
                case TAPSELL:
                    ids.tapsellId = id;
                    addAdNetwork(new TapsellAdNetwork(context));
                    break;
                case AD_MOB:
                    ids.adMobId = id;
                    addAdNetwork(new AdMobNetwork(context));
                    break;
                case FACEBOOK:
                    ids.facebookId = id;
                    break;
                default:
            }
            initListener.onInitializeSuccess(adNetwork);
        } catch (RuntimeException | LinkageError e) {
            // Catching LinkageError turns a network class that cannot be loaded, such as a
            // NoClassDefFoundError, into an onInitializeFailed report instead of a crash.
            TapsellLogger.logErrorWithThrowable("TapsellPlusManager", "initAdNetwork " + adNetwork, e);
            initListener.onInitializeFailed(adNetwork, new AdNetworkError(null, adNetwork, String.valueOf(e.getMessage())));
        }
    }

    private void addAdNetwork(BaseAdNetwork network) {
        // The manager is set before the network becomes reachable through adNetworks. A network
        // with no entry in gdprManagers gets null.
        network.setAdNetworkData(gdprManagers.get(network.getAdNetworkEnum()));
        adNetworks.put(network.getAdNetworkEnum(), network);
    }

    static void setDebugMode(int logLevel) {
        TapsellLogger.setLogLevel(logLevel);
    }

    /**
     * Static, so consent can be set before any instance exists. Every known manager receives it.
     */
    static void setGdprConsent(Context context, boolean isGdprApproved) {
        for (GeneralGdprManager<?> manager : gdprManagers.values()) {
            manager.setConsent(context, isGdprApproved);
        }
    }

    void requestInterstitialAd(Activity activity, String zoneId, AdRequestCallback callback, SdkPlatform sdkPlatform) {
        request(activity, new AdRequestParameters(zoneId, callback, null, AdTypeEnum.INTERSTITIAL, sdkPlatform));
    }

    void requestVideoAd(Activity activity, String zoneId, AdRequestCallback callback, SdkPlatform sdkPlatform) {
        request(activity, new AdRequestParameters(zoneId, callback, null, AdTypeEnum.REWARDED_VIDEO, sdkPlatform));
    }

    /**
     * Requests a native banner (TapsellPlus.requestNativeBannerAd).
     */
    void requestNativeBannerAd(Activity activity, String zoneId, AdRequestCallback callback, SdkPlatform sdkPlatform) {
        request(activity, new AdRequestParameters(zoneId, callback, null, AdTypeEnum.NATIVE_BANNER, sdkPlatform));
    }

    /**
     * Requests a standard banner of the given type (TapsellPlus.requestStandardBannerAd).
     */
    void requestStandardBannerAd(Activity activity, String zoneId, AdRequestCallback callback, SdkPlatform sdkPlatform, TapsellPlusBannerType bannerType) {
        // Checked before the zone id, so a null banner type fails first with its own message.
        if (bannerType == null) {
            callback.error("Banner Type is not Valid!");
            return;
        }
        AdRequestParameters parameters = new AdRequestParameters(zoneId, callback, null, AdTypeEnum.STANDARD_BANNER, sdkPlatform);
        parameters.bannerType = bannerType;
        request(activity, parameters);
    }

    private void request(Activity activity, AdRequestParameters parameters) {
        // An invalid zone id fails at once through the callback, and no waterfall request is sent.
        if (ValidationUtils.isInvalidId(parameters.getZoneId())) {
            parameters.getCallback().error("Zone Id is not Valid!");
            return;
        }
        Waterfall waterfall = new Waterfall(activity, parameters);
        // Only the response handler holds the waterfall; the manager keeps no reference to it
        // until a fill stores it in loadedAds.
        WebServices.getWaterfall(appKey, parameters.getZoneId(), new WaterfallRequestModel(parameters.getAdType()), new WaterfallResponseHandler(waterfall));
    }

    /**
     * Unity could not load the AdMob native ad of the request's waterfall
     * (TapsellPlus.sendAdMobNativeAdFailedReport): the failure is reported and the waterfall goes
     * on, answering the native callback again.
     */
    void sendAdMobNativeAdFailedReport(AdRequestParameters parameters, Activity activity, NativeAdExtras extras) {
        // Uses remove rather than get, so after a failure this waterfall no longer receives show,
        // success or win reports for that key until a new fill registers it again.
        Waterfall waterfall = adMobNativeWaterfalls.remove(parameters.getZoneId());
        if (waterfall == null) {
            parameters.getCallback().error("No AdMob native request for " + parameters.getZoneId());
            return;
        }
        // current() is the zone tried last, since tryNext already moved next past it. The
        // waterfall then continues with the following zone and may answer the caller again.
        waterfall.report(waterfall.current(), "FAILED", extras == null ? null : extras.message);
        waterfall.tryNext();
    }

    /**
     * Unity started showing the AdMob native ad (TapsellPlus.sendAdMobNativeAdShowStart): an
     * impression.
     */
    void sendAdMobNativeAdShowStart(String adMobZoneId, String title) {
        // Unknown zone ids are ignored without error, as in the success and win reports below.
        Waterfall waterfall = adMobNativeWaterfalls.get(adMobZoneId);
        if (waterfall != null) {
            // Sent as an impression, not as a request event, with the current zone and the ad's
            // title as the message.
            WebServices.sendImpressionReport(waterfall.model.getRequestId(), waterfall.reportOf(waterfall.current(), "SHOWN", title));
        }
    }

    /**
     * Unity loaded the AdMob native ad (TapsellPlus.sendAdMobNativeAdSuccessReport).
     */
    void sendAdMobNativeAdSuccessReport(String adMobZoneId, String title) {
        Waterfall waterfall = adMobNativeWaterfalls.get(adMobZoneId);
        if (waterfall != null) {
            // onFilled skips its own FILLED report for this route, so this call is where the zone
            // is reported filled.
            waterfall.report(waterfall.current(), "FILLED", title);
        }
    }

    /**
     * Unity chose the AdMob native ad (TapsellPlus.sendAdMobNativeAdWin).
     */
    void sendAdMobNativeAdWin(String adMobZoneId, String title) {
        Waterfall waterfall = adMobNativeWaterfalls.get(adMobZoneId);
        if (waterfall != null) {
            waterfall.report(waterfall.current(), "WIN", title);
        }
    }

    void showInterstitialAd(Activity activity, String responseId, AdShowListener listener, SdkPlatform sdkPlatform) {
        show(activity, new ShowParameter(listener, responseId, AdTypeEnum.INTERSTITIAL, sdkPlatform));
    }

    void showVideoAd(Activity activity, String responseId, AdShowListener listener, SdkPlatform sdkPlatform) {
        show(activity, new ShowParameter(listener, responseId, AdTypeEnum.REWARDED_VIDEO, sdkPlatform));
    }

    /**
     * Shows a native banner (TapsellPlus.showNativeBannerAd); Unity gives no ad holder.
     */
    void showNativeBannerAd(Activity activity, String responseId, AdHolder adHolder, AdShowListener listener, SdkPlatform sdkPlatform) {
        show(activity, new NativeAdShowParameter(listener, responseId, AdTypeEnum.NATIVE_BANNER, sdkPlatform, adHolder));
    }

    void showStandardBannerAd(Activity activity, String responseId, ViewGroup adContainer, AdShowListener listener, SdkPlatform sdkPlatform) {
        show(activity, new StandardBannerShowParameter(listener, responseId, AdTypeEnum.STANDARD_BANNER, sdkPlatform, adContainer));
    }

    /**
     * Parameter errors and unknown response ids both end in showError, and a parameter error's
     * message takes precedence.
     */
    private void show(Activity activity, ShowParameter parameter) {
        String responseId = parameter.getZoneLocalId();
        ParameterResult result = parameter.checkShowParameters();
        LoadedAd loaded = result.hasError() ? null : loadedAds.get(responseId);
        if (result.hasError() || loaded == null) {
            showError(activity, parameter, result.hasError() ? result.getMessage() : "No Ad Is Loaded For This Response Id!");
            return;
        }
        // Filled in from the stored ad, so the network and any error model carry the waterfall's
        // zone and not only the response id.
        parameter.setZoneId(loaded.waterfall.parameters.getZoneId());
        parameter.setZoneModel(loaded.zone);
        // Checks the network's classes again at show time. On failure the error is reported, but
        // the ad stays stored under its id.
        if (!loaded.network.checkClassExistInShowing(activity, parameter)) {
            showError(activity, parameter, loaded.zone.getAdNetwork() + " Is Not Available!");
            return;
        }
        AdShowListener listener = parameter.getAdShowListener();
        // The network gets its own zone id, not the plug-in zone id. The wrapper passes close and
        // reward events on untouched.
        loaded.network.show(activity, parameter, loaded.zone.getZoneId(), new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                // Each onOpened sends another impression, so a network that opens twice is
                // reported twice.
                WebServices.sendImpressionReport(loaded.waterfall.model.getRequestId(), loaded.waterfall.reportOf(loaded.zone, "SHOWN", null));
                listener.onOpened(tapsellPlusAdModel);
            }

            @Override
            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                listener.onClosed(tapsellPlusAdModel);
            }

            @Override
            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                listener.onRewarded(tapsellPlusAdModel);
            }

            @Override
            public void onError(TapsellPlusErrorModel error) {
                WebServices.sendErrorReport(activity, error.errorMessage, "PLUS_SHOW_ERROR");
                listener.onError(error);
            }
        });
        // a full-screen ad is shown once
        if (parameter.getAdType() == AdTypeEnum.INTERSTITIAL || parameter.getAdType() == AdTypeEnum.REWARDED_VIDEO) {
            // Removed right after show is called, whatever the show later reports, so the same id
            // cannot show a full-screen ad a second time.
            loadedAds.remove(responseId);
            // Also drops the network's stored response under the same id, since onFilled keyed
            // both maps by it.
            loaded.network.getAdHolders().remove(responseId);
        }
    }

    /**
     * Logs the message, sends the error report and then notifies the listener. With a null
     * listener, only the log and the report happen.
     */
    private void showError(Activity activity, ShowParameter parameter, String message) {
        TapsellLogger.logError("TapsellPlusManager", message);
        WebServices.sendErrorReport(activity, message, "PLUS_SHOW_ERROR");
        if (parameter.getAdShowListener() != null) {
            parameter.getAdShowListener().onError(new TapsellPlusErrorModel(parameter.getZoneLocalId(), parameter.getZoneId(), message));
        }
    }

    /**
     * Destroys a native banner (TapsellPlus.destroyNativeBannerAd).
     */
    void destroyNativeBannerAd(String responseId) {
        // Uses remove, so a second destroy for the same id does nothing. The network is asked to
        // destroy by response id and by its own zone id.
        LoadedAd loaded = loadedAds.remove(responseId);
        if (loaded != null) {
            loaded.network.destroyAd(responseId, loaded.zone.getZoneId());
        }
    }

    /**
     * Destroys a standard banner and empties its container (TapsellPlus.destroyStandardBannerAd).
     */
    void destroyStandardBannerAd(String responseId, ViewGroup bannerView) {
        // The container is emptied even when no ad was stored under the id.
        destroyNativeBannerAd(responseId);
        if (bannerView != null) {
            bannerView.removeAllViews();
        }
    }

    /**
     * A click on a native banner that Unity draws (TapsellPlus.nativeBannerAdClicked).
     */
    void nativeBannerAdClicked(Activity activity, String responseId) {
        // Uses get, not remove, so a clicked native ad stays loaded.
        LoadedAd loaded = loadedAds.get(responseId);
        if (loaded != null) {
            loaded.network.nativeAdClicked(activity, responseId, loaded.zone.getZoneId());
        }
    }

    /**
     * Ties a response id back to the waterfall that filled it, which gives the request id and the
     * plug-in zone id. It also records the network that loaded the ad and the zone the ad came
     * from.
     */
    private static class LoadedAd {
        final Waterfall waterfall;
        final BaseAdNetwork network;
        final ZoneModel zone;

        LoadedAd(Waterfall waterfall, BaseAdNetwork network, ZoneModel zone) {
            this.waterfall = waterfall;
            this.network = network;
            this.zone = zone;
        }
    }

    /**
     * One request going down its zone's waterfall.
     */
    private class Waterfall {
        final Activity activity;
        final AdRequestParameters parameters;
        /**
         * Null until the waterfall response arrives. current, report and tryNext all read it, so
         * none of them may run before WaterfallResponseHandler sets it.
         */
        WaterfallModel model;
        /**
         * Index of the next zone to try; after a try it points one past the zone tried.
         */
        int next;

        Waterfall(Activity activity, AdRequestParameters parameters) {
            this.activity = activity;
            this.parameters = parameters;
        }

        ZoneModel current() {
            // Only meaningful after tryNext has picked a zone. For example, after zones 0 and 1
            // were tried, next is 2 and this returns zone 1.
            return model.getWaterfall().get(next - 1);
        }

        WaterfallReportModel reportOf(ZoneModel zone, String status, String message) {
            // Every report carries the request's plug-in zone id together with the network zone
            // and the status.
            return new WaterfallReportModel(parameters.getZoneId(), zone, status, message);
        }

        void report(ZoneModel zone, String status, String message) {
            WebServices.sendRequestEvent(model.getRequestId(), reportOf(zone, status, message));
        }

        void tryNext() {
            List<ZoneModel> zones = model.getWaterfall();
            // An empty list, or a list with every zone used up, ends the request with a single
            // error on the callback.
            if (next >= zones.size()) {
                parameters.getCallback().error("No Ad Is Available For This Zone!");
                return;
            }
            // next advances before the network is asked, so a failure or report that arrives
            // during the load still reads this zone through current.
            ZoneModel zone = zones.get(next++);
            // A zone without a network, or with a network missing from adNetworks, ends up as
            // NOT_AVAILABLE below.
            BaseAdNetwork network = zone.getAdNetwork() == null ? null : adNetworks.get(zone.getAdNetwork());
            // checkClassExistInRequest runs only for a known network and also receives the
            // caller's callback. A null BaseAd from registerZone is treated the same as a missing
            // network.
            BaseAd ad = network == null || !network.checkClassExistInRequest(activity, parameters, parameters.getCallback())
                    ? null : network.registerZone(zone.getZoneId(), parameters.getAdType());
            if (ad == null) {
                report(zone, "NOT_AVAILABLE", "The network is not initialized for this ad type");
                // Recurses once per skipped zone. With three unavailable zones followed by an
                // available one, tryNext nests four calls deep before it makes a request.
                tryNext();
                return;
            }
            // Only standard banners pass the banner type to the network.
            GeneralAdRequestParams requestParams = parameters.getAdType() == AdTypeEnum.STANDARD_BANNER
                    ? new StandardBannerAdRequestParams(activity, zone.getZoneId(), parameters.getSdkPlatform(), parameters.bannerType)
                    : new GeneralAdRequestParams(activity, zone.getZoneId(), parameters.getSdkPlatform());
            ad.requestAd(requestParams, new AdNetworkLoadListener() {
                @Override
                public void onLoaded(GeneralAdResponse adResponse) {
                    onFilled(network, zone, adResponse);
                }

                @Override
                public void onError(AdNetworkError error) {
                    report(zone, "FAILED", error.getErrorMessage());
                    // The error is reported against this zone and the next zone is tried. The
                    // caller hears nothing until a fill or until the list runs out.
                    tryNext();
                }
            });
        }

        private void onFilled(BaseAdNetwork network, ZoneModel zone, GeneralAdResponse adResponse) {
            // A fresh UUID for every fill, so two fills of the same zone never share a response
            // id.
            String responseId = UUID.randomUUID().toString();
            // Both maps use the same id. show, destroy and click read loadedAds, and a full-screen
            // show also removes the holder entry under this id.
            network.getAdHolders().put(responseId, adResponse);
            loadedAds.put(responseId, new LoadedAd(this, network, zone));
            // Example: an AD_MOB zone filled for a native banner on any platform other than
            // Android is kept in adMobNativeWaterfalls and answered with the AdMob zone id, and
            // gets no FILLED report here. An Android caller instead gets the plain model and a
            // FILLED report.
            if (zone.getAdNetwork() == AdNetworkEnum.AD_MOB && parameters.getAdType() == AdTypeEnum.NATIVE_BANNER
                    && parameters.getSdkPlatform() != SdkPlatform.Android) {
                // Keyed by the network zone id, so a later fill of the same zone by another
                // request replaces this entry.
                adMobNativeWaterfalls.put(zone.getZoneId(), this);
                parameters.getCallback().response(new AdMobNativeAdModel(responseId, parameters.getZoneId(), zone.getZoneId()));
                return;
            }
            report(zone, "FILLED", null);
            parameters.getCallback().response(new TapsellPlusAdModel(responseId, parameters.getZoneId()));
        }
    }

    /**
     * Static, so it reaches the manager only through the waterfall it holds.
     */
    private static class WaterfallResponseHandler extends ResponseWithErrorHandling<WaterfallModel, DefaultErrorModel> {
        private final Waterfall waterfall;

        WaterfallResponseHandler(Waterfall waterfall) {
            this.waterfall = waterfall;
        }

        @Override
        public void onResponseRequest(Call call, WaterfallModel waterfallModel) {
            // The model is stored first because tryNext reads it.
            waterfall.model = waterfallModel;
            waterfall.tryNext();
        }

        @Override
        public void onErrorRequest(Call call, DefaultErrorModel errorModel) {
            // An error response without a parsed body falls back to a fixed message.
            waterfall.parameters.getCallback().error(errorModel == null ? "Waterfall request failed" : errorModel.message);
        }

        @Override
        public void onFailureRequest(Call call, Throwable e) {
            // A transport failure passes its message to the callback, as "null" when the throwable
            // has none.
            waterfall.parameters.getCallback().error(String.valueOf(e.getMessage()));
        }
    }
}
