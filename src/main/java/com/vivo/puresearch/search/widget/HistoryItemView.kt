/*
 * Builds one search-history item. A rounded row, histroyLayout, holds an optional image and a
 * single-line word. A 20 dp delete icon sits just past the row's right end and overlaps it. The
 * image starts out GONE, and the delete icon starts out INVISIBLE, so it still keeps its space.
 * showAppImage changes the image's size, showHistroyImage shows or hides the image and resizes the
 * word, and setBackgroundBg swaps the row background. The resize methods replace the layout params
 * completely, so any margin they do not set returns to zero.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils

class HistoryItemView (context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    val deleteIcon : ImageView
    val wordTextView: TextView
    val image :ImageView
    val histroyLayout : LinearLayout

    init {
        // MarginLayoutParams has no setPadding, so this call sets the item's own padding: 5 dp on
        // the right and at the bottom.
        layoutParams = MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)
            .apply { setPadding(0, 0, getDp(5), getDp(5)) }


        // The generated id is needed because the delete icon's RIGHT_OF rule refers to this row.
        histroyLayout = LinearLayout(context)
                        .apply {
                            id = View.generateViewId()
                            // The row is 31.5 dp tall, using the Double overload. It sits 5 dp
                            // below the item's top. The delete icon has no vertical rule, so it
                            // stays at the top, and its 20 dp square rises 5 dp above the row.
                            layoutParams = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                getDp(31.5)
                            ).apply { topMargin=getDp(5) }
                            gravity = Gravity.CENTER_VERTICAL
                            orientation = LinearLayout.HORIZONTAL
                            setPadding(getDp(5), 0, getDp(10), 0)
                            background = context.getDrawable(R.drawable.history_item_bg)
                            this@HistoryItemView.addView(this)
                        }

            image = ImageView(context).apply {
                id = View.generateViewId()
                layoutParams = LinearLayout.LayoutParams(getDp(22), getDp(22))
                // ImageView has no gravity property, so this sets the gravity of the enclosing
                // HistoryItemView.
                gravity=Gravity.CENTER_VERTICAL
                // While the image is GONE it takes no space in the row. showHistroyImage(true)
                // makes it visible.
                visibility = View.GONE
                histroyLayout.addView(this)
            }

            wordTextView = TextView(context)
                        .apply {
                            id = View.generateViewId()
                            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    getDp(31.5))
                            .apply {
                                leftMargin = getDp(5)
                            }

                            // The first cap on the word's width is 136 dp. Any later call to
                            // showHistroyImage replaces it with 102 dp or 126 dp.
                            maxWidth = getDp(136)
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                            gravity=Gravity.CENTER_VERTICAL
                            ellipsize = TextUtils.TruncateAt.END
                            setSingleLine(true)
                            setTextColor(getColor(R.color.history_word_text_color))
                            histroyLayout.addView(this)
                        }


        deleteIcon = ImageView(context)
                    .apply {
                        setImageResource(R.drawable.ic_search_del_style)
                        layoutParams = RelativeLayout.LayoutParams(getDp(20), getDp(20))
                            .apply {
                                // RIGHT_OF places the icon after the row, and the −15 dp start
                                // margin pulls it back. As a result, 15 dp of the icon overlap the
                                // row's end and 5 dp stick out, which fits inside the item's 5 dp
                                // right padding.
                                addRule(RelativeLayout.RIGHT_OF, histroyLayout.id)
                                marginStart = -getDp(15)
                            }
                        // INVISIBLE keeps the icon's space in the layout, so showing it later does
                        // not change the item's size.
                        visibility = View.INVISIBLE
                        // FIT_XY stretches the drawable to fill the 20 dp box, whatever the
                        // drawable's own proportions.
                        scaleType = ImageView.ScaleType.FIT_XY
                        addView(this)
                    }
    }

    fun getColor(@ColorRes colorId: Int): Int {
        return context.resources.getColor(colorId, null)
    }

    fun setBackgroundBg(transparent: Boolean) {
        // Each call gets a new drawable from the context: history_item_transparent_bg when true,
        // and history_item_bg otherwise.
        histroyLayout.background = if(transparent) context.getDrawable(R.drawable.history_item_transparent_bg) else context.getDrawable(R.drawable.history_item_bg)
    }

    /**
     * For an app image the size is 22 dp with no left margin. Otherwise it is 17 dp with a 3 dp
     * left margin, which uses 20 dp of the row in total. This method leaves visibility as it is,
     * so the image only appears after showHistroyImage(true).
     */
    fun showAppImage(app: Boolean){

        val size = getDp(if(app) 22 else 17)

        image.apply {
            layoutParams = LinearLayout.LayoutParams(size,size).apply { leftMargin = if(app) 0 else getDp(3) }
        }
    }


    /**
     * Passing true shows the image and gives the word a 2 dp left margin and a 102 dp width cap.
     * Passing false hides the image and uses 5 dp and 126 dp instead. The word's params are
     * rebuilt each time, including its 31.5 dp height.
     */
    fun showHistroyImage(show: Boolean){
        image.visibility = if(show) View.VISIBLE else View.GONE
        wordTextView.apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                getDp(31.5))
                .apply {
                    leftMargin = getDp(if(show) 2 else 5)
                }
            maxWidth = getDp(if(show) 102 else 126)
        }
    }

    /**
     * Converts dp to pixels through BrowserUtils.dpToPx with this view's context. The Int and
     * Double overloads convert to Float first.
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
