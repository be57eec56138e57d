/*
 * Robolectric tests of SDK configuration against the StubAdServer: the networks set up, the
 * installation request, the config's caps and limits, the location job, refusal of an empty app id
 * and how request failures surface.
 */
package com.adivery.sdk

import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubAdServer

@RunWith(RobolectricTestRunner::class)
class ConfigureTest {

    @Test
    fun configureFetchesInstallationAndConfiguresListedNetworks() {
        StubAdServer.start("src/test/resources/adivery/configure.json").use { server ->
            val app = RuntimeEnvironment.getApplication()
            Adivery.configure(app, "app-1")
            val core = Adivery.instance()
            waitUntil { core.networks.isNotEmpty() }

            assertEquals(listOf("ADIVERY"), core.networks.map { it.key })
            assertTrue(server.requests("/v1/installation")[0].body.contains("\"app_id\":\"app-1\""))
            // caps and policy of the ADIVERY network's config
            val network = core.networks[0]
            // The config caps this placement so that one recorded impression is enough to stop it.
            assertTrue(core.impressionTracker!!.canShow("capped"))
            core.impressionTracker!!.addRecord("capped")
            assertFalse(core.impressionTracker!!.canShow("capped"))
            // The config turns showing off for this placement outright.
            assertFalse(network.canShow("off"))
            assertTrue(network.canFetch("cool"))
            // After a reset this placement may not be fetched again at once.
            network.resetPlacement("cool")
            assertFalse(network.canFetch("cool"))
            // the location job
            val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
            assertEquals(LocationJobService::class.java.name, jobs.single { it.id == 1001 }.service.className)
        }
    }

    @Test(expected = NullPointerException::class)
    fun emptyAppIdIsRefused() {
        // The empty id fails with NullPointerException inside configure rather than with an SDK
        // exception.
        Adivery.configure(RuntimeEnvironment.getApplication(), "")
    }

    @Test
    fun serverErrorsBecomeAdiveryExceptions() {
        CookieManagerHelper.init(RuntimeEnvironment.getApplication())
        StubAdServer.start("src/test/resources/adivery/configure.json").use {
            val body = org.json.JSONObject().put("app_id", "broken")
            // The server answers this app id with an error; get() raises it as WrappedAdException
            // whose message joins the error texts, here "a, b".
            val e = runCatching { JsonPostRequest(ApiUrls.getInstallationUrl(), body).get() }.exceptionOrNull()
            assertTrue(e is WrappedAdException)
            assertEquals("a, b", e!!.message)
        }
        // no server: a network error
        val e = runCatching { JsonPostRequest(ApiUrls.getInstallationUrl(), org.json.JSONObject()).get() }.exceptionOrNull()
        assertEquals("Network error", e!!.message)
    }

    /**
     * Unlike AdTestSupport's, this only runs work already due on the main looper, without moving
     * its clock, polling every 50 ms.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
