/*
 * Builds a card header row: a single-line title near the left edge and, pinned to the right, a
 * group (flodlayout) holding a text label and a small arrow icon that show whether the card is
 * expanded. The view keeps no fold state of its own. Callers pass the current state to
 * setFoldStatus, which swaps the label string and the icon drawable together. The text and icon
 * set in init are the same ones setFoldStatus(false) produces.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils
import app.font.FontWeightUtils

/**
 * app suggest列表更多按钮
 */
class CardTitleMoreItemView @JvmOverloads constructor(context: Context) : RelativeLayout(context) {

    val title: TextView
    val flodlayout: LinearLayout
    val more: TextView
    var foldBtn: ImageView

    init {
        // Full width with wrapped height, plus 16 above and 8 below to separate the header from
        // neighbouring content.
        val layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,
                MarginLayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = getDp(16)
        layoutParams.bottomMargin = getDp(8)
        this.layoutParams = layoutParams
        gravity = Gravity.CENTER_VERTICAL

        //标题部分的view
        title = TextView(context)
        val titleParams = MarginLayoutParams(
            MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT
        )
        titleParams.leftMargin = getDp(20)
        title.layoutParams = titleParams
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        title.gravity = Gravity.CENTER_VERTICAL
        title.setSingleLine()
        title.setIncludeFontPadding(false)
        title.ellipsize = TextUtils.TruncateAt.END
        title.setTextColor(getColor(R.color.text_color_e5000000))
        FontWeightUtils.setTextWeight(title, 65)
        addView(title)

        //更多部分的view
        flodlayout = LinearLayout(context)
        flodlayout.setId(generateViewId())
        val morebtnparams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        morebtnparams.addRule(ALIGN_PARENT_RIGHT)
        morebtnparams.rightMargin = getDp(20)
        flodlayout.gravity = Gravity.CENTER_VERTICAL
        flodlayout.layoutParams = morebtnparams
        flodlayout.gravity = Gravity.CENTER_VERTICAL
        // The 6 left padding widens the group's area to the left of the label without moving the
        // label away from the right margin.
        flodlayout.setPadding(getDp(6), 0, 0, 0)
        addView(flodlayout)

        more = TextView(context)
        val layoutParams1 = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams1.addRule(ALIGN_PARENT_RIGHT)
        more.layoutParams = layoutParams1
        more.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        more.gravity = Gravity.CENTER_VERTICAL
        more.setSingleLine()
        more.setIncludeFontPadding(false)
        more.ellipsize = TextUtils.TruncateAt.END
        more.setTextColor(getColor(R.color.text_color_5c000000))
        more.text = getString(R.string.indicator_card_expand)
        FontWeightUtils.setTextWeight(more, 65)
        flodlayout.addView(more)

        foldBtn = ImageView(context)
        foldBtn.setId(generateViewId())
        val layoutParams2 = LayoutParams(
            getDp(12), getDp(12)
        )
        layoutParams2.addRule(ALIGN_PARENT_RIGHT)
        // Puts 2 of space between the label and the 12 by 12 icon.
        layoutParams2.leftMargin = getDp(2)
        foldBtn.layoutParams = layoutParams2
        gravity = Gravity.CENTER_VERTICAL
        foldBtn.setImageResource(R.drawable.ic_app_sug_fold_btn)
        flodlayout.addView(foldBtn)
    }

    fun getColor(i: Int): Int = resources.getColor(i, null)

    fun getDp(i: Int): Int = BrowserUtils.dpToPx(context, i.toFloat())

    fun getString(i: Int): String = resources.getString(i)

    /**
     * 更新“展开全部”，从UI层知道折叠状态
     */
    fun setFoldStatus(isUnfolded: Boolean) {
        // true shows the collapse label with the unfolded icon; false shows the expand label with
        // the fold icon. Both are reassigned on every call, so repeating a call with the same
        // value leaves the view unchanged.
        more.text = getString(
            if (isUnfolded) R.string.indicator_card_collapse else R.string.indicator_card_expand
        )
        foldBtn.setImageResource(
            if (isUnfolded) R.drawable.ic_app_sug_unfolded_btn else R.drawable.ic_app_sug_fold_btn
        )
    }

    fun getDp(f: Float): Int = BrowserUtils.dpToPx(context, f)

    fun getDp(d: Double): Int = BrowserUtils.dpToPx(context, d.toFloat())
}
