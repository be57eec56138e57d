/*
 * An AdiveryException subtype carrying a message and an optional cause.
 */
package com.adivery.sdk

internal class WrappedAdException(
    message: String?,
    cause: Throwable? = null
) : AdiveryException(message, cause)
