/*
 * Fallback reminder model for any function type that has no dedicated class; the type is fixed at
 * construction. Its custom check passes only when both desk icons and the browser icon report as
 * downloaded. It offers no built-in browser icon name or desk bitmap.
 */
package com.vivo.puresearch.client.textreminderword;

import android.graphics.Bitmap;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class CommonWordModel extends BaseTextRemindWordModel{

    private int functionType;

    public CommonWordModel(int functionType) {
        this.functionType = functionType;
    }

    @Override
    public boolean isCustomCheckPassed() {
        //判断桌面图标未下载、浏览器角标未下载
        if (!hasDownloadDeskIconOne()) {
            PureSearchLog.logDebug(getTag(), "hasDownloadDeskIconOne false" );
            return false;
        }
        if (!hasDownloadDeskIconTwo()) {
            PureSearchLog.logDebug(getTag(), "hasDownloadDeskIconTwo false" );
            return false;
        }

        if (!hasDownloadBrowserIcon()) {
            PureSearchLog.logDebug(getTag(), "hasDownloadBrowserIcon false" );
            return false;
        }

        return true;
    }

    @Override
    public int getFunctionType() {
        return functionType;
    }

    @Override
    public String getBrowserIconName() {
        return null;
    }

    @Override
    public Bitmap getDeskBuiltBitmap(boolean isOsOne) {
        return null;
    }

    /**
     * The tag carries the function type, so log lines from several CommonWordModel instances can
     * be told apart.
     */
    public String getTag() {
        return "CommonTextRemindWordModel " + getFunctionType();
    }
}
