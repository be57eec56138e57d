/*
 * Helpers the Robolectric ad tests call in turn: configure against the StubAdServer, build a
 * focused host, wait on the main looper while real time passes, then open a started AdActivity and
 * drive its page.
 */
package com.adivery.sdk

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import com.adivery.sdk.networks.adivery.AdActivity
import com.adivery.sdk.networks.adivery.AdSandbox
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared steps of the ad tests: configure once, wait, open the started AdActivity, play the page. */
internal object AdTestSupport {
    /**
     * The response file each ad test starts the StubAdServer with.
     */
    const val DATA = "src/test/resources/adivery/configure.json"

    fun configure() {
        Adivery.configure(RuntimeEnvironment.getApplication(), "app-1")
        // Configure returns before the networks are set up, so this polls until at least one
        // exists.
        waitUntil { Adivery.instance().networks.isNotEmpty() }
    }

    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()

    /**
     * Polls done until it is true or millis pass, fifteen seconds by default; a timeout is silent,
     * so callers must assert afterwards.
     */
    fun waitUntil(millis: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            // the main looper's clock moves with real time, so delayed work runs as on a device
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(30)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The AdActivity that the last show started, or null. */
    fun startedAdActivity(): AdActivity? {
        val app = RuntimeEnvironment.getApplication()
        waitUntil(3000) { shadowOf(app).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the intent, so a later call sees the next one; if none
        // starts within three seconds the result is null.
        val intent = shadowOf(app).nextStartedActivity ?: return null
        return Robolectric.buildActivity(AdActivity::class.java, intent).setup().get()
    }

    /** Calls the page's Environment interface as the ad page's script would. */
    fun page(activity: AdActivity, vararg calls: String) {
        val sandbox = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as AdSandbox
        val env = shadowOf(sandbox).getJavascriptInterface("Environment")
        for (name in calls) {
            // first throws NoSuchElementException for a name the interface lacks; setting it
            // accessible lets non-public methods be called.
            val m = env.javaClass.declaredMethods.first { it.name == name }
            m.isAccessible = true
            if (name == "callTrackers") m.invoke(env, arrayOf<String?>("https://api.sdk.example/v1/track?e=imp"))
            else m.invoke(env)
        }
        waitUntil(300) { false }
    }
}
