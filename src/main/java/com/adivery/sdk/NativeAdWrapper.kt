/*
 * Copies the text fields and the first image and icon drawables out of a Google Mobile Ads
 * NativeAd at construction, and leaves display to subclasses through render(); imageDrawable is
 * null when there are no images.
 */
package com.adivery.sdk

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.nativead.NativeAd

abstract class NativeAdWrapper(val nativeAd: NativeAd) : NativeAdBase() {
    val headline: String? = nativeAd.headline
    val body: String? = nativeAd.body
    val advertiser: String? = nativeAd.advertiser
    val callToAction: String? = nativeAd.callToAction
    /**
     * Null when the ad has no icon.
     */
    val iconDrawable: Drawable? = nativeAd.icon?.drawable
    var imageDrawable: Drawable? = nativeAd.images.let { if (it.isNotEmpty()) it[0].drawable else null }
    abstract fun render()
}
