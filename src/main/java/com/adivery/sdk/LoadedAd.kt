/*
 * Base for loaded ads: show does nothing and availability defaults to true.
 */
package com.adivery.sdk

abstract class LoadedAd {

    abstract fun getId(): String

    open fun show(action: () -> Unit) {}
    open fun isAvailable(): Boolean = true

}
