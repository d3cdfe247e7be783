/*
 * Builds and reshapes bitmaps for icons and for widget snapshots, all through static methods with
 * no shared state. Icon creation first tries a platform icon-redraw manager that is found by
 * reflection. If that gives no bitmap, it falls back to reflective and then direct ImageUtil
 * calls. Other helpers scale an icon to a capped square, tint it for dark mode, or rasterize a
 * vector drawable. mergeWallpaperToBase64 crops the wallpaper at the widget's position, overlays
 * the widget, shrinks the result and encodes it as WebP Base64. It writes the outcome into the
 * caller's JSON through addReportData.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.content.ImageUtil;
import com.vivo.puresearch.R;
import app.attrs.BoolConstants;
import color.WidgetColorAnalyzer;
import function.icon.PuresearchConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class BitmapUtils {

    /**
     * Writes the image string, the result code and the error message under fixed keys. A null JSON
     * object makes this a no-op, and a JSONException is only logged.
     */
    private static void addReportData(int code, String value, String errorMsg, JSONObject data) {
        if(data == null) return;
        try {
            data.put("deskImageBase64", value);
            // The code is stored as a string, so readers get values such as "0" or "2" rather than
            // numbers.
            data.put("EncodeBase64Code", String.valueOf(code));
            data.put("EncodeBase64ErrorMsg", errorMsg);
        } catch (JSONException e) {
            PureSearchLog.logErrorWithException("BitmapUtils", "addReportData , ERROR ", e);
        }
    }

    /**
     * 创建icon图标，依次尝试多种系统接口
     *
     * @param imageUtil imageUtil
     * @param iconDrawable iconDrawable
     * @param context context
     * @param resources resources
     * @param density resources density
     * @param packageName packageName
     * @param forRevisedIcon forRevisedIcon
     * @return Bitmap
     */
    public static Bitmap createIconBitmap(ImageUtil imageUtil, Drawable iconDrawable, Context context, Resources resources, int density, String packageName, boolean forRevisedIcon) {
        // The redraw manager is tried first. Each later branch runs only while the bitmap is still
        // null.
        Bitmap bitmap = createRedrawIconBitmapByManager(iconDrawable, context, packageName, forRevisedIcon);
        try {
            // The four-argument overload that passes forRevisedIcon is only tried when the ROM
            // version is 9.0 or higher.
            if (bitmap == null && PuresearchConfig.getRomVersion() >= 9.0f) {
                Class<?>[] param = new Class<?>[]{Drawable.class, Resources.class, int.class, boolean.class};
                bitmap = (Bitmap) ReflectUtils.invokeMethod(imageUtil,
                    "createIconBitmap", param, iconDrawable, resources, density, forRevisedIcon);
            }
            // Fallback to the three-argument overload, which has no revised-icon flag.
            if (bitmap == null) {
                Class<?>[] param = new Class<?>[]{Drawable.class, Resources.class, int.class};
                bitmap = (Bitmap) ReflectUtils.invokeMethod(imageUtil,
                    "createIconBitmap", param, iconDrawable, resources, density);
            }
            // The last resort calls ImageUtil directly without reflection, so density and the
            // revised-icon flag are both dropped here.
            if (bitmap == null) {
                bitmap = imageUtil.createRedrawIconBitmap(iconDrawable);
            }
            return bitmap;
        } catch (Exception e) {
            PureSearchLog.logError("BitmapUtils", " createIconBitmap error");
            return bitmap;
        }
    }

    /**
     * Returns null below Android Q, or when any reflective lookup or call fails, so callers must
     * be ready to fall back.
     */
    public static Bitmap createRedrawIconBitmapByManager(Drawable iconDrawable, Context context, String packageName, boolean forRevisedIcon) {
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Class<?> iconRedrawCls = Class.forName("com.vivo.content.IconRedrawManger");
                Method getInstance = iconRedrawCls.getMethod("getInstance",
                    Context.class);
                getInstance.setAccessible(true);
                // getInstance is static, so it is invoked with a null receiver and yields the
                // manager singleton for this context.
                Object iconRedrawManager = getInstance.invoke(null, context);

                Class<?>[] paramTypes = {Context.class, Drawable.class, String.class, String.class, boolean.class};
                Method createIconBitmap = iconRedrawCls.getMethod("createIconBitmap",
                    paramTypes);
                createIconBitmap.setAccessible(true);
                // The second String parameter is always passed as null.
                bitmap = (Bitmap) createIconBitmap.invoke(iconRedrawManager, context, iconDrawable,
                    packageName, null, forRevisedIcon);
            }
        } catch (Exception e) {
            PureSearchLog.logError("BitmapUtils", " createIconBitmap error");
        }
        return bitmap;
    }

    /**
     * 将icon缩放到搜索图标尺寸（最大96）
     *
     * @param context Context
     * @param bitmapIcon bitmap
     * @return bitmap
     */
    public static Bitmap createIconLogoBitmap(Context context, Bitmap bitmapIcon) {
        if (bitmapIcon == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // The side length is the dimension resource capped at 96 and then truncated to an int,
            // so 120.5px becomes 96 and 60.7px becomes 60.
            int iconWidth = (int) Math.min(context.getResources().getDimension(R.dimen.browser_search_icon_width), 96f);
            // Scales to a square of that side with filtering, whatever the source aspect ratio.
            bitmap = Bitmap.createScaledBitmap(bitmapIcon, iconWidth, iconWidth, true);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "BitmapUtils createIconLogoBitmapMatchCurrentDensity",
                e);
        }
        return bitmap;
    }

    public static Bitmap createRedrawIconBitmap(ImageUtil imageUtil, Drawable iconDrawable, Context context, String packageName, boolean forRevisedIcon) {
        Bitmap bitmap = createRedrawIconBitmapByManager(iconDrawable, context, packageName, forRevisedIcon);
        try {
            if (bitmap == null && PuresearchConfig.getRomVersion() >= 9.0f) {
                Class<?>[] param = new Class<?>[]{Drawable.class, boolean.class};
                bitmap = (Bitmap) ReflectUtils.invokeMethod(imageUtil, "createRedrawIconBitmap", param, iconDrawable, forRevisedIcon);
            }
            if (bitmap == null) {
                bitmap = imageUtil.createRedrawIconBitmap(iconDrawable);
            }
        } catch (Exception e) {
            PureSearchLog.logError("BitmapUtils", " createRedrawIconBitmap error");
        }
        return bitmap;
    }

    /**
     * 深色模式修改颜色
     *
     * @param bitmapIcon bitmap
     * @return bitmap
     */
    public static Bitmap getNightBitmap(Bitmap bitmapIcon, Context context) {
        // A null bitmap or context returns the input unchanged, with no tinting.
        if (bitmapIcon == null || context == null) {
            return bitmapIcon;
        }
        Bitmap bitmap = bitmapIcon;
        try {
            // 设置ColorFilter
            Paint mPaint = new Paint();
            // LightingColorFilter multiplies each RGB channel by the matching channel of the
            // resource color over 255, then adds the second argument as a color.
            mPaint.setColorFilter(new LightingColorFilter(context.getColor(R.color.white_ground_right_function_filter), 1));
            // The copy is mutable ARGB_8888 so a Canvas can draw into it, and the caller's bitmap
            // is not modified.
            bitmap = bitmapIcon.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap, 0, 0, mPaint);
            return bitmap;
        } catch (Exception e) {
            PureSearchLog.logDebug("BitmapUtils", "getNightBitmap e bitmapIcon " + e.getMessage());
            // On failure this returns the original, or the untinted copy if the copy was already
            // made.
            return bitmap;
        }
    }

    /**
     * 获取矢量图转换后的bitmap
     *
     * @param context Context
     * @return bitmap
     */
    public static Bitmap getVectorBitmap(Context context, int drawable) {
        if (context == null) {
            return null;
        }
        try {
            Drawable vectorDrawable = context.getDrawable(drawable);
            // A drawable without an intrinsic size reports -1, which makes createBitmap throw;
            // that is caught below and gives null.
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            PureSearchLog.logDebug("BitmapUtils", "getVectorBitmap e bitmapIcon " + e.getMessage());
        }
        return null;
    }

    /**
     * 将桌面壁纸和widget合成一张图片的base64字符串
     *
     * @param context Context
     * @param resultJsonObject resultJSONObject
     * @param posX posX
     * @param posY posY
     * @param width width
     * @param height height
     * @param curWidgetBitmap widgetBitmap
     */
    public static void mergeWallpaperToBase64(
        Context context,
        Bitmap curWidgetBitmap,
        int posX,
        int posY,
        int width,
        int height,
        JSONObject resultJsonObject) {
        // A missing context or widget bitmap reports code 1 with no image.
        if (context == null || curWidgetBitmap == null) {
            addReportData(1, null, null, resultJsonObject);
            return;
        }
        String deskImageBase64 = null;
        String errorMsg = null;
        // Code -1 only remains if no other code was set and no string was produced.
        int code = -1;
        Bitmap resultBitmap = null;
        // widgetBitmap may be replaced by a scaled copy. curWidgetBitmap keeps the caller's
        // original for the size lookup.
        Bitmap widgetBitmap = curWidgetBitmap;
        try {
            long startTime = System.currentTimeMillis();
            Bitmap wallpaperBitmap = GrayValueUtils.getScreenWallpaper(context, BoolConstants.DISABLED);
            PureSearchLog.logInfo("BitmapUtils", "reportDeleteWidget mergeWallpaperToBase64 ~ getWallpaperBitmap , COST : " + (System.currentTimeMillis() - startTime));
            if (wallpaperBitmap != null) {
                boolean bitmapGHasScale = false;
                // Clips the region to the wallpaper. For example, with a 1080-wide wallpaper, posX
                // 900 and width 300, the width becomes 180.
                if (posX + width > wallpaperBitmap.getWidth()) {
                    width = wallpaperBitmap.getWidth() - posX;
                    bitmapGHasScale = true;
                }
                if (posY + height > wallpaperBitmap.getHeight()) {
                    height = wallpaperBitmap.getHeight() - posY;
                    bitmapGHasScale = true;
                }
                //Widget
                if (bitmapGHasScale) {
                    // The widget is scaled to the clipped size. In that example the horizontal
                    // scale is 180/300 = 0.6.
                    float scaleWidth = ((float) width) / widgetBitmap.getWidth();
                    float scaleHeight = ((float) height) / widgetBitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    widgetBitmap = Bitmap.createBitmap(widgetBitmap, 0, 0, curWidgetBitmap.getWidth(), curWidgetBitmap.getHeight(), matrix, true);
                }
                //同样大小桌面壁纸
                Bitmap wallpaperBmp = Bitmap.createBitmap(wallpaperBitmap, posX, posY, width, height);

                //合成图片
                resultBitmap = Bitmap.createBitmap(wallpaperBmp.getWidth(), wallpaperBmp.getHeight(), Bitmap.Config.RGB_565);

                // 检查widget颜色清晰度
                WidgetColorAnalyzer mColorAnalyzer = WidgetColorAnalyzer.INSTANCE;

                // If no average color is available, the clarity check is skipped and the composite
                // is always built.
                Integer averageColor = mColorAnalyzer.averageColor(widgetBitmap);
                if (averageColor != null) {
                    PureSearchLog.logInfo("BitmapUtils", "widget average color:" + String.format("0x%08x", averageColor));

                    WidgetColorAnalyzer.ColorCheckResult ret = mColorAnalyzer.checkClarity(wallpaperBmp, averageColor);
                    if (resultJsonObject != null && ret != null) {
                        // The widget is judged clear enough if the wallpaper region is either
                        // high-contrast against its average color or light.
                        boolean clarityStandard = ret.isHighContrast() || ret.isLightColor();
                        resultJsonObject.put("clarity_standard", clarityStandard);
                        PureSearchLog.logInfo("BitmapUtils", "color check ret:" + ret);

                        // When it is clear, the intermediate bitmaps are recycled and the method
                        // returns after writing only "clarity_standard". addReportData is not
                        // called on this path.
                        if (clarityStandard) {
                            widgetBitmap.recycle();
                            wallpaperBmp.recycle();
                            resultBitmap.recycle();
                            PureSearchLog.logInfo("BitmapUtils", "current clarityStandard is true, return !");
                            return;
                        }
                    }
                }

                Canvas canvas = new Canvas(resultBitmap);
                canvas.drawBitmap(wallpaperBmp, 0, 0, null);
                canvas.drawBitmap(widgetBitmap, 0, 0, null);

                Matrix matrix = new Matrix();
                //缩小0.7
                matrix.postScale(0.7f, 0.7f);
                // Shrinks the composite to 70% with filtering. A 180 by 200 region becomes 126 by
                // 140.
                resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);

                //回收同样大小桌面壁纸
                wallpaperBmp.recycle();
                widgetBitmap.recycle();
            } else {
                // Without a wallpaper, the widget bitmap alone is encoded.
                resultBitmap = curWidgetBitmap;
            }
            PureSearchLog.logInfo("BitmapUtils", "reportDeleteWidget mergeWallpaperToBase64 ~ createBitmap resultBitmap , COST : " + (System.currentTimeMillis() - startTime));
            if (resultBitmap != null) {
                //Base64 字符串
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    // Lossy WebP at quality 40 keeps the Base64 payload small.
                    resultBitmap.compress(Bitmap.CompressFormat.WEBP, 40, baos);
                    resultBitmap.recycle();
                    deskImageBase64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

                    // A string longer than 10000 characters is dropped and reported as code 2.
                    if (!TextUtils.isEmpty(deskImageBase64) && deskImageBase64.length() > 10000) {
                        PureSearchLog.logInfo("BitmapUtils", "getWidgetAlarmValue mergeWallpaperToBase64 length to large , " + deskImageBase64.length());
                        deskImageBase64 = null;
                        code = 2;
                    }
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    PureSearchLog.logErrorWithException("BitmapUtils", "mergeWallpaperToBase64 error , " + e.getMessage(), e);
                    errorMsg = e.getMessage();
                    code = 4;
                } finally {
                    if (baos != null) {
                        try {
                            baos.flush();
                            baos.close();
                        } catch (IOException e) {
                            PureSearchLog.logErrorWithException("BitmapUtils", "mergeWallpaperToBase64 error , " + e.getMessage(), e);
                            errorMsg = e.getMessage();
                            code = 4;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure reports code 3 with the exception message.
            PureSearchLog.logErrorWithException("BitmapUtils", "mergeWallpaperToBase64 error , " + e.getMessage(), e);
            errorMsg = e.getMessage();
            code = 3;
        }
        // A non-empty string always yields code 0, even if a later close failed. Otherwise the
        // code set above (1, 2, 3, 4 or -1) is kept.
        code = TextUtils.isEmpty(deskImageBase64) ? code : 0;
        addReportData(code, deskImageBase64, errorMsg, resultJsonObject);
    }

}
