/*
 * Every hook defaults to doing nothing, so subclasses override only what they handle.
 */
package com.adivery.sdk

/**
 * Events of one banner (AdiveryBannerView) or native ad view.
 */
abstract class BannerAdListener {
    open fun onAdLoaded() {}
    open fun onError(reason: String) {}
    open fun onAdClicked() {}
}
