/*
 * Checks the AdMob adapter through the public facade and the shared mediation helpers.
 * Interstitial and rewarded shows are driven by acting on the network's showing ad object, and the
 * banner by clicking its AdView. The native ad comes from an AdLoader primed with the next ad it
 * returns. Failures from the network and from the adapter itself are checked as the first line
 * recorded.
 */
package com.adivery.sdk.mediation

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.adivery.sdk.AdCallbackAdapter
import com.adivery.sdk.AdTestSupport.waitUntil
import com.adivery.sdk.Adivery
import com.adivery.sdk.AdmobAdapter
import com.adivery.sdk.InterstitialCallback
import com.adivery.sdk.NativeAdBase
import com.adivery.sdk.mediation.MediationTestSupport.configure
import com.adivery.sdk.mediation.MediationTestSupport.show
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubAdServer

@RunWith(RobolectricTestRunner::class)
class AdmobAdapterTest {
    @Test
    fun servesInterstitialRewardedBannerAndNative() {
        StubAdServer.start(MediationTestSupport.DATA).use {
            val host = configure()
            assertEquals(listOf("loaded admob-i", "shown", "clicked", "closed"),
                show(host, "admob-i", false) { InterstitialAd.showing!!.click(); InterstitialAd.showing!!.dismiss() }.take(4))
            assertEquals(listOf("loaded admob-r", "shown", "closed rewarded=true"),
                show(host, "admob-r", true) { RewardedAd.showing!!.earnReward(); RewardedAd.showing!!.dismiss() }.take(3))
            // a rewarded ad needs an Activity
            assertEquals("log ADMOB load failed: AdMob: Rewarded ads require passing an Activity as Context parameter.",
                show(RuntimeEnvironment.getApplication(), "admob-r-app", true) {}.first())
            // no fill fails the rewarded load with the network's message
            assertEquals("log ADMOB load failed: No fill", show(host, "admob-nofill", true) {}.first())

            // banner() hands back its live list, so the click below still lands in heard.
            val (banner, heard) = MediationTestSupport.banner(host, "admob-b")
            waitUntil(300) { false }
            (banner.getChildAt(0) as AdView).click()
            assertEquals(listOf("loaded", "clicked", "clicked"), heard)

            // the native ad's assets are the caller's; the adapter wraps them
            AdLoader.nextNativeAd = NativeAd("Headline", "Body", "Advertiser", "Install",
                NativeAd.Image(ColorDrawable(Color.GREEN)), emptyList(), null)
            val native = ArrayList<String>()
            Adivery.requestNativeAd(host, "admob-n", object : AdCallbackAdapter() {
                // render() is what NativeAdLayout's view tracker calls once the ad is seen
                override fun onAdLoaded(ad: NativeAdBase) { native.add("loaded " + (ad as AdmobAdapter.AdmobNativeAdWrapper).headline); ad.render() }
                override fun onAdShown() { native.add("shown") }
                override fun onAdClicked() { native.add("clicked") }
            })
            // Waits for both loaded and shown, since render() is called inside onAdLoaded.
            waitUntil(5000) { native.size >= 2 }
            AdLoader.lastLoaded!!.click()
            waitUntil(300) { false }
            assertEquals(listOf("loaded Headline", "shown", "clicked"), native)

            // a missing ad_unit_id fails the load with the adapter's message
            val failed = ArrayList<String>()
            // An empty JSONObject carries no ad_unit_id. The failure is asserted with no wait, so
            // it arrives before loadAd returns.
            AdmobAdapter().createInterstitial().loadAd(host, JSONObject(), object : InterstitialCallback() {
                override fun onAdLoadFailed(reason: String) { failed.add(reason) }
            })
            assertEquals(listOf("Admob: ad_unit_id is invalid."), failed)
            // ADMOB must be among the registered network keys.
            assertTrue(Adivery.instance().networks.any { it.key == "ADMOB" })
        }
    }
}
