/*
 * Robolectric tests of the banner view, native ad layouts and the network ranking callbacks. Most
 * tests start the StubAdServer from AdTestSupport.DATA, configure the SDK, then drive ads the way
 * a page script or user would, calling the page's Environment interface by reflection or clicking
 * views, and record each callback as a string. Assertions compare those strings in order, together
 * with the server's tracked requests, so a callback that fires twice or out of order fails. The
 * last two tests need no server.
 */
package com.adivery.sdk

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.adivery.sdk.AdTestSupport.configure
import com.adivery.sdk.AdTestSupport.host
import com.adivery.sdk.AdTestSupport.waitUntil
import com.adivery.sdk.networks.adivery.AdSandbox
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubAdServer

@RunWith(RobolectricTestRunner::class)
class BannerNativeTest {
    private val events = ArrayList<String>()
    /**
     * Each callback becomes a string, errors with their reason, so one equality check fixes both
     * which events ran and their order.
     */
    private val listener = object : BannerAdListener() {
        override fun onAdLoaded() { events.add("loaded") }
        override fun onError(reason: String) { events.add("error $reason") }
        override fun onAdClicked() { events.add("clicked") }
    }

    /**
     * The banner nests its page: its first child is a holder whose first child is the AdSandbox
     * running the ad page; the casts fail if that nesting changes.
     */
    private fun sandboxOf(view: AdiveryBannerView) = (view.getChildAt(0) as ViewGroup).getChildAt(0) as AdSandbox

    @Test
    fun bannerLoadsShowsItsPageAtItsSizeAndReportsClicks() {
        StubAdServer.start(AdTestSupport.DATA).use {
            configure()
            val activity = host()
            val view = AdiveryBannerView(activity)
            activity.setContentView(view)
            view.setBannerAdListener(listener)
            view.loadAd() // no placement: nothing happens
            view.setPlacementId("banner-1")
            view.setBannerSize(BannerSize.MEDIUM_RECTANGLE)
            view.loadAd()
            waitUntil { view.childCount > 0 }
            val page = sandboxOf(view)
            assertEquals(300, page.layoutParams.width)
            assertEquals(250, page.layoutParams.height)
            val env = shadowOf(page).getJavascriptInterface("Environment")
            // Calls the page's click hook by reflection as its script would; the method may be
            // non-public, hence setting it accessible.
            env.javaClass.getDeclaredMethod("onAdClicked").also { it.isAccessible = true }.invoke(env)
            // The block is never true, so this just lets the main looper run for half a second
            // before checking.
            waitUntil(500) { false }
            assertEquals(listOf("loaded", "clicked"), events)

            val empty = AdiveryBannerView(activity)
            empty.setBannerAdListener(listener)
            empty.setPlacementId("empty-1")
            // The StubAdServer has no ad for this placement, so the same listener gets an error as
            // the third event, after the first banner's two.
            empty.loadAd()
            waitUntil { events.size > 2 }
            assertEquals("error No ad available at the moment", events[2])
        }
    }

    @Test
    fun bannerFromXmlTakesSizeAndPlacementAndRefusesAnUnknownSize() {
        StubAdServer.start(AdTestSupport.DATA).use {
            configure()
            val activity = host()
            val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.banner_size, "large_banner")
                .addAttribute(R.attr.placement_id, "banner-xml").build()
            val view = AdiveryBannerView(activity, attrs)
            activity.setContentView(view)
            view.loadAd()
            waitUntil { view.childCount > 0 }
            assertEquals(100, sandboxOf(view).layoutParams.height)
            val bad = Robolectric.buildAttributeSet().addAttribute(R.attr.banner_size, "7").build()
            // The constructor itself throws for the unknown size, before any load; runCatching
            // captures the exception for the type check.
            val e = runCatching { AdiveryBannerView(activity, bad) }.exceptionOrNull()
            assertTrue(e is AdiveryException)
        }
    }

    @Test
    fun nativeAdIsDeliveredBoundTrackedAndOpensItsLanding() {
        StubAdServer.start(AdTestSupport.DATA).use { server ->
            configure()
            val activity = host()
            val layout = NativeAdLayout(activity)
            layout.headlineView = TextView(activity)
            layout.callToActionView = Button(activity)
            layout.descriptionView = TextView(activity)
            layout.advertiserView = TextView(activity)
            layout.iconView = ImageView(activity)
            val media = NativeMediaView(activity)
            // Gets the adivery_image id before being added; the test later expects the layout to
            // have put exactly one child into it.
            media.id = R.id.adivery_image
            listOf(layout.headlineView, layout.callToActionView, layout.descriptionView, layout.advertiserView, layout.iconView, media)
                .forEach { layout.addView(it) }
            activity.setContentView(layout)
            var ad: NativeAdBase? = null
            Adivery.requestNativeAd(activity, "native-1", object : AdCallbackAdapter() {
                override fun onAdLoaded(ad2: NativeAdBase) { ad = ad2 }
                override fun onAdShown() { events.add("impression") }
                override fun onAdClicked() { events.add("clicked") }
            })
            waitUntil { ad != null }
            // setNativeAd binds the ad into the assigned views, checked below against the
            // StubAdServer's ad data.
            layout.setNativeAd(ad!!)
            assertEquals("Fresh coffee every morning", layout.headlineView!!.text)
            assertEquals("Order now", layout.callToActionView!!.text)
            assertEquals("Example Roasters", layout.advertiserView!!.text)
            assertTrue((layout.iconView as ImageView).drawable != null)
            assertEquals(1, media.childCount)
            // The impression callback comes asynchronously after binding, so the test waits for it
            // before clicking, which fixes the order asserted at the end.
            waitUntil { events.contains("impression") }
            layout.callToActionView!!.performClick()
            assertEquals("https://advertiser.example/coffee", shadowOf(activity.application).nextStartedActivity.dataString)
            // The click tracker is sent in the background, so the test polls the server's
            // requests; the impression tracker must have arrived by then too.
            waitUntil { server.requests("/v1/track").any { it.query == "e=native-click" } }
            assertTrue(server.requests("/v1/track").any { it.query == "e=native-impression" })
            assertEquals(listOf("impression", "clicked"), events)
        }
    }

    @Test
    fun admobNativeAdBindsIntoItsNativeAdView() {
        val activity = host()
        val layout = NativeAdLayout(activity)
        val adView = NativeAdView(activity)
        // The assertions below show the layout passes the ad and its views to this child.
        adView.id = R.id.adivery_native_ad_view
        layout.addView(adView)
        layout.headlineView = TextView(activity)
        layout.callToActionView = Button(activity)
        layout.descriptionView = TextView(activity)
        val icon = NativeAd.Image(ColorDrawable(0))
        // Built with an icon, unlike the ad set first below; its "Go" becomes the action text.
        val admob = NativeAd("Head", null, "Adv", "Go", icon, listOf(icon), null)
        // the icon is optional: an ad without one hides the icon view
        layout.iconView = ImageView(activity)
        layout.setNativeAd(object : NativeAdWrapper(NativeAd("Head", null, "Adv", "Go", null, emptyList(), null)) { override fun render() {} })
        assertEquals(View.GONE, layout.iconView!!.visibility)
        var rendered = false
        // A second ad on the same layout replaces the first; render records that it ran.
        layout.setNativeAd(object : NativeAdWrapper(admob) { override fun render() { rendered = true } })
        assertEquals(admob, adView.nativeAd)
        assertEquals(layout.headlineView, adView.headlineView)
        assertEquals("Go", layout.callToActionView!!.text)
        assertEquals(View.GONE, layout.descriptionView!!.visibility)
        // The layout joins the activity only after binding; render may run later, so the test
        // waits up to three seconds for it.
        activity.setContentView(layout)
        waitUntil(3000) { rendered }
        assertTrue(rendered)
    }

    @Test
    fun networksRankInTheOrderTheyWereAdded() {
        val got = ArrayList<String>()
        // Each wrapCallback call adds a network, and earlier wrappers rank higher: A over B.
        val registry = CallbackRegistry()
        val sink = object : DefaultAdCallback() {
            override fun onAdViewCreated(adView: View) { got.add(adView.tag as String) }
            override fun onAdLoadFailed(reason: String) { got.add("failed $reason") }
            override fun onAdShowFailed(reason: String) { got.add("show failed $reason") }
        }
        val a = registry.wrapCallback(sink, "A")
        val b = registry.wrapCallback(sink, "B")
        val view = { tag: String -> View(host()).also { it.tag = tag } }
        b.onAdViewCreated(view("b1"))
        a.onAdViewCreated(view("a1")) // higher priority replaces
        b.onAdViewCreated(view("b2")) // lower priority after a higher one: dropped
        // A's failure is not passed on here, as the next assertion shows.
        a.onAdLoadFailed("x")
        assertEquals(listOf("b1", "a1"), got)
        b.onAdLoadFailed("y") // reported when the last network fails
        assertEquals(listOf("b1", "a1", "failed y"), got)
        registry.wrapCallback(sink, "C").onAdShowFailed("s")
        assertEquals(listOf("b1", "a1", "failed y", "show failed s"), got)

        // AdapterChain ranks native loads the same way: the first added wins, and a lower one
        // arriving after it is dropped.
        val chain = AdapterChain()
        val loaded = ArrayList<String>()
        val nativeSink = object : AdCallbackAdapter() {
            override fun onAdLoaded(ad: NativeAdBase) { loaded.add((ad as Tagged).tag) }
            override fun onAdLoadFailed(reason: String) { loaded.add("failed $reason") }
            override fun onAdShowFailed(reason: String) { loaded.add("show failed $reason") }
        }
        val first = chain.addAdapter(nativeSink, "A")
        val second = chain.addAdapter(nativeSink, "B")
        second.onAdLoaded(Tagged("b1"))
        first.onAdLoaded(Tagged("a1"))
        second.onAdLoaded(Tagged("b2"))
        assertEquals(listOf("b1", "a1"), loaded)
        // a chain of one network: its failures are the chain's
        val only = AdapterChain().addAdapter(nativeSink, "C")
        only.onAdShowFailed("s")
        only.onAdLoadFailed("l")
        assertEquals(listOf("b1", "a1", "show failed s", "failed l"), loaded)
    }

    /**
     * A native ad that carries only a name, so the sink can tell loads apart.
     */
    private class Tagged(val tag: String) : NativeAdBase()
}
