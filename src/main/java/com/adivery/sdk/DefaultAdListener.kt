/*
 * Empty callback overrides, so subclasses override only the events they need.
 */
package com.adivery.sdk

open class DefaultAdListener : AdEventSource() {
    override fun onAdLoadFailed(reason: String) {}
    override fun onAdShowFailed(reason: String) {}
    open fun onAdShown() {}
    override fun onAdClicked() {}
}
