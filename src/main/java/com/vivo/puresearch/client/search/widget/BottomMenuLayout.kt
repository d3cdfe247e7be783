/*
 * Builds a fixed grid of six tappable menu cells, each a BottomMenuView that pairs one title and
 * one icon resource by position. The grid has two rows of four columns in horizontal order, so the
 * first row holds four cells and the second holds two. A tap is forwarded as the cell's index to
 * whatever BottomMenuClickListener menuListener holds at that moment.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.GridLayout
import com.torviria.core.utils.ViewUtils
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils
import listener.BottomMenuClickListener

class BottomMenuLayout constructor(
        context: Context, set: AttributeSet? = null) : GridLayout(context, set, 4) {

    /**
     * Kept in the same order as mIconRes. The init loop reads both lists at indices 0 to 5, so
     * each list needs at least six entries or construction throws.
     */
    private val mTitleRes = listOf(R.string.indicator_menu_download_manager,
            R.string.indicator_menu_bookmarkandhistory, R.string.indicator_menu_my_video_title,
            R.string.indicator_menu_free_novel, R.string.indicator_menu_doc_manager,
            R.string.indicator_menu_incognito)

    private val mIconRes = listOf(R.drawable.download_manager,
            R.drawable.bookmark_and_history, R.drawable.my_video_icon,
            R.drawable.free_novel, R.drawable.doc_manager,
            R.drawable.incognito_icon)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.menu_layout_height))
        rowCount = 2
        columnCount = 4
        orientation = HORIZONTAL
        setPadding(getDp(6), getDp(18), getDp(6), 0)
        (0 until 6).forEach { index ->
            val view = BottomMenuView(context, null,
                    titleRes = mTitleRes[index], iconRes = mIconRes[index], index = index)
            addView(view)
            // The lambda reads menuListener when the cell is tapped, not now, so a listener
            // assigned at any time after construction receives the index. With none set, a tap
            // does nothing.
            view.setOnClickListener { menuListener?.onMenuClick(index) }
            ViewUtils.setTouchFeedback(view, 2, false)
        }
        setBackgroundResource(R.drawable.search_box_bg)
    }

    var menuListener: BottomMenuClickListener? = null

    /**
     * Each overload passes its value as a Float to BrowserUtils.dpToPx with this view's context,
     * so they differ only in the type they accept.
     */
    fun getDp(i: Int): Int = BrowserUtils.dpToPx(context, i.toFloat())

    fun getDp(f: Float): Int = BrowserUtils.dpToPx(context, f)

    fun getDp(d: Double): Int = BrowserUtils.dpToPx(context, d.toFloat())
}
