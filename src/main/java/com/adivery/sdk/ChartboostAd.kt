/*
 * Base class that gives every loaded ad of this network one fixed id.
 */
package com.adivery.sdk

abstract class ChartboostAd : LoadedAd() {
    /**
     * Every subclass shares this fixed id.
     */
    override fun getId(): String = "CHARTBOOST"
}
