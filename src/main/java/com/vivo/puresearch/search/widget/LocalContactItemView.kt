/*
 * Builds a contact search-result row entirely in code, with no XML layout. A vertical column holds
 * a fixed 36dp horizontal strip and then an 8dp spacer. The strip runs left to right: an avatar, a
 * weighted RelativeLayout, and the call and SMS icons. The RelativeLayout stacks the name above a
 * line made of the description, the location and a count badge. Every child is a public val, and
 * nothing here binds data, so callers set the text, images and listeners after construction.
 */
package com.vivo.puresearch.search.widget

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
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.vivo.puresearch.R
import app.font.FontWeightUtils
import com.vivo.puresearch.client.search.widget.TextViewSnippet
import com.vivo.puresearch.client.browser.BrowserUtils

class LocalContactItemView(context: Context) : LinearLayout(context) {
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

    init {
        // These are default params for the row itself; a parent that adds the view with its own
        // params replaces them.
        layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        content = LinearLayout(context).apply {
            // The strip height is fixed, so the name and the description line under it must fit in
            // 36dp rather than growing the row.
            layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 36.dp).apply {
                topMargin = 8.dp
                bottomMargin = 8.dp
            }
            gravity = Gravity.CENTER_VERTICAL
            orientation = HORIZONTAL
            // Inside apply the receiver is the new LinearLayout, so the outer row must be named
            // explicitly, or the strip would be added to itself.
            this@LocalContactItemView.addView(this)
        }
        ivContactIcon = ImageView(context).apply {
            layoutParams = MarginLayoutParams(34.dp, 34.dp).apply {
                leftMargin = 20.dp
            }
            gravity = Gravity.CENTER_VERTICAL
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.ic_contact_avatar)
            content.addView(this)
        }
        contact = RelativeLayout(context).apply {
            // A width of 0 with weight 1 gives this block all the width the avatar and action
            // icons leave. Long text then ellipsizes instead of pushing the icons off the strip.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                leftMargin = 12.dp
                rightMargin = 10.dp
            }
            content.addView(this)
        }
        tvName = TextViewSnippet(context).apply {
            // Ids are generated before the siblings build their RelativeLayout rules, because
            // those rules reference this id. Creation order therefore matters.
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Sizes use DIP rather than SP, so the text does not follow the system font scale and
            // stays within the fixed strip height.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            gravity = Gravity.CENTER_VERTICAL
            isSingleLine = true
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(getColor(R.color.text_color_cc000000))
            FontWeightUtils.setTextWeight(this, 60)
            contact.addView(this)
        }
        tvDescription = TextView(context).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = 4.dp
                // The description sits directly under the name, 4dp apart.
                addRule(RelativeLayout.BELOW, tvName.id)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            gravity = Gravity.CENTER_VERTICAL
            isSingleLine = true
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(getColor(R.color.text_color_cc000000))
            contact.addView(this)
        }
        tvLocation = TextView(context).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = 4.dp
                addRule(RelativeLayout.ALIGN_BOTTOM, tvDescription.id)
                // The location continues the description line to its right, bottom-aligned with
                // it.
                addRule(RelativeLayout.RIGHT_OF, tvDescription.id)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            gravity = Gravity.CENTER_VERTICAL
            isSingleLine = true
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(getColor(R.color.text_color_cc000000))
            contact.addView(this)
        }
        ivNumCount = TextView(context).apply {
            // The badge also aligns both its top and bottom to the location view, so its height
            // follows that view inset by the 1.5dp margins, not the nominal 10dp.
            layoutParams = RelativeLayout.LayoutParams(13.dp, 10.dp).apply {
                leftMargin = 4.dp
                // 1.5 is a Double literal, so it goes through the Double.dp overload.
                topMargin = 1.5.dp
                bottomMargin = 1.5.dp
                addRule(RelativeLayout.ALIGN_BOTTOM, tvLocation.id)
                addRule(RelativeLayout.ALIGN_TOP, tvLocation.id)
                addRule(RelativeLayout.RIGHT_OF, tvLocation.id)
            }
            gravity = Gravity.CENTER_VERTICAL
            gravity = Gravity.CENTER
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
            setTextColor(getColor(R.color.text_color_456fff))
            setBackgroundResource(R.drawable.phone_nunber_counts)
            FontWeightUtils.setTextWeight(this, 70)
            contact.addView(this)
        }
        ivTel = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(24.dp, 24.dp).apply {
                rightMargin = 10.dp
            }
            gravity = Gravity.CENTER_VERTICAL
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.ic_contact_action_call)
            content.addView(this)
        }
        ivSms = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(24.dp, 24.dp).apply {
                leftMargin = 11.dp
                rightMargin = 21.dp
            }
            gravity = Gravity.CENTER_VERTICAL
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.ic_contact_action_sms)
            content.addView(this)
        }
        bottomSpace = Space(context).apply {
            layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8.dp)
            // Space is not a ViewGroup, so this addView resolves to the outer row and appends the
            // spacer after the strip.
            addView(this)
        }
    }

    /**
     * These are member extension getters, computed on each access. They can be used in init
     * although declared later, because no field needs to be initialised first.
     */
    val Int.dp: Int get() = BrowserUtils.dpToPx(context, this.toFloat())

    val Float.dp: Int get() = BrowserUtils.dpToPx(context, this)

    val Double.dp: Int get() = BrowserUtils.dpToPx(context, this.toFloat())

    /**
     * Passing a null theme resolves the colour without theme attributes.
     */
    fun getColor(@ColorRes colorResId: Int): Int = resources.getColor(colorResId, null)

    fun getString(@StringRes stringResId: Int): String = resources.getString(stringResId)
}
