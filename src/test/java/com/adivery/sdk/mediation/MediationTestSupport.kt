/*
 * Shared steps for the mediation adapter tests. configure starts the SDK on the mediation data and
 * attaches one recorder that writes to the shared events list. show prepares and shows a
 * placement, then lets the test act as the user. banner loads a banner view. configure must run
 * before the others, and show clears events first, so each call returns only what its own
 * placement produced.
 */
package com.adivery.sdk.mediation

import android.app.Activity
import android.content.Context
import com.adivery.sdk.AdiveryListener
import com.adivery.sdk.AdTestSupport
import com.adivery.sdk.AdTestSupport.waitUntil
import com.adivery.sdk.Adivery
import com.adivery.sdk.AdiveryBannerView
import com.adivery.sdk.BannerAdListener
import com.adivery.sdk.BannerSize
import org.robolectric.RuntimeEnvironment

/** Shared steps of the adapter tests: configure on the mediation data, prepare and show, banners. */
internal object MediationTestSupport {
    /**
     * Data file the adapter tests start StubAdServer with.
     */
    const val DATA = "src/test/resources/adivery/mediation.json"
    /**
     * Written by recorder and cleared by each show; entries look like "loaded admob-i", "shown",
     * "closed rewarded=true" or "log <message>".
     */
    val events = ArrayList<String>()

    private val recorder = object : AdiveryListener() {
        override fun log(placementId: String, message: String) { events.add("log $message") }
        override fun onInterstitialAdLoaded(placementId: String) { events.add("loaded $placementId") }
        override fun onInterstitialAdShown(placementId: String) { events.add("shown") }
        override fun onInterstitialAdClicked(placementId: String) { events.add("clicked") }
        override fun onInterstitialAdClosed(placementId: String) { events.add("closed") }
        override fun onRewardedAdLoaded(placementId: String) { events.add("loaded $placementId") }
        override fun onRewardedAdShown(placementId: String) { events.add("shown") }
        override fun onRewardedAdClicked(placementId: String) { events.add("clicked") }
        override fun onRewardedAdClosed(placementId: String, isRewarded: Boolean) { events.add("closed rewarded=$isRewarded") }
    }

    /** Configures the SDK; the host activity opens after configure, as an app's first screen. */
    fun configure(): Activity {
        Adivery.configure(RuntimeEnvironment.getApplication(), "app-1")
        val host = AdTestSupport.host()
        // More than one network must be registered before the adapters can serve placements.
        waitUntil { Adivery.instance().networks.size > 1 }
        Adivery.addListener(recorder)
        return host
    }

    /** Prepares the placement in [context], shows it, lets [user] act on the network's ad; the events heard. */
    fun show(context: Context, placementId: String, rewarded: Boolean, user: () -> Unit): List<String> {
        events.clear()
        if (rewarded) Adivery.prepareRewardedAd(context, placementId) else Adivery.prepareInterstitialAd(context, placementId)
        // Any line, such as a failure log, ends the wait early. showAd still runs, so for a failed
        // load the log is the first entry.
        waitUntil(5000) { Adivery.isLoaded(placementId) || events.isNotEmpty() }
        Adivery.showAd(placementId)
        // The fixed pauses before and after user() let the show, and then the network's reaction,
        // reach the listener.
        waitUntil(300) { false }
        user()
        waitUntil(300) { false }
        // A copy is returned, so later events do not alter it.
        return events.toList()
    }

    /** Loads a BANNER banner view in [context]; the view and the events heard. */
    fun banner(context: Context, placementId: String): Pair<AdiveryBannerView, MutableList<String>> {
        val heard = ArrayList<String>()
        val view = AdiveryBannerView(context)
        (context as? Activity)?.setContentView(view)
        view.setPlacementId(placementId)
        view.setBannerSize(BannerSize.BANNER)
        view.setBannerAdListener(object : BannerAdListener() {
            override fun onAdLoaded() { heard.add("loaded") }
            override fun onError(reason: String) { heard.add("error $reason") }
            override fun onAdClicked() { heard.add("clicked") }
        })
        view.loadAd()
        // Either loaded or error ends the wait.
        waitUntil { heard.isNotEmpty() }
        // heard is returned live, so callbacks after this return, such as clicks, are still added
        // to it.
        return view to heard
    }
}
