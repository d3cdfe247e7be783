/*
 * Builds one search-history chip: a row with a drawable background (histroyLayout) holding an
 * optional image and the keyword text, plus a small delete icon that overlaps the row's top-right
 * corner. The image starts hidden and the delete icon starts invisible. Callers show and size the
 * image through showHistroyImage and showAppImage, and swap the row background through
 * setBackgroundBg. Those methods replace a child's layout params with fresh ones instead of
 * editing the existing ones.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils

/**
 * 输入框关键词下面的搜索记录
 * @param context 上下文
 * @param attrs 布局引用
 */
class HistoryItemView constructor(
        context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    val histroyLayout: LinearLayout
    /** 图片 */
    val image: ImageView
    /** 搜索关键字 */
    val wordTextView: TextView
    /** 删除按钮 */
    val deleteIcon: ImageView

    init {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        setPadding(0, 0, getDp(5), getDp(5))

        histroyLayout = LinearLayout(context)
        histroyLayout.setId(generateViewId())
        val historyParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, getDp(31.5)
        )
        // The 5 top margin pushes the row down while the delete icon stays at the top of this
        // view, so the icon rises 5 above the row's top edge.
        historyParams.topMargin = getDp(5)
        histroyLayout.gravity = Gravity.CENTER_VERTICAL
        histroyLayout.layoutParams = historyParams
        histroyLayout.orientation = LinearLayout.HORIZONTAL
        histroyLayout.setPadding(getDp(5), 0, getDp(10), 0)
        histroyLayout.background = context.getDrawable(R.drawable.history_item_bg)
        addView(histroyLayout)

        image = ImageView(context)
        image.setId(generateViewId())
        image.layoutParams = LinearLayout.LayoutParams(getDp(22), getDp(22))
        gravity = Gravity.CENTER_VERTICAL
        // Hidden by default; showHistroyImage makes it visible.
        image.visibility = GONE
        histroyLayout.addView(image)

        wordTextView = TextView(context)
        wordTextView.setId(generateViewId())
        val workParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, getDp(31.5)
        )
        workParams.leftMargin = getDp(5)
        wordTextView.layoutParams = workParams
        // This is the cap until showHistroyImage is called, which narrows it to 102 when the image
        // is shown or 126 when it is not.
        wordTextView.maxWidth = getDp(136)
        wordTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        wordTextView.gravity = Gravity.CENTER_VERTICAL
        wordTextView.ellipsize = TextUtils.TruncateAt.END
        wordTextView.isSingleLine = true
        wordTextView.setTextColor(getColor(R.color.history_word_text_color))
        histroyLayout.addView(wordTextView)

        deleteIcon = ImageView(context)
        deleteIcon.setImageResource(R.drawable.ic_search_del_style)
        val deleteParams = RelativeLayout.LayoutParams(getDp(20), getDp(20))
        deleteParams.addRule(RelativeLayout.RIGHT_OF, histroyLayout.getId())
        // Placed to the right of the row, then pulled back 15. So 15 of its 20 width overlap the
        // row's right end and 5 extend past it, into this view's 5 right padding.
        deleteParams.marginStart = -getDp(15)
        deleteIcon.layoutParams = deleteParams
        // INVISIBLE rather than GONE, so the icon still counts in this view's wrapped size and
        // showing it later does not resize the chip.
        deleteIcon.visibility = INVISIBLE
        deleteIcon.scaleType = ImageView.ScaleType.FIT_XY
        addView(deleteIcon)
    }

    fun getColor(i: Int): Int = resources.getColor(i, null)

    fun getDp(i: Int): Int = BrowserUtils.dpToPx(context, i.toFloat())

    fun getDp(f: Float): Int = BrowserUtils.dpToPx(context, f)

    fun getDp(d: Double): Int = BrowserUtils.dpToPx(context, d.toFloat())

    /**
     * 调整搜索记录图片大小
     */
    fun showAppImage(isLogo: Boolean) {
        // A logo gets 22 by 22 with no margin; any other image gets 17 by 17 shifted right by 3.
        // The margin is set on the new params right after they are assigned, which works because
        // image.layoutParams then returns that same object.
        val width = getDp(if (isLogo) 22 else 17)
        image.layoutParams = LinearLayout.LayoutParams(width, width)
        (image.layoutParams as LinearLayout.LayoutParams).leftMargin = if (isLogo) 0 else getDp(3)
    }

    /**
     * 搜索记录是历史图片还是历史文字图标
     */
    fun showHistroyImage(isShowImage: Boolean) {
        image.visibility = if (isShowImage) VISIBLE else GONE
        val workParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getDp(31.5))
        // With the image shown, the gap shrinks to 2 and the text cap to 102; without it, the gap
        // is 5 and the cap 126. Fresh params also restate the 31.5 height on each call.
        workParams.leftMargin = if (isShowImage) getDp(2) else getDp(5)
        wordTextView.layoutParams = workParams
        wordTextView.maxWidth = if (isShowImage) getDp(102) else getDp(126)
    }

    /**
     * 搜索历史背景色
     * @param isHigh 是否为高亮 透明色背景
     */
    fun setBackgroundBg(isHigh: Boolean) {
        histroyLayout.background = if (isHigh)
            context.getDrawable(R.drawable.history_item_transparent_bg) else
            context.getDrawable(R.drawable.history_item_bg)
    }
}
