/*
 * Checks AppLovinBroadcastManager delivery. sendBroadcast reports whether any registered filter
 * matched and queues delivery on the main looper. sendBroadcastSync delivers without idling the
 * looper. Unregistering drops deliveries already queued for that receiver.
 */
package com.applovin.impl.sdk

import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BroadcastManagerTest {
    @Test
    fun queuedBroadcastsReachReceiversOnTheMainThreadAndSyncOnesAtOnce() {
        val got = ArrayList<String>()
        val receiver = AppLovinBroadcastManager.Receiver { intent, extras ->
            got.add("${intent.action} ${extras?.get("n")} main=${Looper.myLooper() == Looper.getMainLooper()}")
        }
        AppLovinBroadcastManager.registerReceiver(receiver, IntentFilter("a"))
        // No receiver's filter matches "other", so the send returns false.
        assertFalse(AppLovinBroadcastManager.sendBroadcast(Intent("other"), null))
        assertTrue(AppLovinBroadcastManager.sendBroadcast(Intent("a"), mapOf("n" to 1)))
        assertEquals(emptyList<String>(), got) // queued until the main looper runs
        shadowOf(Looper.getMainLooper()).idle()
        // Lands without idling, so "a 2" is recorded before the later queued send could run.
        AppLovinBroadcastManager.sendBroadcastSync(Intent("a"), mapOf("n" to 2))
        // Returns true because a receiver is still registered; this queued delivery is then
        // dropped by the unregister.
        assertTrue(AppLovinBroadcastManager.sendBroadcastWithAdObject("a", "ad"))
        AppLovinBroadcastManager.unregisterReceiver(receiver)
        shadowOf(Looper.getMainLooper()).idle() // queued before unregister: skipped
        // No receivers remain, so false.
        assertFalse(AppLovinBroadcastManager.sendBroadcast(Intent("a"), null))
        assertEquals(listOf("a 1 main=true", "a 2 main=true"), got)
    }
}
