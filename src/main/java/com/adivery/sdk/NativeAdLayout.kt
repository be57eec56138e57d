/*
 * Frame layout that shows one native ad in caller-supplied child views and ties its tracking and
 * clicks to the window lifecycle. setNativeAd stores the ad, and updateAd stops any running
 * tracking and then binds the ad by its runtime type: an Adivery ad gets its text, icon, image and
 * a CTA click handler, and an AdMob ad is registered with the NativeAdView in the layout. Binding
 * starts view tracking whose listener records the impression or renders the ad once shown.
 * Attaching can restore the CTA handler and rebind, and detaching stops tracking and cancels the
 * active load request.
 */
package com.adivery.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.google.android.gms.ads.nativead.NativeAdView

@SuppressLint("ViewConstructor")
open class NativeAdLayout(context: Context) : FrameLayout(context) {


    /**
     * Private so the ad changes only through setNativeAd, which always rebinds.
     */
    private var nativeAd: NativeAdBase? = null
    var headlineView: TextView? = null
    var descriptionView: TextView? = null
    var advertiserView: TextView? = null
    var callToActionView: Button? = null
    var iconView: ImageView? = null
    open var placementId: String? = null
    /**
     * Both window callbacks check isInitialized and skip all request logic while this is unset.
     */
    lateinit var adRace: AdLoadRequest
    open var listener: BannerAdListener? = null

    /**
     * isLoading and autoLoad only decide whether attaching to a window rebinds the current ad.
     */
    var isLoading: Boolean = false
    var autoLoad: Boolean = false

    @LayoutRes
    var nativeAdLayoutRes: Int = 0

    fun setNativeAd(nativeAd: NativeAdBase) {
        this.nativeAd = nativeAd
        updateAd()
    }

    fun bindAdMobAd() {
        // updateAd calls this only after an is-check, and the layout must contain a NativeAdView
        // with id adivery_native_ad_view.
        val nativeAd = nativeAd as NativeAdWrapper
        val adView = findViewById<NativeAdView>(R.id.adivery_native_ad_view)!!
        ViewTracker.startTracking(this, 1000, 0.9f, AdMobTrackingListener(nativeAd, this))
        adView.headlineView = headlineView
        adView.callToActionView = callToActionView
        adView.bodyView = descriptionView
        adView.advertiserView = advertiserView
        adView.iconView = iconView
        headlineView?.text = nativeAd.headline
        callToActionView?.text = nativeAd.callToAction
        Log.i("NativeAd", nativeAd.headline.toString())
        // A null body or advertiser becomes an empty string, which setTextOrHide hides.
        setTextOrHide(descriptionView, nativeAd.body ?: "")
        setTextOrHide(advertiserView, nativeAd.advertiser ?: "")
        setImageOrHide(iconView, nativeAd.iconDrawable)
        val nativeMediaView = findViewById<NativeMediaView>(R.id.adivery_image)
        // With no media content, the ad view gets no media view assigned.
        if (nativeAd.nativeAd.mediaContent != null)
            adView.mediaView = nativeMediaView?.showMediaView(nativeAd.nativeAd.mediaContent)
        // Called last so the asset views assigned above are in place when the ad is attached.
        adView.setNativeAd(nativeAd.nativeAd)
    }


    fun bindAdiveryAd() {
        if (this.nativeAd == null)
            return

        val nativeAd = this.nativeAd as AdiveryNativeAd

        ViewTracker.startTracking(this, 1000, 0.9f, AdiveryTrackingListener(nativeAd, this))

        headlineView!!.text = nativeAd.headline
        Logger.debug("headline is not null")

        callToActionView!!.text = nativeAd.callToAction
        Logger.debug("cta is not null")

        // This handler keeps the ad bound now, while onCtaClick, set on attach, reads whichever ad
        // the layout holds at click time.
        callToActionView!!.setOnClickListener { onAdiveryClick(nativeAd, it) }

        setTextOrHide(descriptionView, nativeAd.description ?: "")
        Logger.debug("setting description")

        setTextOrHide(advertiserView, nativeAd.advertiser ?: "")
        Logger.debug("setting advertiser")

        // A null icon leaves the icon view as it was, unlike setTextOrHide, which hides empty
        // text.
        if (nativeAd.icon != null) {
            setImageOrHide(iconView, nativeAd.icon)
            Logger.debug("setting icon")
        }


        val nativeMediaView = findViewById<NativeMediaView>(R.id.adivery_image)

        if (nativeAd.image != null) {
            nativeMediaView?.showImage(nativeAd.image!!)
            Logger.debug("setting image")
        }
    }

    fun updateAd() {
        // Tracking stops first so a previously bound ad's tracker does not keep running, and
        // without both an ad and a CTA view nothing is rebound and tracking stays off.
        stopViewTracking()
        if (this.nativeAd != null && this.callToActionView != null) {
            if (this.nativeAd is AdiveryNativeAd) {
                bindAdiveryAd()
            }
            if (this.nativeAd is NativeAdWrapper) {
                bindAdMobAd()
            }
        }
    }

    fun onViewHidden() {

    }

    fun stopViewTracking() {
        ViewTracker.stopTracking(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.debug("on attach to window")
        if (placementId == null)
            return
        // The CTA click handler is set again only when the active request is ready and the placement
        // is active.
        if (this::adRace.isInitialized && !adRace.isPlacementInactive(placementId!!) && adRace.activeRequest()
                .isReady()
        ) {
            if (nativeAd is AdiveryNativeAd) {
                callToActionView?.setOnClickListener { onCtaClick(this, it) }
            }
        }
        // Despite the log text, this rebinds the ad already held rather than requesting a new one.
        if (!isLoading && autoLoad) {
            Logger.debug("loading new ad")
            updateAd()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopViewTracking()
        onViewHidden()
        Logger.debug("on detach to window")

        if (placementId == null)
            return

        // The active request is cancelled unless the placement is inactive.
        if (this::adRace.isInitialized && !adRace.isPlacementInactive(placementId!!)) {
            adRace.activeRequest().cancel()
        }
    }

    open fun setNativeAdLayout(@LayoutRes layoutRes: Int) {
        // Only clears the children and records the resource: nothing here inflates it, and the
        // view fields keep their old references.
        this.removeAllViews()
        this.nativeAdLayoutRes = layoutRes
    }

    fun setTextOrHide(textView: TextView?, text: String) {
        if (textView == null)
            return
        // TextUtils.isEmpty treats an empty string as empty, so a missing value collapses the view
        // with GONE rather than leaving blank space.
        if (TextUtils.isEmpty(text)) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }

    fun setImageOrHide(imageView: ImageView?, drawable: Drawable?) {
        if (imageView == null)
            return
        if (drawable == null) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            imageView.setImageDrawable(drawable)
        }
    }

    companion object {
        private fun onAdiveryClick(adiveryNativeAd: AdiveryNativeAd, view: View) {
            adiveryNativeAd.performClick()
        }

        private fun onCtaClick(layout: NativeAdLayout, view: View) {
            val adiveryNativeAd = layout.nativeAd as AdiveryNativeAd
            adiveryNativeAd.performClick()
        }
    }

    /**
     * Records the Adivery impression when the tracker reports the view shown, and stops tracking
     * the layout once tracking finishes.
     */
    class AdiveryTrackingListener(
        private val ad: AdiveryNativeAd,
        private val layout: NativeAdLayout
    ) : ViewTracker.ViewTrackingListener {
        override fun onViewShown() {
            ad.recordImpression()
        }

        override fun onViewTrackingFinished() {
            ViewTracker.stopTracking(layout)
        }
    }

    /**
     * Same flow for AdMob, rendering the wrapped ad on show instead of recording an impression.
     */
    class AdMobTrackingListener(
        private val ad: NativeAdWrapper,
        private val layout: NativeAdLayout
    ) : ViewTracker.ViewTrackingListener {
        override fun onViewShown() {
            ad.render()
        }

        override fun onViewTrackingFinished() {
            ViewTracker.stopTracking(layout)
        }
    }
}
