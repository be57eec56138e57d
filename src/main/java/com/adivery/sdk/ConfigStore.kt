/*
 * Each nested object is a process-wide singleton, so a value one adapter writes is read by all
 * code.
 */
package com.adivery.sdk

/**
 * Settings that the network adapters take from their network params: the mediation URL and, per
 * network, whether it runs in local mode.
 */
internal object ConfigStore {
    object MediationConfig {
        /**
         * Stays null until an adapter assigns it; the local flags start false.
         */
        var mediationUrl: String? = null
    }

    object MintegralConfig {
        var local = false
    }

    object UnityAdsConfig {
        var local = false
    }

    object ChartboostConfig {
        var local = false
    }

    object IronSourceConfig {
        var local = false
    }

    object StartIoConfig {
        var local = false
    }
}
