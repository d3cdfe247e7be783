/*
 * Builds one fixed-size menu cell: a vertical stack of an icon over a single-line title, both
 * centered horizontally. The icon drawable comes from SkinUtils.createButtonDrawable, and the
 * title text and color come from resources. All layout is done once in init, and the cell exposes
 * icon and titlename for later changes.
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
import com.vivo.puresearch.client.utils.SkinUtils

/**
 * 创建一个底部菜单项的view
 * @param context 上下文
 * @param attrs 布局引用
 */

class BottomMenuView constructor(
        context: Context, attrs: AttributeSet? = null, titleRes: Int, iconRes: Int, index: Int
) : LinearLayout(context, attrs) {
    val icon: ImageView
    val titlename: TextView

    init {
        // Fixed 87 by 66 cell. Inside it, the icon's 9 top margin, its 36 height and the title's 3
        // top margin use 48, which leaves the rest of the 66 for the title line.
        val bottomLayoutParams = ViewGroup.MarginLayoutParams(getDp(87), getDp(66))
        bottomLayoutParams.topMargin = getDp(16)
        layoutParams = bottomLayoutParams
        orientation = VERTICAL

        icon = ImageView(context)
        val iconLayoutParams = RelativeLayout.LayoutParams(getDp(36), getDp(36))
        iconLayoutParams.topMargin = getDp(9)
        icon.layoutParams = iconLayoutParams
        gravity = Gravity.CENTER_HORIZONTAL
        icon.setImageDrawable(SkinUtils.createButtonDrawable(iconRes, icon.context))
        addView(icon)

        titlename = TextView(context)
        val valueParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        valueParams.topMargin = getDp(3)
        titlename.layoutParams = valueParams
        titlename.gravity = Gravity.CENTER_HORIZONTAL
        titlename.setText(titleRes)
        titlename.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        titlename.setTextColor(titlename.resources.getColor(R.color.indicator_menu_title))
        // A single line with an end ellipsis keeps a long label from wrapping past the fixed cell
        // height.
        titlename.isSingleLine = true
        titlename.ellipsize = TextUtils.TruncateAt.END
        addView(titlename)
    }

    /**
     * Each overload passes its value as a Float to BrowserUtils.dpToPx with this view's context,
     * so they differ only in the type they accept.
     */
    fun getDp(i: Int): Int = BrowserUtils.dpToPx(context, i.toFloat())

    fun getDp(f: Float): Int = BrowserUtils.dpToPx(context, f)

    fun getDp(d: Double): Int = BrowserUtils.dpToPx(context, d.toFloat())
}
