/*
 * Only the four constants exist, since the constructor is private, and each holds a fixed width
 * and height.
 */
package com.adivery.sdk

/**
 * A banner's size in dp. A width of -1 means the screen's width; a height of -2 means a height
 * chosen from the screen's size.
 */
class BannerSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = BannerSize(320, 50)

        @JvmField
        val LARGE_BANNER = BannerSize(320, 100)

        @JvmField
        val MEDIUM_RECTANGLE = BannerSize(300, 250)

        @JvmField
        val SMART_BANNER = BannerSize(-1, -2)
    }
}
