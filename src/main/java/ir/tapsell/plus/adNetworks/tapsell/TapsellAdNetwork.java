/*
 * Adapts the Tapsell SDK to the shared ad-network base. The constructor initializes the SDK with
 * the configured app key, and each register method pairs a zone id with a Tapsell-specific
 * implementation object. showAd attaches the zone model to a stored holder before handing off to
 * the base show logic. The constructor and both check methods first test whether the Tapsell SDK
 * class can be loaded, and log an error when it cannot.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.network.WebServices;
import ir.tapsell.sdk.Tapsell;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.core.adnetwork.BaseAdNetwork;

import stacktrace.StackTraceHolder;

import ir.tapsell.plus.config.ConfigManager;

public class TapsellAdNetwork extends BaseAdNetwork {
     public TapsellAdNetwork(Context context) {
          this.setAdNetworkEnum(AdNetworkEnum.TAPSELL);
          // Without the SDK class only an error is logged and initialization is skipped. The
          // request and show checks below repeat this test and return false.
          if (!SdkUtils.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
               TapsellLogger.logError("TapsellImp", "tapsell imp error");
          } else {
               this.initializeTapsell(context, ConfigManager.getInstance().adNetworkIds.tapsellId);
          }

     }

     private void initializeTapsell(Context context, String appKey) {
          TapsellLogger.logDebugWithTag(false, "TapsellImp", "initialize");
          // Consent is set to true here before initialization. TapsellGdprManager.setConsent calls
          // the same setter with the user's choice.
          Tapsell.setGDPRConsent(true);
          // The cast relies on getApplicationContext returning the Application object. The stack
          // trace from the shared holder is passed through to the SDK.
          Tapsell.initializeWithStackTrace((Application)context.getApplicationContext(), appKey, StackTraceHolder.getInstance().getStackTrace());
     }

     @Override
     public void registerRewardedVideoZone(String zoneId) {
          super.registerRewardedVideoZone(zoneId);
          this.addAdImplementation(zoneId, new TapsellRewardedVideoAd());
     }

     @Override
     public void registerNativeBannerZone(String zoneId) {
          super.registerNativeBannerZone(zoneId);
          this.addAdImplementation(zoneId, new TapsellNativeAd());
     }

     @Override
     public void registerNativeVideoZone(String zoneId) {
          super.registerNativeVideoZone(zoneId);
          this.addAdImplementation(zoneId, new TapsellNativeVideo());
     }

     @Override
     public void registerInterstitialZone(String zoneId) {
          super.registerInterstitialZone(zoneId);
          // Interstitial zones use the same rewarded-video implementation class as
          // registerRewardedVideoZone.
          this.addAdImplementation(zoneId, new TapsellRewardedVideoAd());
     }

     @Override
     public void registerStandardBannerZone(String zoneId) {
          super.registerStandardBannerZone(zoneId);
          this.addAdImplementation(zoneId, new TapsellStandardBanner());
     }

     @Override
     public boolean checkClassExistInRequest(Activity activity, AdRequestParameters parameters, AdRequestCallback listener) {
          if (!SdkUtils.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
               TapsellLogger.logError("TapsellImp", "tapsell imp error");
               return false;
          } else {
               return true;
          }
     }

     @Override
     public boolean checkClassExistInShowing(Activity activity, ShowParameter parameter) {
          // Unlike the request check, a missing SDK at show time is also sent as an error report
          // tagged PLUS_SHOW_ERROR.
          if (!SdkUtils.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
               TapsellLogger.logError("TapsellImp", "tapsell imp error");
               WebServices.sendErrorReport(activity, "tapsell imp error", "PLUS_SHOW_ERROR");
               return false;
          } else {
               return true;
          }
     }

     @Override
     protected void showAd(Activity activity, ShowParameter parameter, String zoneId, AdTypeEnum adType, AdShowListener listener) {
          // Only rewarded and interstitial holders get the zone model, and the holder is looked up
          // by the zone's local id. A missing holder is skipped rather than treated as an error,
          // so the base show path still runs.
          if (adType.equals(AdTypeEnum.REWARDED_VIDEO) || adType.equals(AdTypeEnum.INTERSTITIAL)) {
               TapsellAdHolder adHolder = (TapsellAdHolder)this.getAdHolders().get(parameter.getZoneLocalId());
               if (adHolder != null) {
                    adHolder.setZoneModel(parameter.zoneModel);
               }
          }

          super.showAd(activity, parameter, zoneId, adType, listener);
     }
}
