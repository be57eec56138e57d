/*
 * Runs the Adivery SDK inside Robolectric against a StubAdServer started on the first argument,
 * treating every argument from the third on as a job and printing each callback and result. main
 * sends "configure" and "broadcast" to their own methods and every other job to fullScreen, which
 * hands "userid", "banner" and "native" jobs off before its load-and-show path. All jobs share one
 * Application, the server, the public listener and waitFor, which MediationExample also uses. Jobs
 * run strictly in argument order, and nothing calls Adivery.configure except the configure job.
 * The server's recorded requests print once, after the last job.
 */
package example

import android.app.Activity
import android.app.Application
import android.app.job.JobScheduler
import android.view.ViewGroup
import android.widget.VideoView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.adivery.sdk.AdCallbackAdapter
import com.adivery.sdk.AdiveryListener
import com.adivery.sdk.AdiveryBannerView
import com.adivery.sdk.AdiveryNativeAd
import com.adivery.sdk.BannerAdListener
import com.adivery.sdk.BannerSize
import com.adivery.sdk.NativeAdBase
import com.adivery.sdk.NativeAdLayout
import com.adivery.sdk.NativeMediaView
import com.adivery.sdk.networks.adivery.AdActivity
import com.adivery.sdk.networks.adivery.AdSandbox
import com.adivery.sdk.plugins.unity.AdiveryUnity
import com.adivery.sdk.plugins.unity.FullScreenAd
import com.adivery.sdk.plugins.unity.FullScreenAdCallback
import org.json.JSONObject
import org.robolectric.Robolectric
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
 *   userid:ID             Adivery.setUserId(ID), sent with the next ad requests
 *   interstitial:PID      prepare, isLoaded, show; the ad page shows, is clicked and closed
 *   rewarded:PID          as interstitial, and the page rewards the user before it closes
 *   unity:PID             the same interstitial through the Unity bridge (AdiveryUnity, FullScreenAd)
 *   banner:PID:SIZE       an AdiveryBannerView (SIZE: BANNER, LARGE_BANNER, MEDIUM_RECTANGLE,
 *                         SMART_BANNER) loads and shows the ad view; the page reports a click
 *   native:PID            a native ad is requested, bound in a NativeAdLayout, shown and clicked
 *   broadcast             AppLovinBroadcastManager: register, send queued and sync, unregister
 * The ad page's script would call the SDK's Environment interface; Robolectric's WebView runs no
 * script, so the example calls that interface as the page would (the renderer's part).
 */
object AdiveryExample {
    @JvmStatic
    fun main(args: Array<String>) {
        // ShadowLog sends android.util.Log output to stdout, so SDK log lines appear between the
        // printed callbacks.
        ShadowLog.stream = System.out
        // use closes the server after the request dump, and also when a job throws.
        StubAdServer.start(args[0]).use { server ->
            val app = RuntimeEnvironment.getApplication()
            // args[0] is the data file and args[1] the app id, so jobs start at index 2;
            // [data.json, APP, configure, interstitial:p1] runs configure, then an interstitial on
            // placement p1.
            for (job in args.drop(2)) {
                println("== $job")
                // A job without ':' gets the whole job for both parts, since substringAfter
                // returns the whole string when the delimiter is missing: "interstitial" prepares
                // placement "interstitial". "banner:p1:BANNER" passes "p1:BANNER" on, for banner's
                // split to take apart.
                when (job) {
                    "configure" -> configure(app, args[1], server)
                    "broadcast" -> broadcast()
                    else -> fullScreen(app, job.substringBefore(':'), job.substringAfter(':'))
                }
            }
            println("== requests the ad server received (with the cookies they carried)")
            // headers["Cookie"] is null for a request that carried no cookie, and prints as
            // cookie=null.
            server.requests().forEach { println("$it cookie=${it.headers["Cookie"]}") }
        }
    }

    private fun configure(app: Application, appId: String, server: StubAdServer) {
        Adivery.setLoggingEnabled(true)
        // The networks may not be filled when configure returns, so the next line polls for up to
        // 15 s; after a timeout the list printed is empty.
        Adivery.configure(app, appId)
        val core = Adivery.instance()
        waitFor { core.networks.isNotEmpty() }
        println("configured networks: " + core.networks.map { it.key })
        // intervalMillis / 60000 is integer division: 900000 ms prints "every 15 min", 90000 ms
        // prints "every 1 min".
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        println("scheduled jobs: " + jobs.map { "${it.id} ${it.service.className} every ${it.intervalMillis / 60000} min" })
    }

    /**
     * Public so MediationExample can register the same printer; fullScreen adds it for
     * interstitial and rewarded jobs and removes it when the job ends.
     */
    val listener = object : AdiveryListener() {
        override fun log(placementId: String, message: String) = println("listener: log $placementId: $message")
        override fun onInterstitialAdLoaded(placementId: String) = println("listener: interstitial loaded $placementId")
        override fun onInterstitialAdShown(placementId: String) = println("listener: interstitial shown $placementId")
        override fun onInterstitialAdClicked(placementId: String) = println("listener: interstitial clicked $placementId")
        override fun onInterstitialAdClosed(placementId: String) = println("listener: interstitial closed $placementId")
        override fun onRewardedAdLoaded(placementId: String) = println("listener: rewarded loaded $placementId")
        override fun onRewardedAdShown(placementId: String) = println("listener: rewarded shown $placementId")
        override fun onRewardedAdClicked(placementId: String) = println("listener: rewarded clicked $placementId")
        override fun onRewardedAdClosed(placementId: String, isRewarded: Boolean) =
            println("listener: rewarded closed $placementId rewarded=$isRewarded")
    }

    private fun fullScreen(app: Application, kind: String, placementId: String) {
        // A fresh host activity per job, taken through setup and given window focus; the "userid"
        // branch builds one but never uses it.
        val host = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()
        // userid, banner and native return here; unity, rewarded and every other kind go on to the
        // shared load, show and page steps below.
        when (kind) {
            "userid" -> { Adivery.setUserId(placementId); println("user id set"); return }
            "banner" -> { banner(host, placementId.substringBefore(':'), placementId.substringAfter(':')); return }
            "native" -> { native(host, placementId); return }
            "unity" -> {
                // The FullScreenAd exists only to register UnityCallback, and AdiveryListener is
                // not added in this branch, so only "unity:" lines report this ad.
                val ad = FullScreenAd()
                ad.setListener(UnityCallback)
                AdiveryUnity.prepareInterstitialAd(host, placementId)
            }
            "rewarded" -> { Adivery.addListener(listener); Adivery.prepareRewardedAd(host, placementId) }
            else -> { Adivery.addListener(listener); Adivery.prepareInterstitialAd(host, placementId) }
        }
        // If loading times out, isLoaded prints false and showAd is still called; the missing
        // activity is then reported below.
        waitFor { Adivery.isLoaded(placementId) }
        println("isLoaded($placementId): " + Adivery.isLoaded(placementId))
        if (kind == "unity") AdiveryUnity.showAd(placementId) else Adivery.showAd(placementId)
        // peek leaves the intent queued; nextStartedActivity on the next line removes it, so a
        // later job won't find this intent again.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        if (intent == null) {
            println("no ad activity started")
            Adivery.removeListener(listener)
            return
        }
        // Robolectric records started activities without launching them, so AdActivity is built
        // here from the captured intent.
        val activity = Robolectric.buildActivity(AdActivity::class.java, intent).setup().get()
        var content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // A VideoView as the content's first child means a video plays before the page; the
        // content is read again after completion, since finishing the video can change what the
        // activity shows.
        if (content is ViewGroup && content.getChildAt(0) is VideoView) {
            val video = content.getChildAt(0) as VideoView
            println("video playing: " + shadowOf(video).videoPath)
            // The shadow plays nothing, so its completion listener is fired directly, with no
            // MediaPlayer.
            shadowOf(video).onCompletionListener.onCompletion(null)
            content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        }
        // waitFor { false } never succeeds, so it runs the full 15 s of background work and looper
        // tasks before reporting.
        if (activity.isFinishing || content !is AdSandbox) {
            waitFor { false }
            println("ad activity finished without a page")
        } else {
            println("ad page shown: " + shadowOf(content).lastLoadedUrl)
            // the page's script, as the renderer would run it
            val page = shadowOf(content).getJavascriptInterface("Environment")
            // Matches by name alone and takes the first declared method with it, so each name used
            // here is expected to occur once; isAccessible lets non-public methods be called.
            fun call(name: String, vararg args: Any) {
                val m = page.javaClass.declaredMethods.first { it.name == name }
                m.isAccessible = true
                m.invoke(page, *args)
            }
            val config = JSONObject(page.javaClass.getDeclaredMethod("getConfig").also { it.isAccessible = true }.invoke(page) as String)
            call("onAdInitialized")
            call("onAdShown")
            val trackers = config.getJSONArray("impression_trackers")
            // The String array is a single vararg element, so after the spread invoke gets one
            // String[] argument: two trackers arrive as a String[2].
            call("callTrackers", Array<String?>(trackers.length()) { trackers.getString(it) })
            call("onAdClicked")
            // Only the rewarded job reports a reward, and it comes between the click and the
            // close, in the page's own order.
            if (kind == "rewarded") call("onAdRewarded")
            call("onAdClosed")
            // A full 15 s lets the close and the activity's finish run before isFinishing is
            // printed.
            waitFor { false }
            println("ad activity finishing: " + activity.isFinishing)
        }
        Adivery.removeListener(listener)
    }

    private fun banner(host: Activity, placementId: String, size: String) {
        val view = AdiveryBannerView(host)
        view.setPlacementId(placementId)
        // getField reads the static BannerSize field of that name: "LARGE_BANNER" yields
        // BannerSize.LARGE_BANNER, and an unknown name throws NoSuchFieldException.
        view.setBannerSize(BannerSize::class.java.getField(size).get(null) as BannerSize)
        view.setBannerAdListener(object : BannerAdListener() {
            override fun onAdLoaded() = println("banner: loaded")
            override fun onError(reason: String) = println("banner: error $reason")
            override fun onAdClicked() = println("banner: clicked")
        })
        host.setContentView(view)
        view.loadAd()
        // A banner still empty after 15 s gives a null getChildAt(0), which the safe cast on the
        // next line turns into a return.
        waitFor { view.childCount > 0 }
        val container = view.getChildAt(0) as? ViewGroup ?: return
        // A plain cast: any first child other than an AdSandbox throws ClassCastException.
        val page = container.getChildAt(0) as AdSandbox
        // Layout params are in pixels, as set on the AdSandbox.
        println("banner view: ${page.layoutParams.width}x${page.layoutParams.height} px showing ${shadowOf(page).lastLoadedUrl}")
        val env = shadowOf(page).getJavascriptInterface("Environment")
        // Reports the click as the page's script would; the wait after it lets the listener's
        // onAdClicked and its follow-up work run.
        env.javaClass.getDeclaredMethod("onAdClicked").also { it.isAccessible = true }.invoke(env)
        waitFor { false }
    }

    private fun native(host: Activity, placementId: String) {
        val layout = NativeAdLayout(host)
        layout.headlineView = TextView(host)
        layout.callToActionView = Button(host)
        layout.descriptionView = TextView(host)
        layout.advertiserView = TextView(host)
        layout.iconView = ImageView(host)
        val media = NativeMediaView(host)
        // The media view has no layout property; it carries the SDK's adivery_image id, and its
        // child count later shows whether an image went into it.
        media.id = com.adivery.sdk.R.id.adivery_image
        for (v in listOf(layout.headlineView, layout.callToActionView, layout.descriptionView, layout.advertiserView, layout.iconView, media)) layout.addView(v)
        host.setContentView(layout)
        // Written by onAdLoaded and polled by waitFor; it stays null if the load fails or times
        // out.
        var loaded: NativeAdBase? = null
        Adivery.requestNativeAd(host, placementId, object : AdCallbackAdapter() {
            // superclass.simpleName prints the base type of the concrete ad class that was loaded.
            override fun onAdLoaded(ad: NativeAdBase) { println("native: loaded ${ad.javaClass.superclass.simpleName}"); loaded = ad }
            override fun onAdShown() = println("native: impression")
            override fun onAdClicked() = println("native: clicked")
            override fun onAdLoadFailed(reason: String) = println("native: failed $reason")
        })
        waitFor { loaded != null }
        // Only an AdiveryNativeAd can be bound to the layout; any other NativeAdBase, or none,
        // ends the job here.
        val ad = loaded as? AdiveryNativeAd ?: return
        layout.setNativeAd(ad)
        println("native view: headline='${layout.headlineView?.text}' cta='${layout.callToActionView?.text}' " +
            "description='${layout.descriptionView?.text}' advertiser='${layout.advertiserView?.text}' " +
            "icon=${(layout.iconView as ImageView).drawable != null} image=${media.childCount > 0}")
        // Runs the full 2 s before the click, letting work posted by setNativeAd run first.
        waitFor(2000) { false }
        layout.callToActionView!!.performClick()
        // nextStartedActivity is null when the click opened nothing, and the line then prints
        // null.
        println("landing opened: " + shadowOf(host.application).nextStartedActivity?.data)
        waitFor { false }
    }

    private object UnityCallback : FullScreenAdCallback {
        override fun onInterstitialAdLoaded(placement: String) = println("unity: interstitial loaded $placement")
        override fun onInterstitialAdShown(placement: String) = println("unity: interstitial shown $placement")
        override fun onInterstitialAdClicked(placement: String) = println("unity: interstitial clicked $placement")
        override fun onInterstitialAdClosed(placement: String) = println("unity: interstitial closed $placement")
        override fun onRewardedAdLoaded(placement: String) = println("unity: rewarded loaded $placement")
        override fun onRewardedAdShown(placement: String) = println("unity: rewarded shown $placement")
        override fun onRewardedAdClicked(placement: String) = println("unity: rewarded clicked $placement")
        override fun onRewardedAdClosed(placement: String, rewarded: Boolean) = println("unity: rewarded closed $placement $rewarded")
        override fun onError(tag: String, error: String) = println("unity: error $tag $error")
    }

    private fun broadcast() {
        // Printing the thread name shows which thread delivers each broadcast, the queued one
        // versus the synchronous one.
        val receiver = AppLovinBroadcastManager.Receiver { intent, extras ->
            println("received ${intent.action} extras=$extras on ${Thread.currentThread().name}")
        }
        AppLovinBroadcastManager.registerReceiver(receiver, IntentFilter("example.PING"))
        println("sendBroadcast queued: " + AppLovinBroadcastManager.sendBroadcast(Intent("example.PING"), mapOf("n" to 1)))
        println("delivering the queue on the main looper")
        // Running the main looper's pending tasks is what delivers the queued broadcast; before
        // this the receiver has printed nothing.
        shadowOf(Looper.getMainLooper()).idle()
        // Delivered during this call, without idling the looper.
        AppLovinBroadcastManager.sendBroadcastSync(Intent("example.PING"), mapOf("n" to 2))
        AppLovinBroadcastManager.unregisterReceiver(receiver)
        println("after unregister, sendBroadcast queued: " + AppLovinBroadcastManager.sendBroadcast(Intent("example.PING"), null))
    }

    /** Lets background work and the main looper run until done() or 15 s. */
    fun waitFor(millis: Long = 15000, done: () -> Boolean) {
        // With done = { false } the loop always runs to the deadline: waitFor(500) { false } makes
        // about ten 50 ms rounds.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            // the main looper's clock moves with real time, so delayed work runs as on a device
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // A last idle runs anything posted after the final check, so callers see its effects even
        // when done() turned true mid-round.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
