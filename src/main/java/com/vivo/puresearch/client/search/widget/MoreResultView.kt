/*
 * Shows a centered "see more" caption under a result list. It is a RelativeLayout with a 4dp top
 * and 16dp bottom margin that holds one 12dp gray TextView. That TextView takes its text from a
 * string resource and is centered both by the parent's gravity and by its own CENTER_IN_PARENT
 * rule. The caption text is fixed at construction, so callers only need to attach a click
 * listener.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils

/**
 * Desc: 查看更多
 *
 */

class MoreResultView(context: Context) : RelativeLayout(context) {
    val tvMore: TextView

    init {
        layoutParams = MarginLayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ).apply {
            bottomMargin = 16.dp;
            topMargin = 4.dp;
        }
        setGravity(Gravity.CENTER)
        tvMore = TextView(context)
        tvMore.layoutParams = RelativeLayout.LayoutParams(
            MarginLayoutParams.WRAP_CONTENT,
            MarginLayoutParams.WRAP_CONTENT
        ).apply {
            // Centers the caption inside the full-width row, whatever the text length.
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        tvMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        tvMore.gravity = Gravity.CENTER
        tvMore.text = getString(R.string.indicator_card_more_show)
        tvMore.setTextColor(getColor(R.color.text_color_5c000000))
        addView(tvMore)
    }

    /**
     * Converts a dp count to pixels through BrowserUtils.dpToPx with this view's context.
     */
    val Int.dp: Int
        get() = BrowserUtils.dpToPx(context, this.toFloat())

    val Float.dp: Int
        get() = BrowserUtils.dpToPx(context, this)

    val Double.dp: Int
        get() = BrowserUtils.dpToPx(context, this.toFloat())

    fun getColor(colorRes: Int): Int {
        return resources.getColor(colorRes, null)
    }

    fun getString(resId: Int): String {
        return resources.getString(resId)
    }
}
