/*
 * Checks the Unity Ads adapter through the shared helpers. complete(flag) on UnityAds ends either
 * kind of show, and the flag decides both the reward and whether a complete ping is sent. Banners
 * are clicked through their BannerView. The load failures for a non-Activity context and for a
 * missing placement_id are checked last.
 */
package com.adivery.sdk.mediation

import com.adivery.sdk.AdListenerAdapter
import com.adivery.sdk.AdTestSupport.waitUntil
import com.adivery.sdk.UnityAdsAdapter
import com.adivery.sdk.mediation.MediationTestSupport.banner
import com.adivery.sdk.mediation.MediationTestSupport.configure
import com.adivery.sdk.mediation.MediationTestSupport.show
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubAdServer

@RunWith(RobolectricTestRunner::class)
class UnityAdsAdapterTest {
    @Test
    fun servesInterstitialRewardedAndBanner() {
        StubAdServer.start(MediationTestSupport.DATA).use { server ->
            val host = configure()
            assertEquals(listOf("loaded unity-i", "shown", "clicked", "closed"),
                show(host, "unity-i", false) { UnityAds.click(); UnityAds.complete(false) }.take(4))
            assertEquals(listOf("loaded unity-r", "shown", "closed rewarded=true"),
                show(host, "unity-r", true) { UnityAds.complete(true) }.take(3))
            waitUntil(3000) { server.requests("/v1/track").isNotEmpty() }
            // single() pins exactly one ping, from the rewarded show.
            assertEquals("e=unity-complete", server.requests("/v1/track").single().query)
            // skipped: closed, not rewarded, and no complete event
            assertEquals(listOf("shown", "closed rewarded=false"),
                show(host, "unity-r", true) { UnityAds.complete(false) }.filter { !it.startsWith("loaded") })
            waitUntil(300) { false }
            // Still one request after the skipped show, so it sent no complete ping.
            assertEquals(1, server.requests("/v1/track").size)

            val (view, heard) = banner(host, "unity-b")
            waitUntil(300) { false }
            (view.getChildAt(0) as BannerView).click()
            assertEquals(listOf("loaded", "clicked"), heard)
            // a banner needs an Activity (each failed try is reported); a missing placement_id fails with the adapter's message
            assertEquals(listOf("error UNITYADS load failed: Internal error"), banner(RuntimeEnvironment.getApplication(), "unity-b-app").second)
            val failed = ArrayList<String>()
            // Empty params have no placement_id. The failure is asserted with no wait, so it
            // arrives before loadAd returns.
            UnityAdsAdapter().createRewarded().loadAd(host, JSONObject(), object : AdListenerAdapter() {
                override fun onAdLoadFailed(reason: String) { failed.add(reason) }
            })
            assertEquals(listOf("UnityAds: Failed to get placement_id from ad response params"), failed)
        }
    }
}
