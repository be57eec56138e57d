/*
 * Runs full-screen ads end to end against a local ad server started from the shared test data.
 * Each test configures the SDK, prepares a placement, and polls until it loads. It then shows the
 * ad and steps the ad page through its callbacks by name with page(). Recorder listeners append
 * tagged lines to one shared events list, so assertions can tell which listener heard which
 * callback. Tracking and ad requests are read back from the server's request log to check what the
 * SDK sent.
 */
package com.adivery.sdk

import android.widget.VideoView
import android.view.ViewGroup
import com.adivery.sdk.AdTestSupport.configure
import com.adivery.sdk.AdTestSupport.host
import com.adivery.sdk.AdTestSupport.page
import com.adivery.sdk.AdTestSupport.startedAdActivity
import com.adivery.sdk.AdTestSupport.waitUntil
import com.adivery.sdk.plugins.unity.AdiveryUnity
import com.adivery.sdk.plugins.unity.FullScreenAd
import com.adivery.sdk.plugins.unity.FullScreenAdCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubAdServer

@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {
    /**
     * Shared by every Recorder of a test; each entry is "<tag> <event>", so one load heard by two
     * listeners gives two distinct lines, e.g. "global loaded inter" and "placement loaded inter".
     */
    private val events = ArrayList<String>()

    /**
     * An inner class so it can append to the test's events list; only the callbacks these tests
     * assert are overridden.
     */
    private inner class Recorder(private val tag: String) : AdiveryListener() {
        override fun log(placementId: String, message: String) { events.add("$tag log $message") }
        override fun onInterstitialAdLoaded(placementId: String) { events.add("$tag loaded $placementId") }
        override fun onInterstitialAdShown(placementId: String) { events.add("$tag shown") }
        override fun onInterstitialAdClicked(placementId: String) { events.add("$tag clicked") }
        override fun onInterstitialAdClosed(placementId: String) { events.add("$tag closed") }
        override fun onRewardedAdLoaded(placementId: String) { events.add("$tag rewarded loaded") }
        override fun onRewardedAdClosed(placementId: String, isRewarded: Boolean) { events.add("$tag rewarded closed $isRewarded") }
    }

    @Test
    fun interstitialReachesGlobalAndPlacementListenersAndPingsTrackers() {
        // use closes the server when the block ends, also when an assertion throws.
        StubAdServer.start(AdTestSupport.DATA).use { server ->
            configure()
            val global = Recorder("global")
            Adivery.addListener(global)
            Adivery.addPlacementListener("inter", Recorder("placement"))
            Adivery.setUserId("user-7")
            Adivery.prepareInterstitialAd(host(), "inter")
            // Loading is asynchronous, so isLoaded is polled rather than read once.
            waitUntil { Adivery.isLoaded("inter") }
            assertTrue(events.containsAll(listOf("global loaded inter", "placement loaded inter")))
            Adivery.showAd("inter")
            // Plays the page's side in order: it initializes, is shown, fires its trackers, is
            // clicked, then closes; the listener lines asserted next come from these steps.
            page(startedAdActivity()!!, "onAdInitialized", "onAdShown", "callTrackers", "onAdClicked", "onAdClosed")
            assertTrue(events.containsAll(listOf("global shown", "placement shown", "global clicked", "global closed", "placement closed")))
            // The impression ping goes out in the background after the trackers fire, so the
            // request log is polled with a longer timeout.
            waitUntil(3000) { server.requests("/v1/track").any { it.query == "e=imp" } }
            // The ad request for this placement is found by its JSON body; the user id set before
            // the prepare must travel in that body.
            val adRequest = server.requests("/v1/ad").first { it.body.contains("\"inter\"") }
            assertTrue(adRequest.body.contains("\"user_id\":\"user-7\""))
            assertTrue(server.requests("/v1/track").any { it.query == "e=fill" })
            // the cookie the ad server set comes back on later requests
            waitUntil { server.requests("/v1/ad").count { it.body.contains("\"inter\"") } > 1 }
            assertTrue(server.requests("/v1/ad").last().headers["Cookie"].toString().contains("sid=abc"))
            // removed listeners hear nothing more
            Adivery.removeListener(global)
            Adivery.removePlacementListener("inter")
            // Cleared after the removals so that only the new load could add lines; the empty list
            // proves neither listener is still attached.
            events.clear()
            Adivery.prepareInterstitialAd(host(), "inter2")
            waitUntil { Adivery.isLoaded("inter2") }
            assertEquals(emptyList<String>(), events)
            // an unknown placement is not loaded and shows nothing
            assertFalse(Adivery.isLoaded("unknown"))
            Adivery.showAd("unknown")
            // Null here means showAd launched no ad activity for the unknown placement.
            assertNull(startedAdActivity())
            // a later fetch whose response carries no policy still gives the ad
            val adivery = Adivery.instance()
            // Calls the ADIVERY network's fetch directly, outside the placement flow, for a
            // placement whose response has no policy; await blocks for its result.
            val next = adivery.findNetwork("ADIVERY")!!.fetchAdResponse(host(), adivery, "no-policy", "INTERSTITIAL", null, 0)
            assertEquals("ADIVERY", next.await()!!.networks!!.single()!!.networkId)
        }
    }

    @Test
    fun rewardedCloseTellsWhetherThePageRewardedAndSendsComplete() {
        StubAdServer.start(AdTestSupport.DATA).use { server ->
            configure()
            Adivery.addListener(Recorder("r"))
            Adivery.prepareRewardedAd(host(), "reward")
            waitUntil { Adivery.isLoaded("reward") }
            Adivery.showAd("reward")
            // onAdRewarded before onAdClosed is what makes the close report isRewarded true.
            page(startedAdActivity()!!, "onAdShown", "onAdRewarded", "onAdClosed")
            assertTrue(events.contains("r rewarded closed true"))
            waitUntil(3000) { server.requests("/v1/track").any { it.query == "e=complete" } }
            assertTrue(server.requests("/v1/track").any { it.query == "e=complete" })
            // The placement becomes loaded again without a new prepare call. Its second show skips
            // onAdRewarded and must close with false.
            waitUntil { Adivery.isLoaded("reward") }
            Adivery.showAd("reward")
            page(startedAdActivity()!!, "onAdShown", "onAdClosed")
            assertTrue(events.contains("r rewarded closed false"))
        }
    }

    @Test
    fun impressionCapRefusesTheShowWithItsMessage() {
        StubAdServer.start(AdTestSupport.DATA).use {
            configure()
            Adivery.addPlacementListener("capped", Recorder("p"))
            Adivery.prepareInterstitialAd(host(), "capped")
            waitUntil { Adivery.isLoaded("capped") }
            // The rule and the record are set only after the load, so the load itself succeeds.
            val tracker = Adivery.instance().impressionTracker!!
            tracker.updateRules(org.json.JSONArray("[{\"placement_ids\": [\"capped\"], \"window\": \"day\", \"count\": 1}]"))
            // One earlier record against a count of 1 per day means the next show would exceed the
            // cap.
            tracker.addRecord("capped")
            Adivery.showAd("capped")
            // The condition never holds, so this only waits out the timeout while the refused show
            // logs its message.
            waitUntil(500) { false }
            assertTrue(events.contains("p log Impression cap exceeded"))
            // The refusal happens before any ad activity starts.
            assertNull(startedAdActivity())
        }
    }

    @Test
    fun videoThatIsNotCachedFailsTheShow() {
        StubAdServer.start(AdTestSupport.DATA).use {
            configure()
            Adivery.addPlacementListener("video-missing", Recorder("v"))
            Adivery.prepareInterstitialAd(host(), "video-missing")
            waitUntil { Adivery.isLoaded("video-missing") }
            Adivery.showAd("video-missing")
            // Here the activity does start, then finishes itself because the placement's video is
            // not in the cache.
            val activity = startedAdActivity()!!
            waitUntil(500) { false }
            assertTrue(activity.isFinishing)
            assertTrue(events.contains("v log Video is not available"))
        }
    }

    @Test
    fun cachedVideoPlaysBeforeThePage() {
        StubAdServer.start(AdTestSupport.DATA).use {
            configure()
            // Bytes are cached under the video's address before the load, so the show finds the
            // video and builds the player.
            FileCache.putStream("https://cdn.sdk.example/t/play.mp4", "video".byteInputStream())
            Adivery.prepareInterstitialAd(host(), "video-play")
            waitUntil { Adivery.isLoaded("video-play") }
            Adivery.showAd("video-play")
            val activity = startedAdActivity()!!
            // The first child of the content view holds the video screen, with children in order:
            // VideoView, progress bar, mute toggle. The casts fail if that order changes.
            val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
            val video = root.getChildAt(0) as VideoView
            val progress = root.getChildAt(1) as com.adivery.sdk.networks.adivery.VideoProgress
            root.getChildAt(2).performClick() // mute toggle
            // Completion is fired by hand on the player; the progress bar must then read 100
            // before the page is shown and closed.
            shadowOf(video).onCompletionListener.onCompletion(null)
            assertEquals(100f, progress.progress)
            page(activity, "onAdShown", "onAdClosed")
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun unityBridgeDrivesTheFacadeAndReceivesEvents() {
        StubAdServer.start(AdTestSupport.DATA).use {
            AdiveryUnity.configure(org.robolectric.RuntimeEnvironment.getApplication(), "app-1")
            // The bridge's own configure; waiting for networks ensures setup finished before the
            // prepare.
            waitUntil { Adivery.instance().networks.isNotEmpty() }
            val unity = FullScreenAd()
            // Every callback must be implemented; only the three asserted ones record a line.
            unity.setListener(object : FullScreenAdCallback {
                override fun onInterstitialAdLoaded(placement: String) { events.add("u loaded") }
                override fun onInterstitialAdShown(placement: String) { events.add("u shown") }
                override fun onInterstitialAdClicked(placement: String) {}
                override fun onInterstitialAdClosed(placement: String) { events.add("u closed") }
                override fun onRewardedAdLoaded(placement: String) {}
                override fun onRewardedAdShown(placement: String) {}
                override fun onRewardedAdClicked(placement: String) {}
                override fun onRewardedAdClosed(placement: String, rewarded: Boolean) {}
                override fun onError(tag: String, error: String) {}
            })
            AdiveryUnity.prepareInterstitialAd(host(), "unity")
            waitUntil { AdiveryUnity.isLoaded("unity") }
            AdiveryUnity.showAd("unity")
            page(startedAdActivity()!!, "onAdShown", "onAdClosed")
            // Detached only after the close, so the lines heard before stay in events.
            unity.removeListener()
            waitUntil(300) { false }
            assertTrue(events.containsAll(listOf("u loaded", "u shown", "u closed")))
        }
    }
}
