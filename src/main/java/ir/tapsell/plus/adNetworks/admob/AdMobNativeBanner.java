/*
 * Requests and shows AdMob native ads for one zone. For most platforms, requestAd builds an
 * AdLoader on the main thread: its native-ad callback wraps the result in an AdMobAdResponse for
 * notifyAdLoaded, while AdMobNativeListener reports failures. For Unity, Flutter and React Native
 * callers, requestAd instead reports a plain GeneralAdResponse at once, without contacting AdMob.
 * showNativeAd binds the loaded ad into the caller's ad holder through NativeManager, and
 * destroyAd releases it.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import ir.tapsell.plus.NativeManager;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.adNetworks.general.nativeAdType.BaseNativeAd;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkEvent;
import ir.tapsell.plus.core.adnetwork.AdNetworkLoadListener;
import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;

public class AdMobNativeBanner extends BaseNativeAd {
    /**
     * Supplied at zone registration and reused for every load from this instance.
     */
    private final AdRequest adRequest;

    public AdMobNativeBanner(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /**
     * Reports success immediately with a plain GeneralAdResponse holding only the zone id; no
     * AdMob request is made.
     */
    private void requestFallback(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        notifyAdLoaded(new GeneralAdResponse(requestParams.getAdNetworkZoneId()));
    }

    @Override
    public void showNativeAd(AdNetworkNativeShowParams showingParams) {
        super.showNativeAd(showingParams);
        TapsellLogger.logDebugWithTag(false, "AdMobNativeBanner", "showNativeAd() Called.");
        // The GeneralAdResponse from requestFallback also fails this check, so a response produced
        // for Unity, Flutter or React Native ends in notifyShowError here.
        if (!(showingParams.getAdResponse() instanceof AdMobAdResponse)) {
            AdNetworkEnum ane = AdNetworkEnum.AD_MOB;
            TapsellLogger.logDebugWithTag(false, "AdMobNativeBanner", "The Ad Response Is Not Instance of " + ane.name());
            notifyShowError(new AdNetworkError(showingParams.getAdNetworkZoneId(), ane, "The Ad Response Is Not Instance of " + ane.name()));
            return;
        }
        AdMobAdResponse adResponse = (AdMobAdResponse) showingParams.getAdResponse();
        if (adResponse.getNativeAd() == null) {
            TapsellLogger.logDebugWithTag(false, "AdMobNativeBanner", "The Ad Is Null to Show!");
            notifyShowError(new AdNetworkError(showingParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, "The Ad Is Null to Show!"));
            return;
        }
        // Binding changes views, so it runs on the main thread; the opened event is reported in
        // the same task, only after binding has finished.
        ThreadUtils.runOnMainThread(() -> {
            NativeManager.bindAdMobNativeAd(showingParams.getAdHolder(), adResponse.getNativeAd());
            notifyOpened(new AdNetworkEvent(showingParams.getAdNetworkZoneId()));
        });
    }

    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        super.requestAd(requestParams, adListener);
        TapsellLogger.logDebugWithTag(false, "AdMobNativeBanner", "requestNativeAd() Called.");
        // Example: a Flutter request takes the fallback path and is reported loaded at once, while
        // an ordinary Android request goes through AdLoader below.
        boolean isUnityFlutterOrRN =
                requestParams.getSdkPlatform().equals(SdkPlatform.Unity) ||
                        requestParams.getSdkPlatform().equals(SdkPlatform.Flutter) ||
                        requestParams.getSdkPlatform().equals(SdkPlatform.ReactNative);
        // These platforms get a plain response instead of an AdMob native ad
        if (isUnityFlutterOrRN) {
            requestFallback(requestParams, adListener);
            return;
        }
        // Only the native-ad format is requested. After loadAd, success arrives in the forNativeAd
        // lambda and failure arrives in AdMobNativeListener.
        ThreadUtils.runOnMainThread(() -> new AdLoader.Builder(requestParams.getActivity(), requestParams.getAdNetworkZoneId())
                .forNativeAd(nativeAd -> {
                    TapsellLogger.logDebugWithTag(false, "AdMobNativeBanner", "onResponse");
                    notifyAdLoaded(new AdMobAdResponse(nativeAd, requestParams.getAdNetworkZoneId()));
                })
                .withAdListener(new AdMobNativeListener(this, requestParams))
                .build()
                .loadAd(adRequest));
    }

    @Override
    public void destroyAd(GeneralAdResponse adResponse) {
        super.destroyAd(adResponse);
        // Only AdMob responses are destroyed here; the fallback GeneralAdResponse holds no AdMob
        // object and is skipped.
        if (adResponse instanceof AdMobAdResponse) {
            ((AdMobAdResponse) adResponse).getNativeAd().destroy();
        }
    }
}
