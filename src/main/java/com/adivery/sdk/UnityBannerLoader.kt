/*
 * Loads Unity banners after checking preconditions in order: the context must be an Activity,
 * params must hold placement_id, and the size must be BANNER or LARGE_BANNER. Any failed check
 * reports onAdLoadFailed and returns. Otherwise a BannerView is built from the size's width and
 * height and then loaded, with UnityBannerListener reporting the results.
 */
package com.adivery.sdk

import android.app.Activity
import android.content.Context
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import org.json.JSONException
import org.json.JSONObject

internal class UnityBannerLoader(val bannerSize: BannerSize) :
    BannerAdProvider() {
    override fun loadAd(
        context: Context,
        params: JSONObject,
        callback: DefaultAdCallback
    ) {
        if (context !is Activity) {
            Logger.debug("UnityAdsAdapter: Banner ads require passing an Activity as Context parameter")
            callback.onAdLoadFailed("Internal error")
            return
        }
        val placementId: String
        try {
            placementId = params.getString("placement_id")
        } catch (ex: JSONException) {
            val message = "UnityAdsAdapter: Failed to get placement_id from ad response params"
            Logger.error(message)
            callback.onAdLoadFailed("Network error")
            return
        }
        // Any other size fails with the no-fill message rather than an error.
        if (bannerSize != BannerSize.BANNER && bannerSize != BannerSize.LARGE_BANNER) {
            callback.onAdLoadFailed("No ad available at the moment")
            return
        }
        val bannerView = BannerView(context, placementId, UnityBannerSize(bannerSize.width, bannerSize.height))
        bannerView.listener = UnityBannerListener(callback)
        bannerView.load()
    }
}
