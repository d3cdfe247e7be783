/*
 * Builds a file search-result row: a vertical layout with a RelativeLayout body and an 8dp bottom
 * spacer. The body pins a 34dp file icon at the left and a 24dp location icon at the right, both
 * vertically centered. Between them it stacks the file name, an optional content snippet and a
 * time/size line. The file icon gets no image and the texts get no content here, so the caller
 * sets them. The snippet starts GONE and must be made visible to show.
 */
package com.vivo.puresearch.client.search.widget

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
import app.font.FontWeightUtils
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils

/**
 * Desc: 文件item
 *
 */

class LocalFileItemView : LinearLayout {
    val content: RelativeLayout
    val ivFileIcon: ImageView
    val ivLocationIcon: ImageView
    val fileName: TextViewSnippet
    val fileContent: TextViewSnippet
    val fileTimeAndSize: TextView
    val bottomSpace: Space

    /**
     * The default for attrs lets code build the view from a context alone.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL

        content = RelativeLayout(context)
        content.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = 8.dp
            bottomMargin = 8.dp
        }
        addView(content)
        ivFileIcon = ImageView(context)
        // Generated ids let the three text views anchor to the icons with RIGHT_OF and LEFT_OF.
        ivFileIcon.id = View.generateViewId()
        ivFileIcon.layoutParams = RelativeLayout.LayoutParams(34.dp, 34.dp).apply {
            leftMargin = 20.dp
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
        ivFileIcon.scaleType = ImageView.ScaleType.FIT_XY
        content.addView(ivFileIcon)

        ivLocationIcon = ImageView(context)
        ivLocationIcon.id = View.generateViewId()
        ivLocationIcon.layoutParams = RelativeLayout.LayoutParams(24.dp, 24.dp).apply {
            marginEnd = 20.dp
            // The location icon is pinned to the right edge. Every text view is LEFT_OF it, so
            // long names end before it instead of running under it.
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
        ivLocationIcon.scaleType = ImageView.ScaleType.FIT_XY
        ivLocationIcon.setImageResource(R.drawable.search_file_location)
        content.addView(ivLocationIcon)
        // The icon has no text, so this description is what TalkBack announces.
        ivLocationIcon.contentDescription = getString(R.string.talkback_file_location)

        fileName = TextViewSnippet(context)
        fileName.id = View.generateViewId()
        // The MATCH_PARENT width is cut back by the RIGHT_OF and LEFT_OF rules, so the text fills
        // only the gap between the icons, less its 12dp and 8dp margins.
        fileName.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = 12.dp
            rightMargin = 8.dp
            addRule(RelativeLayout.RIGHT_OF, ivFileIcon.id)
            addRule(RelativeLayout.LEFT_OF, ivLocationIcon.id)
        }
        fileName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        fileName.setSingleLine()
        // One line, ellipsized at the end, so long file names keep the row height fixed.
        fileName.ellipsize = TextUtils.TruncateAt.END
        fileName.setTextColor(getColor(R.color.text_color_e6000000));
        FontWeightUtils.setTextWeight(fileName, 60);
        content.addView(fileName)
        fileContent = TextViewSnippet(context)
        fileContent.id = View.generateViewId()
        fileContent.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = 12.dp
            rightMargin = 8.dp
            addRule(RelativeLayout.RIGHT_OF, ivFileIcon.id)
            addRule(RelativeLayout.BELOW, fileName.id)
            addRule(RelativeLayout.LEFT_OF, ivLocationIcon.id)
        }
        fileContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        fileContent.setSingleLine()
        fileContent.ellipsize = TextUtils.TruncateAt.END
        fileContent.setTextColor(getColor(R.color.text_color_5c000000))
        content.addView(fileContent)
        // While the snippet is GONE, RelativeLayout follows its own BELOW rule, so the time/size
        // line sits directly under the name. Showing the snippet puts it between the two.
        fileContent.visibility = View.GONE

        fileTimeAndSize = TextView(context)
        fileTimeAndSize.id = View.generateViewId()
        fileTimeAndSize.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = 12.dp
            rightMargin = 8.dp
            addRule(RelativeLayout.RIGHT_OF, ivFileIcon.id)
            // Chained below the snippet; see the GONE case above.
            addRule(RelativeLayout.BELOW, fileContent.id)
            addRule(RelativeLayout.LEFT_OF, ivLocationIcon.id)
        }
        fileTimeAndSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        fileTimeAndSize.setSingleLine()
        fileTimeAndSize.setTextColor(getColor(R.color.text_color_5c000000))
        content.addView(fileTimeAndSize)
        bottomSpace = Space(context)
        // Spacer of 8dp below the body's bottom margin.
        bottomSpace.layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, 8.dp)
        addView(bottomSpace)
    }

    /**
     * Converts a dp count to pixels through BrowserUtils.dpToPx with this view's context.
     */
    val Int.dp: Int
        get() = BrowserUtils.dpToPx(context, this.toFloat())

    val Float.dp: Int
        get() = BrowserUtils.dpToPx(context, this)

    val Double.dp: Int
        get() = BrowserUtils.dpToPx(context, this.toFloat())

    /**
     * Resolves a color resource with no theme.
     */
    fun getColor(colorRes: Int): Int {
        return resources.getColor(colorRes, null)
    }

    fun getString(resId: Int): String {
        return resources.getString(resId)
    }
}
