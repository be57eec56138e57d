/*
 * Every public call forwards unchanged to one AdiveryCore created with this object. State set
 * through these calls therefore lives in that one core and is shared by the whole process.
 */
package com.adivery.sdk

import android.app.Application
import android.content.Context

/**
 * The SDK's public entry point: configure it once with the app's id, then prepare and show
 * interstitial and rewarded ads, load banners and native ads, and listen to their events.
 */
object Adivery {
    private val core = AdiveryCore()

    /**
     * Lets SDK classes reach the same core that the public calls use, instead of creating another
     * one.
     */
    internal fun instance(): AdiveryCore = core

    /** Fetches the installation for appId and configures the ad networks it lists. */
    @JvmStatic
    fun configure(application: Application, appId: String) {
        core.initialize(application, appId)
    }

    @JvmStatic
    fun prepareInterstitialAd(context: Context, placementId: String) {
        core.prepareInterstitialAd(context, placementId)
    }

    @JvmStatic
    fun prepareRewardedAd(context: Context, placementId: String) {
        core.prepareRewardedAd(context, placementId)
    }

    /**
     * Answers for one placement only; checking it first tells whether showAd will show anything.
     */
    @JvmStatic
    fun isLoaded(placementId: String): Boolean = core.isLoaded(placementId)

    /** Shows the prepared ad of the placement; does nothing if none is loaded. */
    @JvmStatic
    fun showAd(placementId: String) {
        core.showAd(placementId)
    }

    @JvmStatic
    fun addListener(listener: AdiveryListener) {
        core.addListener(listener)
    }

    @JvmStatic
    fun removeListener(listener: AdiveryListener) {
        core.removeListener(listener)
    }

    @JvmStatic
    fun addPlacementListener(placementId: String, listener: AdiveryListener) {
        core.addPlacementListener(placementId, listener)
    }

    @JvmStatic
    fun removePlacementListener(placementId: String) {
        core.removePlacementListener(placementId)
    }

    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) {
        Logger.setEnabled(enabled)
    }

    /** The user id sent with each ad request. */
    @JvmStatic
    fun setUserId(userId: String?) {
        // A null or empty id means no user_id is sent, as AdServerRequest.toJson shows.
        core.userId = userId
    }

    /** Requests a native ad; the callback receives an AdiveryNativeAd to bind in a NativeAdLayout. */
    @JvmStatic
    fun requestNativeAd(context: Context, placementId: String, callback: AdCallbackAdapter) {
        core.requestNativeAd(context, placementId, callback, 1, true)
    }

    @JvmStatic
    fun loadBannerAd(context: Context, placementId: String, bannerSize: BannerSize, callback: DefaultAdCallback, retry: Boolean) {
        core.loadBanner(context, placementId, bannerSize, callback, retry)
    }
}
