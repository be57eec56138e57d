/*
 * Connects the Mintegral SDK as an ad network. onInitialize stores the local flag and mediation
 * URL in ConfigStore, reads app_id and app_key, and posts SDK init to the main thread;
 * createRewarded and createInterstitial repeat the same config writes before returning providers.
 * Each load reads placement_id and unit_id from its params, fails at once if either is empty, then
 * builds a new Mintegral handler, attaches a listener and calls load. The listeners turn Mintegral
 * events into the SDK's callbacks and hand back wrappers whose show calls the handler, and
 * rewarded closes grant a reward only for a complete view. No server bid is fetched, and
 * placements are keyed by unit_id.
 */
package com.adivery.sdk

import android.content.Context
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.mbridge.msdk.out.SDKInitStatusListener
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class MintegralAdapter : AdNetworkAdapter(
    "MINTEGRAL", "com.mbridge.msdk.MBridgeSDK"
) {

    override fun onInitialize() {
        // Only a value that getString returns as exactly "true" sets local; any other string sets
        // it false, and a getString exception is swallowed, leaving the previous value.
        try {
            params.getString("local").let {
                ConfigStore.MintegralConfig.local = it == "true"
            }
        } catch (_: Throwable) {
        }

        // optString gives an empty string for a missing key, so the stored URL changes only when
        // params supply one.
        params.optString("mediation_url").let {
            if (it.isNotEmpty()) ConfigStore.MediationConfig.mediationUrl = it
        }

        // Unlike local, a missing app_id or app_key throws out of onInitialize before the SDK is
        // touched, though local and the URL have already been written.
        val appId = params.getString("app_id")
        val appKey = params.getString("app_key")

        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        // The configuration map is built on the calling thread; only init is posted to the main
        // thread.
        val map = sdk.getMBConfigurationMap(appId, appKey)

        SdkUtils.runOnMainThread(Runnable {
            // Init uses the application, so it does not depend on a current Activity; the listener
            // only logs, and nothing here waits for the result.
            sdk.init(map, adivery.application, MintegralInitListener())
        })
    }

    override fun createRewarded(): RewardedAdProvider {
        // Same local and mediation URL writes as onInitialize, without reading app_id or app_key,
        // so these steps cannot throw.
        try {
            params.getString("local").let {
                ConfigStore.MintegralConfig.local = it == "true"
            }
        } catch (_: Throwable) {
        }

        val mediationUrl = params.optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            ConfigStore.MediationConfig.mediationUrl = mediationUrl
        }

        return object : RewardedAdProvider() {
            override fun loadAd(
                context: Context, params: JSONObject, callback: AdListenerAdapter
            ) {
                // Both reads yield an empty string when the key is missing, so the check below
                // catches absent ids as well as blank ones.
                val placementId = params.optString("placement_id", "")
                val unitId = params.optString("unit_id")

                if (placementId.isEmpty() || unitId.isEmpty()) {
                    callback.onAdLoadFailed("Mintegral: placement_id or unit_id is invalid.")
                    return
                }

                // A new handler per load, built with the application rather than the context
                // passed to loadAd.
                val handler = MBRewardVideoHandler(adivery.application, placementId, unitId)

                // Holds the show callback so a failed show can still complete it
                val onRewardedCallback = Ref.ObjectRef<(() -> Unit)?>()
                handler.setRewardVideoListener(
                    MintegralRewardedVideoListener(
                        callback,
                        handler,
                        onRewardedCallback,
                        this@MintegralAdapter,
                        // the placement is registered under its unit id (resolvePlacementId)
                        unitId
                    )
                )
                // Results arrive later through the listener: onVideoLoadSuccess reports loaded and
                // onVideoLoadFail reports failure.
                handler.load()
            }
        }
    }

    /**
     * Test mode has no effect for this network.
     */
    override fun onTestModeChanged(enabled: Boolean) {
    }

    override fun resolvePlacementId(placementId: String, network: AdServerRequest.NetworkConfig): String {
        // Placements are keyed by the unit_id in the network extras instead of the placement id
        // passed in, matching the unitId the rewarded listener looks up.
        return network.extras.getString("unit_id")
    }

    override fun createInterstitial(): InterstitialAdProvider {
        try {
            params.getString("local").let {
                ConfigStore.MintegralConfig.local = it == "true"
            }
        } catch (_: Throwable) {
        }

        val mediationUrl = params.optString("mediation_url")
        if (mediationUrl.isNotEmpty()) {
            ConfigStore.MediationConfig.mediationUrl = mediationUrl
        }

        // A new loader each call; unlike the rewarded provider it holds no reference to this
        // adapter.
        return MintegralInterstitialLoader()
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

    internal class MintegralInterstitialLoader : InterstitialAdProvider() {
        override fun loadAd(
            context: Context,
            params: JSONObject,
            callback: InterstitialCallback
        ) {
            // Same id checks as the rewarded load; an empty value fails before any handler is
            // built.
            val placementId = params.optString("placement_id", "")
            val unitId = params.optString("unit_id")

            if (placementId.isEmpty() || unitId.isEmpty()) {
                callback.onAdLoadFailed("Mintegral: placement_id or unit_id is invalid.")
                return
            }

            // Unlike the rewarded path, the handler is built with the context passed to loadAd.
            val handler = MBNewInterstitialHandler(context, placementId, unitId)
            // The listener keeps the handler so the wrapper it creates on load can show it.
            handler.setInterstitialVideoListener(
                MintegralInterstitialListener(
                    callback,
                    handler
                )
            )
            handler.load()
        }

        /**
         * Closing is reported as onAdClosed, matching the IronSource interstitial mapping.
         */
        internal class MintegralInterstitialListener(
            private val callback: InterstitialCallback,
            private val ad: MBNewInterstitialHandler
        ) : NewInterstitialListener {

            override fun onResourceLoadSuccess(ids: MBridgeIds?) {
                // Load success is taken from the resource load; the campaign load event below is
                // ignored.
                callback.onAdLoaded(MintegralInterstitialAd(ad))
            }

            override fun onResourceLoadFail(ids: MBridgeIds?, errorMsg: String?) {
                callback.onAdLoadFailed("Mintegral load failed: $errorMsg")
                // The failure is also logged at info level, after the callback has run.
                Logger.info("Mintegral load failed: $errorMsg")
            }

            override fun onAdShow(ids: MBridgeIds?) {
                callback.onAdShown()
            }

            override fun onShowFail(ids: MBridgeIds?, errorMsg: String?) {
                callback.onAdShowFailed("Mintegral show failed: $errorMsg")
            }

            override fun onAdClose(ids: MBridgeIds?, rewardInfo: RewardInfo?) {
                // rewardInfo is not read, so an interstitial close never reports a reward.
                callback.onAdClosed()
            }

            override fun onAdClicked(ids: MBridgeIds?) {
                callback.onAdClicked()
            }

            /**
             * The remaining events are not forwarded to the callback.
             */
            override fun onVideoComplete(ids: MBridgeIds?) {}
            override fun onEndcardShow(ids: MBridgeIds?) {}
            override fun onLoadCampaignSuccess(ids: MBridgeIds?) {}
            override fun onAdCloseWithNIReward(ids: MBridgeIds?, rewardInfo: RewardInfo?) {}

            internal class MintegralInterstitialAd(
                private val ad: MBNewInterstitialHandler
            ) : MintegralAd() {
                override fun show(onComplete: () -> Unit) {
                    // onComplete is dropped; interstitial outcomes reach the caller only through
                    // the listener.
                    ad.show()
                }

                override fun isAvailable(): Boolean {
                    // Always reports available without asking the handler whether the ad is still
                    // ready.
                    return true
                }
            }
        }
    }

    /**
     * One listener per load; it shares onRewardedCallback with the wrappers it creates, so show
     * can store the completion that onShowFail later runs.
     */
    internal class MintegralRewardedVideoListener(
        private val callback: AdListenerAdapter,
        private val ad: MBRewardVideoHandler,
        private val onRewardedCallback: Ref.ObjectRef<(() -> Unit)?>,
        private val adapter: MintegralAdapter,
        private val placementId: String
    ) : RewardVideoListener {

        override fun onLoadSuccess(ids: MBridgeIds?) {
            // This first success event only logs; loaded is reported once the video itself is
            // ready.
            Logger.debug("mbrdige load success")
        }

        override fun onVideoLoadSuccess(ids: MBridgeIds?) {
            Logger.debug("Mbridge ad ready to show")
            // A new wrapper each time, sharing this listener's handler and completion slot.
            callback.onAdLoaded(MintegralRewardedVideoAd(ad, onRewardedCallback))
        }

        override fun onVideoLoadFail(ids: MBridgeIds?, errorMsg: String?) {
            Logger.debug("load failed: $errorMsg")
            // A null error message becomes a fixed no-fill message.
            callback.onAdLoadFailed(errorMsg ?: "MBridge: no fill")
        }

        override fun onAdShow(ids: MBridgeIds?) {
            callback.onAdShown()
        }

        override fun onShowFail(ids: MBridgeIds?, errorMsg: String?) {
            // Runs the onComplete stored by show, if any, before reporting the failure; this
            // listener runs it on no other event.
            onRewardedCallback.element?.invoke()
            callback.onAdShowFailed(errorMsg ?: "MBridge: Unknown Error")
        }

        override fun onAdClose(
            ids: MBridgeIds?,
            reward: RewardInfo?
        ) {
            // The reward counts only for a complete view. Then a "complete" event is queued on the
            // network found through getPlacement(placementId), and a null at any step skips it.
            callback.onAdClosed(reward?.isCompleteView == true)
            // Example: a close with a null RewardInfo reports false to onAdClosed and queues
            // nothing.
            if(reward?.isCompleteView == true){
                adapter.getPlacement(placementId)?.network?.events?.enqueueEvents("complete")
            }
        }

        override fun onVideoAdClicked(ids: MBridgeIds?) {
            // Clicks come from the video click event; the end card and video complete events are
            // ignored.
            callback.onAdClicked()
        }

        override fun onEndcardShow(ids: MBridgeIds?) {}

        override fun onVideoComplete(ids: MBridgeIds?) {}

        internal class MintegralRewardedVideoAd(
            private val ad: MBRewardVideoHandler,
            private val onRewardedCallback: Ref.ObjectRef<(() -> Unit)?>
        ) : MintegralAd() {
            override fun show(onComplete: () -> Unit) {
                ad.show()
                // Each show overwrites the shared slot, so a show failure runs only the latest
                // onComplete.
                onRewardedCallback.element = onComplete
            }

            override fun isAvailable(): Boolean {
                // Always true, like the interstitial wrapper; the handler's readiness is not
                // checked.
                return true
            }
        }
    }

    /**
     * Init results are only logged; nothing records success, so loads neither wait for nor check
     * it.
     */
    internal class MintegralInitListener : SDKInitStatusListener {

        override fun onInitSuccess() {
            Logger.debug("Mintegral init SUCCESS")
        }

        override fun onInitFail(errorMsg: String?) {
            Logger.debug("Mintegral init failed: $errorMsg")
        }
    }

    companion object {
        /**
         * Supplies the null result that fetchAdResponse's task completes with.
         */
        private fun nullResult(): AdServerRequest.AdResponse? {
            return null
        }
    }
}
