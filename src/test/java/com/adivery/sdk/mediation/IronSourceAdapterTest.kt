/*
 * Checks the IronSource adapter by driving an interstitial and a rewarded show through
 * IronSource's static click, reward and close calls. A rewarded load on an adapter that was never
 * initialized must fail.
 */
package com.adivery.sdk.mediation

import com.adivery.sdk.AdListenerAdapter
import com.adivery.sdk.IronSourceAdapter
import com.adivery.sdk.mediation.MediationTestSupport.configure
import com.adivery.sdk.mediation.MediationTestSupport.show
import com.ironsource.mediationsdk.IronSource
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubAdServer

@RunWith(RobolectricTestRunner::class)
class IronSourceAdapterTest {
    @Test
    fun servesInterstitialAndRewarded() {
        StubAdServer.start(MediationTestSupport.DATA).use {
            val host = configure()
            assertEquals(listOf("loaded ironsource-i", "shown", "clicked", "closed"),
                show(host, "ironsource-i", false) { IronSource.click(); IronSource.close() }.take(4))
            assertEquals(listOf("loaded ironsource-r", "shown", "clicked", "closed rewarded=true"),
                show(host, "ironsource-r", true) { IronSource.click(); IronSource.reward(); IronSource.close() }.take(4))
            // rewarded loads wait for initialization
            val failed = ArrayList<String>()
            // A new IronSourceAdapter has not been initialized, so its RewardedVideoLoader fails
            // at once. The list is checked with no wait, so the failure arrives before loadAd
            // returns.
            IronSourceAdapter.RewardedVideoLoader(IronSourceAdapter()).loadAd(host, JSONObject(), object : AdListenerAdapter() {
                override fun onAdLoadFailed(reason: String) { failed.add(reason) }
            })
            assertEquals(listOf("Ironsource not initialized"), failed)
        }
    }
}
