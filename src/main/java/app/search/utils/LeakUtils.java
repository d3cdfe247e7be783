/*
 * Clears private InputMethodManager fields by reflection when they hold a view created from the
 * given context, so the system manager stops referencing that context's views.
 */
package app.search.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.lang.reflect.Field;

public class LeakUtils {
    public static void fixInputMethod(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = null;
        try {
            // Fetched through the application context. A failure here is logged, and the method
            // returns.
            imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("LeakUtils", "--fixInputMethod", e);
        }
        if (imm == null) {
            return;
        }
        // The fields are tried in order, and a missing field only logs before moving on. The first
        // field found holding a view from another context ends the whole method, leaving any later
        // fields untouched.
        String[] views = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String view : views) {
            try {
                Field declaredField = imm.getClass().getDeclaredField(view);
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    Object value = declaredField.get(imm);
                    if (value != null && (value instanceof View)) {
                        if (((View) value).getContext() == context) {
                            declaredField.set(imm, null);
                        } else {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("LeakUtils", "--fixInputMethod", e);
            }
        }
    }
}
