package com.adivery.sdk

internal abstract class LoadedAd {

    abstract val id: String

    /**
     * The default does nothing and never calls action. Subclasses override it to display the ad.
     */
    open fun show(action: () -> Unit) {}
    open val isAvailable: Boolean
        get() = true

}
