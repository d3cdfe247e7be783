/*
 * Builds a file search-result row in code. A RelativeLayout puts a vertically centred file icon at
 * the left and a location icon pinned to the right. Between them it stacks the name, a content
 * snippet that starts hidden, and a time-and-size line, and an 8dp spacer follows. Each text view
 * is anchored by RelativeLayout rules to ids of views created earlier, so the order of creation
 * must be kept. Callers fill the icon and texts and decide whether the snippet is shown.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.vivo.puresearch.R
import app.font.FontWeightUtils
import com.vivo.puresearch.client.search.widget.TextViewSnippet
import com.vivo.puresearch.client.browser.BrowserUtils

/**
 * attrs only configure the outer LinearLayout; all children are built in code.
 */
class LocalFileItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val content: RelativeLayout
    val ivFileIcon: ImageView
    val ivLocationIcon: ImageView
    val fileName: TextViewSnippet
    val fileContent: TextViewSnippet
    val fileTimeAndSize: TextView
    val bottom: Space

    init {
        layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        content = RelativeLayout(context).apply {
            // The content height wraps to the taller of the 34dp icon and the text stack, plus 8dp
            // above and below.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = 8.dp
                bottomMargin = 8.dp
            }
            this@LocalFileItemView.addView(this)
        }

        ivFileIcon = ImageView(context).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(34.dp, 34.dp).apply {
                leftMargin = 20.dp
                // The icon is centred against whatever height the text stack gives the container.
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
            scaleType = ImageView.ScaleType.FIT_XY
            content.addView(this)
        }

        ivLocationIcon = ImageView(context).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(24.dp, 24.dp).apply {
                setMarginEnd(20.dp)
                // The icon is anchored to the right edge and inset by a 20dp end margin.
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.search_file_location)
            content.addView(this)
            // Gives screen readers a label for this image-only control.
            contentDescription = getString(R.string.talkback_file_location)
        }

        fileName = TextViewSnippet(context).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = 12.dp
                rightMargin = 8.dp
                addRule(RelativeLayout.RIGHT_OF, ivFileIcon.id)
                // With both RIGHT_OF and LEFT_OF, MATCH_PARENT resolves to the gap between the two
                // icons minus the margins, so long names ellipsize before the location icon.
                addRule(RelativeLayout.LEFT_OF, ivLocationIcon.id)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(getColor(R.color.text_color_e6000000))
            FontWeightUtils.setTextWeight(this, 60)
            content.addView(this)
        }

        fileContent = TextViewSnippet(context).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = 12.dp
                rightMargin = 8.dp

                addRule(RelativeLayout.RIGHT_OF, ivFileIcon.id)
                addRule(RelativeLayout.BELOW, fileName.id)
                addRule(RelativeLayout.LEFT_OF, ivLocationIcon.id)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(getColor(R.color.text_color_5c000000))
            content.addView(this)
            // Hidden by default, so a caller with snippet text must make it visible.
            visibility = View.GONE
        }

        fileTimeAndSize = TextView(context).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = 12.dp
                rightMargin = 8.dp
                addRule(RelativeLayout.RIGHT_OF, ivFileIcon.id)
                // While fileContent is GONE, RelativeLayout follows its own BELOW rule, so this
                // line then sits directly under fileName.
                addRule(RelativeLayout.BELOW, fileContent.id)
                addRule(RelativeLayout.LEFT_OF, ivLocationIcon.id)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            isSingleLine = true
            setTextColor(getColor(R.color.text_color_5c000000))
            content.addView(this)
        }

        bottom = Space(context).apply {
            layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8.dp)
            // Space has no addView, so this call adds the spacer to the outer row after content.
            addView(this)
        }
    }

    /**
     * Member extension getters that scale dp values with this view's context, usable in init
     * before their declaration.
     */
    val Int.dp: Int get() = BrowserUtils.dpToPx(context, this.toFloat())

    val Float.dp: Int get() = BrowserUtils.dpToPx(context, this)

    val Double.dp: Int get() = BrowserUtils.dpToPx(context, this.toFloat())

    fun getColor(@ColorRes colorResId: Int): Int = resources.getColor(colorResId, null)

    fun getString(@StringRes stringResId: Int): String = resources.getString(stringResId)
}
