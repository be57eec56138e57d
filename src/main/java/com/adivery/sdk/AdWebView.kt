/*
 * Provides a WebView for ad content that applies one fixed configuration on construction and can
 * run JavaScript on the main thread. init allows file access but blocks cross-file and
 * cross-origin access from file URLs. It turns off caching, storage, zoom, geolocation and
 * scrollbars, and enables JavaScript and media playback without a user gesture. It also makes the
 * view transparent and stops long presses. evaluateJavascript is looked up by reflection in each
 * init and kept in a field shared by all instances. invokeJavascript posts an InvokeJavascriptTask
 * that calls the method through that field.
 */
package com.adivery.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import java.lang.reflect.Method

@SuppressLint(
    "SetJavaScriptEnabled",
    "AddJavascriptInterface"
)
internal open class AdWebView : WebView {
    /**
     * The parameter is nullable, but context!! throws NullPointerException if null is passed.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    private fun init() {
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        try {
            // The result goes into the companion field, so every instance overwrites the same
            // value. When the lookup fails the field becomes null, and the task's !! then throws
            // inside its try, where the exception is logged.
            evaluateJavascript = WebView::class.java.getMethod(
                "evaluateJavascript",
                String::class.java,
                ValueCallback::class.java
            )
        } catch (e: NoSuchMethodException) {
            Logger.wtf("Method evaluateJavascript not found.", e)
            evaluateJavascript = null
        }
        val webSettings = getSettings()
        webSettings.setAppCacheEnabled(false)
        webSettings.blockNetworkImage = false
        webSettings.blockNetworkLoads = false
        webSettings.builtInZoomControls = false
        // Together with the disabled app cache, database and DOM storage, pages get no HTTP cache
        // and no persistent web storage.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.databaseEnabled = false
        webSettings.displayZoomControls = false
        webSettings.domStorageEnabled = false
        webSettings.setEnableSmoothTransition(false)
        webSettings.setGeolocationEnabled(false)
        webSettings.javaScriptCanOpenWindowsAutomatically = false
        webSettings.javaScriptEnabled = true
        webSettings.setLightTouchEnabled(false)
        webSettings.loadWithOverviewMode = false
        webSettings.loadsImagesAutomatically = true
        webSettings.textZoom = 100
        // Media may start playing without a tap.
        webSettings.mediaPlaybackRequiresUserGesture = false
        // An https page cannot load http resources.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.setNeedInitialFocus(true)
        webSettings.setPluginState(WebSettings.PluginState.OFF)
        webSettings.setRenderPriority(WebSettings.RenderPriority.NORMAL)
        webSettings.saveFormData = false
        webSettings.savePassword = false
        webSettings.setSupportMultipleWindows(false)
        webSettings.setSupportZoom(false)
        webSettings.useWideViewPort = true
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        // Scale 0 leaves the initial zoom to the WebView default, and the background is fully
        // transparent so the host view shows through.
        setInitialScale(0)
        setBackgroundColor(Color.TRANSPARENT)
        this.background = ColorDrawable(Color.TRANSPARENT)
        setBackgroundResource(0)
        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        setOnLongClickListener { true }
        isLongClickable = false
        isHapticFeedbackEnabled = false
    }

    /**
     * May be called from any thread. A null script is not rejected here; the task logs it.
     */
    fun invokeJavascript(string: String?) {
        SdkUtils.runOnMainThread(
            InvokeJavascriptTask(
                this,
                string
            )
        )
    }

    private class InvokeJavascriptTask(private val webView: WebView, private val script: String?) :
        Runnable {


        override fun run() {
            if (script != null) {
                try {
                    val scriptLog = String.format(
                        "Invoking JavaScript: %s",
                        script
                    )
                    Logger.debug(scriptLog)
                    // The ValueCallback is null, so the script's result is discarded.
                    evaluateJavascript!!.invoke(webView, script, null)
                } catch (e: Exception) {
                    Logger.error("Error while processing JavaScript string.", e)
                }
            } else {
                Logger.error("Could not process JavaScript, the string is null.")
            }
        }

    }

    companion object {
        /**
         * Shared by all instances and written by each init.
         */
        private var evaluateJavascript: Method? = null
    }
}
