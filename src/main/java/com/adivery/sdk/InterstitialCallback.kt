/*
 * Adds only the close event, empty by default, to DefaultAdListener's events.
 */
package com.adivery.sdk

/**
 * Events of one interstitial ad.
 */
abstract class InterstitialCallback : DefaultAdListener() {
    open fun onAdClosed() {}
}
