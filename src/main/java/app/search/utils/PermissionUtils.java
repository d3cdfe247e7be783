/*
 * Checks and requests runtime permissions and, after a denial, may send the user to the app's
 * settings page. Request code 0 is tied to READ_PHONE_STATE in two places:
 * checkPhoneStatePermission requests with it, and getPermissionName maps it back, so
 * handlePermissionResult can recover the permission from the code. A persisted boolean per
 * permission decides when handlePermissionResult shows the settings dialog. setDialogWindow docks
 * that dialog at the bottom of the screen before it is shown.
 */
package app.search.utils;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AlertDialog;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.HashMap;
import java.util.Map;

public final class PermissionUtils {
    protected static final String TAG = "k";

    /**
     * Filled lazily on the first getPermissionName call with code 0 only, so any other code maps
     * to null.
     */
    private static Map<Integer, String> permissionNames;

    static {
        permissionNames = new HashMap<Integer, String>();
    }

    /**
     * isPermissionNeeded always returns true, so this always defers to ContextCompat.
     */
    public static boolean checkPermission(Context context, String permission) {
        return isPermissionNeeded() ? (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) : true;
    }

    /**
     * Keeps its state under PERMISSION_NAME_ plus the permission name. When a rationale should be
     * shown, the flag is reset to false. Otherwise the first such call only sets it to true, and a
     * later call that finds it already true shows the settings dialog. That dialog's message
     * places resIdMessage between the two fixed strings.
     */
    public static void handlePermissionResult(Activity activity, int requestCode, int resIdMessage) {
        String permissionName = getPermissionName(requestCode);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
            BrowserDataPersistHelper.getInstance().saveBoolean("PERMISSION_NAME_" + permissionName, false);
        } else {
            if (BrowserDataPersistHelper.getInstance().getBoolean("PERMISSION_NAME_" + permissionName, false)) {
                PureSearchLog.logInfo(TAG, permissionName + " onRequestPermissionsResult, denied");
                String message = activity.getResources().getString(R.string.permision_dialog_message_1);
                message += activity.getResources().getString(resIdMessage);
                message += activity.getResources().getString(R.string.permision_dialog_message_2);
                showPermissionDialog(activity, message);
            } else {
                BrowserDataPersistHelper.getInstance().saveBoolean("PERMISSION_NAME_" + permissionName, true);
            }
        }
    }

    public static String getPermissionName(int requestCode) {
        if (permissionNames.size() <= 0) {
            permissionNames.put(0, permission.READ_PHONE_STATE);
        }
        return permissionNames.get(requestCode);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        if (!isPermissionNeeded()) {
            return true;
        }
        boolean result = checkPermission(context, permission.READ_PHONE_STATE);
        PureSearchLog.logDebug("PermissionUtils", "phone: " + result);
        return result;
    }

    public static boolean isPermissionNeeded() {
        return true;
    }

    private static void openAppSettings(Activity activity, DialogInterface dialog, int which) {
        Intent appDetailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI targets this app's details page, and setPackage limits resolution to
        // the system settings app.
        appDetailIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        appDetailIntent.setPackage("com.android.settings");
        activity.startActivity(appDetailIntent);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void requestPermission(Activity activity, String permissionName, int code) {
        requestPermissions(activity, new String[]{permissionName}, code);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int code) {
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    /**
     * Returns true at once when the permission is granted. Otherwise it starts an asynchronous
     * request with code 0 and returns false, and the result arrives later in the activity's
     * permission callback.
     */
    public static boolean checkPhoneStatePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (hasPhoneStatePermission(activity)) {
            return true;
        }
        requestPermission(activity, permission.READ_PHONE_STATE, 0);
        return false;
    }

    private static void setDialogWindow(Context context, Window window) {
        if (context == null || window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Positive sizes already set on the window are kept. Zero or negative values, such as
        // MATCH_PARENT (-1), become WRAP_CONTENT.
        params.width = params.width > 0 ? params.width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = params.height > 0 ? params.height : WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.3f;

        View decorView = window.getDecorView();
        // requestFeature can throw once content has been added, so a failure is only logged and
        // the styling continues.
        try {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "setDialogWindow", e);
        }
        decorView.setPadding(0, 0, 0, 0);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setWindowAnimations(R.style.DialogAnimRom4);
        // Applied last so the width, height, dim and gravity changes take effect together.
        // showPermissionDialog calls this before show().
        window.setAttributes(params);
    }

    private static void showPermissionDialog(final Activity activity, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.permision_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.permision_confirm_yes, (dialogInterface, which) -> openAppSettings(activity, dialogInterface, which))
                .setNegativeButton(R.string.indicator_history_clear_cancel, (dialogInterface, which) -> dismissDialog(dialogInterface, which)).create();
        setDialogWindow(activity, dialog.getWindow());
        dialog.show();
    }
}
