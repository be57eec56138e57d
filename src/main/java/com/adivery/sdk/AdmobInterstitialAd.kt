/*
 * Bridges an interstitial from the Google Mobile Ads library into the SDK's InterstitialCallback.
 * load asks the library for an ad and, on success, wraps it in a LoadedAd whose show draws it on
 * the Activity context. One FullScreenContentCallback, shared by every ad this instance loads,
 * turns the library's show-time events into callback calls.
 */
package com.adivery.sdk

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Loads one AdMob interstitial and hands it to the listener as a LoadedAd; showing needs an
 * Activity context.
 */
class AdmobInterstitialAd(
    val context: Context,
    private val adUnit: String,
    val callback: InterstitialCallback
) {

    /**
     * Each call starts an independent load with a default AdRequest; results arrive asynchronously
     * in the callback below.
     */
    fun load() {
        InterstitialAd.load(
            context,
            adUnit,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Attached before the ad reaches the listener, so every show event from this
                    // ad goes through contentCallback.
                    ad.fullScreenContentCallback = contentCallback
                    callback.onAdLoaded(object : LoadedAd() {
                        // The id the SDK sees for every ad from this class.
                        override fun getId() = "ADMOB"

                        // Always true for the wrapped ad.
                        override fun isAvailable() = true

                        // The context is the one given at construction, so the Activity check
                        // happens at show time, not at load.
                        override fun show(callback: () -> Unit) {
                            // An ad can only be shown from an Activity; any other context reports
                            // a show failure instead.
                            if (context is Activity) ad.show(context)
                            else this@AdmobInterstitialAd.callback.onAdShowFailed(
                                "Provided context must be instance on Activity"
                            )
                        }
                    })
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // Only the error message reaches the listener; the error code is not passed
                    // on.
                    callback.onAdLoadFailed(error.message)
                }
            }
        )
    }

    /**
     * Initialized with the instance, so it is already set when a load completes and the ad
     * receives it.
     */
    private val contentCallback = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            // do nothing
        }

        // "Shown" is reported at impression, not when full-screen content appears.
        override fun onAdImpression() {
            callback.onAdShown()
        }

        // Dismissal is reported as onAdClosed.
        override fun onAdDismissedFullScreenContent() {
            callback.onAdClosed()
        }

        // Only the error's message is passed on, as with load failures.
        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            callback.onAdShowFailed(error.message)
        }

        override fun onAdClicked() {
            callback.onAdClicked()
        }
    }
}
