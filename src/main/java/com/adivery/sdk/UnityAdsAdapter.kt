/*
 * Connects Unity Ads as an ad network. onInitialize writes the local flag and mediation_url into
 * ConfigStore, passes gdpr to Unity metadata and starts UnityAds with game_id. The interstitial
 * and rewarded providers both delegate to the private loadAd, which reads placement_id, refreshes
 * the same ConfigStore values and calls UnityAds.load with a UnityLoadListener. Banners go through
 * UnityBannerLoader.
 */
package com.adivery.sdk

import android.app.Activity
import android.content.Context
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData
import org.json.JSONException
import org.json.JSONObject

/**
 * The UnityAds ad network integration
 */
internal class UnityAdsAdapter : AdNetworkAdapter("UNITYADS", "com.unity3d.ads.UnityAds") {
    override fun onTestModeChanged(enabled: Boolean) {
    }

    override fun onInitialize() {
        val metadata = MetaData(application)
        try {
            // local becomes true only for the string "true". A missing key throws, and the
            // previous ConfigStore value is kept.
            ConfigStore.UnityAdsConfig.local = params.getString("local") == "true"
        } catch (e: Throwable) { }

        val mediationUrl = params.optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            ConfigStore.MediationConfig.mediationUrl = mediationUrl
        }
        metadata["gdpr.consent"] = gdpr
        metadata.commit()

        // A missing game_id makes getString throw JSONException, which propagates out of
        // onInitialize before UnityAds.initialize runs.
        val gameId = params.getString("game_id")
        UnityAds.setDebugMode(true)
        UnityAds.initialize(application, gameId, UnityInitListener())
    }

    override fun createBanner(bannerSize: BannerSize): BannerAdProvider = UnityBannerLoader(bannerSize)

    /**
     * Interstitial and rewarded loads share one path. The callback type passed along later decides
     * how UnityShowListener reports closing.
     */
    override fun createInterstitial(): InterstitialAdProvider = object : InterstitialAdProvider() {
        override fun loadAd(
            context: Context,
            params: JSONObject,
            callback: InterstitialCallback
        ) =
            this@UnityAdsAdapter.loadAd(context, params, callback)
    }

    override fun createRewarded(): RewardedAdProvider = object : RewardedAdProvider() {
        override fun loadAd(
            context: Context,
            params: JSONObject,
            callback: AdListenerAdapter
        ) =
            this@UnityAdsAdapter.loadAd(context, params, callback)
    }

    override fun isSdkAvailable(): Boolean = super.isSdkAvailable()

    private fun loadAd(
        context: Context,
        params: JSONObject,
        eventDelegate: DefaultAdListener
    ) {
        val placementId: String
        try {
            // Without placement_id the load fails at once through onAdLoadFailed, and ConfigStore
            // is left untouched.
            placementId = params.getString("placement_id")
        } catch (ex: JSONException) {
            Logger.error("UnityAdsAdapter: Failed to get placement_id from ad response params")
            eventDelegate.onAdLoadFailed("UnityAds: Failed to get placement_id from ad response params")
            return
        }
        try {
            ConfigStore.UnityAdsConfig.local = params.getString("local") == "true"
        } catch (e: Throwable) { }

        val mediationUrl = params.optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            ConfigStore.MediationConfig.mediationUrl = mediationUrl
        }

        UnityAds.load(placementId, UnityLoadListener(eventDelegate, this, context, placementId))
    }

    override fun fetchAdResponse(
        context: Context,
        adivery: AdiveryCore,
        placementId: String,
        placementType: String,
        response: AdServerRequest.AdResponse?,
        count: Int
    ): AsyncTask<AdServerRequest.AdResponse?> = AsyncTask.supplyAsync { null }

    /**
     * Prefers the activity from adivery's lifecycle tracker and falls back to context when it is
     * an Activity. Returns null when neither is available.
     */
    internal fun resolveActivity(context: Context): Activity? {
        var activity = adivery.lifecycleTracker.getCurrentActivity()
        if (activity == null) {
            if (context !is Activity) {
                return null
            }
            activity = context
        }
        return activity
    }

    override fun resolvePlacementId(placementId: String, network: AdServerRequest.NetworkConfig): String {
        // The Unity placement comes from the network extras, and getString throws if placement_id
        // is absent there.
        return network.extras.getString("placement_id")
    }
}
