/*
 * Checks the Mintegral adapter. The interstitial is clicked and closed on the showing
 * MBNewInterstitialHandler, and the rewarded ad is closed through MBRewardVideoHandler with a
 * reward flag. The complete ping is then read from the server's log.
 */
package com.adivery.sdk.mediation

import com.adivery.sdk.AdTestSupport.waitUntil
import com.adivery.sdk.mediation.MediationTestSupport.configure
import com.adivery.sdk.mediation.MediationTestSupport.show
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.out.MBRewardVideoHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubAdServer

@RunWith(RobolectricTestRunner::class)
class MintegralAdapterTest {
    @Test
    fun servesInterstitialAndRewardedAndSendsComplete() {
        StubAdServer.start(MediationTestSupport.DATA).use { server ->
            val host = configure()
            assertEquals(listOf("loaded mintegral-i", "shown", "clicked", "closed"),
                show(host, "mintegral-i", false) { MBNewInterstitialHandler.showing!!.click(); MBNewInterstitialHandler.showing!!.close() }.take(4))
            assertEquals(listOf("loaded mintegral-r", "shown", "closed rewarded=true"),
                show(host, "mintegral-r", true) { MBRewardVideoHandler.showing!!.close(true) }.take(3))
            waitUntil(3000) { server.requests("/v1/track").isNotEmpty() }
            // single() also requires that the interstitial sent no tracking ping of its own.
            assertEquals("e=mintegral-complete", server.requests("/v1/track").single().query)
        }
    }
}
