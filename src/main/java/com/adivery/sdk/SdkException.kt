package com.adivery.sdk

/**
 * Exception class for SDK issues
 */
open class SdkException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {
    /**
     * The empty companion lets extension members be declared on SdkException itself.
     */
    companion object
}
