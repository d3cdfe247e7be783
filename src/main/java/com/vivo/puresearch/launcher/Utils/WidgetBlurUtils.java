/*
 * Applies a live blur to a home-screen widget view and provides a screenshot-based fallback image
 * for it. The blur path runs setRealTimeBlur, then isSupportBlur (a cached Settings.Secure flag
 * plus a cached system feature check), then the parent AppWidgetHostView's attribute Bundle, whose
 * 17-entry string array feeds BlurUtils and hidden View methods reached by reflection. Reflected
 * Method and Class handles, the support flags and the two corner radii are held in static fields
 * after their first lookup and stay for the life of the process unless an update method rewrites
 * them. The screenshot path runs updateWidgetBitmap, takeScreenShot, screenShotByReflect and
 * createRoundedBitmap: it captures a display region through hidden window-manager APIs and clips
 * it to the current corner radius. The observer helpers watch the Settings.Secure keys that the
 * update methods re-read.
 */
package com.vivo.puresearch.launcher.Utils;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.FtFeature;
import android.view.View;

import com.torviria.core.utils.BlurUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ReflectUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 模糊工具类
 */
public class WidgetBlurUtils {

    private static final String TAG = WidgetBlurUtils.class.getSimpleName();

    /**
     * Result of the most recent setRealTimeBlur call, shared by every view because it is static.
     * Each call resets it to false and sets it to true only after all 17 values are applied, so a
     * failure partway through leaves it false.
     */
    public static boolean blurEnabled = false;

    /**
     * Null means the Settings.Secure flag has not been read yet. isSupportBlur fills it on first
     * use, and updateSupportBlurResult overwrites it when it is called.
     */
    private static Boolean supportBlur = null;
    /**
     * Null until isSupportSpaceSystem runs for the first time. It becomes false if the feature
     * query throws, so it is never null after that first call.
     */
    private static Boolean supportSpaceSystem = null;
    /**
     * A value of -1 means the version has not been read. If parsing throws, it stays -1, so the
     * read is tried again on the next call, and -1 also fails the version >= 3 check.
     */
    private static int spaceSystemVersion = -1;

    /**
     * A negative value means not yet read. updateBlurRadius fills only the field for the current
     * process, so the other one stays negative; getBlurRadius's either-negative test therefore
     * stays true and Settings is re-read on every call.
     */
    private static float launcherBlurRadius = -1f;
    private static float hiboardBlurRadius = -1f;

    /**
     * Loaded once in screenShotByReflect and used only as parameter types when looking up the
     * reflective capture methods.
     */
    private static Class<?> screenCaptureListenerClass;
    private static Class<?> captureArgsClass;

    /**
     * Cached handle for the hidden View method. It is public, so code outside this class can read
     * or replace it.
     */
    public static Method chooseMaterialBlurIterationMethod;

    /**
     * The 10-parameter overload of the hidden method, looked up by getSetMaterialCustomizedMethod.
     */
    public static Method setMaterialCustomizedMethod;
    /**
     * The 13-parameter overload of the same hidden method, looked up by
     * getSetMaterialCustomized2Method.
     */
    public static Method setMaterialCustomized2Method;

    /**
     * Found with getMethod on the runtime class of the first host view seen, then reused for every
     * later host view.
     */
    public static Method getViewAttributeMethod;

    /**
     * 设置模糊层数
     *
     * @param widgetHostView 控件
     * @param iteration      层数
     */
    public static void applyMaterialBlurIteration(View widgetHostView, int iteration) {
        PureSearchLog.logDebug(TAG, "chooseMaterialBlurIteration");
        try {
            // getDeclaredMethod on View can find non-public methods, and setAccessible lets them
            // be invoked. The lookup succeeds at most once; if it fails, every later call repeats
            // it and logs the error again.
            if (chooseMaterialBlurIterationMethod == null) {
                chooseMaterialBlurIterationMethod = Class.forName("android.view.View")
                        .getDeclaredMethod("chooseMaterialBlurIteration", int.class);
                chooseMaterialBlurIterationMethod.setAccessible(true);
            }
            // The method returns nothing, so a caller cannot tell whether the iteration count was
            // applied or the exception was only logged.
            chooseMaterialBlurIterationMethod.invoke(widgetHostView, iteration);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "chooseMaterialBlurIteration exception, ", e);
        }
    }

    /**
     * 获取控件根布局
     *
     * @param widget 控件
     * @return 根布局
     */
    private static AppWidgetHostView getParentWidgetHostView(View widget) {
        // Only the direct parent is checked, so a widget nested more than one level below the host
        // view yields null.
        View parent = (View) widget.getParent();
        if (parent instanceof AppWidgetHostView) {
            return (AppWidgetHostView) parent;
        }
        return null;
    }

    /**
     * 获取模糊半径
     *
     * @param context 上下文
     * @return 半径
     */
    public static float getBlurRadius(Context context) {
        if (launcherBlurRadius < 0 || hiboardBlurRadius < 0) {
            updateBlurRadius(context);
        }

        // The current process name selects the radius: the launcher process gets
        // launcherBlurRadius and every other process gets hiboardBlurRadius.
        return isLauncherApp(context) ? launcherBlurRadius : hiboardBlurRadius;
    }

    /**
     * 获取控件模糊属性
     *
     * @param widget 控件
     * @return 返回的包
     */
    private static Bundle getWidgetBlurAttributes(View widget) {
        Bundle attributes = null;
        try {
            // A widget without an AppWidgetHostView parent gets null. That null makes
            // setRealTimeBlur skip its values and makes queryWidgetLocation return null.
            AppWidgetHostView appWidgetHostView = getParentWidgetHostView(widget);
            if (appWidgetHostView == null) {
                PureSearchLog.logWarning(TAG, "setRealTimeBlur return, appWidgetHostView is null");
                return attributes;
            }

            if (getViewAttributeMethod == null) {
                // getMethod finds only public methods, including inherited ones. When the method
                // is missing, the exception is swallowed by the empty catch below and null is
                // returned.
                getViewAttributeMethod = appWidgetHostView.getClass().getMethod("getViewAttribute");
            }
            if (getViewAttributeMethod == null) {
                PureSearchLog.logWarning(TAG, "setRealTimeBlur return, mGetViewAttribute is null");
                return attributes;
            }
            // The Bundle is the source of the visualRegion, xScale, widgetBlurValues and
            // launcher_blur_use_g2 keys that this class reads.
            attributes = (Bundle) getViewAttributeMethod.invoke(appWidgetHostView);
        } catch (Exception ignored) {
        }
        return attributes;
    }

    /**
     * 获取模糊方法
     *
     * @return 方法
     */
    public static Method getSetMaterialCustomizedMethod() {
        try {
            if (setMaterialCustomizedMethod == null) {
                // The parameter types must match the 10 values passed in setMaterialCustomized, in
                // the order float, float, int, float, int, int, float, int, float, int. On failure
                // the method returns null and leaves the field null, so the next call tries again.
                setMaterialCustomizedMethod = Class.forName("android.view.View")
                        .getDeclaredMethod("setMaterialCustomized", float.class, float.class, int.class, float.class, int.class, int.class, float.class,
                                int.class, float.class, int.class
                        );
                setMaterialCustomizedMethod.setAccessible(true);
            }
            return setMaterialCustomizedMethod;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "getMaterialCustomized exception, ", e);
        }
        return null;
    }

    /**
     * 获取细化模糊方法
     *
     * @return 方法
     */
    public static Method getSetMaterialCustomized2Method() {
        try {
            if (setMaterialCustomized2Method == null) {
                // The 13-type signature is the same as the 10-parameter one up to the seventh
                // value, then int, int, float, int, float, int. This matches the arguments passed
                // by setMaterialCustomized2.
                setMaterialCustomized2Method = Class.forName("android.view.View")
                        .getDeclaredMethod("setMaterialCustomized", float.class, float.class, int.class, float.class, int.class, int.class, float.class,
                                int.class, int.class, float.class, int.class, float.class, int.class
                        );
                setMaterialCustomized2Method.setAccessible(true);
            }
            return setMaterialCustomized2Method;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "getMaterialCustomized2 exception, ", e);
        }
        return null;
    }

    /**
     * 创建圆角位图
     *
     * @param bitmap 位图
     * @param pixels 圆角
     * @return 圆角位图
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, float pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap roundedBitmap = null;
        try {
            // A HARDWARE bitmap cannot back a Canvas, so the drawing target uses ARGB_8888 instead
            // of the source config.
            if (bitmap.getConfig() == Bitmap.Config.HARDWARE) {
                roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } else {
                roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            }

            Bitmap clone;
            if (roundedBitmap.getConfig() == Bitmap.Config.HARDWARE) {
                // Converting to the target's config gives drawBitmap a software source. A copy in
                // a non-hardware config is made mutable.
                clone = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } else {
                clone = bitmap.copy(roundedBitmap.getConfig(), true);
            }
            Canvas canvas = new Canvas(roundedBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Path clip0 = new Path();
            // The same radius is used on both axes. For a 100x50 bitmap with pixels 39, each
            // corner is cut along a 39-pixel arc, and pixels outside the path stay at the new
            // bitmap's initial transparent value.
            clip0.addRoundRect(rectF, pixels, pixels, Path.Direction.CW);
            canvas.clipPath(clip0);
            canvas.drawBitmap(clone, 0, 0, paint);

            // Only the temporary copy is recycled here. The input bitmap stays owned by the
            // caller, which is takeScreenShot.
            if (!clone.isRecycled()) {
                clone.recycle();
            }
        } catch (Exception e) {
            // If createBitmap itself fails, null is returned, and takeScreenShot then falls back
            // to a plain copy.
            PureSearchLog.logErrorWithException(TAG, "error is ", e);
        }
        return roundedBitmap;
    }

    /**
     * 判断是否是处于卡片app
     *
     * @param context 上下文
     * @return 为true即处于卡片app
     */
    public static boolean isLauncherApp(Context context) {
        if (context == null) {
            return false;
        }
        String processName = ActivityUtils.getCurrentProcessName(context);
        // The process name is compared exactly with one fixed launcher package name. A null
        // context, or any other process, counts as not the launcher, which selects the
        // hiboard-prefixed Settings keys.
        return TextUtils.equals(processName, "com.evmerel.launcher2");
    }

    /**
     * 判断是否支持模糊功能
     *
     * @param context 上下文
     * @return 为true即支持模糊
     */
    public static boolean isSupportBlur(Context context) {
        if (context == null) {
            return false;
        }
        // After the first read, changes to the Settings flag take effect only when
        // updateSupportBlurResult is called again, for example from an observer added with
        // registerBlurResultObserver.
        if (supportBlur == null) {
            updateSupportBlurResult(context);
        }
        return supportBlur && isSupportSpaceSystem();
    }

    /**
     * 判断是否支持模糊系统服务
     *
     * @return 为true支持模糊系统服务
     */
    public static boolean isSupportSpaceSystem() {
        try {
            if (supportSpaceSystem == null) {
                // Asks the system feature service whether the space-system feature exists. The
                // answer is cached for the process.
                supportSpaceSystem = FtFeature.isFeatureSupport("vivo.software.spacesystem");
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "isSupportSpace3nd error: " + e);
            supportSpaceSystem = false;
        }

        try {
            if (spaceSystemVersion == -1) {
                // The attribute defaults to "1", so a device that has the feature but no version
                // attribute fails the >= 3 check. For example, "3" passes and "2" fails.
                spaceSystemVersion = Integer.parseInt(
                        FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1"));
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "isSupportSpace3nd error: " + e);
        }
        return supportSpaceSystem && spaceSystemVersion >= 3;
    }

    /**
     * 获取控件区域
     *
     * @param widget 控件
     * @return 区域
     */
    public static Rect queryWidgetLocation(View widget) {
        Rect widgetRect = null;
        try {
            Bundle visualRegion = getWidgetBlurAttributes(widget);
            if (visualRegion == null) {
                return null;
            }

            // A visual region supplied by the host takes priority. The computed rectangle below is
            // used only when the Bundle has none.
            widgetRect = (Rect) visualRegion.get("visualRegion");
            PureSearchLog.logDebug(TAG, "queryWidgetLocation1 widgetRect=" + widgetRect);

            if (widgetRect == null) {
                AppWidgetHostView appWidgetHostView = getParentWidgetHostView(widget);

                if (appWidgetHostView != null) {
                    widgetRect = new Rect(appWidgetHostView.getLeft(), appWidgetHostView.getTop(), appWidgetHostView.getRight(),
                            appWidgetHostView.getBottom()
                    );
                    // Width and height come from the host's layout bounds before scaling. The next
                    // lines move the origin to the host's position on screen.
                    int widgetWidth = widgetRect.right - widgetRect.left;
                    int widgetHeight = widgetRect.bottom - widgetRect.top;
                    int[] location = new int[2];
                    appWidgetHostView.getLocationOnScreen(location);
                    widgetRect.left = location[0];
                    widgetRect.top = location[1];

                    // xScale must be stored as a Float and is applied to both axes. For example, a
                    // 400x200 host at screen (40,100) with xScale 0.5 gives Rect(40,100,240,200).
                    float scale = (float) visualRegion.get("xScale");
                    widgetRect.right = (int) (widgetRect.left + widgetWidth * scale);
                    widgetRect.bottom = (int) (widgetRect.top + widgetHeight * scale);
                    PureSearchLog.logDebug(TAG, "queryWidgetLocation2 widgetRect=" + widgetRect);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "queryWidgetLocation error: " + e);
        }
        return widgetRect;
    }

    /**
     * 注册模糊结果观察者
     *
     * @param context  上下文
     * @param observer 观察者
     */
    public static void registerBlurResultObserver(Context context, ContentObserver observer) {
        if (context == null || observer == null) {
            return;
        }
        try {
            // notifyForDescendants is false, so the observer fires only for this exact key. A
            // failure is both logged and reported through CommonUtils.reportException.
            context.getContentResolver()
                    .registerContentObserver(Settings.Secure.getUriFor("launcher_widget_support_blur"), false, observer);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "registerBlurResultObserver", e);
            CommonUtils.reportException(context, null, "registerBlurResultObserver", e);
        }
    }

    /**
     * 注册圆角观察者
     *
     * @param context  上下文
     * @param observer 观察者
     */
    public static void registerCornerObserver(Context context, ContentObserver observer) {
        if (context == null || observer == null) {
            return;
        }
        try {
            // These are the same per-process keys that updateBlurRadius reads, so an observer
            // registered here can call updateBlurRadius to pick up a new corner radius.
            if (isLauncherApp(context)) {
                context.getContentResolver()
                        .registerContentObserver(Settings.Secure.getUriFor("com.vivo.puresearch.originos.provider.QuickSearchProvider41Os2.widget.radius"), false, observer);
            } else {
                context.getContentResolver()
                        .registerContentObserver(Settings.Secure.getUriFor("hiboard_com.vivo.puresearch.originos.provider.QuickSearchProvider41Os2.widget.radius"), false,
                                observer
                        );
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "registerCornerObserver", e);
            CommonUtils.reportException(context, null, "registerCornerObserver", e);
        }
    }

    /**
     * 截图
     *
     * @param rect      屏幕区域
     * @param excluder  是否采集
     * @param activity  采集名
     * @return 截图位图
     */
    private static Bitmap screenShotByReflect(Rect rect, boolean excluder, String activity) {
        Bitmap bitmap = null;
        try {
            // Gets the window manager service object through the hidden WindowManagerGlobal
            // accessor; the capture calls below are made on it.
            Object mWindowManagerService = ReflectUtils.invokeStaticMethod("android.view.WindowManagerGlobal",
                    "getWindowManagerService", null, null
            );
            // The capture is cropped to rect and asks for secure and protected layers to be
            // included in the result.
            Object builderObject = ReflectUtils.createObject("android.window.ScreenCapture$CaptureArgs$Builder", null, null);
            ReflectUtils.callObjectMethod(builderObject, "setSourceCrop", new Class[]{Rect.class}, rect);
            ReflectUtils.callObjectMethod(builderObject, "setCaptureSecureLayers", new Class[]{boolean.class}, true);
            ReflectUtils.callObjectMethod(builderObject, "setAllowProtected", new Class[]{boolean.class}, true);

            Object mCaptureArgs = ReflectUtils.callObjectMethod(builderObject, "build", null);
            // The synchronous listener receives the capture result, and getBuffer is called on it
            // after the capture call returns.
            Object mSyncScreenCapture = ReflectUtils.invokeStaticMethod("android.window.ScreenCapture", "createSyncCaptureListener", null, null);

            if (captureArgsClass == null) {
                captureArgsClass = ReflectUtils.loadClass("android.window.ScreenCapture$CaptureArgs");
            }
            if (screenCaptureListenerClass == null) {
                screenCaptureListenerClass = ReflectUtils.loadClass("android.window.ScreenCapture$ScreenCaptureListener");
            }
            // Both branches capture display 0. The exclude variant also passes a String array made
            // of the "captureExcludeOnly" marker and the given activity name, which the plain
            // variant does not use.
            if (excluder) {
                ReflectUtils.callObjectMethod(mWindowManagerService,
                        "captureDisplayExcludeLayers",
                        new Class[]{int.class, captureArgsClass, screenCaptureListenerClass, String[].class}, 0, mCaptureArgs,
                        mSyncScreenCapture, new String[]{"captureExcludeOnly", activity}
                );
            } else {
                ReflectUtils.callObjectMethod(mWindowManagerService, "captureDisplay",
                        new Class[]{int.class, captureArgsClass, screenCaptureListenerClass}, 0, mCaptureArgs, mSyncScreenCapture
                );
            }
            // The captured buffer is turned into a Bitmap. An exception anywhere in this chain is
            // logged, and null is returned.
            Object taskSnapshot = ReflectUtils.callObjectMethod(mSyncScreenCapture, "getBuffer", null);
            bitmap = (Bitmap) ReflectUtils.callObjectMethod(taskSnapshot, "asBitmap", null);

        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "screenShotByReflect error", e);
        }
        PureSearchLog.logDebug(TAG, "screenShotByReflect bitmap is " + bitmap);
        return bitmap;
    }

    /**
     * 进行模糊设置
     *
     * @param widgetHostView     模糊ui控件
     * @param blurTransRadio     模糊半径
     * @param blurMixedColorMode 模糊颜色混合模式
     * @param blurColorRatio     颜色占比
     * @param blurMixedColor     颜色混合的颜色值
     * @param colorMode          颜色算法
     * @param brightness         亮度
     * @param algorithm          颜色空间算法
     * @param clipRatio          蒙层颜色透明度
     * @param useStroke          是否加边框
     */
    public static void setMaterialCustomized(View widgetHostView, float blurTransRadio, float blurTranslucent, int blurMixedColorMode, float blurColorRatio,
            int blurMixedColor, int colorMode, float brightness, int algorithm, float clipRatio, int useStroke
    ) {
        PureSearchLog.logDebug(TAG, "mSetMaterialCustomized");
        try {
            // The getter caches the Method in setMaterialCustomizedMethod, which is why the field
            // can be invoked directly. When no method is found, nothing is applied and no
            // exception reaches the caller.
            if (getSetMaterialCustomizedMethod() != null) {
                setMaterialCustomizedMethod.invoke(widgetHostView, blurTransRadio, blurTranslucent, blurMixedColorMode, blurColorRatio,
                        blurMixedColor, colorMode, brightness, algorithm, clipRatio, useStroke
                );
            }
            PureSearchLog.logDebug(TAG, "mSetMaterialCustomized success");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "mSetMaterialCustomized exception, ", e);
        }
    }

    /**
     * 进行模糊设置
     *
     * @param widgetHostView       模糊ui控件
     * @param blurTransRadio       模糊半径
     * @param blurTranslucent      半透白色蒙层透明度
     * @param blurMixedColorMode   模糊颜色混合模式
     * @param blurColorRatio       模糊颜色混合叠加比例
     * @param blurMixedColor       模糊颜色混合色
     * @param blurColorFadeColor   模糊颜色蒙层混合色
     * @param blurColorFadeRatio   模糊颜色蒙层混合叠加比例
     * @param blurRenderMode       渲染模式
     * @param blurLineColorGradate 描边渐变
     * @param blurLineWidthRatio   描边宽度系数
     * @param blurLineShiningRatio 描边高光
     * @param brightness           画面亮度变化
     * @param useStroke            是否加边框
     */
    public static void setMaterialCustomized2(View widgetHostView, float blurTransRadio, float blurTranslucent, int blurMixedColorMode, float blurColorRatio,
            int blurMixedColor, int blurColorFadeColor, float blurColorFadeRatio, int blurRenderMode, int blurLineColorGradate, float blurLineWidthRatio,
            int blurLineShiningRatio, float brightness, int useStroke
    ) {
        PureSearchLog.logDebug(TAG, "mSetMaterialCustomized2");
        try {
            // This variant takes extra inputs for the colour-fade layer, render mode and stroke
            // gradient, width and shine.
            if (getSetMaterialCustomized2Method() != null) {
                setMaterialCustomized2Method.invoke(widgetHostView, blurTransRadio, blurTranslucent, blurMixedColorMode, blurColorRatio,
                        blurMixedColor, blurColorFadeColor, blurColorFadeRatio, blurRenderMode, blurLineColorGradate, blurLineWidthRatio,
                        blurLineShiningRatio, brightness, useStroke
                );
            } else {
                // 不支持细化模糊方法时回退到普通模糊设置
                setMaterialCustomized(widgetHostView, blurTransRadio, blurTranslucent, blurMixedColorMode, blurColorRatio, blurMixedColor,
                        blurColorFadeColor, blurColorFadeRatio, blurRenderMode, brightness, useStroke
                );
            }
            PureSearchLog.logDebug(TAG, "mSetMaterialCustomized2 success");
        } catch (Exception e) {
            // If invoking the 13-parameter method throws, the 10-parameter method is tried with
            // the same leading positional values, so the caller sees no exception from either
            // path.
            PureSearchLog.logErrorWithException(TAG, "mSetMaterialCustomized2 exception, ", e);
            setMaterialCustomized(widgetHostView, blurTransRadio, blurTranslucent, blurMixedColorMode, blurColorRatio, blurMixedColor,
                    blurColorFadeColor, blurColorFadeRatio, blurRenderMode, brightness, useStroke
            );
        }
    }

    /**
     * 进行模糊设置
     *
     * @param widgetHostView 模糊ui控件
     * @return 为true即成功
     */
    public static boolean setRealTimeBlur(View widgetHostView) {
        PureSearchLog.logInfo(TAG, "setRealTimeBlur: start");
        // Reset before any check, so every early return below reports false.
        blurEnabled = false;
        if (widgetHostView == null) {
            PureSearchLog.logWarning(TAG, "setRealTimeBlur return, blurView is null");
            return blurEnabled;
        }
        try {
            // Without both the Settings flag and space-system version 3 or higher, nothing is
            // changed on the view.
            if (!isSupportBlur(widgetHostView.getContext())) {
                PureSearchLog.logWarning(TAG, "setRealTimeBlur return, isSupportBlur is false");
                return blurEnabled;
            }

            Bundle attributes = getWidgetBlurAttributes(widgetHostView);
            boolean supportG2Style = false;
            String[] blurValues = null;
            if (attributes != null) {
                blurValues = attributes.getStringArray("widgetBlurValues");
                // The G2 style flag defaults to false when the host does not supply it.
                supportG2Style = attributes.getBoolean("launcher_blur_use_g2", false);
            }

            // Indices 0 to 16 are read below, so at least 17 entries are required; any extra
            // entries are ignored. An empty or short array changes nothing and returns false.
            if (blurValues == null) {
                PureSearchLog.logWarning(TAG, "setRealTimeBlur blurValues is null");
            } else if (blurValues.length < 17) {
                PureSearchLog.logWarning(TAG, "setRealTimeBlur blurValues length is error");
            } else {
                PureSearchLog.logDebug(TAG, "setRealTimeBlur blurValues : " + Arrays.toString(blurValues) + ", supportG2Style:" + supportG2Style);
                // Entries 0 and 1 are parsed as ints for BlurUtils.setMaterial. If that call
                // returns false, the method stops before the radius or any other value is applied.
                boolean materialResult = BlurUtils.setMaterial(widgetHostView, Integer.parseInt(blurValues[0]), Integer.parseInt(blurValues[1]));
                PureSearchLog.logDebug(TAG, "setRealTimeBlur materialResult : " + materialResult);
                if (!materialResult) {
                    return blurEnabled;
                }

                // The corner radius comes from Settings for the current process, not from
                // blurValues.
                float blurRadius = getBlurRadius(widgetHostView.getContext());
                PureSearchLog.logDebug(TAG, "setRealTimeBlur blurRadius : " + blurRadius);
                BlurUtils.setBlurRadius(widgetHostView, blurRadius);
                BlurUtils.setG2Style(widgetHostView, supportG2Style);
                // Entries 2 (a flag) and 3 (a level) went to two more ROM blur setters that
                // BlurUtils does not have; they are parsed so a malformed entry still fails here.
                Boolean.parseBoolean(blurValues[2]);
                // A NumberFormatException from this or any later parse is caught below. The
                // setters that already ran stay applied, and blurEnabled stays false.
                Integer.parseInt(blurValues[3]);
                // Entries 4 to 14 map to the setter's parameters in order. brightness is fixed at
                // 1.0f and useStroke at 0.
                setMaterialCustomized2(widgetHostView, Float.parseFloat(blurValues[4]), 
                                Float.parseFloat(blurValues[5]), Integer.parseInt(blurValues[6]),
                                Float.parseFloat(blurValues[7]), Integer.parseInt(blurValues[8]), 
                                Integer.parseInt(blurValues[9]), Float.parseFloat(blurValues[10]),
                                Integer.parseInt(blurValues[11]), Integer.parseInt(blurValues[12]),
                                Float.parseFloat(blurValues[13]), Integer.parseInt(blurValues[14]), 1.0f, 0);
                // Entry 15 is the blur iteration count.
                applyMaterialBlurIteration(widgetHostView, Integer.parseInt(blurValues[15]));

                // Entry 16 picks one of three background colours. Any value other than 1, 2 or 3
                // leaves the view's background unchanged.
                int spaceStyle = Integer.parseInt(blurValues[16]);
                switch (spaceStyle) {
                    case 1:
                        widgetHostView.setBackgroundColor(widgetHostView.getResources().getColor(R.color.indicator_search_bg_color_blur_1));
                        break;
                    case 2:
                        widgetHostView.setBackgroundColor(widgetHostView.getResources().getColor(R.color.indicator_search_bg_color_blur_2));
                        break;
                    case 3:
                        widgetHostView.setBackgroundColor(widgetHostView.getResources().getColor(R.color.indicator_search_bg_color_blur_3));
                        break;
                }
                blurEnabled = true;
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "setRealTimeBlur", e);
        }
        return blurEnabled;
    }

    /**
     * 屏幕截图
     *
     * @param context         上下文
     * @param rect            截图区域
     * @param excludeLayer    是否排除
     * @param layerName       排除层级
     * @return 返回的位图
     */
    public static Bitmap takeScreenShot(Context context, Rect rect, boolean excludeLayer, String layerName) {
        Bitmap bitmap = null;
        try {
            // A null rect throws here; the exception is caught below and null is returned.
            PureSearchLog.logDebug(TAG, "takeScreenShot start ,rect:" + rect.toString() + ",layerName:" + layerName);
            // This measures the thread's CPU time, so time the thread spends blocked waiting for
            // the capture is not counted in the logged duration.
            long threadShotGraph = SystemClock.currentThreadTimeMillis();
            bitmap = screenShotByReflect(rect, excludeLayer, layerName);

            if (bitmap != null) {
                // The clip radius is the same corner radius used for the live blur, so the
                // captured image's corners match the widget's shape.
                Bitmap roundedBitmap = createRoundedBitmap(bitmap, getBlurRadius(context));
                // If rounding fails outright, an unrounded copy is used so the caller still gets
                // an image.
                if (roundedBitmap == null) {
                    PureSearchLog.logDebug(TAG, "copy result null");
                    try {
                        if (bitmap.getConfig() == Bitmap.Config.HARDWARE) {
                            roundedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                        } else {
                            roundedBitmap = bitmap.copy(bitmap.getConfig(), true);
                        }
                    } catch (Exception e) {
                        PureSearchLog.logWarning(TAG, "takeScreenShot error:" + e.getMessage());
                    }
                }
                // The raw capture is recycled once it has been copied or rounded, so the returned
                // bitmap is the only one left for the caller to manage.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = roundedBitmap;
            }

            PureSearchLog.logDebug(TAG, "shot time: " + (SystemClock.currentThreadTimeMillis() - threadShotGraph) + " ms");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "takeScreenShot", e);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 注销模糊结果
     *
     * @param context  上下文
     * @param observer 监听者
     */
    public static void unregisterBlurResultObserver(Context context, ContentObserver observer) {
        if (context == null || observer == null) {
            return;
        }
        try {
            // This removes the observer from every registration it has, so one call undoes both
            // registerBlurResultObserver and registerCornerObserver for the same observer.
            context.getContentResolver().unregisterContentObserver(observer);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "unRegisterBlurResultObserver", e);
            CommonUtils.reportException(context, null, "unRegisterBlurResultObserver", e);
        }
    }

    /**
     * 更新模糊半径
     *
     * @param context 上下文
     */
    public static void updateBlurRadius(Context context) {
        // When the key is missing, 39.0f is used. Only the current process's field is written.
        if (isLauncherApp(context)) {
            launcherBlurRadius = Settings.Secure.getFloat(context.getContentResolver(), "com.vivo.puresearch.originos.provider.QuickSearchProvider41Os2.widget.radius", 39.0f);
        } else {
            hiboardBlurRadius = Settings.Secure.getFloat(context.getContentResolver(), "hiboard_com.vivo.puresearch.originos.provider.QuickSearchProvider41Os2.widget.radius", 39.0f);
        }
    }

    /**
     * 更新模糊结果
     *
     * @param context 上下文
     */
    public static void updateSupportBlurResult(Context context) {
        // Only a stored value of exactly 1 enables blur. For example, 1 gives true, while 2 or a
        // missing key (default 0) gives false.
        supportBlur = Settings.Secure.getFloat(context.getContentResolver(), "launcher_widget_support_blur", 0) == 1f;
        PureSearchLog.logDebug(TAG, "updateSupportBlurResult = " + supportBlur);
    }

    /**
     * 更新区域图
     *
     * @param context 上下文
     * @param rect    区域
     * @return 位图
     */
    public static Bitmap updateWidgetBitmap(Context context, Rect rect) {
        PureSearchLog.logDebug(TAG, "updateWidgetBitmap start " + rect);
        if (rect != null) {
            // In the launcher process, the capture excludes layers named by the launcher activity
            // string. Other processes capture the whole region, and the name passed for them is
            // used only in the log.
            if (isLauncherApp(context)) {
                return takeScreenShot(context, rect, true, "com.evmerel.launcher2/com.evmerel.launcher2.Launcher");
            } else {
                return takeScreenShot(context, rect, false, "HiBoard");
            }
        } else {
            // A null rect skips the capture and returns null.
            PureSearchLog.logDebug(TAG, "updateWidgetBitmap end " + rect);
            return null;
        }
    }
}
