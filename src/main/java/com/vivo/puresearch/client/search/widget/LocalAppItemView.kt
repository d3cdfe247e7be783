/*
 * Builds one row of a local app list: a vertical column holding a horizontal row and an 8dp
 * spacer. The row holds a fixed-size icon and a name label that takes the remaining width. Callers
 * fill the public ivAppIcon and tvAppName fields. The total height comes to 8+41+8+8 = 65dp.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import app.font.FontWeightUtils
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils

class LocalAppItemView : LinearLayout {
    val content: LinearLayout
    val ivAppIcon: ImageView
    val tvAppName: TextViewSnippet
    val bottomSpace: Space

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        setLayoutParams(MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT).apply {

        })
        setOrientation(LinearLayout.VERTICAL)
        content = LinearLayout(context).apply {
            // The row is fixed at 41dp with 8dp above and below, so the icon sets its height
            // exactly.
            setLayoutParams(MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, getDp(41)).apply {
                topMargin = getDp(8)
                bottomMargin = getDp(8)
            })
            setGravity(Gravity.CENTER_VERTICAL)
            setOrientation(LinearLayout.HORIZONTAL)
        }
        addView(content)
        ivAppIcon = ImageView(context).apply {
            setLayoutParams(MarginLayoutParams(getDp(41), getDp(41)).apply {
                leftMargin = getDp(16.5)
            })
            // FIT_XY stretches any image to the full 41 by 41 box, ignoring its aspect ratio.
            setScaleType(ImageView.ScaleType.FIT_XY)
        }
        content.addView(ivAppIcon)
        tvAppName = TextViewSnippet(context).apply {
            // Zero width with weight 1 gives the label all the width left after the icon and
            // margins, so long names fit the row.
            setLayoutParams(LinearLayout.LayoutParams(0, MarginLayoutParams.WRAP_CONTENT, 1.0f).apply {
                leftMargin = getDp(8.9)
                rightMargin = getDp(20)
            })
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setGravity(Gravity.CENTER_VERTICAL)
            setSingleLine()
            setIncludeFontPadding(false)
            // One line with an end ellipsis, so a long name is cut with an ellipsis rather than
            // wrapping and overflowing the fixed-height row.
            setEllipsize(TextUtils.TruncateAt.END)
            setTextColor(getColor(R.color.text_color_e6000000))
            FontWeightUtils.setTextWeight(this, 60)
        }
        content.addView(tvAppName)

        bottomSpace = Space(context).apply {
            // Adds 8dp after the row's own bottom margin, so there is 16dp between the icon and
            // the next item.
            setLayoutParams(MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, getDp(8)).apply {

            })
        }
        addView(bottomSpace)

    }
    fun getColor(color: Int): Int {
        return getResources().getColor(color, null)
    }

    public fun getString(id: Int): String {
        return getResources().getString(id)
    }

    /**
     * Each overload converts to Float before calling BrowserUtils.dpToPx, so 16.5 and 8.9 arrive
     * as Float values.
     */
    fun getDp(dp: Float): Int {
        return BrowserUtils.dpToPx(getContext(), dp)
    }
    fun getDp(dp: Int): Int {
        return BrowserUtils.dpToPx(getContext(), dp.toFloat())
    }
    fun getDp(dp: Double): Int {
        return BrowserUtils.dpToPx(getContext(), dp.toFloat())
    }
}
