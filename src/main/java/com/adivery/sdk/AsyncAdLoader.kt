/*
 * Drives a fetch-then-deliver cycle for ad data of type T, which is later shown with a context of
 * type S. fetch runs the subclass's fetch task, and on success sets isLoaded and calls
 * deliverResult. deliverResult runs the deliver task only while isLoaded is true. A failed fetch
 * is reported, then fetched again on executor unless retry is false or the cause is
 * WrappedAdException. A failed delivery clears isLoaded on AdArgumentException or
 * WrappedAdException, and otherwise calls load to deliver again.
 */
package com.adivery.sdk

import android.content.Context

/**
 * With retry false, load only clears the loaded flag and fetch errors are never retried.
 */
internal abstract class AsyncAdLoader<T, S : Context?>(private val retry: Boolean = true) {

    var data: T? = null
    var isLoaded = false
        private set

    abstract fun reportError(text: String)

    abstract fun createFetchTask(): AsyncTask<Void>?

    abstract fun isValid(): Boolean

    fun load() {
        if (!retry) {
            resetLoaded()
            return
        }
        // Re-runs delivery, not fetch, so this has an effect only while isLoaded is true.
        executor.execute { deliverResult() }
    }

    fun deliver() {
        deliverResult()
    }

    fun fetch() {
        val task = createFetchTask()

        // A null task means nothing happens. The lambda returns null so the exceptionally stage
        // completes after onFetchError.
        task?.thenRun { onFetchSuccess() }?.exceptionally { throwable ->
            onFetchError(
                throwable
            )
            null
        }
    }

    abstract fun show(context: S, onShow: (() -> Unit)? = null)

    fun replaceData(resp: T?) {
        this.data = resp
    }

    fun resetLoaded() {
        isLoaded = false
    }

    abstract fun createDeliverTask(): AsyncTask<Void?>

    private fun onFetchSuccess() {
        isLoaded = true
        deliverResult()
    }

    fun deliverResult() {
        if (isLoaded) {
            // VoidCallback discards the result; only a failure changes state.
            val consumer: (Void?) -> Unit = VoidCallback
            val task = createDeliverTask()
            task.thenAccept { consumer(it) }
                .exceptionally {
                    onConsumeError(it)
                    null
                }
        }
    }

    private fun onConsumeError(throwable: Throwable) {
        if (throwable is AdArgumentException || throwable is WrappedAdException) {
            Logger.debug("Adivery hard exception")
            resetLoaded()
        } else {
            Logger.debug("fetch error", throwable)
            load()
        }
    }

    private fun onFetchError(throwable: Throwable) {
        reportError(throwable.message ?: "Internal error")
        throwable.printStackTrace()
        // This tests the cause, while onConsumeError tests the throwable itself.
        if (throwable.cause is WrappedAdException) {
            resetLoaded()
        } else if (!retry) {
            resetLoaded()
        } else {
            executor.execute { fetch() }
        }
    }

    protected object VoidCallback : (Void?) -> Unit {
        override fun invoke(value: Void?) {
            // do nothing
        }
    }
}
