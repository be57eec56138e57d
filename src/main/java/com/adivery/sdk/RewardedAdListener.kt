/*
 * Forwards every ad event to the caller's callback on the main thread, while recording impressions
 * per placement and enforcing an impression cap. On load the caller gets a CappedRewardedAd rather
 * than the raw ad. Its show asks the tracker first and reports a show failure when the cap is
 * reached. A closure stored by setRewardedListener runs on close only when the ad was rewarded,
 * and it runs before the close callback.
 */
package com.adivery.sdk

internal class RewardedAdListener(
    private val placementId: String,
    private val manager: ImpressionTracker,
    private val callback: AdListenerAdapter
) :
    AdListenerAdapter() {

    private var rewardedListener: (() -> Unit)? = null

    override fun onAdClicked() {
        SdkUtils.runOnMainThread { callback.onAdClicked() }
    }

    override fun onAdLoadFailed(reason: String) {
        SdkUtils.runOnMainThread { callback.onAdLoadFailed(reason) }
    }

    override fun onAdLoaded(loadedAd: LoadedAd) {
        super.onAdLoaded(loadedAd)
        SdkUtils.runOnMainThread { callback.onAdLoaded(CappedRewardedAd(this, loadedAd)) }
    }

    override fun onAdShowFailed(reason: String) {
        SdkUtils.runOnMainThread { callback.onAdShowFailed(reason) }
    }

    override fun onAdShown() {
        // The impression is recorded before the event is dispatched, so any later canShow for this
        // placement already counts it.
        manager.addRecord(placementId)
        SdkUtils.runOnMainThread { callback.onAdShown() }
    }

    fun setRewardedListener(rewardedListener: () -> Unit) {
        this.rewardedListener = rewardedListener
    }

    override fun onAdClosed(rewarded: Boolean) {
        SdkUtils.runOnMainThread {

            // With no closure set, a rewarded close still reaches the callback and nothing else
            // happens.
            if(rewarded)
                if(rewardedListener != null)
                    rewardedListener!!.invoke()

            callback.onAdClosed(rewarded)
        }
    }

    class CappedRewardedAd(private val listener: RewardedAdListener, private val loadedAd: LoadedAd) : AdiveryBaseAd() {
        override fun show(rewardedListener: () -> Unit) {
            if (listener.manager.canShow(listener.placementId)) {
                loadedAd.show(rewardedListener)
            } else {
                listener.onAdShowFailed("Impression Cap exceeded.")
            }
        }

    }

}
