package com.vivo.puresearch.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.vivo.puresearch.R
import app.font.FontWeightUtils
import com.vivo.puresearch.client.browser.BrowserUtils

class CardTitleMoreItemView (context: Context) : RelativeLayout(context) {

    val title : TextView
    /**
     * This is a LinearLayout with its default horizontal orientation, so the label and the arrow
     * added to it sit side by side, label first.
     */
    val flodlayout : LinearLayout
    val more: TextView
    var foldBtn : ImageView

    init {
        // The row fills the parent's width, with 16 dp of space above the header and 8 dp below
        // it.
        var paramSearchView = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT)
            .apply {
                topMargin = getDp(16)
                bottomMargin = getDp(8)
            }
        layoutParams = paramSearchView
        // This RelativeLayout gravity centres the children vertically within the row.
        gravity=Gravity.CENTER_VERTICAL

        title = TextView(context)
                    .apply {
                        // These params set no RelativeLayout rule, so the title stays at the left
                        // edge, indented by its 20 dp left margin.
                        val titleParam = MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)
                            .apply { leftMargin=getDp(20)}
                        layoutParams=titleParam
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                        gravity=Gravity.CENTER_VERTICAL
                        setSingleLine()
                        includeFontPadding=false
                        // A long title is cut with an ellipsis at the end, because the view is
                        // also single-line.
                        ellipsize=TextUtils.TruncateAt.END
                        setTextColor(getColor(R.color.text_color_e5000000))
                        FontWeightUtils.setTextWeight(this, 65)
                        addView(this)
                    }

        flodlayout = LinearLayout(context)
                    .apply { id = generateViewId()
                        val flodlayoutParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT)
                            .apply {
                                // ALIGN_PARENT_RIGHT pins the group to the right edge. Its 20 dp
                                // right margin mirrors the title's 20 dp left margin.
                                addRule(ALIGN_PARENT_RIGHT)
                                rightMargin=getDp(20)
                            }
                        gravity = Gravity.CENTER_VERTICAL
                        layoutParams=flodlayoutParam
                        gravity=Gravity.CENTER_VERTICAL
                        // Adds 6 dp of padding on the left of the group, before the label.
                        setPadding(getDp(6), 0 , 0 ,0)
                        this@CardTitleMoreItemView.addView(this)
                    }



        more = TextView(context)
                .apply {
                    val titleParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        .apply { addRule(ALIGN_PARENT_RIGHT) }
                    layoutParams = titleParam
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                    gravity=Gravity.CENTER_VERTICAL
                    setSingleLine()
                    includeFontPadding=false
                    ellipsize=TextUtils.TruncateAt.END
                    setTextColor(getColor(R.color.text_color_5c000000))
                    // The label starts with the indicator_card_expand string, which matches
                    // setFoldStatus(false).
                    text = getString(R.string.indicator_card_expand)
                    FontWeightUtils.setTextWeight(this, 65)
                    flodlayout.addView(this)
                }

        foldBtn = ImageView(context)
                    .apply {
                        id = generateViewId()
                        // The arrow is a 12 dp square with a 2 dp gap after the label.
                        val foldbtnParam = RelativeLayout.LayoutParams(getDp(12), getDp(12))
                            .apply {
                                addRule(ALIGN_PARENT_RIGHT)
                                leftMargin = getDp(2)
                            }
                        layoutParams=foldbtnParam
                        // ImageView has no gravity property, so this sets the gravity of the
                        // enclosing CardTitleMoreItemView again.
                        gravity = Gravity.CENTER_VERTICAL
                        setImageResource(R.drawable.ic_app_sug_fold_btn)
                        flodlayout.addView(this)
                    }

    }

    /**
     * Passing true shows the indicator_card_collapse string and the ic_app_sug_unfolded_btn arrow.
     * Passing false shows indicator_card_expand and ic_app_sug_fold_btn. The view keeps no fold
     * state of its own, so callers must pass the current state each time.
     */
    fun setFoldStatus (fold : Boolean) {
        more.text = if(fold) getString(R.string.indicator_card_collapse) else getString(R.string.indicator_card_expand)
        foldBtn.setImageResource(if(fold) R.drawable.ic_app_sug_unfolded_btn else R.drawable.ic_app_sug_fold_btn)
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

    /**
     * The colour is resolved with a null theme, so theme attributes inside colour resources are
     * not applied.
     */
    fun getColor(@ColorRes colorId: Int): Int {
        return context.resources.getColor(colorId, null)
    }

    fun getString(@StringRes stringId: Int): String {
        return context.resources.getString(stringId)
    }

}
