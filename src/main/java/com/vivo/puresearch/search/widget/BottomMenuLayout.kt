/*
 * Builds a bottom menu as a grid of two rows and four columns, holding six BottomMenuView cells.
 * Each cell takes its title and icon from the two resource lists at the same position. With
 * horizontal orientation the grid fills rows first, so positions 0 to 3 form the first row and
 * positions 4 and 5 start the second. A tap on a cell is passed to menuListener with that cell's
 * position.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils
import listener.BottomMenuClickListener

class BottomMenuLayout(context: Context, attrs: AttributeSet? = null) :
        GridLayout(context, attrs, 4) {

    /**
     * The listener is read when a click happens, so it can be set or replaced at any time after
     * construction. While it is null, taps do nothing.
     */
    var menuListener: BottomMenuClickListener? = null
        set(value) {
            field = value
        }

    /**
     * Entries are paired by index with mIconRes. Both lists must hold at least six entries to
     * match the 0..5 loop, or get(i) throws IndexOutOfBoundsException.
     */
    private val mTitleRes = listOf(R.string.indicator_menu_download_manager,
            R.string.indicator_menu_bookmarkandhistory, R.string.indicator_menu_my_video_title,
            R.string.indicator_menu_free_novel, R.string.indicator_menu_doc_manager, R.string.indicator_menu_incognito)

    private val mIconRes = listOf(R.drawable.download_manager,
            R.drawable.bookmark_and_history, R.drawable.my_video_icon,
            R.drawable.free_novel, R.drawable.doc_manager, R.drawable.incognito_icon)

    init {
        // The height comes from the menu_layout_height dimension, and the width fills the parent.
        layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        resources.getDimensionPixelSize(R.dimen.menu_layout_height))
        rowCount = 2
        columnCount = 4
        orientation = HORIZONTAL

        setPadding(getDp(6), getDp(18), getDp(6), 0)

        // The range 0..5 is inclusive, which gives six cells. Each click listener captures its own
        // i, so tapping the fifth cell calls onMenuClick(4).
        for (i in 0..5) {

            val menuView = BottomMenuView(context, titleRes = mTitleRes.get(i), iconRes = mIconRes.get(i), index = i)

            addView(menuView)
            menuView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    menuListener?.onMenuClick(i)
                }

            })

        }

        setBackgroundResource(R.drawable.search_box_bg)
    }


    /**
     * Converts dp to pixels through BrowserUtils.dpToPx with this view's context. The Int and
     * Double overloads convert to Float first, so getDp(6) and getDp(6.0) give the same result.
     */
    fun getDp(dpToPx: Int): Int {
        return BrowserUtils.dpToPx(context, dpToPx.toFloat())
    }

    fun getDp(dpToPx: Float): Int {
        return BrowserUtils.dpToPx(context, dpToPx);
    }

    fun getDp(dpToPx: Double): Int {
        return BrowserUtils.dpToPx(context, dpToPx.toFloat())
    }


}
