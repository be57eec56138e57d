/*
 * Reports whether a placement is inactive and hands out an active request to poll or cancel.
 */
package com.adivery.sdk

/**
 * The native request that a NativeAdLayout shows (NativeAdRequest).
 */
interface AdLoadRequest {
    fun isPlacementInactive(placementId: String): Boolean

    fun activeRequest(): ActiveRequest

    interface ActiveRequest {
        fun isReady(): Boolean

        fun cancel()
    }
}
