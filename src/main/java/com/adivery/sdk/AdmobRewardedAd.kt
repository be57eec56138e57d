/*
 * Loads and shows an AdMob rewarded ad and passes its events to an AdListenerAdapter. load()
 * requests the ad, and on success it attaches contentCallback and gives the listener an
 * AdiveryBaseAd whose show() displays it. contentCallback then forwards impression, click,
 * dismissal and show failures. The rewarded flag is set by the reward listener during display and
 * is reported when the ad is dismissed.
 */
package com.adivery.sdk

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdmobRewardedAd(
    val context: Context,
    private val adUnit: String,
    val callback: AdListenerAdapter
) {
    var rewarded = false

    fun load() {
        RewardedAd.load(
            context,
            adUnit,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    Logger.info("Admob ad loaded ${ad.responseInfo}")
                    // The callback is attached before the ad is handed out, so every later show
                    // event reaches the listener. contentCallback is already set up at
                    // construction, before any load result can arrive.
                    ad.fullScreenContentCallback = contentCallback
                    callback.onAdLoaded(object : AdiveryBaseAd() {
                        override fun getId() = "ADMOB"
                        override fun isAvailable() = true
                        override fun show(callback: () -> Unit) {
                            // Showing needs an Activity; with any other context a show failure is
                            // reported instead. The reward lambda only sets the flag, which
                            // onAdDismissedFullScreenContent reads later.
                            if (context is Activity) ad.show(context) { rewarded = true }
                            else this@AdmobRewardedAd.callback.onAdShowFailed("Provided context must be instance of activity")
                        }
                    })
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    callback.onAdLoadFailed(error.message)
                }
            }
        )
    }

    val contentCallback = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {}

        override fun onAdImpression() {
            callback.onAdShown()
        }

        override fun onAdDismissedFullScreenContent() {
            callback.onAdClosed(rewarded)
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            Logger.debug("Admob: ${error.message} ${error.cause}")
            callback.onAdShowFailed(error.message)
        }

        override fun onAdClicked() {
            callback.onAdClicked()
        }
    }
}
