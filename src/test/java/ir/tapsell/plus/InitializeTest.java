/*
 * Covers start-up: initialize sends the app key to the server, reports success to Unity, caches
 * the returned network list in preferences, and reuses that cache on a later start when the server
 * call goes wrong. It also checks how the log level and debug mode decide what TapsellLogger
 * prints, how it shortens tags and splits long messages, and that error reports and Sentry events
 * reach the server with the expected bodies and headers.
 */
package ir.tapsell.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.plus.config.ConfigManager;
import ir.tapsell.plus.network.WebServices;
import ir.tapsell.sdk.sentry.model.SentryEventPayload;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 11 (initialize), 17 (debug mode) and 20 (error reports, sentry event).
 */
public class InitializeTest extends PlusTestBase {

    @Test
    public void initializeFetchesAndCachesTheListAndStartsItsNetworks() {
        // The base's initialize waits for the AD_MOB success message; the ids request body must
        // carry the app key as tapsellId.
        initialize();
        assertTrue(bodies("/app-key-1/ids").contains("\"tapsellId\":\"app-key-1\""));
        assertTrue(UnityPlayer.messages.contains("TapsellPlus.OnInitializeSuccess(\"TAPSELL\")"));
        // Polled, since the cache write need not be finished when the success message arrives.
        waitFor(() -> PreferencesManager.getInstance().getString("PREF_AD_NETWORK_CONFIG") != null);
        assertTrue(PreferencesManager.getInstance().getString("PREF_AD_NETWORK_CONFIG").contains("\"AD_MOB\""));
        assertEquals("user-42", ConfigManager.getInstance().getUserId());
    }

    @Test
    public void aLaterStartUsesTheCachedListAndAServerErrorKeepsIt() {
        // Seeds the cache as an earlier run would have left it, so the start can succeed from it;
        // after the app-key-down request, both the AdMob id and the cached text must still be the
        // seeded ones.
        PreferencesManager.init(activity);
        String cached = "{\"adNets\":[{\"adNetwork\":\"AD_MOB\",\"params\":{\"id\":\"cached\"}}]}";
        PreferencesManager.getInstance().putString("PREF_AD_NETWORK_CONFIG", cached);
        TapsellPlus.initialize("app-key-down");
        await("OnInitializeSuccess(\"AD_MOB\")");
        // Waits until the ids request was actually made, so the checks below come after the server
        // was asked and not only after the cached start.
        waitFor(() -> !server.requests("/app-key-down/ids").isEmpty());
        assertEquals("cached", ConfigManager.getInstance().adNetworkIds.adMobId);
        assertEquals(cached, PreferencesManager.getInstance().getString("PREF_AD_NETWORK_CONFIG"));
    }

    @Test
    public void debugModeDecidesWhatTheLoggerPrints() {
        // The base leaves loggingEnabled false at level DEBUG, so this line is hidden.
        // setDebugMode(ERROR) still hides the next one, and setDebugMode(DEBUG) shows it. A first
        // argument of true suppresses a line regardless, so only shown and warned reach
        // TAP_SDK_Job.
        TapsellLogger.logDebugWithTag(false, "Job", "hidden");
        TapsellPlus.setDebugMode(Log.ERROR);
        TapsellLogger.logDebugWithTag(false, "Job", "still hidden");
        TapsellPlus.setDebugMode(Log.DEBUG);
        TapsellLogger.logDebugWithTag(false, "Job", "shown");
        TapsellLogger.logDebugWithTag(true, "Job", "suppressed");
        TapsellLogger.logWarningWithTag("Job", "warned");
        assertEquals("[shown, warned]", ShadowLog.getLogsForTag("TAP_SDK_Job").stream().map(l -> l.msg).toList().toString());
    }

    @Test
    public void loggerTagsAreCutTo22CharactersAndLongMessagesChunked() {
        // The 20-character tag is logged under TAP_SDK_ plus its first 14 characters, and the
        // 2000-character message gives three entries, the third empty.
        TapsellLogger.logError("ABCDEFGHIJKLMNOPQRST", "x".repeat(2000));
        assertEquals(3, ShadowLog.getLogsForTag("TAP_SDK_ABCDEFGHIJKLMN").size());
        assertEquals("", ShadowLog.getLogsForTag("TAP_SDK_ABCDEFGHIJKLMN").get(2).msg);
        // A 15-character tag keeps all its characters; using a different tag keeps its single
        // entry apart from the three above.
        TapsellLogger.logError("ABCDEFGHIJKLMNO", "short");
        assertEquals(1, ShadowLog.getLogsForTag("TAP_SDK_ABCDEFGHIJKLMNO").size());
    }

    @Test
    public void errorReportsAndSentryEventsArePosted() {
        WebServices.sendErrorReport(activity, "admob imp error", "PLUS_SHOW_ERROR");
        WebServices.sendSentryEvent(new SentryEventPayload.Builder().setEventID("e-1").setLevel("error").build(),
                "https://api.adsdk.example/sentry", "Sentry sentry_key=k");
        // Polls until the server has recorded both posts before reading either body.
        waitFor(() -> server.requests().size() == 2);
        String report = bodies("/v2/sdk-error-log");
        assertTrue(report, report.contains("\"message\":\"admob imp error\"") && report.contains("\"errorType\":\"PLUS_SHOW_ERROR\"")
                && report.contains("\"sdkPlatform\":\"unity\"") && report.contains("\"appPackageName\":\"" + activity.getPackageName() + "\""));
        // Only the fields set on the builder appear in the posted JSON; unset ones are left out
        // rather than written as null.
        assertEquals("{\"event_id\":\"e-1\",\"level\":\"error\"}", bodies("/sentry").trim());
        // The auth string passed to sendSentryEvent must arrive unchanged in the X-sentry-auth
        // header.
        assertEquals("Sentry sentry_key=k", server.requests("/sentry").get(0).headers.get("X-sentry-auth").get(0));
        assertFalse(report.contains("appVersion\":null"));
    }
}
