/*
 * Wraps a DefaultAdCallback so that view, click, load-failure and show-failure events reach it on
 * the main thread. Each override posts through SdkUtils.runOnMainThread, and the posted lambda
 * calls a companion helper that forwards the event to the wrapped callback.
 */
package com.adivery.sdk

import android.view.View

/**
 * Only these four callbacks are forwarded; any other DefaultAdCallback method keeps the base
 * behaviour and is not relayed by this class.
 */
internal class MainThreadAdListener(private val callback: DefaultAdCallback) : DefaultAdCallback() {

    override fun onAdViewCreated(adView: View) {
        SdkUtils.runOnMainThread { notifyAdView(this, adView) }
    }

    override fun onAdClicked() {
        SdkUtils.runOnMainThread { notifyClicked(this) }
    }

    override fun onAdLoadFailed(reason: String) {
        SdkUtils.runOnMainThread { notifyLoadFailed(this, reason) }
    }

    override fun onAdShowFailed(reason: String) {
        SdkUtils.runOnMainThread { notifyShowFailed(this, reason) }
    }

    companion object {

        private fun notifyShowFailed(listener: MainThreadAdListener, reason: String) {
            listener.callback.onAdShowFailed(reason)
        }

        private fun notifyAdView(listener: MainThreadAdListener, adView: View) {
            listener.callback.onAdViewCreated(adView)
        }

        private fun notifyLoadFailed(listener: MainThreadAdListener, reason: String) {
            listener.callback.onAdLoadFailed(reason)
        }

        private fun notifyClicked(listener: MainThreadAdListener) {
            listener.callback.onAdClicked()
        }
    }
}
