/*
 * Passes the caller's intent through unchanged to be launched, and wraps whatever result code and
 * intent come back in an ActivityResult, with no synchronous shortcut.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.annotation.CallSuper

class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {

    @CallSuper
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    @CallSuper
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
