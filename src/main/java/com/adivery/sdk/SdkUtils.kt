/*
 * Groups helpers and a few shared caches used across the SDK: main-thread scheduling, device and
 * app information, view visibility checks, hashing, number formatting, cache sizing, and saving
 * request times and locations. runOnMainThread and postToMainThreadDelayed wrap each runnable so
 * that its exceptions are logged rather than thrown, and both go through the single mainHandler.
 * getUserAgent blocks its caller on a latch until the main thread reads the WebView agent, caches
 * it in webViewUserAgent, and falls back to the http.agent property. Request times and locations
 * share one private preferences file and are checked against day-long freshness windows.
 */
package com.adivery.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.NumberFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONException

object SdkUtils {
    /**
     * Bytes in one mebibyte; sets the 30 and 100 MiB bounds in the cache-size methods.
     */
    private const val MEGABYTE = 1024L * 1024L

    /**
     * Handler on the main looper shared by runOnMainThread, postToMainThreadDelayed and
     * cancelMainThreadCallback, so a callback posted by one method can be removed by another.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Cache for getDefaultUserAgent; while it is empty, each call reads the http.agent property
     * again.
     */
    var userAgent: String = ""

    /**
     * Reads to the end of the stream in 1 KiB chunks and decodes all bytes at once as UTF-8, so a
     * multibyte character split across two chunks still decodes; the stream is left open for the
     * caller to close.
     */
    fun readStreamToString(inputStream: InputStream): String {
        val baos = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int
        while (-1 != inputStream.read(buffer).also { len = it }) {
            baos.write(buffer, 0, len)
        }
        return baos.toString("UTF-8")
    }

    fun runOnMainThread(runnable: Runnable) {
        try {
            val wrappedRunnable = wrapWithErrorHandler(runnable)
            // On the main thread the runnable runs inline and has finished on return; from any
            // other thread it is only queued. The wrapper logs errors from the runnable, while the
            // outer catch silences anything thrown while wrapping or posting.
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                wrappedRunnable.run()
            } else {
                mainHandler.post(wrappedRunnable)
            }
        } catch (ignored: Throwable) {
        }
    }

    fun getCarrierName(context: Context): String? {
        val carrierName =
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName

        // An empty operator name is reported as null.
        return if (TextUtils.isEmpty(carrierName)) null else carrierName
    }

    fun getInstallerPackage(context: Context): String? {
        val packageName = context.packageName
        val pm = context.packageManager
        // From API 30 the install source API is tried first; if it throws, or on older devices,
        // getInstallerPackageName is used, and null comes back when both fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                return pm.getInstallSourceInfo(packageName).installingPackageName
            } catch (ignored: Exception) {
                Logger.info("Could not get package installation source info.")
            }
        }
        try {
            return pm.getInstallerPackageName(packageName)
        } catch (ignored: Exception) {
            Logger.info("Could not get installer package name.")
        }
        return null
    }

    /**
     * Read on each access, so it follows later changes to the default time zone.
     */
    val timeZoneId: String
        get() {
            return TimeZone.getDefault().id
        }

    /**
     * The first non-empty result is cached in userAgent and reused; a failing or empty read
     * returns the empty string.
     */
    fun getDefaultUserAgent(): String {
        if (TextUtils.isEmpty(userAgent)) {
            try {
                userAgent = System.getProperty("http.agent", "")
            } catch (throwable: Throwable) {
                Logger.info("Failed to obtain default HTTP agent string.", throwable)
            }
        }
        return userAgent
    }

    /**
     * The returned Runnable is a new object, not the one passed in, which is why
     * postToMainThreadDelayed keeps the original as its token.
     */
    fun wrapWithErrorHandler(runnable: Runnable): Runnable {
        return Runnable { runSafely(runnable) }
    }

    private fun runSafely(runnable: Runnable) {
        try {
            runnable.run()
        } catch (throwable: Throwable) {
            Logger.error("Runnable error: ", throwable)
        }
    }

    fun postToMainThreadDelayed(runnable: Runnable, delay: Long) {
        // The given runnable is the token of the posted wrapper, so it can be cancelled.
        mainHandler.postAtTime(wrapWithErrorHandler(runnable), runnable, SystemClock.uptimeMillis() + delay)
    }

    /**
     * Removes every pending message whose token is this runnable, which matches what
     * postToMainThreadDelayed posted; callbacks queued through runOnMainThread have no token and
     * are not removed here.
     */
    fun cancelMainThreadCallback(runnable: Runnable) {
        mainHandler.removeCallbacksAndMessages(runnable)
    }

    fun getMarketPackages(context: Context): JSONArray {
        val marketIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=com.android.chrome")
        )
        val marketPackagesArray = JSONArray()
        try {
            val infos: List<ResolveInfo> = context.packageManager.queryIntentActivities(marketIntent, 0)
            for (rInfo in infos) {
                val packageName = rInfo.activityInfo.packageName
                if (!TextUtils.isEmpty(packageName)) {
                    marketPackagesArray.put(packageName)
                }
            }
        } catch (exception: Exception) {
            // Just making crash proof!
        }
        return marketPackagesArray
    }

    /**
     * Returns true only when the view has a non-empty on-screen rect, is shown, its window has
     * focus, its alpha is not 0, its visible share reaches minViewablePercentage, it sits below
     * android.R.id.content, and its rect intersects that content view's rect.
     */
    fun isViewMostlyVisible(adView: View, minViewablePercentage: Float): Boolean {
        try {
            val viewRect = Rect()
            val isParentRectNotEmpty = adView.getGlobalVisibleRect(viewRect)
            val isShown = adView.isShown
            val isTransparent = isViewTransparent(adView)
            if (isParentRectNotEmpty && isShown && adView.hasWindowFocus() && !isTransparent) {
                val viewArea =
                    (adView.width * adView.height).toFloat()
                // A zero-sized view returns false here instead of dividing by zero.
                if (viewArea == 0f) {
                    return false
                }
                // This is a fraction, not a percent: a 200x100 view with a 200x50 visible rect
                // gives 10000 / 20000 = 0.5, which passes a minViewablePercentage of 0.5 but fails
                // one of 0.6.
                val visiblePercentage = viewRect.width() * viewRect.height() / viewArea
                if (visiblePercentage < minViewablePercentage) {
                    Logger.verbose(
                        "Ad View is not completely visible ("
                                + visiblePercentage
                                + "), show wasn't tracked"
                    )
                    return false
                }
                if (adView.parent !is View)
                    return false
                var parent = adView.parent as View
                // Walks up to the activity content view; if it reaches a parent that is not a View
                // first, the method returns false.
                while (parent.id != android.R.id.content) {
                    if (parent.parent !is View)
                        return false
                    parent = parent.parent as View
                }
                val activityRect = Rect()
                parent.getGlobalVisibleRect(activityRect)
                if (!Rect.intersects(viewRect, activityRect)) {
                    Logger.verbose("Ad View is out of current window, show wasn't tracked")
                    return false
                }
                return true
            } else {
                return false
            }
        } catch (exception: Exception) {
            Logger.error("Unexpected visibility tracker error occurred.", exception)
        }
        return true
    }

    fun isViewTransparent(adView: View): Boolean {
        // Only full transparency counts; an alpha of 0.01 is treated as visible.
        return adView.alpha == 0f
    }

    fun openUrl(context: Context, url: String?): Boolean {
        return try {
            Logger.info(String.format("Launching url: %s", url))
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // NEW_TASK lets the intent start from a non-Activity context such as the application
            // context; a missing handler or any other launch exception returns false.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            true
        } catch (exception: Exception) {
            Logger.wtf(String.format("Failed to launch url: %s", url), exception)
            false
        }
    }

    /**
     * Returns the 16-byte MD5 digest, or null after logging if the platform lacks the algorithm.
     */
    fun md5(value: ByteArray?): ByteArray? {
        try {
            val md5: MessageDigest = MessageDigest.getInstance("MD5")
            md5.update(value)
            return md5.digest()
        } catch (e: NoSuchAlgorithmException) {
            Logger.wtf("MD5 hash is not supported.", e)
        }
        return null
    }

    fun hashUrlToBase36(url: String): String {
        val urlBytes = url.toByteArray(Charsets.UTF_8)
        val urlHashBytes = md5(urlBytes)
        // BigInteger reads the digest as a signed two's-complement number, so abs() keeps the
        // value non-negative before it is written in base 36 with the digits 0-9 and a-z.
        return BigInteger(urlHashBytes!!).abs().toString(36)
    }

    /**
     * A null closeable is ignored, and close failures are only logged at debug level.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            Logger.debug("Failed to close closeable.", e)
        }
    }

    fun scaleByDensity(size: Float, context: Context): Float {
        // Negative sizes are returned unchanged.
        if (size < 0) return size
        val metrics = context.resources.displayMetrics
        // DENSITY_DEFAULT is 160, so a size of 10 at 480 dpi becomes 10 * 480 / 160 = 30.
        return size * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun getPackageInfo(context: Context): PackageInfo {
        try {
            return context.packageManager.getPackageInfo(
                context.packageName, 0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // The lookup is for this app's own package; NameNotFoundException is rethrown as
            // AdiveryException with the cause attached.
            throw AdiveryException("Internal error", e)
        }
    }

    fun getScreenDensityDpi(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val outMetrics = DisplayMetrics()
        // Reads the default display's metrics through WindowManager, whereas scaleByDensity uses
        // the resource metrics.
        display.getMetrics(outMetrics)
        return outMetrics.densityDpi
    }

    // Returns an ActivityInfo screen orientation value for the current configuration and rotation
    fun getScreenOrientation(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = wm.defaultDisplay.rotation
        val orientation = context.resources.configuration.orientation
        // This initial value is kept as the result for a portrait configuration rotated by 180 or
        // 270 degrees.
        var screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        // A display rotated by 180 or 270 degrees gives the reverse orientation.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                Logger.info("Unknown screen orientation. Defaulting to portrait.")
            } else {
                screenOrientation = if (rotation != Surface.ROTATION_180 && rotation != Surface.ROTATION_270)
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
        } else if (rotation != Surface.ROTATION_180 && rotation != Surface.ROTATION_270) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        return screenOrientation
    }

    fun getScreenSize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        // Fills the Point with the default display's size in pixels.
        wm.defaultDisplay.getSize(size)
        return size
    }

    /**
     * Formats with US grouping and exactly decimalCount fraction digits, then maps each ASCII
     * digit, comma and dot to the character at the same index in localizedChars; for example,
     * 1234.5 with decimalCount 2 becomes 1,234.50 before the mapping.
     */
    fun formatLocalizedNumber(number: Double, decimalCount: Int): String {
        var formatter = NumberFormat.getNumberInstance(Locale.US)
        formatter.minimumFractionDigits = decimalCount
        formatter.maximumFractionDigits = decimalCount

        var localized = formatter.format(number)
        val originalChars = "0123456789,."
        val localizedChars = "۰۱۲۳۴۵۶۷۸۹٬٫"
        // The order of replacements doesn't matter, because no character of localizedChars appears
        // in originalChars, so nothing is replaced twice.
        for (i in originalChars.indices) {
            localized = localized.replace(originalChars[i], localizedChars[i])
        }
        return localized
    }

    /**
     * GET_META_DATA fills metaData, which getApplicationId reads; if the package isn't found, the
     * failure is logged and null is returned.
     */
    fun getApplicationInfo(context: Context): ApplicationInfo? {
        try {
            return context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
        } catch (exception: PackageManager.NameNotFoundException) {
            Logger.error("failed to load application info", exception)
            return null
        }
    }

    fun getApplicationId(context: Context): String? {
        val applicationInfo = getApplicationInfo(context)
        // Null when the application info, its meta-data or this key is absent.
        return applicationInfo?.metaData?.getString(
            "com.google.android.gms.ads.APPLICATION_ID"
        )
    }

    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(context: Context): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Empty Criteria with enabledOnly set to false may pick a disabled provider, whose last
        // fix can still be returned.
        val provider: String? = locationManager.getBestProvider(Criteria(), false)

        if (provider != null) {
            try {
                var location: Location? =
                    locationManager.getLastKnownLocation(provider)

                // With no fix from the best provider, every other provider is tried in list order
                // and the first non-null fix wins; a list of one provider skips the loop.
                if (location == null) {
                    val providerList = locationManager.allProviders
                    if (providerList.size > 1) {
                        for (newProvider in providerList) {
                            if (newProvider != null && newProvider != provider) {
                                location = locationManager.getLastKnownLocation(newProvider)
                                if (location != null) {
                                    break
                                }
                            }
                        }
                    }
                }
                return location
            } catch (e: SecurityException) {
                return null
            } catch (e: IllegalArgumentException) {
                return null
            }
        } else {
            return null
        }
    }

    /**
     * config must be a JSON array of objects, each handed to LandingLauncher in order until a
     * launch returns true. All elements are converted before any launch, so malformed JSON or a
     * non-object element anywhere stops the whole attempt, which is only logged.
     */
    fun openLandingUrl(context: Context, config: String) {
        try {
            val jsonArray = JSONArray(config)
            val objects = (0 until jsonArray.length()).map { jsonArray.getJSONObject(it) }
            for (obj in objects) {
                if (obj != null && LandingLauncher(obj).launch(context)) return
            }
        } catch (e: JSONException) {
            Logger.error("Cannot open landing url with config", e)
        }
    }

    /**
     * Blocks the calling thread until the main thread has read the WebView agent. Called on the
     * main thread, runOnMainThread runs the fetch inline and counts the latch down before await,
     * so there is no deadlock. If the fetch throws, webViewUserAgent stays null, this call returns
     * getDefaultUserAgent, and the next call fetches again.
     */
    fun getUserAgent(context: Context): String? {
        val latch = CountDownLatch(1)
        if (webViewUserAgent != null) {
            return webViewUserAgent
        }
        runOnMainThread { fetchUserAgent(context, latch) }

        try {
            latch.await()
        } catch (exception: InterruptedException) {
            exception.printStackTrace()
        }
        return if (TextUtils.isEmpty(webViewUserAgent)) {
            getDefaultUserAgent()
        } else webViewUserAgent
    }

    /**
     * Cache written by fetchUserAgent on the main thread and read by getUserAgent on the calling
     * thread.
     */
    var webViewUserAgent: String? = null

    private fun fetchUserAgent(context: Context, latch: CountDownLatch) {
        try {
            webViewUserAgent = WebSettings.getDefaultUserAgent(context)
        } catch (throwable: Throwable) {
            Logger.info("Failed to obtain HTTP agent string.", throwable)
        } finally {
            // Counting down in finally releases the waiting caller even when WebSettings throws.
            latch.countDown()
        }
    }

    fun saveLastRequestTime(context: Context) {
        // Uses the same private preferences file as isLastRequestOld and the saved-location
        // methods.
        val prefs = context.getSharedPreferences("com.adivery.sdk", Context.MODE_PRIVATE)
        prefs.edit().putLong("last_request_time", System.currentTimeMillis()).apply()
    }

    fun isLastRequestOld(context: Context): Boolean {
        val prefs = context.getSharedPreferences("com.adivery.sdk", Context.MODE_PRIVATE)
        val lastRequestTime = prefs.getLong("last_request_time", 0)
        val recentPeriod = TimeUnit.HOURS.toMillis(24)
        // A missing timestamp reads as 0, so if none was ever saved the result is always true; a
        // save 25 hours ago gives 90,000,000 ms, which exceeds 86,400,000 ms, so that is also
        // true.
        return recentPeriod < System.currentTimeMillis() - lastRequestTime
    }

    fun getSavedLocation(context: Context): Location? {
        val prefs = context.getSharedPreferences("com.adivery.sdk", Context.MODE_PRIVATE)
        val time = prefs.getLong("date", 0)
        // Nothing saved (date 0) or a fix older than one day yields null; otherwise the string
        // fields written by saveLocation are parsed back.
        if (time == 0L || System.currentTimeMillis() - time > TimeUnit.DAYS.toMillis(1)) {
            return null
        }

        // Only the coordinates, accuracy and altitude are restored; the provider is set to gps,
        // and the Location's own time is not set.
        return Location("gps").apply {
            latitude = prefs.getString("lat", "0")!!.toDouble()
            longitude = prefs.getString("lng", "0")!!.toDouble()
            accuracy = prefs.getString("acc", "0")!!.toFloat()
            altitude = prefs.getString("alt", "0")!!.toDouble()
        }
    }

    fun calculateCacheSize(dir: File, defaultValue: Long): Long {
        var available = defaultValue
        try {
            val stat = StatFs(dir.absolutePath)
            // Takes 1/50 (2%) of the volume's total size: a 1 GiB volume gives about 20.5 MiB,
            // which the floor below raises to 30 MiB, while 16 GiB gives about 328 MiB, which is
            // capped to 100 MiB.
            available = stat.blockCount.toLong() * stat.blockSize / 50
        } catch (e: IllegalArgumentException) {
            Logger.debug("cannot calculate cache size")
        }
        // The computed size and defaultValue alike are clamped to [30, 100] MiB, so a default
        // outside that range never comes back unchanged.
        available = available.coerceAtMost(100 * MEGABYTE)
        available = available.coerceAtLeast(30 * MEGABYTE)
        return available
    }

    fun calculateDefaultCacheSize(dir: File): Long {
        // The 30 MiB default applies only when StatFs rejects the path.
        return calculateCacheSize(dir, 30 * MEGABYTE)
    }

    /**
     * The doubles are stored as strings for getSavedLocation to parse, and date records the save
     * time for its one-day check.
     */
    fun saveLocation(context: Context, location: Location) {
        context.getSharedPreferences("com.adivery.sdk", Context.MODE_PRIVATE).edit()
            .putLong("date", System.currentTimeMillis())
            .putString("lat", location.latitude.toString())
            .putString("lng", location.longitude.toString())
            .putString("acc", location.accuracy.toString())
            .putString("alt", location.altitude.toString())
            .apply()
    }

    // random value in [-j / 10, j / 10)
    fun randomJitter(j: Long): Double {
        // The integer division comes first: j = 8000 gives a bound of 800, so the jitter falls in
        // [-800, 800).
        val bound = (j / 10).toDouble()
        return Random.nextDouble(-bound, bound)
    }

    /**
     * Class.forName finds and initializes the class when it is present; a ClassNotFoundException
     * gives false.
     */
    fun isDataCollectorAvailable(): Boolean {
        return try {
            Class.forName("com.adivery.data.DataCollector");
            true;
        } catch (e: ClassNotFoundException) {
            Logger.debug("data collector not found", e)
            false;
        }
    }

    /**
     * Language code of the default locale, read fresh on each access.
     */
    val language: String
        get() {
            return Locale.getDefault().language
        }
}
