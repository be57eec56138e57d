/*
 * createLoader defers the network's loadAd until the ProviderLoader runs its block, then feeds
 * results through a LoadCallbackWrapper tied to that loader. A loaded ad reaches the caller and
 * marks the loader successful; a load failure only marks it failed.
 */
package com.adivery.sdk

import android.content.Context
import org.json.JSONObject

internal abstract class InterstitialAdProvider : AdProvider<InterstitialCallback>() {

	override fun createLoader(
		context: Context,
		params: JSONObject,
		callback: InterstitialCallback
	): ProviderLoader {
		// A new wrapper for each run keeps that run's events tied to its own loader.
		return ProviderLoader { adLoader ->
			loadAd(context, params, LoadCallbackWrapper(adLoader, callback))
		}
	}

	/**
	 * Any callback that arrives after the loader is no longer started is dropped, so late provider
	 * results never reach the caller.
	 */
	internal class LoadCallbackWrapper(
		private val adLoader: ProviderLoader,
		private val callback: InterstitialCallback
	) :
		InterstitialCallback() {

		/**
		 * Close, click and show events never change the loader state; only onAdLoaded and
		 * onAdLoadFailed do.
		 */
		override fun onAdClosed() {
			if (adLoader.isStarted) {
				callback.onAdClosed()
			}
		}

		override fun onAdClicked() {
			if (adLoader.isStarted) {
				callback.onAdClicked()
			}
		}

		/**
		 * A failure goes to the loader, not straight to the callback.
		 */
		override fun onAdLoadFailed(reason: String) {
			if (adLoader.isStarted) {
				adLoader.notifyFailure(reason)
			}
		}

		override fun onAdLoaded(ad: LoadedAd) {
			if (adLoader.isStarted) {
				// The caller receives the ad before the loader is marked successful.
				callback.onAdLoaded(ad)
				adLoader.notifySuccess()
			}
		}

		override fun onAdShowFailed(reason: String) {
			if (adLoader.isStarted) {
				callback.onAdShowFailed(reason)
			}
		}

		override fun onAdShown() {
			if (adLoader.isStarted) {
				callback.onAdShown()
			}
		}
	}
}
