package com.adivery.sdk

/**
 * Four lifecycle events, declared in this order: CREATE, RESUME, PAUSE, DESTROY.
 */
enum class LifecycleEvent {
    CREATE,
    RESUME,
    PAUSE,
    DESTROY
}
