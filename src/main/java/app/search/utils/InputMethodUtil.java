/*
 * Shows or hides the soft keyboard. isKeyboardShowing is the shared test that makes the hide and
 * show helpers act only when the keyboard's state needs to change.
 */
package app.search.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class InputMethodUtil {
    /**
     * Does nothing unless the context is an Activity with a window. The token comes from that
     * window's decor view, so no focused view is needed.
     */
    public static void hideSoftInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).getWindow() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void hideSoftInputIfShown(Context context, View rootView, View inputView) {
        if (inputView == null) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(context);
        if (!isKeyboardShowing(activity, rootView)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    public static boolean isKeyboardShowing(Activity activity, View rootView) {
        boolean isKeyboardShowing = false;
        // From API 30 the answer comes from the system setting input_method_state equalling 1,
        // read through the app context. A failed read is logged and counts as hidden.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                isKeyboardShowing = Settings.System.getInt(PureSearchContext.getAppContext().getContentResolver(), "input_method_state") == 1;
            } catch (Exception e) {
                PureSearchLog.logDebug("InputMethodUtil", e.toString());
            }
        } else {
            // Older releases compare the root view's bottom, plus any decor top padding, with the
            // bottom of the visible frame. Example: 2400 against 1500 leaves a 900 gap, which is
            // above a 150 navigation-bar dimension, and 1500 exceeds 2400/4, so the keyboard
            // counts as shown; a 100 gap is treated as just the navigation bar. A null activity or
            // root view gives false.
            if (activity != null && rootView != null) {
                View decor = activity.getWindow().getDecorView();
                int heightDiff = rootView.getBottom();
                if (decor.getPaddingTop() != 0) {
                    heightDiff += decor.getPaddingTop();
                }
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                if (heightDiff > r.bottom && heightDiff - r.bottom > activity.getResources().getDimension(R.dimen.predict_navigation_bar_height) && r.bottom > heightDiff / 4) {
                    isKeyboardShowing = true;
                }
            }
        }
        return isKeyboardShowing;
    }

    public static void showSoftInputIfHidden(Context context, View rootView, View inputView) {
        if (inputView == null) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(context);
        if (isKeyboardShowing(activity, rootView)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.showSoftInput(inputView, 0);
    }
}
