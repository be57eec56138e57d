/*
 * Runs Adivery's mediated placements in Robolectric: the SDK is configured once, one focused host
 * activity serves every job, and each job goes to fullScreen, banner or native. The network SDK
 * classes on the classpath expose static hooks (showing, click, dismiss, close, complete), and
 * clickShownAd and closeShownAd call all of them, so one tap-and-close path covers whichever
 * network is showing. Callbacks reach AdiveryExample.listener, registered once for every job, and
 * AdiveryExample.waitFor paces each asynchronous step. The data file is read both by StubAdServer
 * and, for native jobs, for its "admob_native" assets.
 */
package example

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.adivery.sdk.AdCallbackAdapter
import com.adivery.sdk.Adivery
import com.adivery.sdk.AdiveryBannerView
import com.adivery.sdk.BannerAdListener
import com.adivery.sdk.BannerSize
import com.adivery.sdk.NativeAdBase
import com.adivery.sdk.NativeAdLayout
import com.chartboost.sdk.Chartboost
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ironsource.mediationsdk.IronSource
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.startapp.sdk.adsbase.StartAppAd
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import java.io.File
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import example.AdiveryExample.waitFor
import stubs.server.StubAdServer

/**
 * Mediation: the ad server stand-in answers from the data file it is given; its installation lists
 * the mediated networks and each ad response names the network (and its params) that serves the
 * placement. The example prints every callback the app receives.
 *
 * Arguments: DATA_FILE APP_ID JOB... where a JOB is one of
 *   interstitial:PID      prepare, isLoaded, show; the user clicks and closes the network's ad
 *   rewarded:PID          as interstitial, and the user watches to the end (rewarded) before closing
 *   rewarded-app:PID      prepares the rewarded ad with the application as context (not an Activity)
 *   banner:PID            an AdiveryBannerView of BannerSize.BANNER loads, then the user clicks it
 *   banner-app:PID        the banner view made with the application as context (not an Activity)
 *   native:PID            an AdMob native ad with the data file's "admob_native" assets is
 *                         requested, bound in a NativeAdLayout, shown, then the user clicks it
 * The networks' own ad screens are stand-ins (stubs/): the example taps and closes them as the user
 * would. The AdMob native ad's assets come from the data file's "admob_native" object.
 */
object MediationExample {
    @JvmStatic
    fun main(args: Array<String>) {
        StubAdServer.start(args[0]).use { server ->
            val app = RuntimeEnvironment.getApplication()
            Adivery.configure(app, args[1])
            // The host activity opens after configure, as an app's first screen would, and has the
            // window focus.
            val host = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()
            // More than one configured network means the mediated networks have arrived alongside
            // the first; after 15 s the job loop starts regardless.
            waitFor { Adivery.instance().networks.size > 1 }
            println("configured networks: " + Adivery.instance().networks.map { it.key })
            // Added once for all jobs and never removed here.
            Adivery.addListener(AdiveryExample.listener)
            for (job in args.drop(2)) {
                println("== $job")
                val placementId = job.substringAfter(':')
                // An unknown kind matches no branch and is skipped, leaving only its "==" line; a
                // job without ':' uses the whole job as its placement id.
                when (job.substringBefore(':')) {
                    "interstitial" -> fullScreen(host, placementId, false) { Adivery.prepareInterstitialAd(host, it) }
                    "rewarded" -> fullScreen(host, placementId, true) { Adivery.prepareRewardedAd(host, it) }
                    "rewarded-app" -> fullScreen(host, placementId, true) { Adivery.prepareRewardedAd(app, it) }
                    "banner" -> banner(host, placementId, host)
                    "banner-app" -> banner(host, placementId, app)
                    "native" -> native(host, placementId, JSONObject(File(args[0]).readText()).getJSONObject("admob_native"))
                }
            }
            println("== requests the ad server received")
            server.requests().forEach { println(it) }
        }
    }

    /**
     * prepare lets each job pick the prepare call and its context (the activity, or the
     * application for rewarded-app) while loading and showing stay the same.
     */
    private fun fullScreen(host: Activity, placementId: String, rewarded: Boolean, prepare: (String) -> Unit) {
        prepare(placementId)
        waitFor { Adivery.isLoaded(placementId) }
        println("isLoaded($placementId): " + Adivery.isLoaded(placementId))
        // An ad that didn't load within 15 s is never shown, so no tap or close follows.
        if (!Adivery.isLoaded(placementId)) return
        Adivery.showAd(placementId)
        // A fixed 500 ms lets showAd open the network's ad and post its shown callbacks before the
        // tap.
        waitFor(500) { false }
        println("the user taps the ad")
        clickShownAd()
        println(if (rewarded) "the user watches to the end and closes the ad" else "the user closes the ad")
        closeShownAd(rewarded)
        waitFor(500) { false }
    }

    /** Taps the ad on the screen of whichever network stand-in shows one. */
    private fun clickShownAd() {
        // ?. skips networks with nothing showing; the static hooks on UnityAds, Chartboost and
        // IronSource are called every time.
        InterstitialAd.showing?.click()
        RewardedAd.showing?.click()
        MBNewInterstitialHandler.showing?.click()
        MBRewardVideoHandler.showing?.click()
        UnityAds.click()
        Chartboost.click()
        IronSource.click()
        StartAppAd.showing?.click()
    }

    /** Closes the ad on screen; a rewarded one is first watched to the end when completed. */
    private fun closeShownAd(completed: Boolean) {
        InterstitialAd.showing?.dismiss()
        // earnReward comes before dismiss, so the reward reaches the SDK before the close.
        RewardedAd.showing?.let { if (completed) it.earnReward(); it.dismiss() }
        MBNewInterstitialHandler.showing?.close()
        MBRewardVideoHandler.showing?.close(completed)
        UnityAds.complete(completed)
        // complete is sent only for a watched rewarded ad; close follows either way.
        if (completed) Chartboost.complete()
        Chartboost.close()
        if (completed) IronSource.reward()
        IronSource.close()
        StartAppAd.showing?.close(completed)
    }

    private fun banner(host: Activity, placementId: String, context: Context) {
        // The banner-app job passes the Application, so the view is built without an Activity
        // context even though it is placed in the host's content.
        val banner = AdiveryBannerView(context)
        host.setContentView(banner)
        banner.setPlacementId(placementId)
        banner.setBannerSize(BannerSize.BANNER)
        var loaded = false
        banner.setBannerAdListener(object : BannerAdListener() {
            override fun onAdLoaded() { loaded = true; println("banner loaded $placementId") }
            override fun onError(reason: String) = println("banner error $placementId: $reason")
            override fun onAdClicked() = println("banner clicked $placementId")
        })
        banner.loadAd()
        waitFor { loaded }
        // No onAdLoaded within 15 s ends the job before any tap.
        if (!loaded) return
        // The child's class shows which network filled the banner; only an AdView or a BannerView
        // receives the tap below.
        println("banner shows: " + banner.getChildAt(0)?.javaClass?.name)
        println("the user taps the banner")
        (banner.getChildAt(0) as? AdView)?.click()
        (banner.getChildAt(0) as? BannerView)?.click()
    }

    private fun native(host: Activity, placementId: String, assets: JSONObject) {
        // parseColor takes strings such as "#FF0000" and throws IllegalArgumentException on a
        // malformed one, so every color key in "admob_native" must hold a valid color.
        fun image(key: String) = NativeAd.Image(ColorDrawable(Color.parseColor(assets.getString(key))))
        // Set before requestNativeAd, so it is in place when the mediated AdMob load runs; the
        // last argument is null.
        AdLoader.nextNativeAd = NativeAd(assets.getString("headline"), assets.getString("body"),
            assets.getString("advertiser"), assets.getString("call_to_action"), image("icon_color"),
            listOf(image("image_color")), null)
        val layout = NativeAdLayout(host)
        val adView = NativeAdView(host)
        // The asset views go inside a NativeAdView carrying the SDK's adivery_native_ad_view id,
        // not straight into the NativeAdLayout.
        adView.id = com.adivery.sdk.R.id.adivery_native_ad_view
        layout.headlineView = TextView(host)
        layout.callToActionView = Button(host)
        layout.descriptionView = TextView(host)
        layout.advertiserView = TextView(host)
        layout.iconView = ImageView(host)
        for (v in listOf(layout.headlineView, layout.callToActionView, layout.descriptionView, layout.advertiserView, layout.iconView)) adView.addView(v)
        layout.addView(adView)
        host.setContentView(layout)
        var loaded: NativeAdBase? = null
        Adivery.requestNativeAd(host, placementId, object : AdCallbackAdapter() {
            override fun onAdLoaded(ad: NativeAdBase) { println("native loaded $placementId: ${ad.javaClass.superclass.simpleName}"); loaded = ad }
            override fun onAdShown() = println("native shown $placementId")
            override fun onAdClicked() = println("native clicked $placementId")
            override fun onAdLoadFailed(reason: String) = println("native failed $placementId: $reason")
        })
        waitFor { loaded != null }
        // No loaded ad after 15 s returns here, before binding.
        layout.setNativeAd(loaded ?: return)
        println("native view: headline='${layout.headlineView?.text}' cta='${layout.callToActionView?.text}' " +
            "description='${layout.descriptionView?.text}' advertiser='${layout.advertiserView?.text}' " +
            "icon=${layout.iconView?.drawable != null}")
        waitFor(2000) { false }
        println("the user taps the native ad")
        // lastLoaded is null when nothing was loaded through AdLoader, and the tap is then
        // skipped.
        AdLoader.lastLoaded?.click()
        waitFor(500) { false }
    }
}
