/*
 * Merges results from several ad networks working on one request into a single DefaultAdCallback.
 * wrapCallback gives each network a holder, and every holder reads the registry's shared callbacks
 * list, whose insertion order is the priority order. The first loaded view is forwarded, and a
 * later one is forwarded only if its network comes earlier in the list than the one already
 * loaded. A load or show failure is forwarded only once every registered holder has failed, so all
 * networks should be wrapped before any result arrives.
 */
package com.adivery.sdk

import android.view.View

class CallbackRegistry {
    val callbacks = ArrayList<NetworkCallbackHolder>()

    fun wrapCallback(callback: DefaultAdCallback, key: String): DefaultAdCallback {
        return NetworkCallbackHolder(callback, key).also {
            callbacks.add(it)
        }
    }

    inner class NetworkCallbackHolder(
        private val callback: DefaultAdCallback,
        private val network: String
    ) : DefaultAdCallback() {
        private var isLoaded = false
        private var isFailed = false

        override fun onAdViewCreated(adView: View) {
            // The lookup runs before this holder marks itself loaded, so on its first load it
            // finds only other networks.
            val networkLoaded = callbacks.firstOrNull { it.isLoaded }?.network
            isLoaded = true

            if (networkLoaded == null) {
                callback.onAdViewCreated(adView)
            } else {
                networkLoaded?.let {
                    // With list [A, B], if B loads first and then A, A is found before B and its
                    // view is forwarded; if A loads first, B hits A's entry, breaks and is
                    // dropped.
                    if (hasHigherPriority(it)) {
                        callback.onAdViewCreated(adView)
                    }
                }
            }
        }

        override fun onAdClicked() {
            callback.onAdClicked()
        }

        override fun onAdLoadFailed(reason: String) {
            isFailed = true
            var failed = true
            // failed stays true only if every holder has failed, and a holder that loaded without
            // failing keeps it false; the list is never empty here because this holder is in it.
            callbacks.forEach {
                failed = failed && it.isFailed
            }
            if (failed) {
                callback.onAdLoadFailed(reason)
            }
        }

        override fun onAdShowFailed(reason: String) {
            isFailed = true
            var failed = true
            callbacks.forEach {
                failed = failed && it.isFailed
            }
            if (failed) {
                callback.onAdShowFailed(reason)
            }
        }

        // true if this network comes before the given one in the list
        private fun hasHigherPriority(name: String): Boolean {
            // Walks the list in insertion order and returns true if this holder's entry appears
            // before the given name.
            for (holder in callbacks) {
                if (holder.network == this.network) {
                    return true
                }
                if (holder.network == name) {
                    break
                }
            }
            return false
        }

    }
}
