package com.adivery.sdk

/**
 * Holds an owner and the Runnable to run; both stay null until assigned.
 */
data class CallbackHolder(var owner: LifecycleEvent? = null, var action: Runnable? = null)
