/*
 * Base callback whose handlers all do nothing, so subclasses override only what they need.
 */
package com.adivery.sdk

abstract class AdCallbackAdapter : AdEventSource() {
    open fun onAdLoaded(ad: NativeAdBase) {

    }

    open fun onAdShown() {

    }

    override fun onAdClicked() {

    }

    override fun onAdLoadFailed(reason: String) {

    }

    override fun onAdShowFailed(reason: String) {

    }
}
