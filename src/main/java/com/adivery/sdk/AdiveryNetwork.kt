/*
 * Serves this SDK's own ads inside the mediation layer. onInitialize and each fetched ad response
 * rebuild a per-placement cooldown list, which canShow, canFetch and resetPlacement read and
 * update. fetchAdResponse either returns a supplied payload or fetches one and re-reads its
 * policy. Each provider's loadAd passes the shared mediaPreloader to AdObject.load, then wraps the
 * loaded object as a full-screen, banner or native ad for its callback.
 */
package com.adivery.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import com.adivery.sdk.networks.adivery.AdActivity
import com.adivery.sdk.networks.adivery.AdSandbox
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.floor

internal class AdiveryNetwork : AdNetworkAdapter("ADIVERY", "com.adivery.sdk.Adivery") {

    lateinit var vastUrl: String
    /**
     * Shared state rebuilt wholesale by parsePolicy. Lookups take the first record whose id
     * matches, so a duplicated placement id in the policy only has its first entry consulted.
     */
    private val placements = arrayListOf<CooldownRecord>()

    /**
     * The list is cleared before "placements" is read, so if that key is missing, getJSONArray
     * throws JSONException and the list stays empty.
     */
    private fun parsePolicy(policy: JSONObject) {
        placements.clear()
        val curPlacements = policy.getJSONArray("placements")
        (0 until curPlacements.length()).map { curPlacements.getJSONObject(it) }.forEach { currentPlacement ->
            placements.add(
                CooldownRecord(
                    placementId = currentPlacement.getString("placement_id"),
                    cooldownMinutes = currentPlacement.getInt("backoff"),
                    enabled = currentPlacement.getBoolean("active")
                )
            )
        }
    }

    /**
     * Only the enabled flag matters here, not freshness. A placement with no record may always be
     * shown.
     */
    override fun canShow(placementId: String): Boolean {
        val record = placements.firstOrNull { it.getPlacementId() == placementId }
        return record?.isEnabled ?: true
    }

    override fun canFetch(placementId: String): Boolean {
        val record = placements.firstOrNull { it.getPlacementId() == placementId }
        // For example, an enabled record that isFresh still blocks a fetch, and so does a disabled
        // one. An unknown placement may be fetched.
        return if (record == null) true else record.isEnabled && !record.isFresh
    }

    override fun resetPlacement(placementId: String) {
        // An unknown placement id is a no-op.
        placements.find { it.getPlacementId() == placementId }?.apply {
            markShown()
        }
    }

    override fun onTestModeChanged(enabled: Boolean) {
        Logger.setEnabled(enabled)
    }

    override fun onInitialize() {
        Logger.debug("adivery initialize called")
        val cap = adivery.impressionTracker
        val impressionCaps = params.optJSONArray("impression_caps")
        if (impressionCaps != null) {
            // When caps are present, the impression tracker must exist or the !! throws.
            cap!!.updateRules(impressionCaps)
        } else {
            Logger.info("No ImpressionCap found.")
        }
        // vast_url is required: getString throws if it is absent. The policy is optional, and when
        // it is absent the current records are kept.
        vastUrl = params.getString("vast_url")
        params.optJSONObject("policy")?.apply {
            parsePolicy(this)
        }
    }

    override fun resolvePlacementId(
        placementId: String,
        network: AdServerRequest.NetworkConfig
    ): String = placementId

    /**
     * Only the network entry whose networkId equals this adapter's key can replace the policy. The
     * response itself is returned unchanged either way.
     */
    private fun handleAdResponse(adResponse: AdServerRequest.AdResponse?): AdServerRequest.AdResponse? {
        // Extras that are null or lack "policy" skip the update.
        val policy = adResponse?.networks
            ?.find { it?.networkId == key }
            ?.extras
            ?.optJSONObject("policy")
        policy?.let {
            parsePolicy(it)
        }
        return adResponse
    }

    override fun fetchAdResponse(
        context: Context,
        adivery: AdiveryCore,
        placementId: String,
        placementType: String,
        networkPayload: AdServerRequest.AdResponse?,
        count: Int
    ): AsyncTask<AdServerRequest.AdResponse?> {
        // A payload that is already supplied is reused as is, so no request is made and the policy
        // is not re-read.
        if (networkPayload != null) {
            return AsyncTask.create { networkPayload }
        }

        return AdLoadTracker.fetchPlacement(context, adivery, placementId, placementType, count)
            .then {
                handleAdResponse(it)
            }
    }

    override fun createRewarded(): RewardedAdProvider = object : RewardedAdProvider() {
        override fun loadAd(context: Context, params: JSONObject, callback: AdListenerAdapter) {
            val preloader = adivery.mediaPreloader!!
            AdObject.load(params, callback, preloader) {
                Logger.debug("calling on ad loaded")
                callback.onAdLoaded(object : AdiveryBaseAd() {
                    // The action argument is ignored. The loaded object is handed straight to
                    // AdActivity.
                    override fun show(action: () -> Unit) {
                        AdActivity.launch(context, it)
                    }
                })
            }
        }
    }

    override fun createInterstitial(): InterstitialAdProvider = object : InterstitialAdProvider() {
        override fun loadAd(context: Context, params: JSONObject, callback: InterstitialCallback) {
            val preloader = adivery.mediaPreloader!!
            AdObject.load(params, callback, preloader) {
                callback.onAdLoaded(object : AdiveryBaseAd() {
                    override fun show(action: () -> Unit) {
                        AdActivity.launch(context, it)
                    }
                })
            }
        }
    }

    override fun createBanner(bannerSize: BannerSize): BannerAdProvider {
        return buildBannerAdapter(bannerSize)
    }

    override fun createNative(): NativeAdProvider = object : NativeAdProvider() {
        override fun loadAd(context: Context, params: JSONObject, callback: AdCallbackAdapter) {
            val preloader = adivery.mediaPreloader!!
            // A null load result produces no callback from this block.
            AdObject.load(params, callback, preloader) {
                if (it != null) {
                    deliverNativeAd(context, it)
                }
            }
        }
    }

    private fun buildBannerAdapter(bannerSize: BannerSize): BannerAdProvider = object : BannerAdProvider() {
        override fun loadAd(context: Context, params: JSONObject, callback: DefaultAdCallback) {
            AdObject.load(params, callback, adivery.mediaPreloader!!) {
                // Views are built on the main thread. The !! assumes the load result is non-null.
                SdkUtils.runOnMainThread {
                    val container = FrameLayout(context)
                    // Sizes are floored to whole pixels. For example, a density-scaled width of
                    // 320.7 becomes 320.
                    val width = floor(bannerSize.width.toDpWidth(context).toDouble()).toInt()
                    val height = floor(bannerSize.height.toDpHeight(context).toDouble()).toInt()
                    container.addView(
                        AdSandbox(context.applicationContext, it!!),
                        FrameLayout.LayoutParams(width, height)
                    )
                    callback.onAdViewCreated(container)
                }
            }
        }
    }

    // A width of -1 means the full screen width
    private fun Int.toDpWidth(context: Context): Float {
        // The screen width is already in pixels, so it is not scaled again.
        return if (this == -1) {
            context.getScreenWidth().toFloat()
        } else {
            scaleByDensity(context)
        }
    }

    // A height of -2 means a height chosen from the screen size
    private fun Int.toDpHeight(context: Context): Float {
        return if (this == -2) {
            context.getAdHeight()
        } else {
            this.scaleByDensity(context)
        }
    }

    private fun Int.scaleByDensity(context: Context): Float = SdkUtils.scaleByDensity(toFloat(), context)

    private fun Context.getScreenWidth(): Int {
        val displayMetrics = resources.displayMetrics
        return displayMetrics.widthPixels
    }

    private fun Context.getAdHeight(): Float {
        return getBannerHeightDp().scaleByDensity(this)
    }

    /**
     * For example, 1920 px at density 3.0 gives 640 dp, so 50 is returned; 2400 px at density 2.0
     * gives 1200 dp, so 90 is returned. getAdHeight then scales the result back to pixels.
     */
    private fun Context.getBannerHeightDp(): Int {
        val displayMetrics = resources.displayMetrics
        val height = (displayMetrics.heightPixels / displayMetrics.density).toInt()
        return if (height <= 720) 50 else 90
    }

    /**
     * Child ads are built with the same builder and attached to the parent before onAdLoaded
     * fires. A JSONException from the parent or any child turns into onAdLoadFailed instead.
     */
    private fun deliverNativeAd(context: Context, ad: AdObject<AdCallbackAdapter>) {
        try {
            val nativeAd = buildNativeAd(context, ad)
            val child = ad.children?.map { buildNativeAd(context, it) }
            nativeAd.children = child
            ad.callback.onAdLoaded(nativeAd)
        } catch (e: JSONException) {
            Logger.wtf("Failed to parse ad object", e)
            ad.callback.onAdLoadFailed("Internal error.")
        }
    }

    private fun buildNativeAd(context: Context, ad: AdObject<AdCallbackAdapter>): AdiveryNativeAd {
        val mediaUrls = ad.media
        // headline and call_to_action are required and throw JSONException when missing.
        // description and advertiser fall back to the empty string.
        val headline = mediaUrls.getString("headline")
        val callToAction = mediaUrls.getString("call_to_action")
        val description = mediaUrls.optString("description")
        val advertiser = mediaUrls.optString("advertiser")
        val config = ad.config

        // The icon and image paths come from config, not media, and are empty when absent.
        val iconUrl = config.optString("icon")
        val imageUrl = config.optString("image")

        return object : AdiveryNativeAd() {
            override fun getHeadline(): String {
                return headline
            }

            override fun getCallToAction(): String {
                return callToAction
            }

            override fun getDescription(): String {
                return description
            }

            override fun getAdvertiser(): String {
                return advertiser
            }

            // The drawable is read from the cache again on every call; it is not kept on the
            // object.
            override fun getIcon(): Drawable? {
                return loadImage(iconUrl)
            }

            override fun getImage(): Drawable? {
                return loadImage(imageUrl)
            }

            // The click event is queued before the landing page opens and the callback fires.
            override fun performClick() {
                ad.events.enqueueEvents("click")
                ad.landingLauncher.launch(context)
                ad.callback.onAdClicked()
            }

            override fun recordImpression() {
                ad.events.enqueueEvents("impression")
                ad.callback.onAdShown()
            }
        }
    }

    private fun loadImage(imageUrl: String): Drawable? {
        // Any failure, whether from a missing cache entry or a bad stream, is logged and yields
        // null. The stream is closed by use.
        return try {
            FileCache.getCachedStream(imageUrl).use { Drawable.createFromStream(it, null) }
        } catch (e: Exception) {
            Logger.wtf(String.format("Failed to load image asset from path %s", imageUrl), e)
            null
        }
    }

}
