/*
 * Builds a centred "more" label as a footer row in code. The row carries a 4dp top margin and a
 * 16dp bottom margin, and the label takes its text and colour from resources when constructed.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils

class MoreResultView(context: Context) : RelativeLayout(context) {
    val tvMore: TextView

    init {
        // These margins apply only if the parent keeps these params when adding the view.
        layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = 16.dp
            topMargin = 4.dp
        }
        gravity = Gravity.CENTER
        tvMore = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Both CENTER_IN_PARENT and the parent's CENTER gravity centre the label.
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            gravity = Gravity.CENTER
            text = getString(R.string.indicator_card_more_show)
            setTextColor(getColor(R.color.text_color_5c000000))
            // TextView is not a ViewGroup, so addView here resolves to the outer RelativeLayout.
            addView(this)
        }
    }

    val Int.dp: Int get() = BrowserUtils.dpToPx(context, this.toFloat())

    val Float.dp: Int get() = BrowserUtils.dpToPx(context, this)

    val Double.dp: Int get() = BrowserUtils.dpToPx(context, this.toFloat())

    fun getColor(@ColorRes colorResId: Int): Int = resources.getColor(colorResId, null)

    fun getString(@StringRes stringResId: Int): String = resources.getString(stringResId)
}
