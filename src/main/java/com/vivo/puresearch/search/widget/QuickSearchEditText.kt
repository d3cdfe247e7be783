/*
 * Provides an EditText that catches Back before the input method gets it. When there is text and
 * QuickSearchActivity.sOpenFrom is not 3, Back empties the field and is consumed. In every other
 * case the event goes on to normal handling.
 */
package com.vivo.puresearch.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText
import com.vivo.puresearch.search.QuickSearchActivity

class QuickSearchEditText @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle, defStyleRes: Int = 0) : EditText(mContext, attrs, defStyleAttr, defStyleRes) {
    /**
     * Builds the view without XML attributes but with an explicit style.
     */
    constructor(mContext: Context, defStyleAttr: Int, defStyleRes: Int) : this(mContext, null, defStyleAttr, defStyleRes)

    // Back clears non-empty input before the key is handled, except when the open mode is 3
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(this.text) && QuickSearchActivity.sOpenFrom != 3) {
            // setText fires any attached text watchers with the empty text.
            setText("")
            // The action is not checked, so the key-down clears the field and is consumed. The
            // matching key-up then sees empty text and passes through.
            return true
        }
        return super.dispatchKeyEventPreIme(event)
    }
}
