/*
 * Plays the host side of TapsellPlus's Unity plug-in in Robolectric: UnityPlayer.currentActivity
 * is set, the static TapsellPlus methods run in a fixed sequence, and results are read from the
 * messages appended to UnityPlayer.messages. The static cursor seen is shared state: await
 * consumes messages from it until an expected callback appears, and drain jumps it to the end.
 * Response ids parsed from awaited messages feed the later show, click and destroy calls, so each
 * request is awaited before its show. waitFor and idle pump the main looper between steps, and the
 * server's requests are printed last.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import ir.tapsell.plus.ConsentDialogFragment;
import ir.tapsell.plus.R;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.network.WebServices;
import ir.tapsell.sdk.sentry.model.SentryEventPayload;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import stubs.server.StubAdServer;
import tapsell.dialog.DialogListener;
import tapsell.dialog.DialogPresenter;

/**
 * Runs the Unity plug-in's jobs as Unity would, against the ad server stand-in, and prints each
 * message Unity receives ([Unity] lines), what the stand-in SDKs are told ([stand-in] lines) and
 * the requests the server got.
 *
 * Arguments: DATA_FILE APP_KEY INTERSTITIAL_ZONE REWARDED_ZONE NATIVE_ZONE NATIVE_ADMOB_ZONE
 * BANNER_ZONE EMPTY_ZONE (see src/example/data/plus.json).
 */
public class TapsellPlusExample {
  /**
   * Index of the next unread entry in UnityPlayer.messages; it only grows.
   */
  private static int seen;

  public static void main(String[] args) throws Exception {
    String appKey = args[1];
    String interstitialZone = args[2];
    String rewardedZone = args[3];
    String nativeZone = args[4];
    String nativeAdMobZone = args[5];
    String bannerZone = args[6];
    String emptyZone = args[7];
    ShadowLog.stream = System.out;
    try (StubAdServer server = StubAdServer.start(args[0])) {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      // Set before any TapsellPlus call runs.
      UnityPlayer.currentActivity = activity;

      step("setDebugMode(DEBUG): the plug-in's debug lines (D/TAP_SDK_...) print from now on");
      TapsellPlus.setDebugMode(Log.DEBUG);

      step("initialize(" + appKey + ")");
      TapsellPlus.initialize(appKey);
      // Waits for a message mentioning AD_MOB; drain then skips all startup messages, so no later
      // await matches one.
      waitFor(() -> UnityPlayer.messages.stream().anyMatch(m -> m.contains("AD_MOB")));
      drain();

      step("interstitial " + interstitialZone);
      TapsellPlus.requestInterstitialAd(interstitialZone);
      String responseId = responseId(await("OnRequestResponse", "OnRequestError"));
      TapsellPlus.showInterstitialAd(responseId);
      await("OnAdClosed", "OnAdShowError");

      step("rewarded video " + rewardedZone);
      TapsellPlus.requestRewardedVideoAd(rewardedZone);
      responseId = responseId(await("OnRequestResponse", "OnRequestError"));
      TapsellPlus.showRewardedVideoAd(responseId);
      await("OnAdOpened", "OnAdShowError");
      // RewardedAd.showing is set only when AdMob serves the rewarded zone; the reward comes
      // before dismiss, as in a watched video.
      if (com.google.android.gms.ads.rewarded.RewardedAd.showing != null) {
        System.out.println("the user watches the AdMob video to its end and closes it");
        com.google.android.gms.ads.rewarded.RewardedAd.showing.earnReward();
        com.google.android.gms.ads.rewarded.RewardedAd.showing.dismiss();
      }
      await("OnAdClosed", "OnAdShowError");

      step("native banner " + nativeZone + ": request, show, click, destroy");
      TapsellPlus.requestNativeBannerAd(nativeZone);
      responseId = responseId(await("OnRequestResponse", "OnRequestError"));
      TapsellPlus.showNativeBannerAd(responseId);
      await("OnNativeAdOpened", "OnAdShowError");
      TapsellPlus.nativeBannerAdClicked(responseId);
      // Null when the click started no activity, and printed as null.
      Intent landing = shadowOf(activity).getNextStartedActivity();
      System.out.println("landing page opened: " + (landing == null ? null : landing.getData()));
      TapsellPlus.destroyNativeBannerAd(responseId);
      idle();

      step("native banner " + nativeAdMobZone + " reaching AdMob: Unity reports a failure, the waterfall goes on");
      TapsellPlus.requestNativeBannerAd(nativeAdMobZone);
      // The adMobZoneId from this response is the key every later AdMob report for this zone uses.
      String adMobZone = JsonParser.parseString(payload(await("OnAdMobNativeAdResponse", "OnRequestError")))
          .getAsJsonObject().get("adMobZoneId").getAsString();
      TapsellPlus.sendAdMobNativeAdFailedReport(nativeAdMobZone, adMobZone, "{\"message\":\"no fill in Unity\"}");
      // After the failure report, the next request response or error is awaited, the waterfall's
      // outcome.
      await("OnRequestResponse", "OnRequestError");
      step("native banner " + nativeAdMobZone + " again: Unity reports success, win and show start");
      TapsellPlus.requestNativeBannerAd(nativeAdMobZone);
      // The response is only awaited, and adMobZone keeps the id parsed in the first round.
      await("OnAdMobNativeAdResponse", "OnRequestError");
      TapsellPlus.sendAdMobNativeAdSuccessReport(adMobZone, "loaded");
      TapsellPlus.sendAdMobNativeAdWin(adMobZone, "chosen");
      TapsellPlus.sendAdMobNativeAdShowStart(adMobZone, "shown");
      idle();

      step("standard banner " + bannerZone + ": request BANNER_320x50, show at bottom right, hide, display, destroy");
      TapsellPlus.requestStandardBannerAd(bannerZone, 0);
      responseId = responseId(await("OnRequestResponse", "OnRequestError"));
      // The numeric codes are the placement the step title names; the container is then found by
      // its tag.
      TapsellPlus.showStandardBannerAd(responseId, 2, 4);
      await("OnAdOpened", "OnAdShowError");
      ViewGroup container = activity.findViewById(android.R.id.content).findViewWithTag("STANDARD_BANNER_VIEW_TAG");
      // Gravity is printed in hex; the first child's content description gives the banner's size.
      System.out.println("banner container: gravity=0x" + Integer.toHexString(((FrameLayout.LayoutParams) container.getLayoutParams()).gravity)
          + " children=" + container.getChildCount() + " size=" + container.getChildAt(0).getContentDescription());
      TapsellPlus.hideStandardBannerAd();
      idle();
      System.out.println("after hide: visible=" + (container.getVisibility() == View.VISIBLE));
      TapsellPlus.displayStandardBannerAd();
      idle();
      System.out.println("after display: visible=" + (container.getVisibility() == View.VISIBLE));
      TapsellPlus.destroyStandardBannerAd(responseId);
      idle();
      System.out.println("after destroy: children=" + container.getChildCount());

      step("failures: a zone no network fills, a show of an unknown response id");
      TapsellPlus.requestInterstitialAd(emptyZone);
      await("OnRequestResponse", "OnRequestError");
      TapsellPlus.showInterstitialAd("no-such-response");
      await("OnAdShowError");
      // Done once the server has logged an /v2/sdk-error-log request; after 10 s the run goes on
      // regardless.
      waitFor(() -> !server.requests("/v2/sdk-error-log").isEmpty());

      step("sentry event");
      WebServices.sendSentryEvent(new SentryEventPayload.Builder().setEventID("event-1").setLevel("error")
          .setPlatform("java").build(), "https://api.adsdk.example/api/1/store/", "Sentry sentry_key=example");
      // Waits for the store request to reach the server.
      waitFor(() -> !server.requests("/api/1/store/").isEmpty());

      step("GDPR consent: declined, then granted");
      TapsellPlus.setGDPRConsent(false);
      idle();
      TapsellPlus.setGDPRConsent(true);
      idle();

      step("consent dialog: Yes, then No");
      DialogListener listener = new DialogListener() {
        @Override
        public void onDialogShown(Activity a) {
          System.out.println("dialog listener: onDialogShown");
        }

        @Override
        public void onDialogDismissed(Activity a) {
          System.out.println("dialog listener: onDialogDismissed");
        }
      };
      // Each press opens a new dialog, so Yes and No are each tested on their own dialog.
      pressInDialog(activity, listener, R.id.tvYes);
      pressInDialog(activity, listener, R.id.tvNo);

      idle();
      step("requests the ad server stand-in received");
      for (StubAdServer.Recorded r : server.requests()) {
        System.out.println("  " + r);
      }
    }
  }

  private static void pressInDialog(Activity activity, DialogListener listener, int button) throws InterruptedException {
    new DialogPresenter(activity, listener).showDialog();
    idle();
    // DialogPresenter adds the fragment under the tag "dialog"; a dialog that didn't appear makes
    // this null and the next line throws.
    ConsentDialogFragment dialog = (ConsentDialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
    // getRootView climbs to the dialog window's root, so all five views are found from one place.
    View view = dialog.getDialog().findViewById(R.id.tvTitle).getRootView();
    System.out.println("dialog shown: " + text(view, R.id.tvTitle) + " / " + text(view, R.id.tvDescription)
        + " [" + text(view, R.id.tvYes) + "] [" + text(view, R.id.tvNo) + "] " + text(view, R.id.tvLink));
    view.findViewById(button).performClick();
    idle();
  }

  private static String text(View root, int id) {
    return String.valueOf(((android.widget.TextView) root.findViewById(id)).getText());
  }

  private static void step(String title) {
    System.out.println();
    System.out.println("== " + title);
  }

  private static String payload(String message) {
    // "TapsellPlus.OnRequestResponse({"responseId":"r1"})" yields {"responseId":"r1"}: everything
    // after the first '(' except the last character, which is taken to be ')'.
    return message.substring(message.indexOf('(') + 1, message.length() - 1);
  }

  private static String responseId(String message) {
    return JsonParser.parseString(payload(message)).getAsJsonObject().get("responseId").getAsString();
  }

  /** The next message Unity receives for one of the methods (the earlier ones are skipped). */
  private static String await(String... methods) throws InterruptedException {
    // A one-element array so the lambda can hand back the matched message.
    String[] found = new String[1];
    waitFor(() -> {
      // Messages passed over here are consumed for good; the loop stops at the first match,
      // leaving later messages for the next await.
      while (seen < UnityPlayer.messages.size()) {
        String m = UnityPlayer.messages.get(seen++);
        for (String method : methods) {
          if (m.startsWith("TapsellPlus." + method + "(")) {
            found[0] = m;
            return true;
          }
        }
      }
      return false;
    });
    // Reached after waitFor's 10 s limit with no match.
    if (found[0] == null) throw new IllegalStateException("Unity got none of " + String.join(", ", methods));
    return found[0];
  }

  private static void drain() {
    seen = UnityPlayer.messages.size();
  }

  private static void idle() throws InterruptedException {
    // Ten rounds of running due main-looper tasks and sleeping 20 ms, about 200 ms, give
    // background threads time to post their results.
    for (int i = 0; i < 10; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Unlike AdiveryExample.waitFor this never moves the looper's clock, so only tasks already due
    // run.
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    idle();
  }
}
