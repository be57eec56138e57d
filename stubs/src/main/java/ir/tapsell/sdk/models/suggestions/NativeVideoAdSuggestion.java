/*
 * Stand-in for the base ad SDK's native video ad: the title the ad server stand-in served.
 */
package ir.tapsell.sdk.models.suggestions;

import com.google.gson.JsonObject;

import stubs.StandInAds;

public class NativeVideoAdSuggestion {
  public final String title;

  public NativeVideoAdSuggestion(JsonObject ad) {
    title = StandInAds.text(ad, "title");
  }
}
