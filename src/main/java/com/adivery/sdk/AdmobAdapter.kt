/*
 * Bridges the SDK's ad-network abstraction to Google Mobile Ads by building providers for the
 * banner, interstitial, rewarded and native formats. Each provider reads "ad_unit_id" from the
 * params JSON it is given, starts a Google load, and reports success or failure through the SDK
 * callback passed with that call. onInitialize starts the Google SDK with the "app_id" param and
 * sets a process-wide request configuration. fetchAdResponse prefetches nothing and completes with
 * null. A missing ad unit id, a Context that is not an Activity where one is needed, or a Google
 * load error each end in onAdLoadFailed with a text message.
 */
package com.adivery.sdk

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.ads.zzbjq
import org.json.JSONException
import org.json.JSONObject

internal class AdmobAdapter : AdNetworkAdapter("ADMOB", "com.google.android.gms.ads.MobileAds") {

    /**
     * Test mode changes are ignored here, so the request configuration set in onInitialize stays
     * as it is.
     */
    override fun onTestModeChanged(value: Boolean) {}

    override fun createBanner(bannerSize: BannerSize): BannerAdProvider {
        return AdmobBannerAdapter(bannerSize)
    }

    override fun createRewarded(): RewardedAdProvider {
        Logger.debug("Admob createRewarded called")
        return RewardedAdapter()
    }

    override fun onInitialize() {
        Logger.debug("Admob initialize called")
        // optString returns an empty string instead of throwing when "app_id" is absent, so
        // initialization goes ahead even without it.
        val appId = params.optString("app_id")
        // Google Mobile Ads internal initialization with the configured app id
        zzbjq.zzf().zzl(application, appId, null)
        // MobileAds.setRequestConfiguration is global to the process, so it applies to every later
        // AdMob request made by the app, not only those from this adapter.
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("YOUR_TEST_DEVICE_ID"))
                .build()
        )
    }

    override fun createNative(): NativeAdProvider {
        return object : NativeAdProvider() {
            override fun loadAd(context: Context, params: JSONObject, callback: AdCallbackAdapter) {
                // Native loading needs an Activity; any other Context fails at once, without
                // building a loader or contacting AdMob.
                if (context !is Activity) {
                    Logger.debug("AdmobAdapter: Native ads require passing activity as Context parameter")
                    callback.onAdLoadFailed("AdMob: Native ads require passing activity as Context parameter")
                    return
                }

                loadNative(context, params, callback)
            }
        }
    }

    override fun fetchAdResponse(
        context: Context,
        adivery: AdiveryCore,
        placementId: String,
        placementType: String,
        ad: AdServerRequest.AdResponse?,
        count: Int
    ): AsyncTask<AdServerRequest.AdResponse?> {
        // Nothing is fetched ahead for AdMob; completes with no ad
        return AsyncTask.supplyAsync { null }
    }

    override fun resolvePlacementId(placementId: String, network: AdServerRequest.NetworkConfig): String {
        Logger.info("getPlacementId: " + network.extras)
        return network.extras.getString("ad_unit_id")
    }

    override fun createInterstitial(): InterstitialAdProvider {
        return object : InterstitialAdProvider() {
            override fun loadAd(context: Context, params: JSONObject, callback: InterstitialCallback) {
                val placementId: String
                try {
                    placementId = params.getString("ad_unit_id")
                } catch (e: JSONException) {
                    callback.onAdLoadFailed("Admob: ad_unit_id is invalid.")
                    return
                }

                // The activity tracked by the SDK's lifecycle tracker takes priority, and the
                // passed context is only a fallback, so the interstitial may be tied to a
                // different Activity than the caller's.
                var activity = this@AdmobAdapter.adivery.lifecycleTracker.getCurrentActivity()
                if (activity == null && context is Activity) {
                    activity = context
                }

                if (activity != null) {
                    AdmobInterstitialAd(activity, placementId, callback).load()
                } else {
                    // Reached only when no activity is being tracked and the given context is not
                    // an Activity either.
                    callback.onAdLoadFailed("Provided context must be instance of Activity")
                }
            }
        }
    }

    /**
     * Each NativeAd delivered by the AdLoader is wrapped in AdmobNativeAdWrapper and handed to
     * callback.onAdLoaded. Success reaches the callback through forNativeAd, while
     * NativeAdListener handles only failures and opens.
     */
    internal fun loadNative(context: Context, params: JSONObject, callback: AdCallbackAdapter) {
        val placementId: String
        try {
            placementId = params.getString("ad_unit_id")
        } catch (e: JSONException) {
            callback.onAdLoadFailed("AdMob: ad_unit_id is invalid.")
            return
        }

        val adLoader = AdLoader.Builder(context, placementId)
                .forNativeAd { nativeAd -> callback.onAdLoaded(AdmobNativeAdWrapper(nativeAd, callback)) }
                .withAdListener(NativeAdListener(callback))
                .build()
        val adRequest = AdRequest.Builder().build()
        adLoader.loadAd(adRequest)
    }

    /**
     * The size is fixed when createBanner builds the adapter, so every banner this adapter loads
     * has that one size.
     */
    internal class AdmobBannerAdapter(private val bannerSize: BannerSize) : BannerAdProvider() {
        override fun loadAd(context: Context, params: JSONObject, callback: DefaultAdCallback) {
            val placementId: String
            try {
                placementId = params.getString("ad_unit_id")
            } catch (e: JSONException) {
                callback.onAdLoadFailed("AdMob: ad_unit_id is invalid.")
                return
            }

            // Each loadAd call creates a fresh AdView. The callback receives the view only after
            // it loads, through BannerListener.onAdLoaded.
            val ad = AdView(context)
            ad.setAdSize(AdSize(bannerSize.width, bannerSize.height))
            ad.adUnitId = placementId
            val adRequest = AdRequest.Builder().build()
            // The listener is attached before loadAd so that the load result cannot arrive before
            // anyone is listening.
            ad.adListener = BannerListener(callback, ad)
            ad.loadAd(adRequest)
        }

        /**
         * Keeps a reference to the AdView so that onAdLoaded can hand this exact loaded view to
         * the callback.
         */
        internal class BannerListener constructor(private val callback: DefaultAdCallback, private val ad: AdView) : AdListener() {
            override fun onAdLoaded() {
                callback.onAdViewCreated(ad)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Logger.debug(String.format("AdMobAdapter Ads: AdListener.onAdFailedToLoad %s", adError.message))
                callback.onAdLoadFailed("AdMob: " + adError.message)
            }

            override fun onAdClicked() {
                callback.onAdClicked()
            }

            override fun onAdOpened() {
                callback.onAdClicked()
            }
        }
    }

    internal class RewardedAdapter : RewardedAdProvider() {
        override fun loadAd(context: Context, params: JSONObject, callback: AdListenerAdapter) {
            // The Activity check runs before the ad unit lookup, so a non-Activity context fails
            // with this message even when "ad_unit_id" is also missing.
            if (context !is Activity) {
                Logger.debug("AdMobAdapter: Rewarded ads require passing an Activity as Context parameter")
                callback.onAdLoadFailed("AdMob: Rewarded ads require passing an Activity as Context parameter.")
                return
            }

            val placementId: String
            try {
                placementId = params.getString("ad_unit_id")
            } catch (je: JSONException) {
                callback.onAdLoadFailed("Admob: ad_unit_id is invalid.")
                return
            }

            AdmobRewardedAd(context, placementId, callback).load()
        }
    }

    /**
     * render does not draw anything; it only reports the impression through callback.onAdShown.
     */
    internal class AdmobNativeAdWrapper(ad: NativeAd, private val callback: AdCallbackAdapter) : NativeAdWrapper(ad) {

        override fun render() {
            callback.onAdShown()
        }
    }

    /**
     * Only load failures and opens are forwarded here; a loaded ad reaches the callback through
     * forNativeAd in loadNative.
     */
    internal class NativeAdListener constructor(private val callback: AdCallbackAdapter) : AdListener() {

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            callback.onAdLoadFailed("AdMob: " + loadAdError.message)
        }

        override fun onAdOpened() {
            callback.onAdClicked()
        }
    }
}
