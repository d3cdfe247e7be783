/*
 * Builds the search page's root view in code. It is a full-screen relative layout with four
 * children stacked in draw order: a vertical background stack, a scroll area holding a column of
 * cards, a search box pinned to the bottom, and a bottom menu that starts hidden just below the
 * bottom edge. Later children draw over earlier ones, so the background always sits beneath the
 * rest. Callers reach the parts through the public fields and add content through addCardView.
 * Each draw pass also advances the cold-start cycle object if a caller has set one.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.vivo.puresearch.R
import com.vivo.puresearch.utils.BrowserColdStartCycle

import display.DensityUtils

import config.BrowserConfigManager

class IndicatorRootLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    val bgLayout: LinearLayout
    val transparentBgView: ImageView
    val topBgView: View
    val bottomBgView: View
    /**
     * Read once from the menu_layout_height dimension. It is used both as the menu's height and,
     * negated, as its bottom margin.
     */
    private var menuHeight = 0
    val scrollView: SearchNestedScrollView
    /**
     * Private so that cards go in only through addCardView. Its height wraps its content, which
     * lets the scroll view scroll when the cards outgrow the screen.
     */
    private val cardContainer: LinearLayout
    val searchBox: IndicatorSearchBoxLayout
    val menuLayout: FrameLayout
    val menuItem: BottomMenuLayout
    val scrollLayout: SearchNestedScrollLayout

    /**
     * Cards are appended in call order and stack top to bottom, inside the horizontal padding set
     * in init.
     */
    fun addCardView(cardView: View) {
        cardContainer.addView(cardView)
    }

    /**
     * Reached only because init calls setWillNotDraw(false). update runs once per frame drawn
     * while browserColdStartCycle is non-null.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        browserColdStartCycle?.update()
    }

    fun getColor(id: Int): Int {
        return resources.getColor(id, null)
    }

    fun getString(id: Int): String {
        return resources.getString(id)
    }

    /**
     * The Int and Double overloads convert to Float before calling DensityUtils.dp2px, so a Double
     * value keeps only Float precision.
     */
    fun getDp(value: Int): Int {
        return DensityUtils.dp2px(context, value.toFloat())
    }

    fun getDp(value: Float): Int {
        return DensityUtils.dp2px(context, value)
    }

    fun getDp(value: Double): Int {
        return DensityUtils.dp2px(context, value.toFloat())
    }

    /**
     * Null by default, so onDraw does nothing extra until a caller assigns it.
     */
    var browserColdStartCycle: BrowserColdStartCycle? = null

    companion object {
        const val TAG = "IndicatorRootLayout"
    }

    init {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, here and below.
        val rootParams = MarginLayoutParams(-1, -1)
        layoutParams = rootParams
        val configManager = BrowserConfigManager.getInstance()
        // The bottom padding from the config applies to every child, so the bottom-aligned search
        // box and menu sit above that inset.
        setPadding(0, 0, 0, configManager.bottomPadding)
        // Without this call, a view group with no background skips onDraw, and the cold-start
        // update would never run.
        setWillNotDraw(false)
        menuHeight = context.getResources()
            .getDimensionPixelSize(R.dimen.menu_layout_height)
        bgLayout = LinearLayout(context, attrs)
        bgLayout.setLayoutParams(MarginLayoutParams(-1, -1))
        bgLayout.orientation = LinearLayout.VERTICAL
        addView(bgLayout)
        transparentBgView = ImageView(context)
        transparentBgView.setLayoutParams(LayoutParams(-1, -1))
        // GONE takes no space, so the top and bottom backgrounds share the stack. If shown, its
        // match-parent height would fill the stack.
        transparentBgView.setVisibility(GONE)
        bgLayout.addView(transparentBgView)
        topBgView = View(context)
        topBgView.setId(R.id.indicator_top_bg_view)
        // The top background is a fixed 198dp tall. The bottom background below it fills whatever
        // height remains.
        topBgView.setLayoutParams(MarginLayoutParams(-1, getDp(198)))
        topBgView.setBackgroundResource(R.drawable.indicator_top_bg)
        bgLayout.addView(topBgView)
        bottomBgView = View(context)
        bottomBgView.setLayoutParams(LayoutParams(-1, -1))
        bottomBgView.setBackgroundResource(R.drawable.indicator_bottom_bg)
        bgLayout.addView(bottomBgView)
        scrollLayout = SearchNestedScrollLayout(context, attrs)
        val layoutParams = MarginLayoutParams(-1, -1)
        // The bottom margin equals the search box height, so the scroll area ends where the box
        // begins. Changing one dimension without the other makes them overlap or leaves a gap.
        layoutParams.topMargin = getDp(42)
        layoutParams.bottomMargin = context.getResources()
            .getDimensionPixelSize(R.dimen.search_box_height)
        scrollLayout.setLayoutParams(layoutParams)
        scrollLayout.orientation = LinearLayout.VERTICAL
        addView(scrollLayout)
        scrollView = SearchNestedScrollView(context, attrs)
        scrollView.setLayoutParams(MarginLayoutParams(-1, -1))
        // Turns off the overscroll edge effect when the cards reach either end.
        scrollView.overScrollMode = View.OVER_SCROLL_NEVER
        scrollLayout.addView(scrollView)
        cardContainer = LinearLayout(context, attrs)
        cardContainer.setLayoutParams(MarginLayoutParams(-1, -2))
        cardContainer.setPadding(getDp(14), 0, getDp(14), 0)
        cardContainer.orientation = LinearLayout.VERTICAL
        // Clickable, so touches on empty parts of the card column are consumed here and do not
        // fall through to views beneath.
        cardContainer.isClickable = true
        scrollView.addView(cardContainer)
        searchBox = IndicatorSearchBoxLayout(context, attrs)
        searchBox.id = R.id.indicator_search_box
        val boxParams = LayoutParams(-1, context.getResources()
            .getDimensionPixelSize(R.dimen.search_box_height))
        boxParams.addRule(ALIGN_PARENT_BOTTOM)
        searchBox.layoutParams = boxParams
        searchBox.isClickable = true
        addView(searchBox)
        menuLayout = FrameLayout(context, attrs)
        menuLayout.id = R.id.indicator_search_menu
        val menuParams = LayoutParams(-1, menuHeight)
        menuParams.addRule(ALIGN_PARENT_BOTTOM)
        // A negative margin equal to the menu's own height moves it just below the bottom edge.
        // Together with INVISIBLE, this keeps the menu fully off-screen and undrawn at start.
        menuParams.bottomMargin = -menuHeight
        menuLayout.layoutParams = menuParams
        menuLayout.isClickable = true
        menuLayout.visibility = INVISIBLE
        addView(menuLayout)
        // Unlike the other children, this one gets null instead of the constructor's attrs.
        menuItem = BottomMenuLayout(context, null)
        menuLayout.addView(menuItem)
    }
}
