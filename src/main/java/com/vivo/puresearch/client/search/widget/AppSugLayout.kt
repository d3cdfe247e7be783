/*
 * Lays out the app suggestion block: a header row with a bold title on the left and a tappable
 * expand label plus fold icon on the right, and below it a full-width RecyclerView with a fixed
 * 85dp height. Every child is created in init. The header and the list are public fields, so other
 * code can set text, images, listeners and adapters on them. The list is placed with a BELOW rule
 * on the header's generated id, so the header must get its id before the list's rules are built.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.font.FontWeightUtils
import com.torviria.core.utils.ViewUtils
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils

class AppSugLayout(context: Context, attributeSet: AttributeSet? = null) :
    RelativeLayout(context, attributeSet) {

    var title: TextView
    var foldBtn: ImageView
    val flodlayout: LinearLayout
    var foldTips: TextView
    var appSugView: RecyclerView
    var titleLayout: RelativeLayout

    init {
        layoutParams = MarginLayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ).apply {
            // The 10dp bottom margin separates this block from whatever follows it in its parent.
            bottomMargin = getDp(10)
        }
        titleLayout = RelativeLayout(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .apply { topMargin = getDp(-1) }
            gravity = Gravity.CENTER_VERTICAL
        }
        addView(titleLayout)
        title = TextView(context).apply {
            id = generateViewId()
            text = resources.getString(R.string.app_sug_title)
            layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    addRule(ALIGN_PARENT_LEFT)
                    addRule(CENTER_VERTICAL)
                    leftMargin = getDp(7)
                }
            gravity = Gravity.CENTER_VERTICAL
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            setTextColor(getColor(R.color.card_title_color))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
        titleLayout.addView(title)
        // The label and icon are grouped in one horizontal layout pinned to the right, so the 6dp
        // padding on every side enlarges the touch area around both of them.
        flodlayout = LinearLayout(context).apply {
            id = generateViewId()
            layoutParams =
                RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    addRule(ALIGN_PARENT_RIGHT)
                    addRule(CENTER_VERTICAL)
                }
            gravity = Gravity.CENTER_VERTICAL
            setPadding(getDp(6), getDp(6), getDp(6), getDp(6))
            gravity = Gravity.CENTER_VERTICAL
        }
        titleLayout.addView(flodlayout)
        // Touch feedback is applied to the whole group, not to the label or the icon alone.
        ViewUtils.setTouchFeedback(flodlayout, 2, false)
        foldTips = TextView(context).apply {
            id = generateViewId()
            text = resources.getString(R.string.indicator_card_expand)
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            setTextColor(getColor(R.color.text_color_5c000000))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            FontWeightUtils.setTextWeight(this, 65)
            setSingleLine()
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
        }
        flodlayout.addView(foldTips)
        // The 12dp fold icon sits 2dp to the right of the label inside the group.
        foldBtn = ImageView(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(getDp(12), getDp(12)).apply {
                addRule(ALIGN_PARENT_RIGHT)
                leftMargin = getDp(2)
            }
            // ImageView has no gravity, so this sets the gravity of this layout
            gravity = Gravity.CENTER_VERTICAL
            setImageResource(R.drawable.ic_app_sug_fold_btn)
        }
        flodlayout.addView(foldBtn)

        appSugView = RecyclerView(context).apply {
            id = generateViewId()
            // The fixed 85dp height does not depend on the content; the 1dp top and 8dp bottom
            // margins space the list from the header and from the block's bottom edge.
            layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getDp(85)).apply {
                addRule(BELOW, titleLayout.id)
                topMargin = getDp(1)
                bottomMargin = getDp(8)
            }
        }
        addView(appSugView)
    }

    /**
     * Colors are resolved with a null theme, so only the resource's own value is used and no theme
     * attributes apply.
     */
    fun getColor(id: Int): Int = resources.getColor(id, null)

    fun getDp(value: Int): Int = BrowserUtils.dpToPx(context, value.toFloat())

    fun getDp(value: Float): Int = BrowserUtils.dpToPx(context, value)

    fun getDp(value: Double): Int = BrowserUtils.dpToPx(context, value.toFloat())
}
