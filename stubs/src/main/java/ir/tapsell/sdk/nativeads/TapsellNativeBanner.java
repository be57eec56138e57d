/*
 * Stand-in for the base ad SDK's native banner: the fields the ad server stand-in served; a click
 * opens its landing page.
 */
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import stubs.StandInAds;

public class TapsellNativeBanner {
  public final String adId;
  public final String title;
  public final String description;
  public final String callToActionText;
  public final String iconUrl;
  public final String portraitImageUrl;
  public final String landscapeImageUrl;
  private final String landingUrl;

  public TapsellNativeBanner(JsonObject ad) {
    adId = StandInAds.text(ad, "adId");
    title = StandInAds.text(ad, "title");
    description = StandInAds.text(ad, "description");
    callToActionText = StandInAds.text(ad, "callToAction");
    iconUrl = StandInAds.text(ad, "iconUrl");
    portraitImageUrl = StandInAds.text(ad, "imageUrl");
    landscapeImageUrl = StandInAds.text(ad, "landscapeImageUrl");
    landingUrl = StandInAds.text(ad, "landingUrl");
  }

  public void onClicked(Context context) {
    StandInAds.print("Tapsell native banner " + adId + " clicked, opening " + landingUrl);
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)));
  }
}
