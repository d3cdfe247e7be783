/*
 * Builds one suggested-word row, 41dp tall, in code: a search icon on the left, the word in bold
 * single-line text in the middle, and an arrow on the right. Two 8dp spacer views at the top and
 * bottom start out GONE. The icons and text are placed BELOW the top spacer and ABOVE the bottom
 * one, so making a spacer visible pushes the content clear of it. The children are linked through
 * fixed R.id values rather than generated ids, so the relative rules can name them before all the
 * views exist.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils
import com.vivo.puresearch.client.utils.DrawableSelectorUtils

class AssociativeItemView(context: Context, attr: AttributeSet? = null) :
    RelativeLayout(context, attr) {

    val wordText: TextView
    val leftIcon: ImageView
    val rightIcon: ImageView
    val topSpace: View
    val bottomSpace: View

    init {
        // The row's own params ask for full width and a 41dp height; a parent may replace them
        // when it adds the row.
        layoutParams =
            MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, getDp(41))
        setBackgroundResource(R.drawable.list_selector_background)

        topSpace = View(context).apply {
            id = R.id.associate_top_space
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, getDp(8))
            visibility = GONE
        }
        this@AssociativeItemView.addView(topSpace)

        bottomSpace = View(context).apply {
            id = R.id.associate_bottom_space
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, getDp(8)).apply {
                addRule(ALIGN_PARENT_BOTTOM)
            }
            visibility = GONE
        }
        this@AssociativeItemView.addView(bottomSpace)

        // The left icon is 18dp wide and inset 18dp from the left edge; with MATCH_PARENT height
        // it spans the space between the two spacers.
        leftIcon = ImageView(context).apply {
            id = R.id.associate_left_icon
            layoutParams = LayoutParams(getDp(18), LayoutParams.MATCH_PARENT).apply {
                addRule(ALIGN_PARENT_LEFT)
                addRule(BELOW, R.id.associate_top_space)
                addRule(ABOVE, R.id.associate_bottom_space)
                leftMargin = getDp(18)
            }
            setImageResource(R.drawable.ic_associate_search)
            this@AssociativeItemView.addView(this)
            // Both icons are hidden from accessibility services, so the word text is what gets
            // read out.
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }

        rightIcon = ImageView(context).apply {
            id = R.id.associate_right_icon
            layoutParams = LayoutParams(getDp(24), LayoutParams.MATCH_PARENT).apply {
                addRule(ALIGN_PARENT_END)
                addRule(BELOW, R.id.associate_top_space)
                addRule(ABOVE, R.id.associate_bottom_space)
                rightMargin = getDp(18)
            }
            setImageDrawable(
                DrawableSelectorUtils.createSelectorDrawable(
                    context, R.drawable.ic_associative_arrow
                )
            )
            this@AssociativeItemView.addView(this)
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }

        // The text fills the gap between the icons, starting 8dp after the left one and ending at
        // the right icon's left edge; its own height is also 41dp.
        wordText = TextView(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, getDp(41)).apply {
                    addRule(LEFT_OF, R.id.associate_right_icon)
                    addRule(RIGHT_OF, R.id.associate_left_icon)
                    addRule(BELOW, R.id.associate_top_space)
                    addRule(ABOVE, R.id.associate_bottom_space)
                    addRule(CENTER_VERTICAL)
                    leftMargin = getDp(8)
                }
            setTextColor(context.getColor(R.color.associate_text_color))
            gravity = Gravity.CENTER_VERTICAL
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setSingleLine()
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
        }
        this@AssociativeItemView.addView(wordText)
    }

    fun getDp(value: Int): Int = BrowserUtils.dpToPx(context, value.toFloat())

    fun getDp(value: Float): Int = BrowserUtils.dpToPx(context, value)

    fun getDp(value: Double): Int = BrowserUtils.dpToPx(context, value.toFloat())
}
