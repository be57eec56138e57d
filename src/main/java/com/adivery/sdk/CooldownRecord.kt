/*
 * Records when a placement's ad was last shown; markShown sets the time and isFresh tells whether
 * fewer than cooldownMinutes minutes have passed since then.
 */
package com.adivery.sdk

import java.util.concurrent.TimeUnit

internal class CooldownRecord(
    private val placementId: String, private val cooldownMinutes: Int,
    private val enabled: Boolean
) {
    fun getPlacementId(): String {
        return placementId
    }

    private var lastShownAt = 0L
    val isEnabled: Boolean
        get() = enabled

    /**
     * A cooldown of 5 gives 300000 ms, so an ad shown 120000 ms ago is fresh.
     */
    val isFresh: Boolean
        get() = System.currentTimeMillis() - lastShownAt < TimeUnit.MINUTES.toMillis(
            cooldownMinutes.toLong()
        )

    fun markShown() {
        lastShownAt = System.currentTimeMillis()
    }

    override fun toString(): String {
        return "[" + placementId + ", " + cooldownMinutes + ", " + isFresh
    }
}
