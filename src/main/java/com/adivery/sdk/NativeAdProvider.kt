/*
 * createLoader defers the network's loadAd until the ProviderLoader runs its block, and passes
 * loadAd a wrapper bound to that loader. Subclasses implement loadAd and report through that
 * wrapper.
 */
package com.adivery.sdk

import android.content.Context
import org.json.JSONObject

/**
 * Loads native ads of one network. Events reach the caller only while the loader is started; a
 * load failure goes to the loader.
 */
internal abstract class NativeAdProvider : AdProvider<AdCallbackAdapter>() {
    override fun createLoader(context: Context, params: JSONObject, callback: AdCallbackAdapter): ProviderLoader {
        return ProviderLoader { loader ->
            loadAd(context, params, object : AdCallbackAdapter() {
                override fun onAdLoaded(ad: NativeAdBase) {
                    if (loader.isStarted) {
                        // The caller gets the ad before the loader is marked successful.
                        callback.onAdLoaded(ad)
                        loader.notifySuccess()
                    }
                }

                override fun onAdLoadFailed(reason: String) {
                    // The reason never reaches the caller's callback directly.
                    if (loader.isStarted) loader.notifyFailure(reason)
                }

                // Show-time events pass through without touching the loader state.
                override fun onAdShowFailed(reason: String) {
                    if (loader.isStarted) callback.onAdShowFailed(reason)
                }

                override fun onAdShown() {
                    if (loader.isStarted) callback.onAdShown()
                }

                override fun onAdClicked() {
                    if (loader.isStarted) callback.onAdClicked()
                }
            })
        }
    }
}
