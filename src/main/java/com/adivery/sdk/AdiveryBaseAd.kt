/*
 * Base class for loaded ads whose getId always returns one fixed id.
 */
package com.adivery.sdk

abstract class AdiveryBaseAd : LoadedAd() {
    override fun getId() = "ADIVERY"
}
