/*
 * Connects the IronSource SDK as an ad network. onInitialize reads app_key and local from params,
 * stores config, and starts IronSource only if an Activity is current at that moment. Interstitial
 * loads can initialize IronSource themselves from an Activity context, then install an
 * InterstitialAdListener and call loadInterstitial. Rewarded loads go through RewardedVideoLoader,
 * which fails until the shared initialized flag is set. Both listeners turn IronSource events into
 * the SDK's callbacks and hand back LoadedAd wrappers whose show and isAvailable call IronSource's
 * static interstitial or rewarded methods, while no server bid is fetched and placement ids pass
 * through unchanged.
 */
package com.adivery.sdk

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.logger.IronSourceLogger
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener
import org.json.JSONObject

internal class IronSourceAdapter : AdNetworkAdapter(
    "IRONSOURCE", "com.ironsource.mediationsdk.IronSource"
) {

    /**
     * Set by the init callback in onInitialize or by the first interstitial load with an Activity.
     * Rewarded loads fail while it is false.
     */
    var initialized = false

    override fun onInitialize() {
        // getString and getBoolean throw JSONException when "app_key" or "local" is missing, so
        // onInitialize stops before init.
        val appKey = params.getString("app_key")
        // The flag is written through the ConfigStore type rather than this instance, so the last
        // adapter to write it decides the value.
        ConfigStore.IronSourceConfig.local = params.getBoolean("local")
        params.optString("mediation_url").let {
            // optString returns an empty string for a missing key, so the stored URL changes only
            // when params give one.
            if (it.isNotEmpty()) ConfigStore.MediationConfig.mediationUrl = it
        }
        // IronSource.init here needs an Activity; with none current, init is skipped and
        // initialized stays false until an interstitial load with an Activity context sets it.
        if (adivery.lifecycleTracker.getCurrentActivity() != null) {
            Logger.debug("IS appKey: $appKey")
            // initialized becomes true only when this init callback fires, so rewarded loads made
            // before then fail with "Ironsource not initialized".
            IronSource.init(adivery.lifecycleTracker.getCurrentActivity(), appKey) {
                // Inside a Kotlin lambda this refers to the enclosing adapter, not to the listener
                // object.
                onIronSourceInitialized(this)
            }
        }
    }

    override fun onTestModeChanged(enabled: Boolean) {
        // Disabling test mode installs nothing and leaves any earlier log listener in place.
        if (enabled) {
            IronSource.setLogListener { tag, message, level ->
                logIronSourceMessage(tag, message, level)
            }
        }
    }

    override fun fetchAdResponse(
        context: Context,
        adivery: AdiveryCore,
        placementId: String,
        placementType: String,
        response: AdServerRequest.AdResponse?,
        count: Int
    ): AsyncTask<AdServerRequest.AdResponse?> {
        // No bidding for this network: always completes with a null response
        return AsyncTask.supplyAsync { nullResult() }
    }

    override fun createRewarded(): RewardedAdProvider {
        // These are the same config writes as onInitialize, in the opposite order. The URL is stored even
        // if getBoolean then throws on a missing "local".
        val mediationUrl = params.optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            ConfigStore.MediationConfig.mediationUrl = mediationUrl
        }

        ConfigStore.IronSourceConfig.local = params.getBoolean("local")

        // A new loader on each call, so each provider has its own rewarded flag.
        return RewardedVideoLoader(this)
    }

    override fun createInterstitial(): InterstitialAdProvider {
        return object : InterstitialAdProvider() {
            override fun loadAd(
                context: Context, params: JSONObject, callback: InterstitialCallback
            ) {
                // Initialization here needs an Activity context; with any other context the load
                // goes straight to setting the listener.
                if (!initialized && context is Activity) {
                    val appKey = this@IronSourceAdapter.params.getString("app_key")
                    IronSource.init(context, appKey)
                    // Set right after the init call without waiting for any IronSource callback,
                    // which also lets later rewarded loads pass their check.
                    initialized = true
                }

                // The static setter replaces whatever listener an earlier load set, so events
                // reach only the latest callback.
                IronSource.setInterstitialListener(InterstitialAdListener(callback, this@IronSourceAdapter))
                IronSource.loadInterstitial()
            }
        }
    }

    /**
     * IronSource needs no mapping, so the placement id is returned as given and network is not
     * read.
     */
    override fun resolvePlacementId(placementId: String, network: AdServerRequest.NetworkConfig): String {
        return placementId
    }

    companion object {
        /**
         * Supplies the null result that fetchAdResponse's task completes with.
         */
        private fun nullResult(): AdServerRequest.AdResponse? {
            return null
        }

        /**
         * Formats each IronSource log line as "tag: message - level" at info level; a null tag or
         * message prints as "null" through the string template.
         */
        private fun logIronSourceMessage(tag: IronSourceLogger.IronSourceTag?, message: String?, level: Int) {
            Logger.info("$tag: $message - $level")
        }

        /**
         * Called from the init listener in onInitialize; the adapter is passed in because the
         * companion has no instance of its own.
         */
        private fun onIronSourceInitialized(adapter: IronSourceAdapter) {
            Logger.info("IronSource initialized")
            adapter.initialized = true
        }
    }

    /**
     * Maps IronSource interstitial events onto the callback. Closing the ad is reported as
     * onAdClosed, and the opened event is ignored.
     */
    internal class InterstitialAdListener(
        private val callback: InterstitialCallback,
        private val adapter: IronSourceAdapter,
    ) : InterstitialListener {

        override fun onInterstitialAdReady() {
            // Each ready event builds a new wrapper holding only the adapter, since showing goes
            // through IronSource's static showInterstitial.
            callback.onAdLoaded(InterstitialAd(adapter))
        }

        override fun onInterstitialAdLoadFailed(ironSourceError: IronSourceError?) {
            // A null error falls back to a fixed no-fill message.
            callback.onAdLoadFailed(ironSourceError?.errorMessage ?: "No ad available at the moment")
        }

        override fun onInterstitialAdOpened() {}

        override fun onInterstitialAdClosed() {
            callback.onAdClosed()
        }

        override fun onInterstitialAdShowSucceeded() {
            callback.onAdShown()
        }

        override fun onInterstitialAdShowFailed(ironSourceError: IronSourceError?) {
            callback.onAdShowFailed(ironSourceError?.errorMessage ?: "Internal error")
        }

        override fun onInterstitialAdClicked() {
            callback.onAdClicked()
        }

        class InterstitialAd(private val adapter: IronSourceAdapter) : LoadedAd() {
            override fun getId(): String {
                // The id is the adapter's key, so every interstitial from one adapter reports the
                // same id.
                return adapter.key
            }

            /**
             * onComplete is not called here; the end of the ad reaches the caller only through
             * InterstitialAdListener's closed event.
             */
            override fun show(onComplete: () -> Unit) {
                IronSource.showInterstitial()
            }

            override fun isAvailable(): Boolean {
                // Asked of IronSource on each call rather than cached from the ready event.
                return IronSource.isInterstitialReady()
            }
        }
    }

    internal class RewardedVideoLoader(private val adapter: IronSourceAdapter) : RewardedAdProvider() {
        /**
         * Set true by RewardedVideoAdListener's rewarded event and read when the ad closes; it
         * lives on the loader, so every listener this loader creates shares it.
         */
        var rewarded = false

        override fun loadAd(context: Context, params: JSONObject, callback: AdListenerAdapter) {
            // This path never initializes. It relies on onInitialize or an earlier interstitial load
            // having done so.
            if (!adapter.initialized) {
                callback.onAdLoadFailed("Ironsource not initialized")
                return
            }

            // Registers the listener in manual-load mode, which is why loadRewardedVideo is then
            // called explicitly; the new listener replaces any earlier one.
            IronSource.setManualLoadRewardedVideo(RewardedVideoAdListener(callback, this, adapter))
            IronSource.loadRewardedVideo()
        }

        internal class RewardedVideoAdListener(
            private val callback: AdListenerAdapter,
            private val loader: RewardedVideoLoader,
            private val adapter: IronSourceAdapter,
        ) : RewardedVideoManualListener {

            override fun onRewardedVideoAdOpened() {
                // Opening is reported as shown, while the started and ended events below are
                // ignored.
                callback.onAdShown()
            }

            override fun onRewardedVideoAdClosed() {
                // loader.rewarded is true only if onRewardedVideoAdRewarded ran. The listener is
                // then removed, so the next load must set a new one.
                callback.onAdClosed(loader.rewarded)
                IronSource.removeRewardedVideoListener()
            }

            override fun onRewardedVideoAdStarted() {}

            override fun onRewardedVideoAdEnded() {}

            override fun onRewardedVideoAdRewarded(placement: Placement?) {
                // The Placement argument is not read; only the fact that a reward happened is
                // kept.
                loader.rewarded = true
            }

            override fun onRewardedVideoAdShowFailed(ironSourceError: IronSourceError?) {
                callback.onAdShowFailed(ironSourceError?.errorMessage ?: "Internal error")
            }

            override fun onRewardedVideoAdClicked(placement: Placement?) {
                callback.onAdClicked()
            }

            override fun onRewardedVideoAdReady() {
                // A new wrapper per ready event, holding only the adapter because showing goes
                // through IronSource's static calls.
                callback.onAdLoaded(RewardedVideoAd(adapter))
            }

            override fun onRewardedVideoAdLoadFailed(ironSourceError: IronSourceError?) {
                // Unlike the other fallbacks, a null error puts the text "null" into the message.
                callback.onAdLoadFailed("IronSource load failed: ${ironSourceError?.errorMessage}")
            }

            /**
             * Availability changes are ignored; only the ready and load-failed events report load
             * results.
             */
            override fun onRewardedVideoAvailabilityChanged(available: Boolean) {}

            class RewardedVideoAd(private val adapter: IronSourceAdapter) : LoadedAd() {
                override fun getId(): String {
                    return adapter.key
                }

                override fun show(onComplete: () -> Unit) {
                    // As with interstitials, onComplete is not called; the close event carries the
                    // outcome and the reward flag.
                    IronSource.showRewardedVideo()
                }

                override fun isAvailable(): Boolean {
                    return IronSource.isRewardedVideoAvailable()
                }
            }
        }
    }
}
