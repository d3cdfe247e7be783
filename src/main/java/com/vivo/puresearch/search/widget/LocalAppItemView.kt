/*
 * Builds one list row for a local app in code. A vertical layout holds a 41dp horizontal row with
 * an icon followed by the app name, then an 8dp spacer. The row has 8dp margins above and below,
 * so the item is 8 + 41 + 8 + 8 = 65dp tall. The icon and name views are public so a caller can
 * fill them in.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space

import com.vivo.puresearch.R
import app.font.FontWeightUtils
import com.vivo.puresearch.client.search.widget.TextViewSnippet

import com.vivo.puresearch.client.browser.BrowserUtils

class LocalAppItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val content: LinearLayout
    val ivAppIcon: ImageView
    val tvAppName: TextViewSnippet
    val bottomSpace: Space

    fun getString(id: Int): String {
        return resources.getString(id)
    }

    fun getColor(id: Int): Int {
        return resources.getColor(id, null)
    }

    fun getDp(value: Int): Int {
        return BrowserUtils.dpToPx(context, value.toFloat())
    }

    fun getDp(value: Float): Int {
        return BrowserUtils.dpToPx(context, value)
    }

    fun getDp(value: Double): Int {
        return BrowserUtils.dpToPx(context, value.toFloat())
    }

    init {
        layoutParams = MarginLayoutParams(-1, -2)
        orientation = VERTICAL

        content = LinearLayout(context)
        // The icon and the name both centre vertically in this fixed 41dp height.
        val contentParams = MarginLayoutParams(-1, getDp(41))
        contentParams.topMargin = getDp(8)
        contentParams.bottomMargin = getDp(8)
        content.setLayoutParams(contentParams)
        content.gravity = Gravity.CENTER_VERTICAL
        content.orientation = HORIZONTAL
        addView(content)

        ivAppIcon = ImageView(context)
        // A 41dp square matching the row height. FIT_XY stretches the drawable to fill it and
        // ignores its aspect ratio.
        val iconParam = MarginLayoutParams(getDp(41), getDp(41))
        // 16.5dp through the Double overload, narrowed to Float before conversion.
        iconParam.leftMargin = getDp(16.5)
        ivAppIcon.setLayoutParams(iconParam)
        ivAppIcon.scaleType = ImageView.ScaleType.FIT_XY
        content.addView(ivAppIcon)

        tvAppName = TextViewSnippet(context)
        // Zero width with weight 1 gives the name all width left after the icon and its 8.9dp and
        // 20dp margins. Long names are cut to one line ending in an ellipsis.
        val lp = LayoutParams(0, -2, 1.0f)
        lp.leftMargin = getDp(8.9)
        lp.rightMargin = getDp(20)
        tvAppName.setLayoutParams(lp)
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        tvAppName.gravity = Gravity.CENTER_VERTICAL
        tvAppName.setSingleLine()
        // Dropping the font padding lets the single line centre more exactly within the 41dp row.
        tvAppName.includeFontPadding = false
        tvAppName.setEllipsize(TextUtils.TruncateAt.END)
        tvAppName.setTextColor(getColor(R.color.text_color_e6000000))
        FontWeightUtils.setTextWeight(tvAppName, 60)
        content.addView(tvAppName)

        bottomSpace = Space(context)
        // Added after the content's own 8dp bottom margin, so the gap below the row totals 16dp.
        bottomSpace.setLayoutParams(MarginLayoutParams(-1, getDp(8)))
        addView(bottomSpace)
    }
}
