/*
 * Builds the search bar in code. A centred background image sets the bar's frame. An engine icon
 * is pinned to the frame's left edge, and a horizontal row of controls to its right edge. The text
 * field fills the space between the two by RelativeLayout id rules, so it shrinks or grows as
 * controls in the right row appear or vanish. showMenuIcon swaps between two sets of controls in
 * that row. setBackgroundStyle swaps only the frame image.
 */
package com.vivo.puresearch.client.search.widget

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
import com.vivo.puresearch.client.browser.BrowserUtils
import com.vivo.puresearch.client.utils.DrawableSelectorUtils

class IndicatorSearchBoxLayout : RelativeLayout {
    val searchBtnText: TextView
    val cancelBtnText: TextView
    val bgView: ImageView
    val engineIcon: ImageView
    val rightEditContainer: LinearLayout
    val menuIcon: ImageView
    val editTextView: QuickSearchEditText
    val clearIcon: ImageView
    val divider: ImageView

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // The height matches R.dimen.search_box_height, the same value IndicatorRootLayout uses
        // for this view and for its scroll margin.
        setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.search_box_height)))
        bgView = ImageView(context).apply {
            setId(R.id.search_bg_view)
            // A 50dp frame, inset 19dp on each side and centred. Every other child positions
            // itself against this view's id.
            setLayoutParams(LayoutParams(MarginLayoutParams.MATCH_PARENT, getDp(50)).apply {
                leftMargin = getDp(19)
                rightMargin = getDp(19)
                addRule(CENTER_IN_PARENT)
            })
            setImageResource(R.drawable.search_line_bg)
        }
        addView(bgView)

        engineIcon = ImageView(context).apply {
            setId(R.id.search_engine_icon)
            setLayoutParams(LayoutParams(getDp(16), getDp(16)).apply {
                // With ALIGN_LEFT, the start margin offsets the icon 17dp inside the frame's left
                // edge.
                setMarginStart(getDp(17))
                setMarginEnd(getDp(8))
                // Tying top and bottom to the frame places the icon in the frame's vertical band.
                addRule(ALIGN_TOP, R.id.search_bg_view)
                addRule(ALIGN_LEFT, R.id.search_bg_view)
                addRule(ALIGN_BOTTOM, R.id.search_bg_view)
            })
            setImageResource(R.drawable.ic_indicator_engine)
        }
        addView(engineIcon)

        rightEditContainer = LinearLayout(context, attrs).apply {
            setId(R.id.search_edit_right_container)
            // WRAP_CONTENT width means this row's width is the sum of its visible children. GONE
            // children add nothing, so hiding one widens the text field.
            setLayoutParams(LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                addRule(ALIGN_TOP, R.id.search_bg_view)
                addRule(ALIGN_RIGHT, R.id.search_bg_view)
                addRule(ALIGN_BOTTOM, R.id.search_bg_view)
            })
            setOrientation(LinearLayout.HORIZONTAL)
            setGravity(Gravity.CENTER_VERTICAL)
        }
        addView(rightEditContainer)

        menuIcon = ImageView(context).apply {
            setId(R.id.search_menu_icon)
            setLayoutParams(LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {

            })
            setPadding(0, 0, getDp(11), 0)
            // The selector drawable is built from the icon resource, so the icon changes look with
            // the view's state.
            setImageDrawable(DrawableSelectorUtils.createSelectorDrawable(context, R.drawable.ic_menu_icon))
            setVisibility(View.VISIBLE)
        }
        rightEditContainer.addView(menuIcon)
        menuIcon.setContentDescription(getString(R.string.talkback_search_menu))
        ViewCompat.setAccessibilityDelegate(menuIcon, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Adds a click action with its own spoken label, so TalkBack announces that label
                // instead of the plain click wording.
                info.unwrap().addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, getString(R.string.talkback_look)))
            }
        })

        // Added after rightEditContainer, but RelativeLayout resolves rules by id, not by the
        // order views are added. The ids set on the container and engine icon must stay in place.
        editTextView = QuickSearchEditText(context, null, 0, R.style.indicator_edit_style).apply {
            setId(R.id.search_edit_text)
            setLayoutParams(
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                ).apply {
                    addRule(ALIGN_TOP, R.id.search_bg_view)
                    // The text field is bounded by the engine icon on the left and the control row
                    // on the right, so its width is whatever lies between them.
                    addRule(LEFT_OF, R.id.search_edit_right_container)
                    addRule(RIGHT_OF, R.id.search_engine_icon)
                    addRule(ALIGN_BOTTOM, R.id.search_bg_view)
                }
            )
            setSingleLine()
            // The hint starts with a space, which puts a small gap after the engine icon.
            hint = " " + getString(R.string.indicator_search_hint_new)
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setHintTextColor(getColor(R.color.indicator_hint_text_color))
            setTextColor(getColor(R.color.indicator_text_color))
            setHighlightColor(getColor(R.color.indicator_search_btn_text_highlight_color))
            // The IME shows a search action key, and the two flags keep the keyboard from taking
            // over the screen with its own edit field in landscape.
            setImeOptions(
                EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                        EditorInfo.IME_ACTION_SEARCH
            )

            // Removes the default EditText background, so only bgView's frame image is seen behind
            // the text.
            setBackground(null)
        }
        addView(editTextView)
        clearIcon = ImageView(context, attrs).apply {
            setId(R.id.search_clear_icon)
            setLayoutParams(LinearLayout.LayoutParams(getDp(34), LayoutParams.MATCH_PARENT).apply {

            })
            setPadding(0, 0, getDp(10), 0)
            // Starts hidden, matching the state showMenuIcon(true) produces. The divider has no
            // such toggle and stays visible in both states.
            setVisibility(View.GONE)
            setImageDrawable(DrawableSelectorUtils.createSelectorDrawable(context, R.drawable.ic_clear))
        }
        rightEditContainer.addView(clearIcon)
        clearIcon.setContentDescription(getString(R.string.talkback_search_clear_text))
        divider = ImageView(context, attrs).apply {
            setLayoutParams(LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {

            })
            setImageResource(R.drawable.edit_divider)
            setVisibility(View.VISIBLE)
        }
        rightEditContainer.addView(divider)
        searchBtnText = TextView(context, attrs).apply {
            setId(R.id.search_go_btn)
            setLayoutParams(LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {

            })
            // The right padding uses the Double overload, which is narrowed to Float before
            // conversion.
            setPadding(getDp(12), 0, getDp(17.33), 0)
            setGravity(Gravity.CENTER_VERTICAL)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            setSingleLine()
            setEllipsize(TextUtils.TruncateAt.END)
            setTextColor(getColor(R.color.indicator_search_btn_text_color))
            setText(getString(R.string.indicator_search_btn_baidu))
            // Hidden at first; showMenuIcon(false) is what shows it.
            setVisibility(View.GONE)
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setBackgroundResource(R.drawable.search_btn_press)
        }
        rightEditContainer.addView(searchBtnText)
        cancelBtnText = TextView(context, attrs).apply {
            setId(R.id.search_cancel_btn)
            setLayoutParams(LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {

            })
            setPadding(getDp(12), 0, getDp(17.33), 0)
            setGravity(Gravity.CENTER_VERTICAL)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            setTextColor(getColor(R.color.indicator_cancel_text_color))
            setSingleLine()
            setText(getString(R.string.indicator_search_btn_cancel))
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setEllipsize(TextUtils.TruncateAt.END)
            setVisibility(View.VISIBLE)
            setBackgroundResource(R.drawable.search_btn_press)
        }
        rightEditContainer.addView(cancelBtnText)
    }

    /**
     * Only the frame image changes; the layout and the other controls stay as they are.
     */
    fun setBackgroundStyle(transparent: Boolean) {
        if (transparent) {
            bgView.setImageResource(R.drawable.search_line_edit_transparent_bg)
        } else {
            bgView.setImageResource(R.drawable.search_line_bg)
        }
    }

    fun getColor(color: Int): Int {
        return getResources().getColor(color, null)
    }

    fun getString(id: Int): String {
        return getResources().getString(id)
    }

    /**
     * true shows the menu icon and cancel button and hides the search button and clear icon. false
     * does the reverse. The two states never overlap, and each flip changes the field's width
     * because hidden controls are GONE.
     */
    fun showMenuIcon(showMenu: Boolean) {
        menuIcon.setVisibility(if (showMenu) View.VISIBLE else View.GONE)
        cancelBtnText.setVisibility(if (showMenu) View.VISIBLE else View.GONE)
        searchBtnText.setVisibility(if (showMenu) View.GONE else View.VISIBLE)
        clearIcon.setVisibility(if (showMenu) View.GONE else View.VISIBLE)
    }

    /**
     * Every overload converts to Float and passes it to BrowserUtils.dpToPx.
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
