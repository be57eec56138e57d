/*
 * Draws a horizontal progress bar: a translucent fill across the whole view, then a lighter bar
 * from the left edge whose width is progress percent of the view width.
 */
package com.adivery.sdk.networks.adivery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class VideoProgress : View {

    var paint: Paint = Paint()
    /**
     * Values outside the range are clamped, so 150 becomes 100 and -5 becomes 0, and every set
     * requests a redraw.
     */
    var progress: Float = 0f
        set(value) {
            field = value

            if (value < 0) {
                field = 0f
            }

            if (value > 100) {
                field = 100f
            }

            invalidate()
        }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width
        val h = height

        paint.color = 0x88000000.toInt()

        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), paint)

        paint.color = 0xFFDCD8D5.toInt()

        // With progress 25 and width 400, the bar ends at x = 100.
        canvas.drawRect(0f, 0f, progress * w / 100f, h.toFloat(), paint)
    }
}
