/*
 * Shows a vertical guide block: an image and a clickable line that suggests one search word. The
 * word is chosen at random from a fixed list when the view is built. A tap hands that same word to
 * an optional listener.
 */
package com.vivo.puresearch.client.search.widget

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

class IndicatorSearchGuideLayout : LinearLayout {


    private val mSearchWords: List<String> = listOf(
        "彩票开奖结果",
        "越位是什么意思?",
        "益生菌有什么功效",
        "必看言情小说",
        "可乐鸡翅怎么做"
    )
    private val random: Random.Default = Random.Default
    /**
     * The property initializers run before the constructor body, so n and searchWord are set
     * before titlename reads them. With five words, n is one of 0 to 4, and it stays fixed for the
     * life of the view.
     */
    val n = random.nextInt(mSearchWords.size)
    val searchWord = mSearchWords[n]


    val icon: ImageView
    val titlename: TextView
    var searchBoxListener: SearchBoxListener? = null


    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // The block is fixed at 136dp with a 20dp gap below it. The image and the 38dp text line,
        // with their margins, must fit inside that height.
        setLayoutParams(MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, getDp(136)).apply {
            bottomMargin = getDp(20)
        })
        setOrientation(LinearLayout.VERTICAL)

        icon = ImageView(context).apply {
            setLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = getDp(20)
            })
            // ImageView has no setGravity, so inside this apply block the call resolves to the
            // enclosing LinearLayout. It centres the block's children horizontally.
            setGravity(Gravity.CENTER_HORIZONTAL)
            setImageResource(R.drawable.indicator_search_guid_head)

        }
        addView(icon)

        titlename = TextView(context).apply {
            setLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getDp(38)).apply {
                leftMargin = getDp(20)
                rightMargin = getDp(20)
                topMargin = getDp(16)
            })
            setGravity(Gravity.CENTER)
            setText("试试搜索“" +  searchWord + "”")
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(getResources().getColor(R.color.indicator_menu_title))
        }
        addView(titlename)

        titlename.setOnClickListener(View.OnClickListener {
            // If no listener is set, the tap does nothing. The word sent is the one shown, never a
            // new pick.
            searchBoxListener?.onSearch(searchWord)
        })


    }


    interface SearchBoxListener {
        fun onSearch(word: String?)
    }

    fun getDp(dp: Int): Int {
        return BrowserUtils.dpToPx(getContext(), dp.toFloat())
    }
}
