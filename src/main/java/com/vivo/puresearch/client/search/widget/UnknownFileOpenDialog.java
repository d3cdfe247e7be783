/*
 * Offers a list of ways to open a file whose type is unknown. When one is picked, it builds an
 * intent that treats the file as text, audio, video or image, chosen by position, and starts it
 * only if some activity can handle it. The item labels come from the open_unknown_files_items
 * array, so the order of that array must match the switch below.
 */
package com.vivo.puresearch.client.search.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.CommonUtils;

import app.search.utils.FileOpenHelper;

/**
 * Description：未知类型文件打开弹框列表
 */
public class UnknownFileOpenDialog implements DialogInterface.OnClickListener {
    private final Activity activity;
    private AlertDialog dialog;
    private String filePath;

    public UnknownFileOpenDialog(Activity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(activity.getResources().getString(R.string.open_unknown_files_title));
        // This object is the item listener, so a tap calls onClick below with the position of the
        // tapped item.
        b.setItems(R.array.open_unknown_files_items, this);
        dialog = b.create();
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        if (activity == null) {
            return;
        }
        Intent intent = null;
        // Positions 0 and 3 go through createOpenIntent and 1 and 2 through createMediaIntent. Any
        // other position, or a null intent, makes the tap do nothing.
        switch (position) {
            case 0:
                intent = FileOpenHelper.createOpenIntent(activity, filePath, "text/plain");
                break;
            case 1:
                intent = FileOpenHelper.createMediaIntent(activity, filePath, "audio/*");
                break;
            case 2:
                intent = FileOpenHelper.createMediaIntent(activity, filePath, "video/*");
                break;
            case 3:
                intent = FileOpenHelper.createOpenIntent(activity, filePath, "image/*");
                break;
            default:
                break;
        }
        if (intent == null) {
            return;
        }
        // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category; if
        // none matches, the tap does nothing. NEW_TASK is added only after a handler has been
        // found.
        if (intent.resolveActivityInfo(activity.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(activity, intent);
        }
    }
}
