/*
 * Loads a banner ad through Adivery.loadBannerAd and shows the returned view inside this
 * FrameLayout. Size and placement come from XML attributes during construction or from the
 * setters, and loadAd does nothing until both are known. The callback field receives the result: a
 * created view is posted to the UI thread to replace any children and the listener gets
 * onAdLoaded, while load or show failures go to onError. Clicks reach the listener through the
 * overridden callOnClick.
 */
package com.adivery.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class AdiveryBannerView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : FrameLayout(context!!, attrs) {

    private var placementId: String? = null
    private var bannerSize: BannerSize? = null
    private var bannerAdListener: BannerAdListener? = null
    private var adLoaded: Boolean = false
    open var retryOnError: Boolean = true
    private var isLoading = false

    /**
     * This object is what loadAd passes to the SDK, and it is a public var, so assigning another
     * one changes where later loads report.
     */
    var callback: DefaultAdCallback = object : DefaultAdCallback() {
        override fun onAdViewCreated(adView: View) {
            adLoaded = true
            isLoading = false
            // Attaching is posted while notifyAdLoaded runs at once, so the listener's onAdLoaded
            // can fire before the view is in the layout.
            setAdView(adView)
            notifyAdLoaded()
        }

        override fun onAdLoadFailed(reason: String) {
            notifyError(reason)
            isLoading = false
        }

        override fun onAdShowFailed(reason: String) {
            notifyError(reason)
            isLoading = false
        }

        override fun onAdClicked() {
            callOnClick()
        }

    }

    init {
        // Built in code (no attributes), the size is BannerSize.BANNER and placementId stays null
        // until setPlacementId is called.
        readAttributes(attrs)
    }

    /**
     * Does not call super, so an OnClickListener set on this view is not run from here, and it
     * always returns false.
     */
    override fun callOnClick(): Boolean {
        bannerAdListener?.onAdClicked()
        return false
    }

    open fun setBannerAdListener(listener: BannerAdListener) {
        bannerAdListener = listener
    }

    open fun setBannerSize(bannerSize: BannerSize) {
        this.bannerSize = bannerSize
    }

    open fun setPlacementId(placementId: String) {
        this.placementId = placementId
    }

    private fun setDefaultBannerSize() {
        bannerSize = BannerSize.BANNER
    }

    open fun loadAd() {
        // Both guards return silently and the listener hears nothing; a view inflated from XML
        // without placement_id stays null here.
        if (placementId == null) return
        if (bannerSize == null) return
        Adivery.loadBannerAd(context, placementId!!, bannerSize!!, callback, retryOnError)
    }

    private fun notifyAdLoaded() {
        bannerAdListener?.onAdLoaded()
    }

    private fun notifyError(error: String) {
        bannerAdListener?.onError(error)
    }

    private fun attachAdView(adView: View) {
        // Clearing first makes a reload replace the previous ad instead of stacking a second
        // child.
        removeAllViews()
        addView(adView)
    }

    private fun setAdView(adView: View) {
        // post queues the work on the view's message queue, so attaching happens on the UI thread
        // whichever thread delivered the ad.
        post { attachAdView(adView) }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            setDefaultBannerSize()
            return
        }
        // The two typed arrays are recycled in finally even when bannerSizeFromType throws.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.AdiveryBannerAdView, 0, 0)
        val taAd = context.theme.obtainStyledAttributes(attrs, R.styleable.Ad, 0, 0)
        try {
            // With the default 0, a missing banner_size attribute becomes BANNER.
            val bannerType = ta.getInteger(R.styleable.AdiveryBannerAdView_banner_size, 0)
            bannerSize = bannerSizeFromType(bannerType)
            placementId = taAd.getString(R.styleable.Ad_placement_id)

        } finally {
            ta.recycle()
            taAd.recycle()
        }
    }

    /**
     * For example 2 gives MEDIUM_RECTANGLE, while 7 throws AdiveryException, and because init
     * calls this, inflating the view fails.
     */
    private fun bannerSizeFromType(bannerType: Int): BannerSize {
        return when (bannerType) {
            0 -> BannerSize.BANNER
            1 -> BannerSize.LARGE_BANNER
            2 -> BannerSize.MEDIUM_RECTANGLE
            3 -> BannerSize.SMART_BANNER
            else -> throw AdiveryException("banner type is invalid")
        }
    }

    companion object
}
