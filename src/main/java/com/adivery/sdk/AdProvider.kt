package com.adivery.sdk

import android.content.Context
import org.json.JSONObject

/**
 * Subclasses either load directly through loadAd or return a ProviderLoader from createLoader.
 */
internal abstract class AdProvider<Callback : AdEventSource> {
    abstract fun loadAd(context: Context, params: JSONObject, callback: Callback)

    abstract fun createLoader(context: Context, params: JSONObject, callback: Callback): ProviderLoader
}
