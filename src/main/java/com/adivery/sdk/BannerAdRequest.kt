/*
 * Runs a banner load for one placement and network. It wraps the caller's callback through a
 * CallbackRegistry, clears the placement's old ad from the adapter, then asks the adapter for a
 * BANNER stream.
 */
package com.adivery.sdk

import android.content.Context
import android.view.View
import com.adivery.sdk.AdServerRequest.AdResponse
import com.adivery.sdk.AdServerRequest.NetworkConfig

internal class BannerAdRequest(
    adivery: AdiveryCore,
    val bannerSize: BannerSize,
    private val refreshing: Boolean
) :
    BaseAdRequest<DefaultAdCallback, View>(adivery) {
    /**
     * Kept per request instance; each requestAd call wraps its callback through it.
     */
    private val callbackRegistry = CallbackRegistry()

    override fun requestAd(
        context: Context,
        placementId: String,
        adNetwork: NetworkConfig,
        adapter: AdNetworkAdapter,
        response: AdResponse,
        callback: DefaultAdCallback
    ) {
        // The caller's callback is wrapped and tagged with the network id before reaching the
        // stream.
        val streamCallback = callbackRegistry.wrapCallback(callback, adNetwork.networkId)
        // Any existing ad for this placement is destroyed before a new stream is created for it.
        adapter.destroyAd(placementId)
        // refreshing becomes the stream's retry flag, and the lambda builds each banner with
        // bannerSize.
        adapter.createStream(
            context, placementId, "BANNER",
            adNetwork, response, streamCallback,
            { adapter.createBanner(bannerSize) },
            retry = refreshing, consumer = NoopBannerCallback
        )
    }

    /**
     * Banners get no separate show step, so this show hook does nothing.
     */
    private object NoopBannerCallback : (Context, () -> Unit) -> Unit {
        override fun invoke(t: Context, u: () -> Unit) {}
    }
}
