/*
 * Subclasses fetch the banner in loadAd. createLoader defers that call until the ProviderLoader
 * runs its block, and hands loadAd a wrapper. The wrapper passes the view, clicks and show
 * failures to the caller, and turns success or failure into the loader's notifySuccess or
 * notifyFailure.
 */
package com.adivery.sdk

import android.content.Context
import android.view.View
import org.json.JSONObject

/**
 * Wraps the caller's callback so that events reach it only while the loader is started. Late
 * events are dropped.
 */
internal abstract class BannerAdProvider : AdProvider<DefaultAdCallback>() {
    override fun createLoader(context: Context, params: JSONObject, callback: DefaultAdCallback): ProviderLoader {
        return ProviderLoader { loader ->
            loadAd(context, params, object : DefaultAdCallback() {
                override fun onAdViewCreated(view: View) {
                    if (loader.isStarted) {
                        // The view reaches the caller before the loader is marked successful.
                        callback.onAdViewCreated(view)
                        loader.notifySuccess()
                    }
                }

                // Clicks never touch the loader state.
                override fun onAdClicked() {
                    if (loader.isStarted) {
                        callback.onAdClicked()
                    }
                }

                override fun onAdLoadFailed(reason: String) {
                    if (loader.isStarted) {
                        // A load failure goes to the loader, not to the caller's callback.
                        loader.notifyFailure(reason)
                    }
                }

                override fun onAdShowFailed(reason: String) {
                    if (loader.isStarted) {
                        callback.onAdShowFailed(reason)
                    }
                }
            })
        }
    }

    /**
     * Implementations report a ready banner with onAdViewCreated and a failed load with
     * onAdLoadFailed. Each run of the loader's block calls this with a new wrapper.
     */
    abstract override fun loadAd(context: Context, params: JSONObject, callback: DefaultAdCallback)
}
