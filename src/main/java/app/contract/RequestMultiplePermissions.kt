/*
 * Asks for several runtime permissions at once and maps each name to whether it was granted.
 * getSynchronousResult answers directly when all of them are already held. Otherwise the
 * companion's intent carries the names out, and parseResult pairs the returned names with their
 * grant codes.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    @CallSuper
    override fun createIntent(context: Context, input: Array<String>): Intent {
        return createIntent(input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): ResultHolder<Map<String, Boolean>>? {
        // With no permissions requested there is nothing to ask, so an empty map is returned at
        // once.
        if (input.isEmpty()) {
            return ResultHolder(emptyMap())
        }
        // A single permission that is not yet granted returns null, which sends the whole request
        // through the launched intent.
        for (perm in input) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return null
            }
        }
        return ResultHolder(input.associate { it to true })
    }

    @CallSuper
    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK) {
            return emptyMap()
        }
        if (intent == null) {
            return emptyMap()
        }
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // A cancelled result, a missing intent or a missing extra all yield an empty map rather
        // than entries set to false.
        if (grantResults == null || permissions == null) {
            return emptyMap()
        }
        val grantState = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // zip stops at the shorter array; for example [A, B] with [GRANTED, DENIED] gives {A=true,
        // B=false}.
        return permissions.toList().zip(grantState).toMap()
    }

    companion object {
        @CallSuper
        fun createIntent(input: Array<String>): Intent {
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        }
    }
}
