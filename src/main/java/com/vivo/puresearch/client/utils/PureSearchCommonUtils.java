/*
 * Reports errors to the error-log service and loads function icons. Both report methods post their
 * work to the VHandlerThread. There they log and hand the message, code, extra data, scene, this
 * app's version code and another package's version code to ReportHandleHelper. Icon loading uses
 * Glide with a remote URL once the browser has been used, or a bundled drawable otherwise. Any
 * exception it hits goes through reportThrowable.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import app.report.ReportHandleHelper;
import app.task2.VHandlerThread;
import com.bumptech.glide.Glide;
import com.vivo.puresearch.client.browser.FunctionConfigItem;

public class PureSearchCommonUtils {
    public static void reportException(final Context context, final int code, final String extra, final String scene, final String message, final String detail) {
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                PureSearchLog.logInfo("PureSearchCommonUtils", "handleException: " + scene + " " + message);
                ReportHandleHelper.reportErrorLog(context, message, code, extra, CommonUtils.getSelfVersionCode(context), CommonUtils.getAppVersionCode(context, "com.evmerel.launcher2"), scene, 1, detail);
            }
        });
    }

    public static void reportThrowable(final Context context, final int code, final String extra, final String scene, final Throwable th) {
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A null throwable gives an empty message.
                String message = th != null ? th.getMessage() : "";
                PureSearchLog.logError("PureSearchCommonUtils", "handleException: " + scene + " " + message);
                ReportHandleHelper.reportErrorLog(context, message, code, extra, CommonUtils.getSelfVersionCode(context), CommonUtils.getAppVersionCode(context, "com.evmerel.launcher2"), scene, 1, PureSearchLog.getStackTraceText(th));
            }
        });
    }

    public static void reportError(Context context, String scene, Throwable th) {
        // Uses a fixed code of -1 and an empty extra.
        reportThrowable(context, -1, "", scene, th);
    }

    public static void loadFunctionIcon(Context context, boolean white, FunctionConfigItem functionConfigItem, ImageView imageView) {
        // The wider-icon variant is honoured here.
        loadFunctionIconSized(context, white, functionConfigItem, imageView, false);
    }

    public static void loadFunctionIconSized(Context context, boolean white, FunctionConfigItem functionConfigItem, ImageView imageView, boolean ignoreWiderIcon) {
        // Any null argument makes this call do nothing.
        if (context != null && functionConfigItem != null && imageView != null) {
            try {
                if (PureSearchContext.hasUsedBrowserBefore()) {
                    PureSearchLog.logDebug("PureSearchCommonUtils", "loadIcon with Glide");
                    // The function-page variant is used only for a wider-icon item, when
                    // ignoreWiderIcon is false and that variant is non-empty. Otherwise the plain
                    // icon URL is used.
                    String whiteIcon = (!functionConfigItem.isWiderIconItem() || ignoreWiderIcon || TextUtils.isEmpty(functionConfigItem.getFunctionPageIconWhite())) ? functionConfigItem.getWhiteIcon() : functionConfigItem.getFunctionPageIconWhite();
                    String blackIcon = (!functionConfigItem.isWiderIconItem() || ignoreWiderIcon || TextUtils.isEmpty(functionConfigItem.getFunctionPageIconBlack())) ? functionConfigItem.getBlackIcon() : functionConfigItem.getFunctionPageIconBlack();
                    if (white) {
                        // The chosen URL ends up in blackIcon either way.
                        blackIcon = whiteIcon;
                    }
                    Glide.with(context).load(blackIcon).into(imageView);
                    return;
                }
                PureSearchLog.logDebug("PureSearchCommonUtils", "loadIcon with local");
                // Looks up a drawable named from the item's id and color in the app context's
                // package; for example, id 12 with white gives ic_12_white.
                imageView.setImageResource(PureSearchContext.getAppContext().getResources().getIdentifier("ic_" + functionConfigItem.getId() + "_" + (white ? "white" : "black"), "drawable", PureSearchContext.getAppContext().getPackageName()));
            } catch (Exception e) {
                // Extra is null here, unlike the empty string reportError passes.
                reportThrowable(context, -1, null, "loadIcon", e);
            }
        }
    }
}
