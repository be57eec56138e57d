/*
 * Provides a WebView that loads an ad's HTML bundle and bridges it to native code through a
 * JavaScript object named Environment. The page reads the ad's config and media as JSON strings.
 * It calls back to report initialization, display, clicks, rewards and closing, and these go to
 * the ad's callback and the optional host callbacks. Visibility tracking and page initialization
 * can finish in either order, and the page receives onViewShown only once both have happened. An
 * app icon stream, when given, is served locally under a fixed URL that is written into the media
 * JSON.
 */
package com.adivery.sdk.networks.adivery

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.adivery.sdk.AdListenerAdapter
import com.adivery.sdk.AdObject
import com.adivery.sdk.AdWebView
import com.adivery.sdk.AppIconWebResources
import com.adivery.sdk.DefaultAdListener
import com.adivery.sdk.EmptyAdListener
import com.adivery.sdk.EventSender
import com.adivery.sdk.InterstitialCallback
import com.adivery.sdk.Logger
import com.adivery.sdk.SdkUtils
import com.adivery.sdk.ViewTracker
import org.json.JSONException
import java.io.File
import java.io.InputStream

@SuppressLint("ViewConstructor")
internal class AdSandbox
/**
 * @param context The Context the view is running in, through which it can
 * access the current theme, resources, etc.
 */
@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
constructor(context: Context,
            private val adObject: AdObject<*>,
            private val activityCallbacks: SandboxCallbacks?, appName: String?, appIconInputStream: InputStream?) : AdWebView(context), ViewTracker.ViewTrackingListener {

    // May be null, so every use is checked; its runtime type decides which close method onAdClosed
    // calls.
    private val callback = adObject.callback
    private val eventSender: EventSender
    var assetLoader = AppIconWebResources()

    private var isCloseCalled: Boolean = false
    // adInitialized and viewShown must both be true before the page gets onViewShown, and
    // whichever becomes true second triggers it.
    private var adInitialized = false
    private var viewShown = false

    // Set by the page through onAdRewarded and passed to onAdClosed when the callback is an
    // AdListenerAdapter.
    private var adRewarded = false

    private val appIconUrl = "https://cdn.sdk.example/media/app.jpg" // Dummy icon

    private val sandboxInterface: AdSandboxInterface


    init {
        // app_name is written into config before the page loads, so the page's first config read
        // already contains it.
        if (!appName.isNullOrEmpty()) {
            try {
                adObject.config.put("app_name", appName)
            } catch (ignored: JSONException) {
            }
        }
        eventSender = EventSender()
        sandboxInterface = AdSandboxInterface()
        // The icon is registered before loadUrl, so media already holds app_icon when the page
        // first reads it.
        if(appIconInputStream != null){
            setAppIconRes(appIconInputStream)
        }
        setWebChromeClient(SandboxChromeClient())
        setWebViewClient(object : WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse? {
                // The local asset loader answers first, and any request it does not handle falls
                // through to normal loading.
                return assetLoader.handleRequest(request.url) ?: super.shouldInterceptRequest(webView, request)
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                onReceivedError(view, error.errorCode, error.description.toString(), request.url.toString())
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Logger.info("Failed to load Url in WebView: $description, Url: $failingUrl")
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                // Below API 26 the method returns false, which leaves the system's default
                // handling of the crash in place.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return false
                }
                super.onRenderProcessGone(view, detail)
                Logger.error("webView crash " + (detail?.didCrash() ?: false))
                // A crashed renderer leaves the view unusable, so it is removed from its parent
                // and destroyed, the failure is reported and the host is closed; returning true
                // tells the system the app handled the crash.
                if (view != null && view.parent is ViewGroup) {
                    callback?.onAdShowFailed("Internal error")

                    (view.parent as ViewGroup).removeView(view)
                    view.destroy()

                    activityCallbacks?.onClosed()
                }
                return true
            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return assetLoader.loadResource(url) ?: super.shouldInterceptRequest(view, url)
            }
        })
        // The bridge is added before loadUrl so the page's scripts can reach Environment from the
        // start.
        addJavascriptInterface(sandboxInterface, "Environment")
        loadUrl(adObject.bundle)
    }

    constructor(context: Context, adObject: AdObject<*>) : this(context, adObject, null, null, null)

    fun invokeJavascriptMethod(className: String, methodName: String) {
        // For example, ("Sandbox", "onBackPressed") runs
        // javascript:window.Sandbox.onBackPressed(); in the page.
        invokeJavascript("javascript:window.$className.$methodName();")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Tracking is skipped once the view has been seen, so reattaching it does not report a
        // second time.
        if (!viewShown) {
            ViewTracker.startTracking(this, 1000, 0.9f, this)
        }
    }

    fun onBackPressed() {
        invokeJavascriptMethod("Sandbox", "onBackPressed")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ViewTracker.stopTracking(this)
    }

    override fun onViewShown() {
        // The flag is set even before the page is ready, so onAdInitialized can replay the event
        // later.
        viewShown = true
        if (adInitialized) {
            invokeJavascriptMethod("Sandbox", "onViewShown")
        }
    }

    override fun onViewTrackingFinished() {
        ViewTracker.stopTracking(this)
    }

    fun setAppIconRes(inputStream: InputStream) {
        try {
            adObject.media.put("app_icon", appIconUrl)
        } catch (ignored: JSONException) {
            Logger.debug("AdSandbox: failed to send app_icon to web-view")
        }
        assetLoader.setIcon(appIconUrl, inputStream)
    }

    private class SandboxChromeClient : WebChromeClient() {

        override fun getDefaultVideoPoster(): Bitmap? {
            // Returning a 1x1 bitmap replaces the default poster image drawn before a video
            // starts.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

        override fun onConsoleMessage(msg: ConsoleMessage?): Boolean {
            // Only error-level console messages are logged, prefixed with their line number.
            if (msg != null && msg.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                Logger.error("${msg.lineNumber()}: ${msg.message()}")
            }
            return super.onConsoleMessage(msg)
        }

        override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
            try {
                val file = File(sourceID).name
            } catch (e: Exception) {
                Logger.error("Could not handle sourceId", e)
            }
        }
    }

    internal interface SandboxCallbacks {
        fun onClosed()
    }

    // WebView calls these methods on its own JavaScript thread, not the main thread, and only
    // methods carrying the JavascriptInterface annotation are visible to the page.
    private inner class AdSandboxInterface {

        @JavascriptInterface
        fun launchAndroidIntent(configString: String){
            SdkUtils.openLandingUrl(context, configString)
        }

        @JavascriptInterface
        fun callTrackers(urls: Array<String?>) {
            for (url in urls) {
                eventSender.track(url!!)
            }
        }

        @get:JavascriptInterface
        val config: String
            get() = adObject.config.toString()

        @get:JavascriptInterface
        val media: String
            get() = adObject.media.toString()

        @JavascriptInterface
        fun onAdClicked() {
            if (callback != null) {
                callback.onAdClicked()
            }
        }

        @JavascriptInterface
        fun onAdClosed() {
            isCloseCalled = true
            // Only the first matching callback type is notified, and the host is closed only when
            // one of the three types matches.
            if (callback is InterstitialCallback) {
                callback.onAdClosed()
                activityCallbacks?.onClosed()
            } else if (callback is AdListenerAdapter) {
                callback.onAdClosed(adRewarded)
                activityCallbacks?.onClosed()
            } else if (callback is EmptyAdListener) {
                callback.onAdDismissed()
                activityCallbacks?.onClosed()
            }
        }

        @JavascriptInterface
        fun onAdInitialized() {
            adInitialized = true
            // When tracking has already reported the view as shown, the event is replayed now that
            // the page can receive it.
            if (viewShown) {
                this@AdSandbox.onViewShown()
            }
        }

        @JavascriptInterface
        fun onAdRewarded() {
            adRewarded = true
        }

        @JavascriptInterface
        fun onAdShown() {
            // Only a DefaultAdListener callback hears about the impression, and other callback
            // types ignore it.
            if (callback is DefaultAdListener) {
                callback.onAdShown()
            }
        }

        @JavascriptInterface
        fun openLandingUrl() {
            adObject.landingLauncher.launch(context)
        }

        @JavascriptInterface
        fun openUrl(url: String?) {
            SdkUtils.openUrl(context, url)
        }
    }

}
