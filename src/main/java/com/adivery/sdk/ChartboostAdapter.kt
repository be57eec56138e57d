/*
 * Connects the Chartboost SDK to the mediation layer, for rewarded video only. onInitialize sets
 * data-use consent, copies the "local" and "mediation_url" params into ConfigStore, starts
 * Chartboost with app_id and signature_id, then turns on video prefetching, auto caching and full
 * logging. createRewarded repeats the config step and returns a loader. Each loadAd sets a
 * delegate on the static Chartboost class, then caches the location named by ad_unit_id, and
 * delegate events for that location are forwarded to the AdListenerAdapter. fetchAdResponse
 * completes with null.
 */
package com.adivery.sdk

import android.content.Context
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ChartboostDelegate
import com.chartboost.sdk.Libraries.CBLogging
import com.chartboost.sdk.Model.CBError
import org.json.JSONObject

internal class ChartboostAdapter : AdNetworkAdapter("CHARTBOOST", "com.chartboost.sdk.Chartboost") {

    override fun onTestModeChanged(isEnabled: Boolean) {
    }

    override fun createRewarded(): RewardedAdProvider {
        // A missing "local" key makes getString throw, which is swallowed, leaving the previous
        // ConfigStore value in place.
        try {
            ConfigStore.ChartboostConfig.local = params.getString("local") == "true"
        } catch (e: Throwable) {
        }

        // optString gives an empty string for a missing key, so the stored mediation URL only
        // changes when one is supplied.
        val mediationUrl = params.optString("mediation_url")
        if (mediationUrl.isNotEmpty()) ConfigStore.MediationConfig.mediationUrl = mediationUrl

        return ChartboostRewardedLoader()
    }

    override fun onInitialize() {
        Logger.debug("chartoost initialize called")

        // The consent flag is set only when isSdkAvailable() is true, and before startWithAppId.
        if (isSdkAvailable()) {
            Chartboost.setPIDataUseConsent(
                application,
                Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL
            )
        }

        try {
            ConfigStore.ChartboostConfig.local = params.getString("local") == "true"
        } catch (e: Throwable) {
        }

        val mediationUrl = params.optString("mediation_url")
        if (mediationUrl.isNotEmpty()) ConfigStore.MediationConfig.mediationUrl = mediationUrl

        // getString throws if app_id or signature_id is absent, and unlike "local" nothing catches
        // it, so onInitialize fails.
        Chartboost.startWithAppId(
            application,
            params.getString("app_id"),
            params.getString("signature_id")
        )

        Chartboost.setShouldPrefetchVideoContent(true)
        Chartboost.setAutoCacheAds(true)
        Chartboost.setLoggingLevel(CBLogging.Level.ALL)
    }

    override fun fetchAdResponse(context: Context, adivery: AdiveryCore, placementId: String, placementType: String, response: AdServerRequest.AdResponse?, count: Int): AsyncTask<AdServerRequest.AdResponse?> {
        // Completes with null instead of a server response, and rewarded loading goes through
        // Chartboost's own cache keyed by ad_unit_id.
        return AsyncTask.supplyAsync {
            null
        }
    }

    override fun resolvePlacementId(placementId: String, network: AdServerRequest.NetworkConfig): String {
        // The placementId argument is ignored, and getString throws when the extras lack
        // ad_unit_id.
        return network.extras.getString("ad_unit_id")
    }

    inner class ChartboostRewardedLoader : RewardedAdProvider() {
        /**
         * Set by didCompleteRewardedVideo and read by didCloseRewardedVideo, and it is shared by
         * every delegate this loader installs.
         */
        var rewarded = false

        override fun loadAd(context: Context, params: JSONObject, callback: AdListenerAdapter) {

            val adsId = params.optString("ad_unit_id")
            // An empty or missing ad_unit_id fails at once, without any call to Chartboost.
            if (adsId.isEmpty()) {
                callback.onAdLoadFailed("Chartboost: ad_unit_id is invalid.")
                return
            }

            Chartboost.setDelegate(object : ChartboostDelegate() {

                override fun didCacheRewardedVideo(location: String?) {
                    // The delegate receives events for every location, so each handler acts only
                    // when the location equals adsId.
                    if (location == adsId) {
                        callback.onAdLoaded(object : ChartboostAd() {
                            override fun show(onFail: () -> Unit) {
                                // Availability is checked again when show is called, and if the
                                // cached video is gone, onFail runs instead.
                                if (Chartboost.hasRewardedVideo(location)) {
                                    Chartboost.showRewardedVideo(location)
                                } else {
                                    onFail?.invoke()
                                }
                            }

                            override fun isAvailable(): Boolean {
                                return Chartboost.hasRewardedVideo(location)
                            }
                        })
                    }
                }

                override fun didFailToLoadRewardedVideo(location: String?, cbImpressionError: CBError.CBImpressionError?) {
                    if (location == adsId) {
                        callback.onAdLoadFailed(cbImpressionError.toString())
                        // After reporting the failure, the placement's stream is asked to load
                        // again, and nothing happens when getPlacement returns null.
                        getPlacement(adsId)?.stream?.load()
                    }
                }

                // Dismissal is ignored because closing is reported from didCloseRewardedVideo.
                override fun didDismissRewardedVideo(location: String?) {}

                override fun didCloseRewardedVideo(location: String?) {
                    if (location == adsId) {
                        callback.onAdClosed(rewarded)
                    }
                }

                override fun didClickRewardedVideo(location: String?) {
                    if (location == adsId) {
                        callback.onAdClicked()
                    }
                }

                override fun didCompleteRewardedVideo(location: String?, reward: Int) {
                    if (location == adsId) {
                        // Set on completion so the later onAdClosed(rewarded) reports whether the
                        // video was watched to the end.
                        rewarded = true

                        getPlacement(adsId)?.network?.events?.enqueueEvents("complete")
                    }
                }

                override fun didDisplayRewardedVideo(location: String?) {
                    if (location == adsId) {
                        callback.onAdShown()

                        // The shown callback comes first, and then an "impression" event is queued
                        // on the placement's network events, if a placement exists.
                        getPlacement(adsId)?.network?.events?.enqueueEvents("impression")
                    }
                }
            })
            // Caching starts here, and the result arrives later through didCacheRewardedVideo or
            // didFailToLoadRewardedVideo on the delegate set above.
            Chartboost.cacheRewardedVideo(adsId)
        }
    }
}
