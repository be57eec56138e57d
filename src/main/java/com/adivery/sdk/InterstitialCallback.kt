package com.adivery.sdk

/**
 * Events of one interstitial ad; onAdReady reports that the shown ad was closed.
 */
abstract class InterstitialCallback : DefaultAdListener() {
    open fun onAdReady() {}
}
