/*
 * Builds one cell of the bottom menu: a vertical LinearLayout of 87×66 dp with a 16 dp top margin.
 * It holds a 36 dp icon above a 10 dp title. The icon drawable comes from
 * SkinUtils.createButtonDrawable. The title colour is set through a ColorStateList that uses the
 * same colour for every state, so pressing the cell does not change the text colour. Each child
 * adds itself inside its own apply block, so the icon always comes before the title.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.puresearch.R
import com.torviria.core.utils.ViewUtils
import com.vivo.puresearch.client.utils.SkinUtils
import com.vivo.puresearch.client.browser.BrowserUtils

class BottomMenuView(context: Context, attrs: AttributeSet? = null, titleRes: Int, iconRes: Int, index: Int) : LinearLayout(context, attrs) {


    /**
     * Both child views are assigned in init before the constructor returns, so callers can read
     * them as soon as the cell exists.
     */
    val titlename: TextView
    val icon: ImageView

    init {
        layoutParams = MarginLayoutParams(getDp(87), getDp(66))
                .apply { topMargin=getDp(16) }
        orientation = VERTICAL

        //添加icon
        icon = ImageView(context)
                .apply {

                    // The icon takes 9 dp top margin plus 36 dp height, which is 45 dp of the 66
                    // dp cell. That leaves 21 dp for the title's 3 dp margin and its text.
                    var imgParam=RelativeLayout.LayoutParams(getDp(36),getDp(36))
                    imgParam.topMargin=getDp(9)
                    layoutParams =imgParam

                    // ImageView has no gravity property, so this sets the gravity of the enclosing
                    // BottomMenuView. That centres both children horizontally in the cell.
                    gravity = Gravity.CENTER_HORIZONTAL
                    setImageDrawable(SkinUtils.createButtonDrawable(iconRes, context))

                    // ImageView has no addView either, so this call adds the icon to the
                    // BottomMenuView itself.
                    addView(this)
                }


        //添加title
        titlename = TextView(context)
                .apply {
                    layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT)
                            .apply { topMargin=getDp(3) }



                    // TextView does have gravity, so this one centres the text inside the title
                    // view rather than affecting the cell.
                    gravity = Gravity.CENTER_HORIZONTAL
                    setText(titleRes)
                    // The size uses COMPLEX_UNIT_DIP, so the text does not follow the user's
                    // font-scale setting the way sp units would.
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
                    val categoryTextColor = context.resources.getColor(R.color.indicator_menu_title)
                    setTextColor(ViewUtils.createColorStateList(categoryTextColor, categoryTextColor, categoryTextColor))
                    addView(this)
                }


    }

    /**
     * Converts dp to pixels through BrowserUtils.dpToPx with this view's context. The Int and
     * Double overloads convert to Float first.
     */
    fun getDp(dpToPx: Int): Int {
        return BrowserUtils.dpToPx(this.context, dpToPx.toFloat())
    }

    fun getDp(dpToPx: Float): Int {
        return BrowserUtils.dpToPx(this.context, dpToPx);
    }

    fun getDp(dpToPx: Double): Int {
        return BrowserUtils.dpToPx(this.context, dpToPx.toFloat())
    }


}
