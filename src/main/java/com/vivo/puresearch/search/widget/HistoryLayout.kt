/*
 * Builds the search-history panel, made of four parts: a 24 dp header row, a logo, a RecyclerView
 * of history words, and a folder icon placed at the list's bottom-right corner. The header holds a
 * title on the left. On the right it holds a delete icon and a clear | submit text pair, and both
 * of these are aligned to the parent's end. Every header child except the delete icon starts GONE.
 * showLogo switches between logo mode and title mode, moving the list and the header so that the
 * list starts below whichever one is shown. No adapter or layout manager is set here, so the
 * exposed recyclerView must be set up by the caller.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils

class HistoryLayout  (context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    val historyTitle: TextView
    val deleteIcon : ImageView
    val recyclerView: RecyclerView
    val logoIcon : ImageView
    val clearText : TextView
    val historylayout: RelativeLayout
    val lineView: View
    val submitText : TextView
    val folderIcon : ImageView

    init {
        // The panel has a 20 dp bottom margin and 2 dp margins on each side.
        layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,MarginLayoutParams.WRAP_CONTENT)
        .apply {
            bottomMargin = getDp(20)
            leftMargin = getDp(2)
            rightMargin =getDp(2)
        }


        // The header row is a fixed 24 dp tall, and every child inside it is centred vertically
        // within that height.
        historylayout =
                RelativeLayout(context).apply {
                    id = View.generateViewId()
                    // The unqualified LayoutParams here is RelativeLayout.LayoutParams, which
                    // HistoryLayout inherits.
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, getDp(24))
                    gravity = Gravity.CENTER_VERTICAL
                    this@HistoryLayout.addView(this)
                }

                historyTitle = TextView(context)
                            .apply {
                                id=View.generateViewId()
                                val layoutParamTitle = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                                    .apply {
                                        addRule(ALIGN_PARENT_LEFT)
                                        addRule(CENTER_VERTICAL)
                                        leftMargin = getDp(5)
                                    }
                                layoutParams = layoutParamTitle
                                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                setTextColor(getColor(R.color.card_title_color))
                                setSingleLine()
                                text = resources.getString(R.string.search_history_title)
                                // The title stays hidden until showLogo(false) makes it visible.
                                visibility = View.GONE
                                historylayout.addView(this)
                            }


        logoIcon = ImageView(context)
                    .apply {
                        // The logo is a direct child of the panel, 100×23 dp, centred horizontally
                        // and 14 dp from the top. Its bottom edge is at 37 dp, which is why logo
                        // mode starts the list at 45 dp.
                        val layoutParamsLogo = LayoutParams(getDp(100), getDp(23))
                            .apply {
                                addRule(CENTER_HORIZONTAL)
                                topMargin = getDp(14)
                            }
                        layoutParams = layoutParamsLogo
                        setImageResource(R.drawable.ic_history_baidu_logo)
                        addView(this)
                    }



        // This view must be created before lineView, because lineView's LEFT_OF rule reads
        // submitText.id. Read from right to left, the chain is submit, a 9 dp gap, the line, a 9
        // dp gap, then clear.
        submitText = TextView(context)
                        .apply {
                            id = View.generateViewId()
                            text = resources.getString(R.string.quick_search_submit)
                            val layoutParamSubmit = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                                .apply {
                                    addRule(ALIGN_PARENT_END)
                                    addRule(CENTER_VERTICAL)
                                }
                            layoutParams = layoutParamSubmit
                            setTextColor(getColor(R.color.quick_text_submit_color))
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                            visibility =View.GONE
                            historylayout.addView(this)
                        }

        lineView = View(context)
                                        .apply {
                                            id = View.generateViewId()
                                            setBackgroundColor(getColor(R.color.quick_text_line_color))
                                            // The divider is a 1×13 dp bar, centred vertically in
                                            // the header.
                                            layoutParams = LayoutParams(getDp(1), getDp(13))
                                                .apply {
                                                    addRule(RelativeLayout.LEFT_OF,submitText.id)
                                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                                    marginEnd = getDp(9)
                                                }
                                            // View has no gravity property, so this sets the
                                            // gravity of the enclosing HistoryLayout.
                                            gravity = Gravity.CENTER_VERTICAL
                                            visibility =View.GONE
                                            historylayout.addView(this)
                                        }

        clearText = TextView(context)
                                        .apply {
                                            text = resources.getString(R.string.quick_search_clear)
                                            val aLayoutParamClean =LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                                                .apply {
                                                    // LEFT_OF lineView places this text just before the
                                                    // divider, so the pair reads clear | submit.
                                                    addRule(RelativeLayout.LEFT_OF, lineView.id)
                                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                                    marginEnd = getDp(9)
                                                }
                                            layoutParams = aLayoutParamClean
                                            setTextColor(getColor(R.color.quick_text_clear_color))
                                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                                            gravity = Gravity.TOP
                                            visibility = View.GONE
                                            historylayout.addView(this)
                                        }


        deleteIcon = ImageView(context)
                                            .apply {
                                                // The delete icon is a 24 dp square, the same height
                                                // as the header. It sits at the parent's end, the
                                                // same place as submitText.
                                                val ParamDeleteIcon = LayoutParams(getDp(24), getDp(24))
                                                    .apply {
                                                        addRule(ALIGN_PARENT_END)
                                                        addRule(CENTER_VERTICAL)
                                                    }

                                                this.layoutParams = ParamDeleteIcon
                                                // The CENTER scale type draws the icon at its own
                                                // size in the middle of the box, without scaling it.
                                                scaleType = ImageView.ScaleType.CENTER
                                                setImageResource(R.drawable.ic_delete)
                                                // ImageView has no gravity property, so this sets
                                                // the gravity of the enclosing HistoryLayout.
                                                gravity = Gravity.CENTER_VERTICAL
                                                historylayout.addView(this)
                                                // The contentDescription gives screen readers a
                                                // spoken label, because the icon has no text.
                                                contentDescription = context.resources.getString(R.string.talkback_clear_history)
                                            }



        // The fixed resource id history_word_container is what folderIcon's ALIGN_BOTTOM and
        // ALIGN_RIGHT rules point to. The 27 dp top margin is the 24 dp header height plus a 3 dp
        // gap.
        recyclerView = RecyclerView(context, attrs)
                                            .apply {
                                                id = R.id.history_word_container
                                                val layoutParamContainer = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                                                    .apply {
                                                        topMargin = getDp(27)
                                                        bottomMargin = getDp(11)
                                                        leftMargin = getDp(5)
                                                        rightMargin = getDp(5)
                                                    }
                                                layoutParams = layoutParamContainer
                                                // Turns off the glow or stretch effect when the list
                                                // is scrolled past its ends.
                                                overScrollMode = OVER_SCROLL_NEVER
                                                this@HistoryLayout.addView(this)
                                            }


        folderIcon = ImageView(context).apply {

            // The folder icon's 43×33 dp box lines up with the list's bottom and right edges,
            // raised 5 dp from the bottom. Its 10 dp right padding moves the image left inside the
            // box.
            val folderParam = LayoutParams(getDp(43), getDp(33))
                .apply {
                    addRule(ALIGN_BOTTOM, R.id.history_word_container)
                    addRule(ALIGN_RIGHT, R.id.history_word_container)
                    bottomMargin = getDp(5)
                }
            layoutParams = folderParam
            setPadding(0,0,getDp(10),0)
            setImageResource(R.drawable.ic_folder_icon)
            addView(this)
            contentDescription = context.resources.getString(R.string.talkback_history_unfold)

        }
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

    /**
     * In logo mode (show true), the title is hidden, the logo is shown, the header spans 18 to 42
     * dp and the list starts at 45 dp. In title mode, the title is shown, the logo is hidden, the
     * header spans −2 to 22 dp and the list starts at 27 dp. Both sets of params are rebuilt on
     * each call, so the other margins are repeated here.
     */
    fun showLogo (show : Boolean) {
        historyTitle.visibility= if(show) View.GONE else View.VISIBLE
        logoIcon.visibility= if(show) View.VISIBLE else View.GONE
        recyclerView.apply {
            val layoutParamContainer = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                    topMargin = getDp(if(show)45 else 27)
                    bottomMargin = getDp(11)
                    leftMargin = getDp(5)
                    rightMargin = getDp(5)
                }
            layoutParams = layoutParamContainer

        }

        historylayout.apply {
            layoutParams = LayoutParams( LayoutParams.MATCH_PARENT, getDp(24)).apply {
                // This sets the panel's own gravity, not a field of the new params. The params
                // keep only the size and topMargin.
                this@HistoryLayout.gravity = Gravity.CENTER_VERTICAL
                topMargin = getDp(if(show)18 else -2)
            }
        }
    }
}
