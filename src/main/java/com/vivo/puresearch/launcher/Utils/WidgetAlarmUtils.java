/*
 * A process-wide map from widget id to WidgetAlarmValue, plus helpers that build a value's image.
 * captureViewBitmap copies a view's drawing cache into the value's root bitmap.
 * compressWidgetBitmap then turns that bitmap into WEBP bytes and drops it, so it must run after
 * the capture, since without a root bitmap it does nothing.
 */
package com.vivo.puresearch.launcher.Utils;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class WidgetAlarmUtils {
    private static boolean cacheEnabled = true;
    
    /**
     * It is keyed by widget id, and a put for the same id replaces the earlier value. Each
     * accessor creates a new empty map if the field is null.
     */
    private static volatile ConcurrentHashMap<Integer, WidgetAlarmValue> widgetAlarmCache = new ConcurrentHashMap<>();

    /**
     * Encodes the root bitmap as WEBP at quality 10, stores the bytes and clears the bitmap
     * reference. The bitmap is recycled in finally even if encoding fails. An IOException from
     * flush or close is passed to the caller.
     */
    public static void compressWidgetBitmap(WidgetAlarmValue cached) throws IOException {
        if (cached == null) return;
        
        Bitmap bitmap = cached.getRootBitmap();
        if (bitmap == null) return;
        
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.WEBP, 10, byteArrayOutputStream);
            byte[] finalByte = byteArrayOutputStream.toByteArray();
            cached.setWidgetByteArray(finalByte);
            cached.setRootBitmap(null);
            
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("WidgetAlarmUtils", "getWidgetAlarmValue getWidgetBitmap error , " + e.getMessage(), e);
        } finally {
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
            }
            bitmap.recycle();
        }
    }

    public static void removeWidgetAlarmValue(int widgetId) {
        if (widgetAlarmCache == null) {
            widgetAlarmCache = new ConcurrentHashMap<>();
        }
        widgetAlarmCache.remove(widgetId);
    }

    public static WidgetAlarmValue getWidgetAlarmValue(int widgetId) {
        // When the map has to be recreated it is empty, so null is returned at once. An unknown id
        // also gives null.
        if (widgetAlarmCache == null) {
            widgetAlarmCache = new ConcurrentHashMap<>();
            return null;
        }
        WidgetAlarmValue result = widgetAlarmCache.get(widgetId);
        return result;
    }

    public static void putWidgetAlarmValue(int widgetId , WidgetAlarmValue widgetAlarmValue) {
        if (widgetAlarmCache == null) {
            widgetAlarmCache = new ConcurrentHashMap<>();
        }
        widgetAlarmCache.put(widgetId, widgetAlarmValue);
    }

    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }
    /**
     * createBitmap copies the drawing cache before the cache is switched off, so the stored bitmap
     * doesn't depend on that cache. If the cache is null, widgetAlarmValue is left unchanged.
     */
    public static void captureViewBitmap(View view, WidgetAlarmValue widgetAlarmValue) {
        if (view == null) {
            return;
        }
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
                Bitmap rootBitmap = Bitmap.createBitmap(drawingCache);
                widgetAlarmValue.setRootBitmap(rootBitmap);
            }
            
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("WidgetAlarmUtils", "getWidgetAlarmValue getWidgetBitmap error , " + e.getMessage(), e);
        }
    }
}
