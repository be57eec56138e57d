/*
 * An IllegalArgumentException subtype that only carries a message, so catching
 * IllegalArgumentException also catches it.
 */
package com.adivery.sdk

class AdArgumentException(message: String) : IllegalArgumentException(message)
