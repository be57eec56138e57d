/*
 * Stand-in for the base ad SDK that the mediation plug-in drives (ir.tapsell.sdk.Tapsell): only the
 * calls the plug-in makes. Ads come from the ad server stand-in (stubs.StandInAds, network
 * "tapsell"); a shown full-screen ad opens, rewards when its data says "completed": true, and
 * closes.
 */
package ir.tapsell.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;

import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.models.suggestions.NativeVideoAdSuggestion;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import stubs.StandInAds;

public class Tapsell {
  private static final Map<String, JsonObject> ads = new ConcurrentHashMap<>();

  public static void setGDPRConsent(boolean consent) {
    StandInAds.print("Tapsell.setGDPRConsent(" + consent + ")");
  }

  /**
   * Only prints the key; requests work without this call.
   */
  public static void initializeWithStackTrace(Application application, String appKey, StackTraceElement[] stackTrace) {
    StandInAds.print("Tapsell.initialize(" + appKey + ")");
  }

  public static void requestAd(Context context, String zoneId, TapsellAdRequestListener<String> listener) {
    request(zoneId, listener, ad -> {
      ads.put(StandInAds.text(ad, "adId"), ad);
      return StandInAds.text(ad, "adId");
    });
  }

  public static void showAd(Activity activity, String zoneId, String adId, TapsellAdShowListener listener) {
    JsonObject ad = ads.remove(adId);
    if (ad == null) {
      listener.onError("no ad " + adId + " to show");
      return;
    }
    listener.onOpened();
    // With no user, reward and close follow on a later main-thread turn; onRewarded comes only
    // when the served data has completed true.
    StandInAds.later(() -> {
      if (ad.has("completed") && ad.get("completed").getAsBoolean()) {
        listener.onRewarded(true);
      }
      listener.onClosed();
    });
  }

  public static void requestNativeBannerAd(Context context, String zoneId, TapsellAdRequestListener<TapsellNativeBanner> listener) {
    request(zoneId, listener, TapsellNativeBanner::new);
  }

  public static void requestStandardBannerAd(Activity activity, String zoneId, String bannerSize, TapsellAdRequestListener<TapsellBannerView> listener) {
    request(zoneId, listener, ad -> new TapsellBannerView(activity, StandInAds.text(ad, "title"), bannerSize));
  }

  public static void requestNativeVideoAd(Context context, String zoneId, TapsellAdRequestListener<NativeVideoAdSuggestion> listener) {
    request(zoneId, listener, NativeVideoAdSuggestion::new);
  }

  private static <T> void request(String zoneId, TapsellAdRequestListener<T> listener, Function<JsonObject, T> maker) {
    StandInAds.fetch("tapsell", zoneId, null, new StandInAds.Result() {
      @Override
      public void onAd(JsonObject ad) {
        listener.onRequestFilled(maker.apply(ad));
      }

      @Override
      public void onFail(int code, String message) {
        listener.onError(message);
      }
    });
  }
}
