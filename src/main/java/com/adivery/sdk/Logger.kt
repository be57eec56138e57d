/*
 * Each method forwards to android.util.Log with the fixed tag and an optional throwable, so
 * filtering logcat by that tag shows all of the SDK's output.
 */
package com.adivery.sdk

import android.util.Log

/**
 * The SDK's log. Debug, info and verbose lines are printed only while logging is enabled (test
 * mode or Adivery.setLoggingEnabled); warnings and errors are always printed.
 */
internal object Logger {
    private const val TAG = "Adivery"
    /**
     * Starts false, so until setEnabled(true) runs, debug("x") prints nothing while warn("x")
     * still prints.
     */
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun verbose(message: String, t: Throwable? = null) {
        if (enabled) Log.v(TAG, message, t)
    }

    fun debug(message: String, t: Throwable? = null) {
        if (enabled) Log.d(TAG, message, t)
    }

    fun info(message: String, t: Throwable? = null) {
        if (enabled) Log.i(TAG, message, t)
    }

    fun warn(message: String, t: Throwable? = null) {
        Log.w(TAG, message, t)
    }

    fun error(message: String, t: Throwable? = null) {
        Log.e(TAG, message, t)
    }

    /**
     * A second name for error, with identical output.
     */
    fun logError(message: String, t: Throwable? = null) = error(message, t)

    fun wtf(message: String, t: Throwable? = null) {
        Log.wtf(TAG, message, t)
    }
}
