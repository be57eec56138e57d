/*
 * No-op listener: subclasses override only the events they need.
 */
package com.adivery.sdk

open class EmptyAdListener : AdEventSource() {
    override fun onAdClicked() {}
    open fun onAdDismissed() {}
    override fun onAdShowFailed(reason: String) {}
    override fun onAdLoadFailed(reason: String) {}
}
