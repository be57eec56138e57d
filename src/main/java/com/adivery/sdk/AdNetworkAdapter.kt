/*
 * Base class for ad network adapters: it tracks one loader per placement and drives fetching
 * through network-specific overrides. initialize must run first, because it sets the lateinit
 * fields that other members read. createStream adds a PlacementEntry wrapping a NetworkAdLoader to
 * placementEntries and starts its fetch. getPlacement and destroyAd look up and remove entries in
 * that same list. The loader asks fetchAdResponse for a response and picks this network's extras
 * from it. It then starts a provider loader on the main thread, and keeps a loaded ad only when
 * its id matches the adapter key.
 */
package com.adivery.sdk

import android.app.Application
import android.content.Context
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal abstract class AdNetworkAdapter(
    val key: String,
    val className: String
) {

    companion object {}

    /**
     * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adivery: AdiveryCore
    /**
     * createStream adds at most one entry per id, because it returns early whenever getPlacement
     * already finds a match.
     */
    val placementEntries = arrayListOf<PlacementEntry<LoadedAd>>()

    lateinit var application: Application
        private set
    lateinit var params: JSONObject
        private set

    var gdpr: Boolean = false
        private set

    /**
     * Every field is assigned before onInitialize() so an override can read adivery, params, application
     * and gdpr without hitting an uninitialized lateinit.
     */
    fun initialize(adivery: AdiveryCore, params: JSONObject, gdpr: Boolean) {
        this.adivery = adivery
        this.params = params
        this.application = adivery.application
        this.gdpr = gdpr

        onInitialize()
    }

    // Checks whether the network's SDK class is present on the classpath.
    open fun isSdkAvailable(): Boolean {
        // Class.forName also initializes the class; only ClassNotFoundException is caught, so
        // other linkage errors propagate.
        return try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    fun destroyAd(placementId: String) {
        // Returns silently when no entry has this placement id.
        val ad = placementEntries.firstOrNull {
            it.placementId == placementId
        } ?: return
        // Clears the stream's loaded state before the entry is dropped, so a later createStream
        // for this id is no longer short-circuited by the guard.
        ad.stream.resetLoaded()
        placementEntries.remove(ad)
    }

    /**
     * Empty hook; NetworkAdLoader calls it after a provider load failure.
     */
    open fun resetPlacement(placementId: String) {
    }

    // Looks up an entry by its network placement id first, then by its placement id.
    fun getPlacement(placementId: String): PlacementEntry<LoadedAd>? {
        // Example: for an entry with networkPlacement "n1" and placementId "p1", both
        // getPlacement("n1") and getPlacement("p1") return it; a networkPlacement match on any
        // entry wins over a placementId match on another.
        return placementEntries.firstOrNull {
            it.networkPlacement == placementId
        } ?: placementEntries.firstOrNull {
            it.placementId == placementId
        }
    }

    internal fun <T : AdEventSource> createStream(
        context: Context,
        placementId: String,
        placementType: String,
        network: AdServerRequest.NetworkConfig,
        response: AdServerRequest.AdResponse,
        callback: T,
        providerFactory: () -> AdProvider<T>?,
        limit: Int = 1,
        retry: Boolean = true,
        consumer: (Context, () -> Unit) -> Unit
    ) {
        // Mutable holder shared with the loader: the first fetch passes the server response, and
        // the loader then sets it to null so later fetches pass null.
        val responseRef = Ref.ObjectRef<AdServerRequest.AdResponse?>()
        responseRef.element = response

        // An existing entry, matched by either id, means a stream is already running, so nothing
        // new is created or fetched.
        if (getPlacement(placementId) != null) {
            return
        }

        val adLoader: AsyncAdLoader<LoadedAd, Context?> = NetworkAdLoader(
                                                retry,
                                                    this,
                                                    placementId,
                                                    callback,
                                                    context,
                                                    placementType,
                                                    responseRef,
                                                    limit,
                                                    providerFactory,
                                                    network,
                                                    consumer
                                    )

        // The entry stores the network-specific id from resolvePlacementId, which getPlacement
        // checks before the plain placement id.
        placementEntries.add(
            PlacementEntry(
                placementId,
                resolvePlacementId(placementId, network),
                network,
                adLoader
            )
        )

        // The fetch starts only after the entry is in the list, so getPlacement and destroyAd can
        // already see it during loading.
        adLoader.fetch()
    }

    /**
     * adData is null for every fetch after the first one made by a loader.
     */
    abstract fun fetchAdResponse(
        context: Context,
        adivery: AdiveryCore,
        placementId: String,
        type: String,
        adData: AdServerRequest.AdResponse?,
        limit: Int
    ): AsyncTask<AdServerRequest.AdResponse?>

    abstract fun resolvePlacementId(placementId: String, networkData: AdServerRequest.NetworkConfig): String

    /**
     * The default create methods throw AdArgumentException naming the adapter key; subclasses
     * override the formats they support.
     */
    open fun createBanner(bannerSize: BannerSize) : BannerAdProvider {
        throw AdArgumentException("$key adapter does not support banner")
    }
    open fun createInterstitial() : InterstitialAdProvider {
        throw AdArgumentException("$key adapter does not support static interstitial")
    }

    open fun createRewarded(): RewardedAdProvider {
        throw AdArgumentException("$key adapter does not support rewarded interstitial")
    }

    open fun createNative(): NativeAdProvider {
        throw AdArgumentException("$key adapter does not support native")
    }

    abstract fun onTestModeChanged(enabled: Boolean)

    abstract fun onInitialize()

    open fun canShow(placementId: String): Boolean {
        return true
    }

    /**
     * Checked by NetworkAdLoader before each delivery; returning false skips fetchAdResponse.
     */
    open fun canFetch(placementId: String): Boolean {
        return true
    }

    private class NetworkAdLoader<T : AdEventSource>(
        retry: Boolean,
        private val adapter: AdNetworkAdapter,
        private val placementId: String,
        private val callback: T,
        private val context: Context,
        private val placementType: String,
        private val responseRef: Ref.ObjectRef<AdServerRequest.AdResponse?>,
        private val count: Int,

        private val providerFactory: () -> AdProvider<T>?,
        private val network: AdServerRequest.NetworkConfig,
        private val consumer: (Context, () -> Unit) -> Unit

    ) : AsyncAdLoader<LoadedAd, Context?>(retry) {

        /**
         * Ads whose getId differs from the adapter key are ignored, so another network's load on a
         * shared callback cannot overwrite data.
         */
        private val loadListener: (LoadedAd) -> Unit = { ad ->
            Logger.info("OnAdLoaded: ${ad.getId()}")
            if (adapter.key == ad.getId()) {
                data = ad
            }
        }

        /**
         * Falls back to the loader's construction context and a no-op completion when the
         * arguments are null.
         */
        override fun show(context: Context?, complete: (() -> Unit)?) {
            consumer.invoke(context ?: this.context, complete ?: {})
        }

        override fun createDeliverTask(): AsyncTask<Void?> {
            // When the adapter refuses to fetch, fetchAdResponse is never called and a fresh AsyncTask
            // is returned instead.
            if (!adapter.canFetch(placementId)) {
                Logger.info("backoff policy blocked ad.")
                load()
                return AsyncTask()
            }

            Logger.debug("${adapter.key} fetching new ad")
            // The listener is registered before the fetch so it is in place when the provider
            // reports a load.
            callback.addOnAdLoadListener(loadListener)

            return adapter.fetchAdResponse(
                context,
                adapter.adivery,
                placementId,
                placementType,
                responseRef.element,
                count
            ).thenAccept {
                // Cleared so that later deliveries request a fresh response.
                responseRef.element = null
                // Example: if the response lists a network with this networkId, its extras are
                // used; if none matches or the response is null, the configured network.extras
                // apply.
                val data = it?.networks?.find { it?.networkId == network.networkId }
                val adData = data?.extras ?: network.extras

                // If the factory returns null, adLoader is null and the main-thread block starts
                // nothing.
                val factory = providerFactory.invoke()
                val adLoader = factory?.createLoader(context, adData, callback)

                SdkUtils.runOnMainThread {
                    adLoader?.start(object : ProviderLoader.Callbacks {
                        // Order: queue a "no_fill" event, report the failure to the callback, call
                        // load() again, then let the adapter reset the placement.
                        override fun onFailure(reason: String) {
                            network.events.enqueueEvents("no_fill")
                            callback.onAdLoadFailed("${adapter.key} load failed: $reason")
                            load()
                            adapter.resetPlacement(placementId)
                        }

                        // Only the "fill" event is queued here; the ad itself reaches data through
                        // loadListener.
                        override fun onSuccess() {
                            network.events.enqueueEvents("fill")
                        }

                    })
                }
            }
        }

        /**
         * A no-op task, because the real work happens in createDeliverTask.
         */
        override fun createFetchTask(): AsyncTask<Void>? {
            return AsyncTask.runAsync(Runnable { })
        }

        override fun isValid(): Boolean {
            Logger.info("isConsumable: $data")
            // Consumable only once loadListener has stored an ad and that ad reports isAvailable
            // true.
            return data != null && data?.isAvailable() == true
        }

        override fun reportError(reason: String) {
            // Show errors are forwarded to the callback as onAdShowFailed.
            callback.onAdShowFailed(reason)
        }
    }
}
