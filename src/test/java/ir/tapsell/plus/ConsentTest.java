/*
 * Checks how TapsellPlus.setGDPRConsent passes the user's choice on to each ad network, by
 * capturing what the network classes print to standard output. It also checks how the AdMob GDPR
 * manager turns consent into the npa extra on AdMob requests.
 */
package ir.tapsell.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import ir.tapsell.plus.config.ConfigManager;
import ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation.AdmobGdprManager;
import org.junit.Test;

/**
 * Job 16: the consent reaches each network's GDPR manager (their stand-ins print what they get)
 * unless a consent platform has already handled it.
 */
public class ConsentTest extends PlusTestBase {

    /**
     * Swaps System.out for a buffer around one setGDPRConsent call so the network classes' prints
     * can be read back. The finally block restores the real stream even if the call or idle
     * throws, so later tests still print normally.
     */
    private String consentOutput(boolean granted) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            TapsellPlus.setGDPRConsent(granted);
            // Runs the main looper's queued tasks before the stream is restored, so output from
            // work posted there also lands in the buffer.
            idle();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void consentReachesEveryNetworkUntilAConsentPlatformHandledIt() {
        // Sets a Facebook id before consenting, because the FacebookSdk line is among those
        // expected below.
        ConfigManager.getInstance().adNetworkIds.facebookId = "fb-1";
        String printed = consentOutput(false);
        // A declined consent shows up as each network's negative form: false for AppLovin and
        // Facebook, NON_BEHAVIORAL for Chartboost, 0 for MBridgeSDK, and gdpr.consent=false in an
        // extras map.
        for (String line : new String[]{"Tapsell.setGDPRConsent(false)", "UMP consent form not required",
                "AppLovinPrivacySettings.setHasUserConsent(false)", "Chartboost.addDataUseConsent(NON_BEHAVIORAL)",
                "FacebookSdk.setAutoLogAppEventsEnabled(false)", "MBridgeSDK.setConsentStatus(0)", "{gdpr.consent=false}"}) {
            assertTrue(line + " in " + printed, printed.contains(line));
        }
        // Stores an IAB TCF consent string in the app's default shared preferences file; with it
        // present, the next consent call is expected to print no line carrying the marker checked
        // below.
        activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("IABTCF_TCString", "CP-consent").commit();
        assertFalse(consentOutput(true).contains("[stand-in]"));
    }

    @Test
    public void adMobRequestsAreNonPersonalisedWhenConsentIsDeclined() {
        // A new manager starts with npa=1, so its requests are non-personalised until consent is
        // granted; granting removes the key and declining sets it again.
        AdmobGdprManager manager = new AdmobGdprManager();
        assertEquals("1", manager.getExtra().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        manager.setConsent(activity, true);
        assertNull(manager.getExtra().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        manager.setConsent(activity, false);
        assertEquals("1", manager.getExtra().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
