/*
 * For each network, requestAd registers a forwarding callback with the shared AdapterChain under
 * the network id. It then clears that adapter's earlier ad for the placement and starts a NATIVE
 * stream whose ads arrive through the forwarding callback. cancel and isReady share the cancelled
 * flag: once it is set, loaded ads are no longer passed on and the request never reports ready.
 */
package com.adivery.sdk

import android.content.Context
import android.view.View

/**
 * Runs the native request of one placement: every network listed in the response loads, and the
 * caller gets the ads in the networks' priority order (AdapterChain). Cancelling drops the ads
 * that arrive afterwards.
 */
internal class NativeAdRequest(
    adivery: AdiveryCore,
    private val count: Int,
    private val canPreload: Boolean
) : BaseAdRequest<AdCallbackAdapter, View>(adivery), AdLoadRequest, AdLoadRequest.ActiveRequest {
    private val chain = AdapterChain()
    private var cancelled = false

    override fun requestAd(
        context: Context,
        placementId: String,
        adNetwork: AdServerRequest.NetworkConfig,
        networkAdapter: AdNetworkAdapter,
        serverResponse: AdServerRequest.AdResponse,
        callback: AdCallbackAdapter
    ) {
        // Only onAdLoaded checks cancelled. Shown, click and failure events still reach the caller
        // after cancel.
        val networkCallback = chain.addAdapter(object : AdCallbackAdapter() {
            override fun onAdLoaded(ad: NativeAdBase) {
                if (!cancelled) callback.onAdLoaded(ad)
            }

            override fun onAdShown() = callback.onAdShown()

            override fun onAdClicked() = callback.onAdClicked()

            override fun onAdLoadFailed(reason: String) = callback.onAdLoadFailed(reason)

            override fun onAdShowFailed(reason: String) = callback.onAdShowFailed(reason)
        }, adNetwork.networkId)
        // Called before createStream, so whatever destroyAd releases for this placement is gone
        // before the new stream starts.
        networkAdapter.destroyAd(placementId)
        networkAdapter.createStream(
            context, placementId, "NATIVE", adNetwork, serverResponse, networkCallback,
            { networkAdapter.createNative() }, count, canPreload
        ) { _, _ -> }
    }

    override fun activeRequest(): AdLoadRequest.ActiveRequest = this

    /**
     * Requires both that the request is not cancelled and that at least one chained adapter
     * reports hasLoaded. An empty chain gives false.
     */
    override fun isReady(): Boolean = !cancelled && chain.adapters.any { it.hasLoaded }

    override fun cancel() {
        cancelled = true
    }
}
