/*
 * Base for the plug-in's Robolectric tests. Before each test it starts a StubAdServer from
 * plus-test.json, hands a live activity to UnityPlayer and clears the plug-in's singletons; after
 * each test it closes the server. Subclasses drive the plug-in, then use await, waitFor and idle
 * to run the main looper until a Unity message or condition appears, and use bodies and field to
 * read what was sent or received.
 */
package ir.tapsell.plus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubAdServer;

/**
 * Starts the ad server stand-in on src/test/resources/plus-test.json, gives Unity's player a live
 * activity and clears the plug-in's singletons, as a fresh app start would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlusTestBase {
    protected StubAdServer server;
    protected Activity activity;
    /**
     * Index of the next Unity message await has not looked at. It only grows, so each await
     * returns a later message than the one before and never matches the same message twice.
     */
    private int seen;

    @Before
    public void startPlugin() throws Exception {
        server = StubAdServer.start(new File(getClass().getResource("/plus-test.json").toURI()).getPath());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
        // Sets each class's static instance field to null by reflection, so the next getInstance
        // builds a new object instead of carrying state over from an earlier test.
        for (Class<?> c : new Class<?>[]{AdNetworkManager.class, TapsellPlusManager.class, PreferencesManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // DEBUG level with loggingEnabled false is the starting point InitializeTest's debug-mode
        // test relies on.
        TapsellLogger.setLogLevel(android.util.Log.DEBUG);
        TapsellLogger.loggingEnabled = false;
    }

    @After
    public void stopServer() {
        server.close();
    }

    protected void initialize() {
        TapsellPlus.initialize("app-key-1");
        // Blocks until Unity hears an AD_MOB initialize success; if it never comes, await's assert
        // fails after waitFor's five seconds.
        await("OnInitializeSuccess(\"AD_MOB\")");
    }

    /** The next message Unity gets that starts with TapsellPlus.PREFIX. */
    protected String await(String prefix) {
        // A one-element array so the lambda can set the result, since captured locals must be
        // effectively final.
        String[] found = new String[1];
        waitFor(() -> {
            // Scans only the messages not seen yet and stops at the first match, leaving later
            // ones for the next await.
            while (found[0] == null && seen < UnityPlayer.messages.size()) {
                String m = UnityPlayer.messages.get(seen++);
                if (m.startsWith("TapsellPlus." + prefix)) found[0] = m;
            }
            return found[0] != null;
        });
        assertNotNull("Unity got no " + prefix + " in " + UnityPlayer.messages, found[0]);
        return found[0];
    }

    protected static String field(String message, String name) {
        // Parses the text between the first '(' and the last character, which is taken to be ')',
        // as a JSON object. For example, X.On({"a":"b"}) with name a gives b. A missing field
        // makes get return null, so getAsString throws.
        return JsonParser.parseString(message.substring(message.indexOf('(') + 1, message.length() - 1))
                .getAsJsonObject().get(name).getAsString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitFor(BooleanSupplier done) {
        // Idles the looper and sleeps 10 ms at least once, for up to five seconds. On timeout it
        // returns without failing, so callers assert afterwards. The last idle runs tasks posted
        // by the work that met the condition.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bodies the server got under a path prefix, in order. */
    protected String bodies(String pathPrefix) {
        StringBuilder out = new StringBuilder();
        // Each body is followed by a newline, so even a single body ends with one; callers use
        // contains or trim.
        for (StubAdServer.Recorded r : server.requests(pathPrefix)) out.append(r.body).append('\n');
        return out.toString();
    }
}
