/*
 * Builds a vertical app suggestion cell entirely in code: a 64dp icon centered above a single-line
 * name label set in 11dp text. Both child views are created in init and exposed as fields, so
 * other code can set the icon and the name.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils

class AppSugItemView(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr) {

    val ivAppIcon: ImageView
    val tvAppName: TextView

    init {
        layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        ivAppIcon = ImageView(context).apply {
            layoutParams = MarginLayoutParams(getDp(64), getDp(64))
            // ImageView has no gravity, so this sets the gravity of this layout
            gravity = Gravity.CENTER_HORIZONTAL
        }
        addView(ivAppIcon)
        tvAppName = TextView(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            gravity = Gravity.CENTER
            setSingleLine()
            includeFontPadding = false
            // Long names stay on one line and are cut with an ellipsis at the end.
            ellipsize = TextUtils.TruncateAt.END
            // This getColor is this view's own helper, because TextView itself has no getColor
            // method.
            setTextColor(getColor(R.color.app_sug_name_color))
        }
        addView(tvAppName)
    }

    fun getColor(id: Int): Int = resources.getColor(id, null)

    fun getString(id: Int): String = resources.getString(id)

    /**
     * Each getDp overload only converts its argument to Float and defers to BrowserUtils.dpToPx,
     * so getDp(64) and getDp(64.0) give the same pixel size.
     */
    fun getDp(value: Int): Int = BrowserUtils.dpToPx(context, value.toFloat())

    fun getDp(value: Float): Int = BrowserUtils.dpToPx(context, value)

    fun getDp(value: Double): Int = BrowserUtils.dpToPx(context, value.toFloat())
}
