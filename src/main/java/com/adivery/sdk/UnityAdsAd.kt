/*
 * Base for the Unity ad classes. Only getId is fixed here; show and availability are left to
 * subclasses and LoadedAd.
 */
package com.adivery.sdk

/**
 * Every subclass reports the same network id, UNITYADS.
 */
internal abstract class UnityAdsAd : LoadedAd() {
    override fun getId(): String {
        return "UNITYADS"
    }
}
