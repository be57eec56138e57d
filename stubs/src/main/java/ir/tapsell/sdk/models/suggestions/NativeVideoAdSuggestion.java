/*
 * Stand-in for the base ad SDK's native video ad: the fields the ad server stand-in served.
 */
package ir.tapsell.sdk.models.suggestions;

import com.google.gson.JsonObject;

import stubs.StandInAds;

public class NativeVideoAdSuggestion {
  public final String adId;
  public final String title;
  public final String videoUrl;

  public NativeVideoAdSuggestion(JsonObject ad) {
    adId = StandInAds.text(ad, "adId");
    title = StandInAds.text(ad, "title");
    videoUrl = StandInAds.text(ad, "videoUrl");
  }
}
