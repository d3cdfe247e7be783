/*
 * Builds the whole search screen in code and lets callers reach its parts through public fields.
 * The background column is added first, so it is drawn behind everything else. Then comes a scroll
 * area whose cards go into a private container, reached only through addCardView. The search box
 * and a hidden menu strip are pinned to the bottom. Both pinned views sit inside a bottom padding
 * equal to the navigation bar height. An optional DeferredRunner is called from onDraw each time
 * the layout draws.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils
import com.vivo.puresearch.client.manager.BrowserConfigManager
import com.vivo.puresearch.client.utils.DeferredRunner

class IndicatorRootLayout : RelativeLayout {

    companion object {
        const val TAG = "IndicatorRootLayout"
    }

    /**
     * Pixel height of the menu strip, read once from resources. It sets both the strip's height
     * and its negative bottom margin, so the two always match.
     */
    private var menuHeight: Int

    val bgLayout: LinearLayout
    val transparentBgView: ImageView
    val topBgView: View
    val bottomBgView: View
    val scrollLayout: SearchNestedScrollLayout
    val scrollView: SearchNestedScrollView
    private val cardContainer: LinearLayout
    val searchBox: IndicatorSearchBoxLayout
    val menuLayout: FrameLayout
    val menuItem: BottomMenuLayout
    /**
     * While this is non-null, its execute() runs on every draw pass, not just the first. Callers
     * set it or clear it to switch that on or off.
     */
    var browserColdStartCycle: DeferredRunner? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        setLayoutParams(MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT).apply {

        })
        // Lifts every bottom-aligned child above the navigation bar, so the search box never sits
        // under it.
        setPadding(0, 0, 0, BrowserConfigManager.getInstance().getNavBarHeight())
        // A ViewGroup skips onDraw by default, so without this call browserColdStartCycle would
        // never run.
        setWillNotDraw(false)
        menuHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_layout_height)
        bgLayout = LinearLayout(context, attrs).apply {
            setLayoutParams(MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT).apply {

            })
            setOrientation(LinearLayout.VERTICAL)
        }
        addView(bgLayout)
        transparentBgView = ImageView(context).apply {
            setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {

            })
            // Hidden at first; while it is GONE it takes no space, so topBgView starts at the top
            // of the column.
            setVisibility(View.GONE)
        }
        bgLayout.addView(transparentBgView)
        topBgView = View(context).apply {
            setId(R.id.indicator_top_bg_view)
            // A fixed 198dp band. bottomBgView comes after it with MATCH_PARENT height, so it
            // fills whatever the column has left.
            setLayoutParams(MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, getDp(198)))
            setBackgroundResource(R.drawable.indicator_top_bg)
        }
        bgLayout.addView(topBgView)
        bottomBgView = View(context).apply {
            setLayoutParams(LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT).apply {

            })
            setBackgroundResource(R.drawable.indicator_bottom_bg)
        }
        bgLayout.addView(bottomBgView)
        scrollLayout = SearchNestedScrollLayout(context, attrs).apply {
            setLayoutParams(MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT).apply {
                // The margins keep the scroll area between a 42dp top gap and the search box. The
                // bottom margin equals the search box height, so cards never scroll underneath the
                // box.
                topMargin = getDp(42)
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.search_box_height)
            })
            setOrientation(LinearLayout.VERTICAL)
        }
        addView(scrollLayout)
        scrollView = SearchNestedScrollView(context, attrs).apply {
            setLayoutParams(MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT).apply {

            })
            setOverScrollMode(View.OVER_SCROLL_NEVER)
        }
        scrollLayout.addView(scrollView)
        cardContainer = LinearLayout(context, attrs).apply {
            setLayoutParams(MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT).apply {

            })
            setPadding(getDp(14), 0, getDp(14), 0)
            setOrientation(LinearLayout.VERTICAL)
            // A clickable container takes taps that land on gaps between cards, so they don't
            // reach the views behind.
            setClickable(true)
        }
        scrollView.addView(cardContainer)
        searchBox = IndicatorSearchBoxLayout(context, attrs).apply {
            setId(R.id.indicator_search_box)
            setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.search_box_height)).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            })
            setClickable(true)
        }
        addView(searchBox)
        menuLayout = FrameLayout(context, attrs).apply {
            setId(R.id.indicator_search_menu)
            setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, menuHeight).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // With ALIGN_PARENT_BOTTOM, a bottom margin of minus its own height puts the strip
                // just below the content bottom. For example, at 100px its top edge lines up with
                // the bottom edge of the content area. It is also INVISIBLE, so it must be moved
                // and shown before it can be seen.
                bottomMargin = -menuHeight
            })
            setClickable(true)
            setVisibility(View.INVISIBLE)
        }
        addView(menuLayout)
        menuItem = BottomMenuLayout(context, null).apply {

        }
        menuLayout.addView(menuItem)
    }

    fun getString(id: Int): String {
        return getResources().getString(id)
    }

    fun getColor(id: Int): Int {
        return getResources().getColor(id, null)
    }

    /**
     * Cards stack vertically in the order they are added, inside 14dp side padding.
     */
    fun addCardView(cardView: View) {
        cardContainer.addView(cardView)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reads the nullable var once, then uses !! on a second read. Only the main thread should
        // set it to null.
        if (null != browserColdStartCycle) {
            browserColdStartCycle!!.execute()
        }
    }

    /**
     * All three overloads turn their argument into a Float and pass it to BrowserUtils.dpToPx, so
     * a Double such as 17.33 loses precision first.
     */
    fun getDp(dp: Float): Int {
        return BrowserUtils.dpToPx(getContext(), dp)
    }
    fun getDp(dp: Int): Int {
        return BrowserUtils.dpToPx(getContext(), dp.toFloat())
    }
    fun getDp(dp: Double): Int {
        return BrowserUtils.dpToPx(getContext(), dp.toFloat())
    }
}
