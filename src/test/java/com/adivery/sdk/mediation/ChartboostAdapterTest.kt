/*
 * Shows a rewarded placement through the Chartboost adapter. The test plays the user's side with
 * the network's static click, complete and close calls. It then checks both the callbacks heard
 * and the tracking pings the adapter sends.
 */
package com.adivery.sdk.mediation

import com.adivery.sdk.AdTestSupport.waitUntil
import com.adivery.sdk.mediation.MediationTestSupport.configure
import com.adivery.sdk.mediation.MediationTestSupport.show
import com.chartboost.sdk.Chartboost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubAdServer

@RunWith(RobolectricTestRunner::class)
class ChartboostAdapterTest {
    @Test
    fun servesRewardedAndSendsImpressionAndComplete() {
        StubAdServer.start(MediationTestSupport.DATA).use { server ->
            val host = configure()
            // a click leaves the ad open: closed is reported once, when the user closes it
            assertEquals(listOf("loaded chartboost-r", "shown", "clicked", "closed rewarded=true"),
                show(host, "chartboost-r", true) { Chartboost.click(); Chartboost.complete(); Chartboost.close() }.take(4))
            // Pings go out in the background. Waiting for two first lets the exact, ordered
            // comparison run: impression, then complete.
            waitUntil(3000) { server.requests("/v1/track").size >= 2 }
            assertEquals(listOf("e=chartboost-impression", "e=chartboost-complete"), server.requests("/v1/track").map { it.query })
        }
    }
}
