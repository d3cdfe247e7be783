/*
 * Handles the Back key before the input method sees it. When the field holds text and
 * QuickSearchActivity.openFrom is not 3, Back clears the text and is consumed. Otherwise normal
 * handling runs.
 */
package com.vivo.puresearch.client.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText
import com.vivo.puresearch.client.search.QuickSearchActivity

class QuickSearchEditText @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
    defStyleRes: Int = 0
) : EditText(mContext, attrs, defStyleAttr, defStyleRes) {

    /**
     * Runs for both key down and key up. Down clears the text and returns true, so the up event
     * finds the field empty and goes to super.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(text)
            && QuickSearchActivity.openFrom != 3) {
            setText("");
            return true
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
