package com.adivery.sdk

import java.util.ArrayList

abstract class AdEventSource {
    var loadListeners: ArrayList<((LoadedAd) -> Unit)?>? = ArrayList()

    /**
     * The listener is dropped if the list has been set to null or already holds it.
     */
    fun addOnAdLoadListener(listener: (LoadedAd) -> Unit) {
        if (loadListeners?.contains(listener) == false) loadListeners?.add(listener)
    }

    abstract fun onAdLoadFailed(reason: String)
    abstract fun onAdClicked()
    abstract fun onAdShowFailed(reason: String)

    /**
     * Listeners run in registration order, and null entries are skipped. A null or empty list
     * means the load goes unreported.
     */
    open fun onAdLoaded(loadedAd: LoadedAd) {
        loadListeners?.takeIf { it.isNotEmpty() }?.forEach { listener ->
            listener?.invoke(loadedAd)
        }
    }
}
