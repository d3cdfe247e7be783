/*
 * Shows a guide card that suggests one search phrase under a header image. On construction it
 * picks one of five fixed phrases at random. Tapping the prompt text passes that phrase to
 * searchBoxListener. The phrase is chosen in property initialisers, which run before init, so the
 * title set in init already has it and it never changes for that instance.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.vivo.puresearch.R

import com.vivo.puresearch.client.browser.BrowserUtils

import kotlin.random.Random

class IndicatorSearchGuideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val mSearchWords = listOf(
        "彩票开奖结果",
        "越位是什么意思?",
        "益生菌有什么功效",
        "必看言情小说",
        "可乐鸡翅怎么做"
    )
    private val random = Random.Default
    /**
     * nextInt(size) returns 0 to size − 1, which is 0–4 for the five phrases, so the index is
     * always valid.
     */
    val n = random.nextInt(mSearchWords.size)
    val searchWord = mSearchWords[n]
    val icon: ImageView
    val titlename: TextView
    /**
     * While this is null, taps on the title are ignored.
     */
    var searchBoxListener: SearchWordListener? = null

    interface SearchWordListener {
        fun onWordClick(word: String?)
    }

    fun getDp(value: Int): Int {
        return BrowserUtils.dpToPx(context, value.toFloat())
    }

    init {
        val rootParams = MarginLayoutParams(
            -1,
            getDp(136)
        )
        // The card is a fixed 136dp tall with a 20dp gap below it.
        rootParams.bottomMargin = getDp(20)
        layoutParams = rootParams
        orientation = VERTICAL
        icon = ImageView(context)
        val iconParams = RelativeLayout.LayoutParams(-2, -2)
        iconParams.topMargin = getDp(20)
        icon.setLayoutParams(iconParams)
        // Horizontal-centre gravity on this vertical layout centres both the icon and the title.
        gravity = Gravity.CENTER_HORIZONTAL
        icon.setImageResource(R.drawable.indicator_search_guid_head)
        addView(icon)
        titlename = TextView(context)
        val titleParams = RelativeLayout.LayoutParams(
            -1,
            getDp(38)
        )
        titleParams.leftMargin = getDp(20)
        titleParams.rightMargin = getDp(20)
        titleParams.topMargin = getDp(16)
        titlename.setLayoutParams(titleParams)
        titlename.gravity = Gravity.CENTER
        titlename.text = "试试搜索“$searchWord”"
        titlename.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titlename.setTextColor(titlename.resources.getColor(
            R.color.indicator_menu_title
        ))
        addView(titlename)
        // Only the title responds to taps, not the rest of the card. It always reports the phrase
        // picked at construction.
        titlename.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                searchBoxListener?.onWordClick(searchWord)
            }
        })
    }
}
