/*
 * Runs the plugin's request and show flows end to end, with results reported as named UnityPlayer
 * messages that await() picks up and field() reads. A request walks the zone's waterfall, and
 * every step is posted to the server as an event the test reads back with bodies(). The responseId
 * from OnRequestResponse identifies the loaded ad for later show and destroy calls. Other tests
 * cover AdMob native reports coming back from the Unity side, a standard banner's layout, and
 * rejected requests. The last test binds the native template with no request at all.
 */
package ir.tapsell.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.nativeads.TapsellNativeBanner;
import org.junit.Test;

/**
 * Jobs 12 to 15 and 19: requests go down the zone's waterfall, shows report to Unity, and the
 * failure paths.
 */
public class AdFlowTest extends PlusTestBase {

    @Test
    public void interstitialTriesTheWaterfallInOrderAndShows() {
        initialize();
        TapsellPlus.requestInterstitialAd("zone-interstitial");
        // await blocks until the named message arrives; its responseId is the handle for the show
        // below.
        String responseId = field(await("OnRequestResponse"), "responseId");
        String events = bodies("/event/request/req-1");
        // (?s) lets .* cross lines. The order in the pattern requires the empty network's FAILED
        // entry before the full one's FILLED.
        assertTrue(events, events.matches("(?s).*admob-empty\",\"status\":\"FAILED\",\"message\":\"No fill\".*tapsell-full\",\"status\":\"FILLED\".*"));
        TapsellPlus.showInterstitialAd(responseId);
        assertEquals(responseId, field(await("OnAdOpened"), "responseId"));
        await("OnAdClosed");
        assertTrue(bodies("/event/impression/req-1").contains("\"status\":\"SHOWN\""));
        // The same responseId cannot be shown twice; the second show reports that no ad is loaded
        // for it.
        TapsellPlus.showInterstitialAd(responseId);
        assertEquals("No Ad Is Loaded For This Response Id!", field(await("OnAdShowError"), "errorMessage"));
    }

    @Test
    public void rewardedVideoOpensRewardsAndCloses() {
        initialize();
        TapsellPlus.requestRewardedVideoAd("zone-rewarded");
        TapsellPlus.showRewardedVideoAd(field(await("OnRequestResponse"), "responseId"));
        await("OnAdOpened");
        // the user watches the AdMob stand-in's video to its end and closes it
        com.google.android.gms.ads.rewarded.RewardedAd.showing.earnReward();
        com.google.android.gms.ads.rewarded.RewardedAd.showing.dismiss();
        // earnReward before dismiss gives OnAdRewarded ahead of OnAdClosed.
        await("OnAdRewarded");
        await("OnAdClosed");
    }

    @Test
    public void nativeBannerFromAdMobIsLeftToUnityThenItsFailureContinuesTheWaterfall() {
        initialize();
        TapsellPlus.requestNativeBannerAd("zone-native");
        // The native result from the AdMob network is not rendered here; it is handed over with
        // its zone id in a message.
        assertEquals("admob-native", field(await("OnAdMobNativeAdResponse"), "adMobZoneId"));
        // The failure report, with its message inside JSON, lets the waterfall go on; the next
        // network's fill is what yields OnRequestResponse.
        TapsellPlus.sendAdMobNativeAdFailedReport("zone-native", "admob-native", "{\"message\":\"no fill\"}");
        String responseId = field(await("OnRequestResponse"), "responseId");
        TapsellPlus.showNativeBannerAd(responseId);
        assertEquals("Farm", field(await("OnNativeAdOpened"), "title"));
        TapsellPlus.nativeBannerAdClicked(responseId);
        // The click opens the landing page as the data of a started activity.
        assertEquals("https://cdn.sdk.example/farm", shadowOf(activity).getNextStartedActivity().getDataString());
        TapsellPlus.destroyNativeBannerAd(responseId);
        // idle runs the queued destroy before the next show, which then fails.
        idle();
        TapsellPlus.showNativeBannerAd(responseId);
        await("OnAdShowError");
        // The FAILED entry carries the message taken from the report's JSON.
        assertTrue(bodies("/event/request/req-3").contains("\"adNetworkZoneId\":\"admob-native\",\"status\":\"FAILED\",\"message\":\"no fill\""));
    }

    @Test
    public void adMobNativeReportsOfUnityAreSent() {
        initialize();
        TapsellPlus.requestNativeBannerAd("zone-native");
        await("OnAdMobNativeAdResponse");
        TapsellPlus.sendAdMobNativeAdSuccessReport("admob-native", "loaded");
        TapsellPlus.sendAdMobNativeAdWin("admob-native", "won");
        TapsellPlus.sendAdMobNativeAdShowStart("admob-native", "shown");
        // Three reports give three event posts; bodies are read only after all have arrived.
        waitFor(() -> server.requests("/event/").size() == 3);
        String events = bodies("/event/request/req-3");
        assertTrue(events, events.contains("\"status\":\"FILLED\",\"message\":\"loaded\"") && events.contains("\"status\":\"WIN\",\"message\":\"won\""));
        assertTrue(bodies("/event/impression/req-3").contains("\"status\":\"SHOWN\",\"message\":\"shown\""));
    }

    @Test
    public void standardBannerShowsAtItsGravityHidesAndIsDestroyed() {
        initialize();
        // Banner type 4; the content description asserted below is the size this type gives.
        TapsellPlus.requestStandardBannerAd("zone-banner", 4);
        String responseId = field(await("OnRequestResponse"), "responseId");
        // The two numbers set the container's gravity, asserted below as TOP|LEFT.
        TapsellPlus.showStandardBannerAd(responseId, 1, 3);
        await("OnAdOpened");
        FrameLayout container = activity.findViewById(android.R.id.content).findViewWithTag("STANDARD_BANNER_VIEW_TAG");
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals("300x250", container.getChildAt(0).getContentDescription());
        TapsellPlus.hideStandardBannerAd();
        // Hiding takes effect later, so the test polls for GONE.
        waitFor(() -> container.getVisibility() == View.GONE);
        assertEquals(View.GONE, container.getVisibility());
        TapsellPlus.displayStandardBannerAd();
        // Shown again before the destroy, so afterwards the container is visible with no children.
        TapsellPlus.destroyStandardBannerAd(responseId);
        waitFor(() -> container.getChildCount() == 0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void requestsFailWhenNoNetworkFillsOrTheActivityIsDead() {
        initialize();
        TapsellPlus.requestInterstitialAd("zone-empty");
        assertEquals("No Ad Is Available For This Zone!", field(await("OnRequestError"), "errorMessage"));
        // The waterfall's UNITY_ADS step is recorded as NOT_AVAILABLE before the request fails.
        assertTrue(bodies("/event/request/req-5").contains("\"adNetwork\":\"UNITY_ADS\",\"adNetworkZoneId\":\"unity-zone\",\"status\":\"NOT_AVAILABLE\""));
        TapsellPlus.requestStandardBannerAd("zone-banner", 99);
        assertEquals("Banner Type is not Valid!", field(await("OnRequestError"), "errorMessage"));
        // After finish both request and show fail with the dead-activity message. The show uses an
        // id never requested and still gets that message, so the activity check runs first.
        activity.finish();
        TapsellPlus.requestRewardedVideoAd("zone-rewarded");
        assertEquals("Activity is Dead!", field(await("OnRequestError"), "errorMessage"));
        TapsellPlus.showRewardedVideoAd("r-1");
        assertEquals("Activity is Dead!", field(await("OnAdShowError"), "errorMessage"));
    }

    @Test
    public void nativeTemplateBindsTapsellAndAdMobAds() {
        // No initialize(): the template is inflated and bound directly.
        NativeAdViewBinder binder = new NativeManager.Builder().inflateTemplate(activity);
        TapsellNativeBanner banner = new TapsellNativeBanner(JsonParser.parseString(
                "{\"adId\":\"n-1\",\"title\":\"Farm\",\"description\":\"Grow\",\"callToAction\":\"Install\",\"landingUrl\":\"https://cdn.sdk.example/farm\"}").getAsJsonObject());
        NativeManager.showNativeBanner(activity, new AdHolder(binder), "r-1", banner);
        View root = binder.getRootView();
        assertEquals("Farm", ((TextView) root.findViewById(R.id.tapsell_nativead_title)).getText().toString());
        assertEquals("Install", ((TextView) root.findViewById(R.id.tapsell_nativead_cta)).getText().toString());
        root.findViewById(R.id.tapsell_nativead_cta_view).performClick();
        assertEquals("https://cdn.sdk.example/farm", shadowOf(activity).getNextStartedActivity().getDataString());
        // bindAdMobNativeAd fills the same views from the AdMob NativeAd, the advertiser going to
        // the sponsored field.
        NativeManager.bindAdMobNativeAd(new AdHolder(binder), new NativeAd(JsonParser.parseString(
                "{\"title\":\"Bikes\",\"description\":\"Ride\",\"advertiser\":\"City\"}").getAsJsonObject()));
        assertEquals("Ride", ((TextView) root.findViewById(R.id.tapsell_nativead_description)).getText().toString());
        assertEquals("City", ((TextView) root.findViewById(R.id.tapsell_nativead_sponsored)).getText().toString());
        // Binding the template sends nothing to UnityPlayer.
        assertEquals(0, UnityPlayer.messages.size());
    }
}
