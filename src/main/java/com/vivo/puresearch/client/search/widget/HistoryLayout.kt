/*
 * Builds the search-history panel. A 24-high header row (historylayout) holds a title, a clear
 * text and a submit text separated by a thin line, and a delete icon. A logo image sits near the
 * top, a RecyclerView of history words sits below the header, and a fold icon is pinned to the
 * list's bottom-right corner. Most header children start GONE for callers to show. showLogo
 * switches between the logo and the text title and moves the header and list to match. Children
 * are placed by RelativeLayout rules that refer to sibling ids, so each id is set before the rule
 * that reads it.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils

/**
 * 输入框关键词下面的搜索记录
 * @param context 上下文
 * @param attrs 布局引用
 */
class HistoryLayout constructor(
        context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    val historylayout: RelativeLayout
    /** 历史记录-title */
    val historyTitle: TextView
    /** 百度logo图标 */
    val logoIcon: ImageView
    /** 清空历史搜索 */
    val clearText: TextView
    /** 提交 */
    val submitText: TextView
    /** 线 */
    val lineView: View
    /** 删除键 */
    val deleteIcon: ImageView
    val recyclerView: RecyclerView
    /** 界面折叠展开 */
    val folderIcon: ImageView

    init {
        val params = MarginLayoutParams(
                MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT)
        params.bottomMargin = getDp(20)
        params.leftMargin = getDp(2)
        params.rightMargin = getDp(2)
        layoutParams = params

        historylayout = RelativeLayout(context)
        historylayout.id = generateViewId()
        // The header is full width and 24 high; showLogo later moves its top edge.
        historylayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                getDp(24))
        historylayout.gravity = Gravity.CENTER_VERTICAL
        addView(historylayout)

        historyTitle = TextView(context)
        historyTitle.id = generateViewId()
        val workParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        workParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        workParams.addRule(RelativeLayout.CENTER_VERTICAL)
        workParams.leftMargin = getDp(5)
        historyTitle.layoutParams = workParams
        historyTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        historyTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        historyTitle.setTextColor(getColor(R.color.card_title_color))
        historyTitle.setSingleLine()
        historyTitle.text = historyTitle.resources.getString(R.string.search_history_title)
        historyTitle.visibility = View.GONE
        historylayout.addView(historyTitle)

        logoIcon = ImageView(context)
        // The 100 by 23 logo is centered horizontally with 14 above, so it spans 14 to 37 from the
        // panel's top. It is visible at the start, while the title is GONE.
        val bookmarkIconParams = LayoutParams(getDp(100), getDp(23))
        bookmarkIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        bookmarkIconParams.topMargin = getDp(14)
        logoIcon.layoutParams = bookmarkIconParams
        logoIcon.setImageResource(R.drawable.ic_history_baidu_logo)
        addView(logoIcon)

        submitText = TextView(context)
        // Generated here because lineView's LEFT_OF rule below reads submitText.id.
        submitText.id = generateViewId()
        submitText.text = submitText.resources.getString(R.string.quick_search_submit)
        val workParams1 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        workParams1.addRule(RelativeLayout.ALIGN_PARENT_END)
        workParams1.addRule(RelativeLayout.CENTER_VERTICAL)
        submitText.layoutParams = workParams1
        submitText.setTextColor(getColor(R.color.quick_text_submit_color))
        submitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        submitText.visibility = View.GONE
        historylayout.addView(submitText)

        lineView = View(context)
        lineView.id = generateViewId()
        lineView.setBackgroundColor(getColor(R.color.quick_text_line_color))
        val lineParams = RelativeLayout.LayoutParams(getDp(1), getDp(13))
        // The 1 by 13 divider sits left of the submit text with a 9 gap. clearText in turn sits
        // left of this line with another 9, so from start to end the three read clear, line,
        // submit.
        lineParams.addRule(RelativeLayout.LEFT_OF, submitText.id)
        lineParams.addRule(RelativeLayout.CENTER_VERTICAL)
        lineParams.marginEnd = getDp(9)
        gravity = Gravity.CENTER_VERTICAL
        lineView.layoutParams = lineParams
        lineView.visibility = View.GONE
        historylayout.addView(lineView)

        clearText = TextView(context)
        clearText.text = clearText.resources.getString(R.string.quick_search_clear)
        val workParams2 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        workParams2.addRule(RelativeLayout.LEFT_OF, lineView.id)
        workParams2.addRule(RelativeLayout.CENTER_VERTICAL)
        workParams2.marginEnd = getDp(9)
        clearText.layoutParams = workParams2
        clearText.setTextColor(getColor(R.color.quick_text_clear_color))
        clearText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        clearText.gravity = Gravity.TOP
        clearText.visibility = View.GONE
        historylayout.addView(clearText)

        deleteIcon = ImageView(context)
        val deleteParams = RelativeLayout.LayoutParams(
                getDp(24), getDp(24))
        // Also aligned to the parent end and centered vertically, the same rules as submitText, so
        // the two share one spot when both are visible.
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        deleteParams.addRule(RelativeLayout.CENTER_VERTICAL)
        deleteIcon.layoutParams = deleteParams
        // CENTER draws the icon unscaled in the middle of its 24 by 24 area.
        deleteIcon.scaleType = ImageView.ScaleType.CENTER
        deleteIcon.setImageResource(R.drawable.ic_delete)
        gravity = Gravity.CENTER_VERTICAL
        historylayout.addView(deleteIcon)
        // Gives the text-less icon a description for accessibility services to read.
        deleteIcon.contentDescription =
                deleteIcon.resources.getString(R.string.talkback_clear_history)

        recyclerView = RecyclerView(context, attrs)
        // A fixed resource id, not a generated one, because folderIcon's ALIGN_BOTTOM and
        // ALIGN_RIGHT rules below name it directly; changing one means changing the other.
        recyclerView.id = R.id.history_word_container
        val itemParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        // A 27 top margin clears the 24-high header; showLogo recomputes these same margins.
        itemParams.topMargin = getDp(27)
        itemParams.bottomMargin = getDp(11)
        itemParams.leftMargin = getDp(5)
        itemParams.rightMargin = getDp(5)
        recyclerView.layoutParams = itemParams
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        addView(recyclerView)

        folderIcon = ImageView(context)
        val folderParams = RelativeLayout.LayoutParams(
                getDp(43), getDp(33))
        // Anchored to the list's bottom-right corner and raised 5 from its bottom. The 10 right
        // padding shifts the drawn image left inside its 43 by 33 box.
        folderParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.history_word_container)
        folderParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.history_word_container)
        folderParams.bottomMargin =  getDp(5)
        folderIcon.layoutParams = folderParams
        folderIcon.setPadding(0, 0, getDp(10), 0)
        folderIcon.setImageResource(R.drawable.ic_folder_icon)
        addView(folderIcon)
        folderIcon.contentDescription =
                folderIcon.resources.getString(R.string.talkback_history_unfold)
    }

    fun getColor(i: Int): Int = resources.getColor(i, null)

    fun getDp(i: Int): Int = BrowserUtils.dpToPx(context, i.toFloat())

    /**
     * Switches the panel between logo mode and title mode. With isLogo true, the logo shows, the
     * header's top margin is 18 so it spans 18 to 42, and the list starts at 45, 3 below the
     * header. With false, the title shows, the header spans -2 to 22, and the list starts at 27, 5
     * below it. Fresh params are built on each call, so the side and bottom margins are restated
     * to keep them at 5 and 11.
     */
    fun showLogo(isLogo: Boolean) {
        historyTitle.visibility = if (isLogo) View.GONE else View.VISIBLE
        logoIcon.visibility = if (isLogo) View.VISIBLE else View.GONE
        var itemParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        itemParams.topMargin = if (isLogo) getDp(45) else getDp(27)
        itemParams.bottomMargin = getDp(11)
        itemParams.leftMargin = getDp(5)
        itemParams.rightMargin = getDp(5)
        recyclerView.layoutParams = itemParams
        itemParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getDp(24))
        gravity = Gravity.CENTER_VERTICAL
        itemParams.topMargin = if (isLogo) getDp(18) else getDp(-2)
        historylayout.layoutParams = itemParams
    }

    fun getDp(f: Float): Int = BrowserUtils.dpToPx(context, f)

    fun getDp(d: Double): Int = BrowserUtils.dpToPx(context, d.toFloat())
}
