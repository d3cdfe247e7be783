/*
 * Builds the bottom search bar in code. A 50dp background image is centred in the bar, and every
 * other child is positioned against its id, so it must be added before them. An engine icon sits
 * at its left edge, a horizontal container at its right edge holds the menu icon, clear icon,
 * divider, search button and cancel button, and the edit text stretches between the icon and the
 * container. At start the menu icon, divider and cancel are shown while the clear icon and search
 * button are GONE, which matches showMenuIcon(true). setBackgroundStyle only swaps the background
 * drawable.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.vivo.puresearch.R
import com.vivo.puresearch.utils.DrawableUtils

import display.DensityUtils

class IndicatorSearchBoxLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    /**
     * The visible frame of the bar. Its id search_bg_view anchors the icon, the right container
     * and the edit text.
     */
    val bgView: ImageView
    val engineIcon: ImageView
    val rightEditContainer: LinearLayout
    val menuIcon: ImageView
    val editTextView: QuickSearchEditText
    val clearIcon: ImageView
    val divider: ImageView
    val searchBtnText: TextView
    val cancelBtnText: TextView
    /**
     * true selects the transparent edit background. false selects search_line_bg, which is also
     * what init sets.
     */
    fun setBackgroundStyle(isTransparentBg: Boolean) {
        bgView.setImageResource(
            if (isTransparentBg) R.drawable.search_line_edit_transparent_bg else R.drawable.search_line_bg
        )
    }

    /**
     * true shows the menu icon and cancel and removes search and clear, and false does the
     * reverse; the divider is left as is. GONE views take no width, so each switch resizes the
     * right container and, through the LEFT_OF rule, the edit text.
     */
    fun showMenuIcon(showMenu: Boolean) {
        menuIcon.visibility = if (showMenu) View.VISIBLE else View.GONE
        cancelBtnText.visibility = if (showMenu) View.VISIBLE else View.GONE
        searchBtnText.visibility = if (showMenu) View.GONE else View.VISIBLE
        clearIcon.visibility = if (showMenu) View.GONE else View.VISIBLE
    }

    fun getColor(id: Int): Int {
        return resources.getColor(id, null)
    }

    fun getString(id: Int): String {
        return resources.getString(id)
    }

    fun getDp(value: Int): Int {
        return DensityUtils.dp2px(context, value.toFloat())
    }

    fun getDp(value: Float): Int {
        return DensityUtils.dp2px(context, value)
    }

    /**
     * Used for the 17.33dp button paddings below. The value is narrowed to Float before
     * conversion.
     */
    fun getDp(value: Double): Int {
        return DensityUtils.dp2px(context, value.toFloat())
    }

    init {
        // The height comes from search_box_height. The root layout replaces these params with its
        // own, which have the same height and a bottom-alignment rule.
        layoutParams = LayoutParams(
            -1, context.resources
                .getDimensionPixelSize(R.dimen.search_box_height)
        )
        bgView = ImageView(context)
        bgView.setId(R.id.search_bg_view)
        // 50dp tall with 19dp side margins, centred both ways inside the bar.
        val bgParams = LayoutParams(-1, getDp(50))
        bgParams.leftMargin = getDp(19)
        bgParams.rightMargin = getDp(19)
        bgParams.addRule(CENTER_IN_PARENT)
        bgView.setLayoutParams(bgParams)
        bgView.setImageResource(R.drawable.search_line_bg)
        addView(bgView)
        engineIcon = ImageView(context)
        engineIcon.setId(R.id.search_engine_icon)
        val engineParams = LayoutParams(getDp(16), getDp(16))
        engineParams.setMarginStart(getDp(17))
        engineParams.setMarginEnd(getDp(8))
        // With both ALIGN_TOP and ALIGN_BOTTOM set, RelativeLayout gives the icon the background's
        // 50dp height instead of 16dp. Default fit-centre scaling keeps the drawable vertically
        // centred, 17dp in from the background's left edge.
        engineParams.addRule(ALIGN_TOP, R.id.search_bg_view)
        engineParams.addRule(ALIGN_LEFT, R.id.search_bg_view)
        engineParams.addRule(ALIGN_BOTTOM, R.id.search_bg_view)
        engineIcon.setLayoutParams(engineParams)
        engineIcon.setImageResource(R.drawable.ic_indicator_engine)
        addView(engineIcon)
        rightEditContainer = LinearLayout(context, attrs)
        rightEditContainer.setId(R.id.search_edit_right_container)
        // Width wraps its visible children. The height of -1 is overridden by the top and bottom
        // alignment rules, so it matches the 50dp background.
        val rightContainerParams = LayoutParams(-2, -1)
        rightContainerParams.addRule(ALIGN_TOP, R.id.search_bg_view)
        rightContainerParams.addRule(ALIGN_RIGHT, R.id.search_bg_view)
        rightContainerParams.addRule(ALIGN_BOTTOM, R.id.search_bg_view)
        rightEditContainer.layoutParams = rightContainerParams
        rightEditContainer.orientation = LinearLayout.HORIZONTAL
        rightEditContainer.gravity = Gravity.CENTER_VERTICAL
        addView(rightEditContainer)
        menuIcon = ImageView(context)
        menuIcon.setId(R.id.search_menu_icon)
        menuIcon.setLayoutParams(LinearLayout.LayoutParams(-2, -1))
        menuIcon.setPadding(0, 0, getDp(11), 0)
        menuIcon.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.ic_menu_icon))
        menuIcon.visibility = View.VISIBLE
        // Children are added left to right in the order menu icon, clear icon, divider, search
        // button, cancel button, and that order is the on-screen order.
        rightEditContainer.addView(menuIcon)
        menuIcon.contentDescription = getString(R.string.talkback_search_menu)
        // Keeps the default node info from super and adds a click action labelled with
        // talkback_look, so screen readers announce that label for the tap. info may be null,
        // hence the safe call.
        ViewCompat.setAccessibilityDelegate(menuIcon, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat?
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.id,
                        getString(R.string.talkback_look)
                    )
                )
            }
        })
        // Built with no attrs, a defStyleAttr of 0 and the indicator_edit_style style resource, so
        // its base look comes from that style.
        editTextView = QuickSearchEditText(context, null, 0, R.style.indicator_edit_style)
        editTextView.setId(R.id.search_edit_text)
        val editTextParams = LayoutParams(-1, -1)
        editTextParams.addRule(ALIGN_TOP, R.id.search_bg_view)
        // Constrained on both sides, so its width is exactly the gap between the engine icon and
        // the right container, whatever the -1 says.
        editTextParams.addRule(LEFT_OF, R.id.search_edit_right_container)
        editTextParams.addRule(RIGHT_OF, R.id.search_engine_icon)
        editTextParams.addRule(ALIGN_BOTTOM, R.id.search_bg_view)
        editTextView.setLayoutParams(editTextParams)
        editTextView.isSingleLine = true
        // A leading space is prepended to the hint string.
        editTextView.hint = " " + getString(R.string.indicator_search_hint_new)
        editTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        editTextView.setHintTextColor(getColor(R.color.indicator_hint_text_color))
        editTextView.setTextColor(getColor(R.color.indicator_text_color))
        editTextView.highlightColor = getColor(R.color.indicator_search_btn_text_highlight_color)
        // The search action puts a search key on the keyboard. The two flags stop the keyboard
        // from switching to a full-screen extract editor, for example in landscape, which would
        // hide this box.
        editTextView.imeOptions = EditorInfo.IME_ACTION_SEARCH or
            EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        // Removing the default background drops the platform underline, so only bgView frames the
        // text.
        editTextView.setBackground(null)
        addView(editTextView)
        clearIcon = ImageView(context, attrs)
        clearIcon.setId(R.id.search_clear_icon)
        // Fixed 34dp width with 10dp right padding, so the drawable is laid out within the
        // remaining 24dp.
        clearIcon.setLayoutParams(LinearLayout.LayoutParams(getDp(34), -1))
        clearIcon.setPadding(0, 0, getDp(10), 0)
        clearIcon.setVisibility(View.GONE)
        clearIcon.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.ic_clear))
        rightEditContainer.addView(clearIcon)
        clearIcon.setContentDescription(getString(R.string.talkback_search_clear_text))
        divider = ImageView(context, attrs)
        divider.setLayoutParams(LinearLayout.LayoutParams(-2, -1))
        divider.setImageResource(R.drawable.edit_divider)
        divider.setVisibility(View.VISIBLE)
        rightEditContainer.addView(divider)
        searchBtnText = TextView(context, attrs)
        searchBtnText.setId(R.id.search_go_btn)
        searchBtnText.setLayoutParams(LinearLayout.LayoutParams(-2, -1))
        searchBtnText.setPadding(getDp(12), 0, getDp(17.33), 0)
        searchBtnText.gravity = Gravity.CENTER_VERTICAL
        searchBtnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
        searchBtnText.isSingleLine = true
        searchBtnText.ellipsize = TextUtils.TruncateAt.END
        searchBtnText.setTextColor(getColor(R.color.indicator_search_btn_text_color))
        searchBtnText.setText(getString(R.string.indicator_search_btn_baidu))
        // Starts GONE and is swapped with the clear icon by showMenuIcon.
        searchBtnText.visibility = View.GONE
        searchBtnText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        searchBtnText.setBackgroundResource(R.drawable.search_btn_press)
        rightEditContainer.addView(searchBtnText)
        cancelBtnText = TextView(context, attrs)
        cancelBtnText.setId(R.id.search_cancel_btn)
        cancelBtnText.setLayoutParams(LinearLayout.LayoutParams(-2, -1))
        cancelBtnText.setPadding(getDp(12), 0, getDp(17.33), 0)
        cancelBtnText.gravity = Gravity.CENTER_VERTICAL
        cancelBtnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
        cancelBtnText.setTextColor(getColor(R.color.indicator_cancel_text_color))
        cancelBtnText.isSingleLine = true
        cancelBtnText.setText(getString(R.string.indicator_search_btn_cancel))
        cancelBtnText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        cancelBtnText.ellipsize = TextUtils.TruncateAt.END
        // Starts visible, matching the menu-shown state.
        cancelBtnText.visibility = View.VISIBLE
        cancelBtnText.setBackgroundResource(R.drawable.search_btn_press)
        rightEditContainer.addView(cancelBtnText)
    }
}
