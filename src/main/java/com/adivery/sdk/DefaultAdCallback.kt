/*
 * Gives AdEventSource's three abstract events empty bodies and adds an empty onAdViewCreated hook,
 * so subclasses override only what they use.
 */
package com.adivery.sdk

import android.view.View

abstract class DefaultAdCallback : AdEventSource() {
    override fun onAdLoadFailed(reason: String) {}
    override fun onAdClicked() {}
    override fun onAdShowFailed(reason: String) {}
    open fun onAdViewCreated(adView: View) {}
}
