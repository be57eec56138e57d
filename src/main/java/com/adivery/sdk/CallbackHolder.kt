package com.adivery.sdk

/**
 * Holds a lifecycle event and the Runnable to run; both stay null until assigned.
 */
data class CallbackHolder(var event: LifecycleEvent? = null, var action: Runnable? = null)
