package example

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.adivery.sdk.Adivery
import com.applovin.impl.sdk.AppLovinBroadcastManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.server.StubAdServer

/**
 * The host app's part: starts the ad server stand-in on the data file it is given, then runs the
 * jobs named in its arguments and prints every callback and result.
 *
 * Arguments: DATA_FILE APP_ID JOB... where a JOB is one of
 *   configure             Adivery.configure(application, APP_ID) and what it set up
 *   broadcast             AppLovinBroadcastManager: register, send queued and sync, unregister
 */
object AdiveryExample {
    @JvmStatic
    fun main(args: Array<String>) {
        ShadowLog.stream = System.out
        StubAdServer.start(args[0]).use { server ->
            val app = RuntimeEnvironment.getApplication()
            for (job in args.drop(2)) {
                println("== $job")
                when (job) {
                    "configure" -> configure(app, args[1], server)
                    "broadcast" -> broadcast()
                    else -> println("unknown job $job")
                }
            }
            println("== requests the ad server received")
            server.requests().forEach { println(it) }
        }
    }

    private fun configure(app: android.app.Application, appId: String, server: StubAdServer) {
        Adivery.setLoggingEnabled(true)
        Adivery.configure(app, appId)
        val core = Adivery.instance()
        waitFor { core.networks.isNotEmpty() }
        println("configured networks: " + core.networks.map { it.key })
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        println("scheduled jobs: " + jobs.map { "${it.id} ${it.service.className} every ${it.intervalMillis / 60000} min" })
    }

    private fun broadcast() {
        val receiver = AppLovinBroadcastManager.Receiver { intent, extras ->
            println("received ${intent.action} extras=$extras on ${Thread.currentThread().name}")
        }
        AppLovinBroadcastManager.registerReceiver(receiver, IntentFilter("example.PING"))
        println("sendBroadcast queued: " + AppLovinBroadcastManager.sendBroadcast(Intent("example.PING"), mapOf("n" to 1)))
        println("delivering the queue on the main looper")
        shadowOf(Looper.getMainLooper()).idle()
        AppLovinBroadcastManager.sendBroadcastSync(Intent("example.PING"), mapOf("n" to 2))
        AppLovinBroadcastManager.unregisterReceiver(receiver)
        println("after unregister, sendBroadcast queued: " + AppLovinBroadcastManager.sendBroadcast(Intent("example.PING"), null))
    }

    /** Lets background work and the main looper run until done() or 15 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
