/*
 * Derives data from bitmaps and fetches the launcher wallpaper: a string key from a bitmap's PNG
 * bytes, a mean luminance from sampled pixels, and the wallpaper scaled to the display's real
 * pixel size, either whole or as a cropped region. Both wallpaper methods follow the same steps:
 * read the wallpaper, read real display metrics, build a per-axis scaling Matrix, then call
 * Bitmap.createBitmap. In both, any exception is logged and the result becomes null. No state is
 * kept between calls.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.attrs.BoolConstants;
import app.jaldenia.LauncherWallpaperManager;

import java.io.ByteArrayOutputStream;

public class GrayValueUtils {

    /**
     * Returns null for a null bitmap; otherwise encodes it as PNG in memory and passes the bytes
     * to CommonUtils.md5Hex. The quality argument 100 has no effect because PNG is lossless.
     */
    public static String bitmapToString(Bitmap bitmap) {
        String string = null;
        if (bitmap == null) {
            return string;
        }
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        //把位图压缩成PNG字节流
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
        byte[] byteArray = bao.toByteArray();
        string = CommonUtils.md5Hex(byteArray);
        return string;
    }


    /**
     * Reads every second column and row, so a 5x3 bitmap samples x 0, 2, 4 and y 0, 2, which is 6
     * pixels. Returns 0 for a null, recycled or empty bitmap.
     */
    public static int getGrayValue(Bitmap bitmap) {
        int grayVale = 0;
        if (bitmap == null || bitmap.isRecycled()) {
            PureSearchLog.logDebug("GrayValueUtils", "bitmap == null,so grayVale 0");
            return grayVale;
        }
        try {
            int step = 2;
            long allGray = 0;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int pixelNumber = 0;
            for (int x = 0; x < width; x += step) {
                for (int y = 0; y < height; y += step) {
                    int pixColor = bitmap.getPixel(x, y);
                    int r = Color.red(pixColor);
                    int g = Color.green(pixColor);
                    int b = Color.blue(pixColor);
                    // 转换成灰度值
                    long grayLevel = r * 299L + g * 587L + b * 114L;
                    allGray += grayLevel;
                    pixelNumber++;
                }
            }
            // The loops run zero times when either side is 0.
            if (pixelNumber == 0) {
                PureSearchLog.logError("GrayValueUtils", "getGrayValue  The length and width of the bitmap is zero ");
                return grayVale;
            }
            // Example: a 4x4 white bitmap gives 4 samples of 255000, so 1020000 / 4000 = 255.
            grayVale = (int) (allGray / (pixelNumber * 1000));
            PureSearchLog.logDebug("GrayValueUtils", "grayVale  width:" + width + " height:" + height + " gray:" + grayVale);
        } catch (IllegalStateException e) {
            PureSearchLog.logError("GrayValueUtils", "getGrayValue Can't call getPixel() on a recycled bitmap");
        }
        return grayVale;
    }

    /**
     * The region x, y, dstWidth, dstHeight is given in screen pixels and is mapped back into
     * wallpaper pixels before cropping.
     */
    public static Bitmap getWallpaperBitmap(Context context, int x, int y, int dstWidth, int dstHeight) {
        if (context == null) {
            PureSearchLog.logDebug("GrayValueUtils", "context = null");
            return null;
        }
        try {
            Bitmap wallpaperBitmap = LauncherWallpaperManager.getWallpaperBitmap(context, BoolConstants.DISABLED);
            if (wallpaperBitmap == null) {
                return null;
            }
            WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            DisplayMetrics dm = new DisplayMetrics();
            // Real metrics give the full display size, system bars included.
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            int newWidth = dm.widthPixels;
            int newHeight = dm.heightPixels;
            //屏幕真正物理分辨率比较
            PureSearchLog.logDebug("GrayValueUtils", "getBitmap newWidth = " + newWidth + " newHeight = " + newHeight);
            //源图片的高度和宽度
            int width = wallpaperBitmap.getWidth();
            int height = wallpaperBitmap.getHeight();
            // Zero sizes return null before any of them is used as a divisor.
            if (dstWidth == 0 || dstHeight == 0 || wallpaperBitmap.getHeight() == 0 || wallpaperBitmap.getWidth() == 0) {
                return null;
            }
            //计算缩放比例
            float scaleWidth = ((float) newWidth / width);
            float scaleHeight = ((float) newHeight / height);
            // The scales map wallpaper pixels to screen pixels; a 2160 pixel wide wallpaper on a
            // 1080 pixel screen gives scaleWidth 0.5.
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            //一倍屏x范围
            if (x < 0) {
                // Folds x into the range 0 to newWidth; y is not folded. With newWidth 1080: x
                // -300 becomes 780; x -2500 becomes -1420, then -340, then 740; x 2500 becomes
                // 1420, then 340; x equal to 1080 stays.
                if (Math.abs(x) > newWidth) {
                    //两倍屏以上
                    while (Math.abs(x) > newWidth || x < 0) {
                        x = x + newWidth;
                    }
                } else {
                    //一倍屏
                    x = newWidth + x;
                }
            } else {
                //一倍屏x范围
                if (x > newWidth) {
                    //两倍屏以上
                    while (x > newWidth) {
                        x = x - newWidth;
                    }
                }
            }
            // createBitmap takes source pixels, so screen coordinates are divided back into
            // wallpaper space. Example: scale 2, x 660 becomes 330, width 200 becomes 100, and the
            // matrix restores 200. Both axes are converted whenever either scale differs from 1.
            if (scaleWidth != 1 || scaleHeight != 1) {

                x = (int) (x / scaleWidth);
                dstWidth = (int) (dstWidth / scaleWidth);
                y = (int) (y / scaleHeight);
                dstHeight = (int) (dstHeight / scaleHeight);
            }
            PureSearchLog.logDebug("GrayValueUtils", "getWallpaperBitmap newWidth = " + newWidth + " newHeight = " + newHeight
                    + " x:" + x + " y:" + y + " dstWidth:" + dstWidth + " dstHeight:" + dstHeight
                    + " scaleWidth:" + scaleWidth + " scaleHeight:" + scaleHeight + " bitmapwidth:" + width + " bitmapheight:" + height);
            // The matrix scales the cropped region back to about dstWidth by dstHeight screen
            // pixels. A region reaching past the wallpaper makes createBitmap throw
            // IllegalArgumentException, which ends up as a null result.
            return Bitmap.createBitmap(wallpaperBitmap, x, y, dstWidth, dstHeight, matrix, true);
        } catch (Exception e) {
            PureSearchLog.logDebug("GrayValueUtils", e.getMessage());
        }
        return null;
    }

    /**
     * isReal is passed straight to LauncherWallpaperManager. The whole wallpaper is stretched on
     * each axis separately to the display's real size.
     */
    public static Bitmap getScreenWallpaper(Context context, boolean isReal) {
        if (context == null) {
            PureSearchLog.logDebug("GrayValueUtils", "context = null");
            return null;
        }
        try {
            Bitmap wallpaperBitmap = LauncherWallpaperManager.getWallpaperBitmap(context, isReal);
            if (wallpaperBitmap == null) {
                return null;
            }


            WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            DisplayMetrics dm = new DisplayMetrics();

            windowManager.getDefaultDisplay().getRealMetrics(dm);
            int newWidth = dm.widthPixels;
            int newHeight = dm.heightPixels;
            //屏幕真正物理分辨率比较
            //源图片的高度和宽度
            int width = wallpaperBitmap.getWidth();
            int height = wallpaperBitmap.getHeight();
            PureSearchLog.logDebug("GrayValueUtils", "getBitmap newWidth = " + newWidth + " newHeight = " + newHeight
                    + " width = " + width + " height = " + height);
            if (width == 0 || height == 0 || wallpaperBitmap.getHeight() == 0 || wallpaperBitmap.getWidth() == 0) {
                return null;
            }

            //计算缩放比例
            float scaleWidth = ((float) newWidth / width);
            float scaleHeight = ((float) newHeight / height);
            PureSearchLog.logDebug("GrayValueUtils", "getBitmap scaleWidth = " + scaleWidth + " scaleHeight = " + scaleHeight);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // Example: a 2160x1920 wallpaper on a 1080x2400 display scales by 0.5 and 1.25, giving
            // a 1080x2400 bitmap.
            return Bitmap.createBitmap(wallpaperBitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            PureSearchLog.logDebug("GrayValueUtils", e.getMessage());
        }
        return null;
    }

}
