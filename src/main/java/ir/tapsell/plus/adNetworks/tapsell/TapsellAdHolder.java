/*
 * Holds one loaded Tapsell ad for a zone. The zone id goes to the shared response base, and the
 * holder keeps one of four payloads: a banner view, a native video suggestion, a native banner or
 * a placement id string. Each constructor fills only its own payload, so the other payload getters
 * return null for that holder. The zone model is not set at construction; TapsellAdNetwork
 * attaches it just before showing rewarded or interstitial ads.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.models.suggestions.NativeVideoAdSuggestion;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;

public class TapsellAdHolder extends GeneralAdResponse {
     private TapsellBannerView bannerView;
     private String placementId;
     private NativeVideoAdSuggestion nativeVideoAd;
     private TapsellNativeBanner nativeBanner;
     private ZoneModel zoneModel;

     /**
      * Called from TapsellAdNetwork.showAd before it delegates to the base show path, so show-time
      * code can read the zone model. It stays null until then.
      */
     protected void setZoneModel(ZoneModel zoneModel) {
          this.zoneModel = zoneModel;
     }

     public String getPlacementId() {
          return this.placementId;
     }

     protected TapsellBannerView getBannerView() {
          return this.bannerView;
     }

     protected TapsellNativeBanner getNativeBanner() {
          return this.nativeBanner;
     }

     public NativeVideoAdSuggestion getNativeVideoAd() {
          return this.nativeVideoAd;
     }

     protected ZoneModel getZoneModel() {
          return this.zoneModel;
     }

     protected TapsellAdHolder(String zoneId, NativeVideoAdSuggestion nativeVideoAd) {
          super(zoneId);
          this.nativeVideoAd = nativeVideoAd;
     }

     protected TapsellAdHolder(String zoneId, TapsellBannerView bannerView) {
          super(zoneId);
          this.bannerView = bannerView;
     }

     protected TapsellAdHolder(String zoneId, TapsellNativeBanner nativeBanner) {
          super(zoneId);
          this.nativeBanner = nativeBanner;
     }

     protected TapsellAdHolder(String zoneId, String placementId) {
          super(zoneId);
          this.placementId = placementId;
     }
}
