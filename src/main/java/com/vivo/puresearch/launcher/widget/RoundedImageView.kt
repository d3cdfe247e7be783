/*
 * An `ImageView` that can be used in `RemoteViews` layouts and clips its drawing to a rectangle
 * with four equal rounded corners.
 */
package com.vivo.puresearch.launcher.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RemoteViews
import com.vivo.puresearch.client.browser.BrowserUtils

@RemoteViews.RemoteView
class RoundedImageView : ImageView {
    var radius = 0F

    /**
     * Eight values, an x and a y radius for each of the four corners. It starts at 0, so nothing
     * is rounded until `setRadiusAndRadii` runs, and `onDraw` reads only this array.
     */
    private var radii = FloatArray(8) { radius }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) :
        super(context, attrs, defStyle)

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        val width = width
        val height = height
        path.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            radii, Path.Direction.CW
        )
        // The clip is set before `super.onDraw`, so the image itself is drawn inside the rounded
        // path.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    fun setRadiusAndRadii(radius: Float) {
        // Converts the argument with `BrowserUtils.dpToPx`, stores the result in `radius` and in
        // all eight `radii`, then asks for a redraw.
        val px = BrowserUtils.dpToPx(context, radius).toFloat()
        this@RoundedImageView.radius = px
        radii = FloatArray(8) { px }
        invalidate()
    }
}
