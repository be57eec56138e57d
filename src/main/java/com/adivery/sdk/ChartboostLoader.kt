package com.adivery.sdk

abstract class ChartboostLoader : LoadedAd() {
    /**
     * Every subclass shares this fixed id.
     */
    override fun getId(): String = "CHARTBOOST"
}
