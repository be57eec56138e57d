/*
 * One method, get, blocks until the answer is ready and returns it.
 */
package com.adivery.sdk

/**
 * A blocking source of a JSON answer, such as one POST request to the ad server.
 */
internal interface JsonSupplier<T> {
    fun get(): T
}
