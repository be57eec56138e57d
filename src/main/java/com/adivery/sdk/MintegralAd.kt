/*
 * Subclasses inherit getId and implement the rest of LoadedAd.
 */
package com.adivery.sdk

/**
 * Every Mintegral ad reports the same network id, MINTEGRAL.
 */
internal abstract class MintegralAd : LoadedAd() {
    override fun getId(): String = "MINTEGRAL"
}
