/*
 * createLoader defers loadAd until the returned ProviderLoader is started, and adapts loadAd's
 * listener. A load passes the ad to the caller and then marks the loader successful. A failure
 * reaches only the loader's callbacks, never the caller.
 */
package com.adivery.sdk

import android.content.Context
import org.json.JSONObject

/**
 * Loads rewarded ads of one network. Events reach the caller only while the loader is started; a
 * load failure goes to the loader.
 */
internal abstract class RewardedAdProvider : AdProvider<AdListenerAdapter>() {
    override fun createLoader(context: Context, params: JSONObject, callback: AdListenerAdapter): ProviderLoader {
        return ProviderLoader { loader ->
            loadAd(context, params, object : AdListenerAdapter() {
                override fun onAdLoaded(loadedAd: LoadedAd) {
                    if (loader.isStarted) {
                        callback.onAdLoaded(loadedAd)
                        // Runs after the caller already has the ad, so the loader's onSuccess sees
                        // it delivered.
                        loader.notifySuccess()
                    }
                }

                override fun onAdLoadFailed(reason: String) {
                    // notifyFailure clears started, so every later event from this load fails the
                    // isStarted checks here and is dropped.
                    if (loader.isStarted) loader.notifyFailure(reason)
                }

                override fun onAdShowFailed(reason: String) {
                    if (loader.isStarted) callback.onAdShowFailed(reason)
                }

                override fun onAdShown() {
                    if (loader.isStarted) callback.onAdShown()
                }

                override fun onAdClicked() {
                    if (loader.isStarted) callback.onAdClicked()
                }

                override fun onAdClosed(completed: Boolean) {
                    if (loader.isStarted) callback.onAdClosed(completed)
                }
            })
        }
    }
}
