/*
 * Names three ad states: loaded, shown and closed.
 */
package com.adivery.sdk

internal enum class AdState {
    LOADED,
    SHOWN,
    CLOSED
}
