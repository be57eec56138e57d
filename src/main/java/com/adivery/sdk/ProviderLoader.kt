/*
 * Runs adLoaderTask when start supplies callbacks, and lets that task report back through
 * notifySuccess or notifyFailure. Either notify reaches the stored callbacks only if start has set
 * them. Providers read isStarted to decide whether late events from a load still count.
 */
package com.adivery.sdk

internal class ProviderLoader(private val adLoaderTask: (ProviderLoader) -> Unit) {
    private var started = false
    val isStarted: Boolean get() = started
    private var callbacks: Callbacks? = null

    interface Callbacks {
        fun onSuccess()

        fun onFailure(reason: String)
    }

    fun notifySuccess() {
        callbacks?.onSuccess()
    }

    fun notifyFailure(reason: String) {
        // Clears started so a failed loader reports not started; success leaves it set.
        started = false
        callbacks?.onFailure(reason)
    }

    fun start(callbacks: Callbacks) {
        // Stored before the task runs, so a notify made inside adLoaderTask still reaches these
        // callbacks.
        this.callbacks = callbacks
        started = true
        adLoaderTask(this)
    }
}
