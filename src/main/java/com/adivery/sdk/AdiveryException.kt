package com.adivery.sdk

/**
 * An SDK failure whose message may be shown to the app (for example "Internal error").
 */
open class AdiveryException(message: String?, cause: Throwable? = null) : SdkException(message, cause)
