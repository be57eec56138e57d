/*
 * Relays Unity BannerView events to an ad callback. A loaded banner view becomes onAdViewCreated,
 * clicks become onAdClicked, and leaving the application is ignored.
 */
package com.adivery.sdk

import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView

internal class UnityBannerListener(private val eventDelegate: DefaultAdCallback) :
    BannerView.IListener {
    override fun onBannerLoaded(bannerView: BannerView?) {
        bannerView?.let {
            eventDelegate.onAdViewCreated(it)
        }
    }

    override fun onBannerFailedToLoad(bannerView: BannerView?, bannerErrorInfo: BannerErrorInfo?) {
        val reason = bannerErrorInfo?.errorMessage ?: "Unknown reason"
        val message = "UnityAdsAdapter: Failed to load banner: %s".format(reason)
        Logger.error(message)
        // The Unity error text, or Unknown reason, reaches only the log. The callback always gets
        // the generic no-fill message.
        eventDelegate.onAdLoadFailed("No ad available at the moment")
    }

    override fun onBannerLeftApplication(bannerView: BannerView?) {
    }

    override fun onBannerClick(bannerView: BannerView?) {
        eventDelegate.onAdClicked()
    }
}
