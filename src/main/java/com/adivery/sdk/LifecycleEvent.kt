package com.adivery.sdk

/**
 * Four lifecycle events, declared in this order: CREATE, RESUME, PAUSE, DESTROY.
 */
internal enum class LifecycleEvent {
    CREATE,
    RESUME,
    PAUSE,
    DESTROY
}
