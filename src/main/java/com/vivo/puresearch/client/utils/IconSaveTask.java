/*
 * Saves a loaded icon bitmap to the path WeatherUtils.getLocalFilePath derives from the callback's
 * context, url, index and icon type. Any failure is logged and not rethrown.
 */
package com.vivo.puresearch.client.utils;

import android.graphics.Bitmap;

import function.icon.RightFunctionIconHelper;

class IconSaveTask implements  Runnable {
    final Bitmap         bitmap;
    final WeatherIconCallback callback;


    IconSaveTask(WeatherIconCallback callback, Bitmap bitmap) {
        this.callback=callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            RightFunctionIconHelper.saveBitmap(bitmap, WeatherUtils.getLocalFilePath(callback.context,callback.url,callback.index,callback.iconType));
        } catch (Exception e) {
            PureSearchLog.logDebug("WeatherUtils", "copyFileToWidgetLocalForUri Exception" + e.getMessage());
        }
    }
}
