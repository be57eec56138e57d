/*
 * Empty open type through which loaded native ads are passed around.
 */
package com.adivery.sdk

open class NativeAdBase
