/*
 * Wraps one ad callback per network and merges their events: a load is forwarded when none has
 * loaded yet or when this network ranks ahead of the first loaded one, and failures are forwarded
 * only once every network has failed.
 */
package com.adivery.sdk

class AdapterChain {
    val adapters = arrayListOf<NetworkCallback>()

    fun addAdapter(callback: AdCallbackAdapter, network: String): AdCallbackAdapter {
        val networkCallback = NetworkCallback(callback, network)
        adapters.add(networkCallback)
        return networkCallback
    }

    inner class NetworkCallback(private val callback: AdCallbackAdapter, val network: String) : AdCallbackAdapter() {
        var hasLoaded = false
        var hasFailed = false

        // True if this adapter is registered before the given network.
        fun comesBefore(network: String): Boolean {
            // With networks [A, B, C], B.comesBefore("C") hits B first and is true, and
            // C.comesBefore("A") stops at A and is false.
            for (adapter in adapters) {
                if (adapter.network == this.network)
                    return true
                if (adapter.network == network) {
                    break
                }
            }
            return false
        }

        override fun onAdClicked() {
            this.callback.onAdClicked()
        }

        override fun onAdLoadFailed(reason: String) {
            hasFailed = true
            // hasFailed is shared by load and show failures, and the last failing network's reason
            // is the one passed on.
            if (adapters.all { it.hasFailed }) {
                this.callback.onAdLoadFailed(reason)
            }
        }

        override fun onAdLoaded(ad: NativeAdBase) {
            Logger.debug("on ad loaded: ${network}")
            // The first loaded network is read before this flag is set, so the first arrival
            // always forwards, and a later load from an earlier-registered network forwards too.
            val loaded = adapters.firstOrNull { it.hasLoaded }?.network
            hasLoaded = true
            if (loaded == null) {
                this.callback.onAdLoaded(ad)
                return
            }
            if (comesBefore(loaded)) {
                Logger.debug("calling onAdLoaded")
                this.callback.onAdLoaded(ad)

            }
        }

        override fun onAdShowFailed(reason: String) {
            hasFailed = true
            if (adapters.all { it.hasFailed }) {
                this.callback.onAdShowFailed(reason)
            }
        }

        override fun onAdShown() {
            this.callback.onAdShown()
        }
    }
}
