/*
 * Runs an ad request as a race across networks. startRace builds a NetworkRaceStream whose fetch
 * task stores the server reply on this request, and whose deliver task reads that reply and calls
 * requestAd once per network the core knows, keeping those adapters as data. hasAvailableAd and
 * showAd then search that list, in server order, for the first adapter with a valid placement
 * stream. Subclasses supply requestAd to turn one network entry into a stream.
 */
package com.adivery.sdk

import android.content.Context

internal abstract class BaseAdRequest<T : AdEventSource, S>(val adivery: AdiveryCore) {
    /**
     * Stays uninitialized until startRace passes the placement check, so hasAvailableAd and showAd
     * test isInitialized before touching it.
     */
    lateinit var objectStream: AsyncAdLoader<ArrayList<AdNetworkAdapter>, Context?>

    lateinit var callback: T

    var serverResponse: AdServerRequest.AdResponse? = null

    private val networkAdapters = ArrayList<AdNetworkAdapter>()

    /**
     * Checks if an ad is available to be shown.
     *
     * @return `true` if an ad is available to be shown, `false` otherwise.
     */
    fun hasAvailableAd(): Boolean = this::objectStream.isInitialized && objectStream.isValid()

    /**
     * A single registered network that refuses the placement is enough to block the whole race.
     */
    fun isPlacementInactive(placementId: String): Boolean =
        Adivery.instance().networks.any { !it.canShow(placementId) }

    /**
     * Before startRace this does nothing; after it, an invalid stream is reported through
     * onAdLoadFailed, not onAdShowFailed.
     */
    open fun showAd(context: Context?) {
        if (!this::objectStream.isInitialized) return
        if (objectStream.isValid()) {
            objectStream.show(context)
        } else callback.onAdLoadFailed("No Ad Available at the moment")
    }

    fun startRace(
        context: Context,
        placementId: String,
        placementType: String,
        callback: T,
        count: Int = 1,
        retry: Boolean = true
    ) {
        // An inactive placement returns before callback is set, so the listener hears nothing.
        if (isPlacementInactive(placementId))
            return
        this.callback = callback

        // Each call replaces the previous stream object, along with the adapters it had collected.
        objectStream = NetworkRaceStream(
            retry,
            context,
            placementId,
            placementType,
            count,
            callback
        )

        objectStream
            .fetch()
    }

    abstract fun requestAd(
        context: Context,
        placementId: String,
        adNetwork: AdServerRequest.NetworkConfig,
        networkAdapter: AdNetworkAdapter,
        serverResponse: AdServerRequest.AdResponse,
        callback: T
    )

    inner class NetworkRaceStream(
        retry: Boolean,
        private val context: Context,
        private val placementId: String,
        private val placementType: String,
        private val count: Int,
        private val callback: T
    ) :
        AsyncAdLoader<ArrayList<AdNetworkAdapter>, Context?>(retry) {

        // Asks for count ads for the placement and stores the reply on the outer request, where
        // the deliver task and rewarded requests read it.
        override fun createFetchTask(): AsyncTask<Void> =
            AdLoadTracker.fetchPlacement(
                context,
                adivery,
                placementId,
                placementType,
                count
            ).thenAccept {
                this@BaseAdRequest.serverResponse = it
            }

        override fun createDeliverTask(): AsyncTask<Void?> =
            AsyncTask.supplyAsync {
                val networkAdapters = ArrayList<AdNetworkAdapter>()
                // A missing reply or one with null or empty networks counts as no ad: data is left
                // unset and a load failure is reported.
                val serverResponse =
                    this@BaseAdRequest.serverResponse?.takeIf { it.networks?.isNotEmpty() == true }
                if (serverResponse != null) {

                    serverResponse.networks?.forEach { network ->
                        if (network != null) {
                            // Network ids the core cannot find are skipped, so data may be shorter
                            // than the server list but keeps its order.
                            adivery.findNetwork(network.networkId)?.let {
                                networkAdapters.add(it)
                                requestAd(
                                    context,
                                    placementId,
                                    network,
                                    it,
                                    this@BaseAdRequest.serverResponse!!,
                                    this@BaseAdRequest.callback
                                )
                            }
                        }
                    }

                    data = networkAdapters
                }
                else {
                    callback.onAdLoadFailed("No ad available at the moment")
                }
                null
            }


        // True when at least one collected adapter has a valid stream for this placement; null
        // data gives false.
        override fun isValid(): Boolean {
            data?.forEach { network ->
                val stream = network.getPlacement(placementId)?.stream
                if (stream != null && stream.isValid()) {
                    return true
                }
            }
            return false
        }

        // Shows only the first adapter in list order whose stream is valid, then breaks out of the
        // loop.
        override fun show(context: Context?, callback: (() -> Unit)?) {

            val networks = data ?: return
            for (index in networks.indices) {
                val currentNetwork = networks[index]
                if (currentNetwork.getPlacement(placementId)?.stream?.isValid() == true) {
                    val stream =
                        currentNetwork.getPlacement(placementId)?.stream ?: return
                    // After that stream finishes showing, the next valid stream after the current
                    // adapter is shown. Example: data A, B, C with A shown, B invalid and C valid
                    // gives a filtered list of B and C, so C is shown.
                    stream.show(context) {
                        try {
                            data?.let {
                                val filteredNetworks = ArrayList<AdNetworkAdapter>()
                                it.forEach { network ->
                                    if (currentNetwork.key != network.key) {
                                        val networkIndex = it.indexOf(network)
                                        val currentIndex = it.indexOf(currentNetwork)
                                        if (networkIndex > currentIndex) {
                                            filteredNetworks.add(network)
                                        }
                                    }
                                }
                                filteredNetworks.map {
                                    it.getPlacement(placementId)?.stream
                                }.first { it != null && it.isValid() }
                                    ?.apply {
                                        show(context)
                                    }
                            }
                        } catch (ex: Exception) {
                            this@NetworkRaceStream.callback.onAdShowFailed(
                                "No Network found to show ad"
                            )
                        }
                    }
                    break
                }
            }
        }

        // Loader errors reach the listener as load failures.
        override fun reportError(reason: String) {
            callback.onAdLoadFailed(reason)
        }
    }
}
