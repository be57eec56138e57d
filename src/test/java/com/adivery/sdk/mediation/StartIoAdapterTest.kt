/*
 * Checks the StartAppAd adapter, where the flag passed to close decides whether a rewarded show
 * pays out. The same rewarded placement is shown twice, once to the end and once cut short.
 */
package com.adivery.sdk.mediation

import com.adivery.sdk.mediation.MediationTestSupport.configure
import com.adivery.sdk.mediation.MediationTestSupport.show
import com.startapp.sdk.adsbase.StartAppAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubAdServer

@RunWith(RobolectricTestRunner::class)
class StartIoAdapterTest {
    @Test
    fun servesInterstitialAndRewarded() {
        StubAdServer.start(MediationTestSupport.DATA).use {
            val host = configure()
            assertEquals(listOf("loaded startio-i", "shown", "clicked", "closed"),
                show(host, "startio-i", false) { StartAppAd.showing!!.click(); StartAppAd.showing!!.close(false) }.take(4))
            assertEquals(listOf("loaded startio-r", "shown", "closed rewarded=true"),
                show(host, "startio-r", true) { StartAppAd.showing!!.close(true) }.take(3))
            // closed before the video's end: closed, not rewarded
            assertEquals(listOf("shown", "closed rewarded=false"),
                show(host, "startio-r", true) { StartAppAd.showing!!.close(false) }.filter { !it.startsWith("loaded") })
        }
    }
}
