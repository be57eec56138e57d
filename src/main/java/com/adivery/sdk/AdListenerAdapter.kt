/*
 * Gives each listener callback an empty body, so subclasses override only the events they need.
 */
package com.adivery.sdk

abstract class AdListenerAdapter : DefaultAdListener() {
    override fun onAdClicked() {

    }

    open fun onAdClosed(completed: Boolean) {

    }

    override fun onAdLoadFailed(reason: String) {

    }

    override fun onAdShown() {

    }

    override fun onAdShowFailed(reason: String) {

    }
}
