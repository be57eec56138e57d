/*
 * Connects the StartApp SDK as an ad network. onInitialize reads app_id, mediation_url and local
 * from params, stores the last two in ConfigStore and initialises StartAppSDK. createInterstitial
 * and createRewarded return providers that load full-page or rewarded-video StartAppAd instances,
 * whose listeners forward results to the given callbacks. fetchAdResponse always yields a task
 * that completes with null.
 */
package com.adivery.sdk

import android.content.Context
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import org.json.JSONObject

/**
 * The startIO ad network integration
 */
internal class StartIoAdapter : AdNetworkAdapter("StartIO", "com.startapp.sdk.adsbase.StartAppSDK") {

    /**
     * Nothing is done when test mode changes.
     */
    override fun onTestModeChanged(enabled: Boolean) {
    }

    override fun onInitialize() {
        val local = params.optBoolean("local")
        val appId = params.optString("app_id")
        // optString returns an empty string for a missing key, so an absent app_id ends
        // initialisation before ConfigStore is touched or StartAppSDK.init runs.
        if (appId.isEmpty()) {
            Logger.debug("StartIO init failed: not app_id found")
            return
        }

        val mediationUrl = params.optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            ConfigStore.MediationConfig.mediationUrl = mediationUrl
        }
        ConfigStore.StartIoConfig.local = local

        StartAppSDK.init(application, appId)
        StartAppSDK.enableReturnAds(false)
    }

    override fun createInterstitial(): InterstitialAdProvider = object : InterstitialAdProvider() {
        override fun loadAd(context: Context, params: JSONObject, callback: InterstitialCallback) {
            val ad = StartAppAd(context)
            // The listener gets this same StartAppAd so it can wrap it once the load succeeds.
            ad.loadAd(StartAppAd.AdMode.FULLPAGE, null, StartIoInterstitialEventListener(callback, ad, this@StartIoAdapter))
        }
    }

    /**
     * For example, placement 42 resolves to startIO:42. The network config is not consulted.
     */
    override fun resolvePlacementId(placementId: String, network: AdServerRequest.NetworkConfig): String = "startIO:$placementId"

    override fun fetchAdResponse(
        context: Context,
        adivery: AdiveryCore,
        placementId: String,
        placementType: String,
        response: AdServerRequest.AdResponse?,
        count: Int
    ): AsyncTask<AdServerRequest.AdResponse?> = AsyncTask.supplyAsync { null }

    override fun createRewarded(): RewardedAdProvider {
        // Each time a rewarded provider is created, this re-applies the mediation_url and local
        // settings from params, as onInitialize does.
        val mediationUrl = params.optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            ConfigStore.MediationConfig.mediationUrl = mediationUrl
        }
        ConfigStore.StartIoConfig.local = params.optBoolean("local")

        return object : RewardedAdProvider() {
            override fun loadAd(context: Context, params: JSONObject, callback: AdListenerAdapter) {
                val ad = StartAppAd(context)
                ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, null, StartIoRewardedEventListener(callback, ad, this@StartIoAdapter))
            }
        }
    }
}
