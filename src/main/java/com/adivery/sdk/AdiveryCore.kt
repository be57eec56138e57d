/*
 * Holds the SDK's shared state and passes ad calls to a placement manager that exists only once
 * initialize has run. initialize checks its arguments, builds the impression tracker, placement
 * manager and media preloader, registers the lifecycle tracker and schedules a periodic job. It
 * then runs module setup through AsyncTask and, only if that succeeds, installs a ConfigCallback
 * and starts the prefetch. When an installation arrives, the callback tries each adapter class in
 * turn, and configureNetwork keeps those whose SDK is present and which the installation lists.
 * The test-mode flag reaches the logger, every network already registered and each network added
 * later.
 */
package com.adivery.sdk

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.adivery.sdk.InstallationManager.Installation
import com.adivery.sdk.InstallationManager.InstallationListener
import com.adivery.sdk.InstallationManager.NetworkInfo
import java.util.ArrayList
import java.util.concurrent.TimeUnit

internal class AdiveryCore {
    /**
     * Until initialize runs, the ad methods below do nothing and isLoaded returns false.
     */
    var placementManager: AdPlacementManager? = null
    /**
     * Replaced with a new instance on each initialize pass that gets past the refresh check.
     */
    var mediaPreloader: MediaPreloader? = null
    var impressionTracker: ImpressionTracker? = null

    /**
     * Set only by initialize, after validation, so a non-null value means initialize has passed
     * its checks at least once.
     */
    var appId: String? = null
        private set
    var customData: String? = null
    var userId: String? = null
    /**
     * A single instance for the object's lifetime, so the unregister and register pair in
     * initialize always acts on the same callbacks object.
     */
    val lifecycleTracker: ActivityLifecycleTracker = ActivityLifecycleTracker()

    // Registered ad networks
    val networks: MutableList<AdNetworkAdapter> = ArrayList()
    /**
     * Assigned in initialize; reading it earlier, as scheduleLocationJob does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    private var testMode = false
    /**
     * Starts at 0, so the first shouldRefreshConfig call always returns true.
     */
    var lastConfigTime: Long = 0

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun scheduleLocationJob() {
        // The same job id is cancelled and then scheduled, so repeated initialize passes leave one
        // periodic job that runs every 30 minutes on any network.
        val componentName = ComponentName(application, LocationJobService::class.java)
        val builder = JobInfo.Builder(1001, componentName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(TimeUnit.MINUTES.toMillis(30))
        val jobScheduler =
            application.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.cancel(1001)
        jobScheduler.schedule(builder.build())
    }

    /**
     * Has a side effect: a true result moves lastConfigTime to now, so it returns true at most
     * once per hour. Example: first call at t=0 gives true, a call at 30 minutes gives false, and
     * a call at 61 minutes gives true; exactly 60 minutes gives false because the test is strict.
     */
    fun shouldRefreshConfig(): Boolean {
        val now = System.currentTimeMillis()
        if (now - this.lastConfigTime > TimeUnit.HOURS.toMillis(1)) {
            this.lastConfigTime = now
            return true
        }
        return false
    }

    /**
     * Only networks already in the list are told here; networks added later pick up the flag in
     * configureNetwork.
     */
    fun setTestMode(enabled: Boolean) {
        testMode = enabled
        Logger.setEnabled(testMode)
        for (n in networks) {
            n.onTestModeChanged(testMode)
        }
    }

    /**
     * Synchronized on this instance, so concurrent initialize calls run one after another.
     */
    @Synchronized
    fun initialize(application: Application?, appId: String) {

        // Params validation
        if (application == null) {
            throw (NullPointerException("application parameter was null"))
        }
        if (TextUtils.isEmpty(appId)) {
            // An empty appId also throws NullPointerException, not IllegalArgumentException.
            throw (NullPointerException("appId parameter was null or empty"))
        }

        // Skip re-initialization unless the config is due for a refresh; the first call always
        // passes and sets lastConfigTime.
        if (!shouldRefreshConfig() && this.appId != null) {
            return
        }

        // Create impression tracker
        impressionTracker = ImpressionTracker(application)

        // Create placement manager
        if (placementManager == null) {
            // Built on the first pass only and reused after refreshes, so listeners registered
            // through it stay on the same instance.
            placementManager = AdPlacementManager(
                impressionTracker!!,
                this
            )
        }
        // Must be assigned before scheduleLocationJob, which reads it.
        this.application = application
        // Registered once, however often this runs.
        this.application.unregisterActivityLifecycleCallbacks(lifecycleTracker)
        this.application.registerActivityLifecycleCallbacks(lifecycleTracker)
        this.appId = appId

        // Initialize the media preloader
        mediaPreloader = MediaPreloader()
        scheduleLocationJob()
        // startInit runs only if initModules completes; a failure is logged and nothing further
        // starts.
        AsyncTask.create<Unit> {
            initModules(application)
        }.onSuccess {
            startInit(application, appId, this@AdiveryCore)
        }.onError {
            Logger.error(
                String.format(
                    "SDK initialization failed: %s",
                    it.message
                ), it
            )
            null
        }
    }

    /**
     * Configures the ad networks once the installation is received
     */
    private class ConfigCallback(private val adivery: AdiveryCore) : InstallationListener {
        /**
         * The installation must be non-null; the !! throws otherwise. The debug flag is applied
         * before any network is configured, so each new network receives test mode from
         * configureNetwork. Adapters are tried in the order listed, which sets their order in
         * networks.
         */
        override fun onInstallation(installation: Installation?) {
            if (installation!!.debug) {
                adivery.setTestMode(true)
            }
            adivery.configureNetwork(installation, AdiveryNetwork::class.java)
            adivery.configureNetwork(installation, AdmobAdapter::class.java)
            adivery.configureNetwork(installation, MintegralAdapter::class.java)
            adivery.configureNetwork(installation, UnityAdsAdapter::class.java)
            adivery.configureNetwork(installation, ChartboostAdapter::class.java)
            adivery.configureNetwork(installation, IronSourceAdapter::class.java)
            adivery.configureNetwork(installation, StartIoAdapter::class.java)
        }
    }

    //
    // network management methods
    //

    /**
     * Returns the configured network with the given key, or null
     */
    fun findNetwork(key: String): AdNetworkAdapter? {
        // Linear scan in registration order; if two adapters share a key, the earlier one is
        // returned.
        for (n in networks) {
            if (n.key == key) {
                return n
            }
        }
        return null
    }

    fun loadBanner(
        context: Context,
        placementId: String,
        bannerSize: BannerSize,
        callback: DefaultAdCallback,
        stream: Boolean
    ) {
        // The callback reaches the placement manager only wrapped in MainThreadAdListener.
        placementManager?.loadBanner(
            context,
            placementId,
            bannerSize,
            MainThreadAdListener(callback),
            stream
        )
    }

    fun requestNativeAd(
        context: Context,
        placementId: String,
        callback: AdCallbackAdapter,
        count: Int,
        stream: Boolean
    ) {
        placementManager?.loadNative(
            context,
            placementId,
            NativeAdRelay(
                callback
            ), null, count, stream
        )
    }

    fun prepareInterstitialAd(context: Context, placementId: String) {
        placementManager?.loadInterstitialIfAbsent(context, placementId)
    }

    fun addListener(listener: AdiveryListener) {
        placementManager?.addListener(listener)
    }

    fun addPlacementListener(placementId: String, listener: AdiveryListener) {
        placementManager?.setPlacementListener(placementId, listener)
    }

    fun removeListener(listener: AdiveryListener) {
        placementManager?.removeListener(listener)
    }

    fun prepareRewardedAd(context: Context, placementId: String) {
        placementManager?.loadRewardedIfAbsent(context, placementId)
    }

    fun isLoaded(id: String): Boolean {
        // Returns false before initialize, when there is no placement manager.
        return placementManager != null && placementManager!!.isAdReady(id)
    }

    //
    // Ad API
    //
    fun removePlacementListener(id: String) {
        placementManager?.removePlacementListener(id);
    }

    fun showAd(id: String) {
        placementManager?.showAd(id);
    }

    /**
     * Attempts to configure a network
     */
    private fun configureNetwork(
        installation: Installation,
        networkClass: Class<*>
    ) {
        // Uses the class's no-argument constructor; any exception, including a failed cast to
        // AdNetworkAdapter, is logged and the adapter is skipped.
        val network = try {
            networkClass.newInstance() as AdNetworkAdapter
        } catch (e: Exception) {
            Logger.wtf(
                String.format("Adapter instantiation failed for %s", networkClass.name),
                e
            )
            return
        }
        // Adapters whose SDK is not available are dropped before the installation is consulted.
        if (!network.isSdkAvailable()) {
            return
        }
        var networkInfo: NetworkInfo? = null
        for (n in installation.networks) {
            if (network.key == n?.networkId) {
                networkInfo = n
                break
            }
        }
        // A network is added only if the installation has an entry whose networkId equals its
        // key.
        if (networkInfo == null) {
            return
        }
        // The adapter gets this core, its own config entry and the installation's gdpr value; it
        // joins networks only after initialize and onTestModeChanged have returned.
        network.initialize(
            this,
            networkInfo.config,
            installation.gdpr
        )
        network.onTestModeChanged(testMode)
        networks.add(network)
        Logger.info(
            String.format(
                "Configured network %s",
                network.key
            )
        )
    }

    companion object {
        private fun initModules(application: Application) {
            FileCache.initialize(application)
            CookieManagerHelper.init(application)
            AdvertisingIdHelper.init(application)
        }

        private fun startInit(application: Application, appId: String, adivery: AdiveryCore) {
            // The listener is installed before the prefetch starts.
            InstallationManager.setListener(ConfigCallback(adivery))
            AdLoadTracker.prefetchAsync(application, appId, adivery)
        }
    }
}
