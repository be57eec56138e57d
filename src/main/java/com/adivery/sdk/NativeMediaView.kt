/*
 * A FrameLayout slot that holds one ad media child at a time. The child is either a MediaView
 * bound to MediaContent or a centre-cropped ImageView, and each call replaces whatever was shown
 * before.
 */
package com.adivery.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView

internal open class NativeMediaView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Visibility is left unchanged, so a slot hidden by showImage(null) stays GONE after this
     * call.
     */
    fun showMediaView(mediaContent: MediaContent): MediaView {
        removeAllViews()

        val mediaView = MediaView(context)
        mediaView.setMediaContent(mediaContent)

        addView(mediaView)
        return mediaView
    }

    fun showImage(drawable: Drawable?): ImageView? {
        // A null drawable hides the slot but keeps its old children. A later showImage or
        // showMediaView replaces them.
        if (drawable == null) {
            visibility = View.GONE
            return null
        }
        removeAllViews()
        visibility = View.VISIBLE

        val imageView = ImageView(context)
        imageView.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageDrawable(drawable)

        addView(imageView)
        return imageView
    }
}
