/*
 * Shows a Unity placement through UnityAds.show on an activity resolved by UnityAdsAdapter.
 * UnityShowListener routes the show events to eventDelegate and also receives onShowAd, the
 * adapter and the placement id.
 */
package com.adivery.sdk

import android.content.Context
import com.unity3d.ads.UnityAds

/**
 * Serves both interstitial and rewarded ads, since UnityLoadListener builds it for any
 * DefaultAdCallback.
 */
internal class UnityFullScreenAd(
    private val unityAdsAdapter: UnityAdsAdapter,
    private val context: Context,
    private val placementId: String,
    private val eventDelegate: DefaultAdListener
) : UnityAdsAd() {
    override fun show(onShowAd: () -> Unit) {
        // Null when no activity is tracked and the context is not an Activity.
        val activity = unityAdsAdapter.resolveActivity(context)
        UnityAds.show(
            activity,
            placementId,
            UnityShowListener(
                eventDelegate,
                onShowAd,
                unityAdsAdapter,
                placementId
            )
        )
    }

    /**
     * Availability comes from LoadedAd's implementation; this override only adds the debug log.
     */
    override fun isAvailable(): Boolean {
        // Logs the availability, then reads it again for the return value.
        Logger.debug("unityAds ready: %s".format(super.isAvailable()))
        return super.isAvailable();
    }
}
