/*
 * Builds a contact search-result row entirely in code: a vertical layout holding a horizontal row
 * and an 8dp bottom spacer. The row places an avatar, a weighted RelativeLayout with name,
 * description, location and a count badge, then call and SMS icons. The constructor sets no text
 * on any of the text views, so callers fill them and attach listeners through the public fields
 * after construction. Every size goes through the dp extensions, which read this view's context;
 * super(context) has already run when the body uses them.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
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
 * Desc: 联系人item
 *
 */

class LocalContactItemView : LinearLayout {
    /**
     * Horizontal row with a fixed 36dp height and 8dp top and bottom margins; with the 8dp spacer
     * the item is 36+8+8+8 = 60dp tall.
     */
    val content: LinearLayout
    val ivContactIcon: ImageView
    val contact: RelativeLayout
    val tvName: TextViewSnippet
    val tvDescription: TextView
    val tvLocation: TextView
    val ivNumCount: TextView
    val ivTel: ImageView
    val ivSms: ImageView
    val bottomSpace: Space

    constructor(context: Context) : super(context) {
        layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Stacks the row above the bottom spacer.
        orientation = VERTICAL

        content = LinearLayout(context)
        val contentParams = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            36.dp
        )
        contentParams.topMargin = 8.dp
        contentParams.bottomMargin = 8.dp
        content.layoutParams = contentParams
        content.gravity = Gravity.CENTER_VERTICAL
        content.orientation = HORIZONTAL
        addView(content)

        // Avatar with a fixed drawable; the 20dp left margin sets the row's start inset.
        ivContactIcon = ImageView(context)
        ivContactIcon.layoutParams =
            MarginLayoutParams(34.dp, 34.dp).apply {
                leftMargin = 20.dp
            }
        gravity = Gravity.CENTER_VERTICAL
        ivContactIcon.scaleType = ImageView.ScaleType.FIT_XY
        ivContactIcon.setImageResource(R.drawable.ic_contact_avatar)
        content.addView(ivContactIcon)

        contact = RelativeLayout(context)
        // Width 0 with weight 1 gives the text block the width left after the fixed parts:
        // 20+34+12 on the left, then 10 before the call icon, 24+10 for call and 11+24+21 for SMS.
        // That is 166dp, so a 360dp row leaves 194dp.
        contact.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply {
            leftMargin = 12.dp
            rightMargin = 10.dp
        }
        content.addView(contact)
        tvName = TextViewSnippet(context)
        // RelativeLayout rules refer to siblings by id, so each anchor gets a generated id before
        // a later sibling's rule reads it.
        tvName.id = View.generateViewId()
        tvName.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        tvName.setGravity(Gravity.CENTER_VERTICAL)
        tvName.setSingleLine()
        tvName.setIncludeFontPadding(false)
        tvName.ellipsize = TextUtils.TruncateAt.END
        tvName.setTextColor(getColor(R.color.text_color_cc000000))
        FontWeightUtils.setTextWeight(tvName, 60)
        contact.addView(tvName)
        tvDescription = TextView(context)
        tvDescription.id = View.generateViewId()
        tvDescription.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = 4.dp
            // Second line, under the name.
            addRule(RelativeLayout.BELOW, tvName.id)
        }
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        tvDescription.setGravity(Gravity.CENTER_VERTICAL)
        tvDescription.setSingleLine()
        tvDescription.setIncludeFontPadding(false)
        tvDescription.ellipsize = TextUtils.TruncateAt.END
        tvDescription.setTextColor(getColor(R.color.text_color_cc000000))
        contact.addView(tvDescription)
        tvLocation = TextView(context)
        tvLocation.id = View.generateViewId()
        tvLocation.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = 4.dp
            // The location sits right of the description with bottoms aligned, so the two 11dp
            // texts line up on one line.
            addRule(RelativeLayout.ALIGN_BOTTOM, tvDescription.id)
            addRule(RelativeLayout.RIGHT_OF, tvDescription.id)
        }
        tvLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        tvLocation.setGravity(Gravity.CENTER_VERTICAL)
        tvLocation.setSingleLine()
        tvLocation.setIncludeFontPadding(false)
        tvLocation.ellipsize = TextUtils.TruncateAt.END
        tvLocation.setTextColor(getColor(R.color.text_color_cc000000))
        contact.addView(tvLocation)
        ivNumCount = TextView(context)
        // Badge is 13x10dp and aligned to the location text's top and bottom, inset 1.5dp each
        // side. The 1.5.dp values use the Double extension.
        var countParams = RelativeLayout.LayoutParams(13.dp, 10.dp).apply {
            leftMargin = 4.dp
            topMargin = 1.5.dp
            bottomMargin = 1.5.dp
            addRule(RelativeLayout.ALIGN_BOTTOM, tvLocation.id)
            addRule(RelativeLayout.ALIGN_TOP, tvLocation.id)
            addRule(RelativeLayout.RIGHT_OF, tvLocation.id)
        }
        // The setGravity(Gravity.CENTER) call two lines down replaces this, so the badge text ends
        // centered both ways.
        ivNumCount.gravity = Gravity.CENTER_VERTICAL
        ivNumCount.layoutParams = countParams
        ivNumCount.setGravity(Gravity.CENTER)
        ivNumCount.setIncludeFontPadding(false);
        ivNumCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        ivNumCount.setTextColor(getColor(R.color.text_color_456fff));
        ivNumCount.setBackgroundResource(R.drawable.phone_nunber_counts);
        FontWeightUtils.setTextWeight(ivNumCount, 70);
        contact.addView(ivNumCount)
        ivTel = ImageView(context)
        // Inside this LinearLayout subclass, LayoutParams means LinearLayout.LayoutParams, which
        // matches the content row these icons join.
        ivTel.layoutParams = LayoutParams(24.dp, 24.dp).apply {
            rightMargin = 10.dp
        }
        gravity = Gravity.CENTER_VERTICAL
        ivTel.scaleType = ImageView.ScaleType.FIT_XY
        ivTel.setImageResource(R.drawable.ic_contact_action_call)
        content.addView(ivTel)

        ivSms = ImageView(context)
        ivSms.layoutParams = LayoutParams(24.dp, 24.dp).apply {
            // The 11dp left margin separates SMS from call, and the 21dp right margin sets the
            // row's end inset.
            leftMargin = 11.dp
            rightMargin = 21.dp
        }
        gravity = Gravity.CENTER_VERTICAL
        ivSms.scaleType = ImageView.ScaleType.FIT_XY
        ivSms.setImageResource(R.drawable.ic_contact_action_sms)
        content.addView(ivSms)

        bottomSpace = Space(context)
        // Spacer of 8dp after the row's own bottom margin.
        bottomSpace.layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, 8.dp)
        addView(bottomSpace)
    }

    /**
     * Converts a dp count to pixels through BrowserUtils.dpToPx with this view's context, e.g.
     * 20.dp is the pixel width of 20dp on this screen.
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
