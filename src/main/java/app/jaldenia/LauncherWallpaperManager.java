/*
 * Produces a bitmap of the current home-screen wallpaper, for both static and live wallpapers. The
 * public entry getWallpaperBitmap asks isLiveWallpaper which path to take. The live path tries, in
 * order, the wallpaper service's thumbnail, the static wallpaper (for packages outside the checked
 * prefix), and the package's asset background, then fixed image files on disk. The static path
 * reads a screen-specific wallpaper file on foldable devices and otherwise calls getBitmap by
 * reflection. Every method is static and shares no state; isSupportDiffWallpaperDevice and the
 * freeform-window check decide which screen's wallpaper or file is used, and failures are logged
 * and turned into null or false.
 */
package app.jaldenia;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.FtFeature;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.ReflectUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ScreenUtils;
import com.vivo.puresearch.client.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static helpers and no fields, so calls need no setup and no particular order.
 */
public class LauncherWallpaperManager {
    /**
     * Starts the resource loader with a null bitmap, so a null result means every lookup in it
     * failed; only then is the shared file tried once more.
     */
    private static Bitmap getLiveWallpaperBitmap(WallpaperManager wallpaperManager, Context context) {
        PureSearchLog.logInfo("LauncherWallpaperManager", "getLiveWallpaperBitmap");
        // On multi-wallpaper foldables isLiveWallpaper can answer true from a per-screen query
        // while getWallpaperInfo is null; the loader then returns its null argument at once and
        // the fallback file below decides the result.
        Bitmap wallpaperBitmap = loadLiveWallpaperBitmapFromResource(wallpaperManager, wallpaperManager.getWallpaperInfo(), null, context);
        PureSearchLog.logInfo("LauncherWallpaperManager", "loadLiveWallpaperBitmapFromResource wallpaperBitmap is null == " + wallpaperBitmap);
        if (wallpaperBitmap == null) {
            return loadFallbackBitmap(wallpaperBitmap);
        }
        return wallpaperBitmap;
    }

    /**
     * Returns the wallpaperBitmap argument unchanged when wi or context is null; otherwise tries
     * the service thumbnail, the static bitmap and asset backgrounds, and finally an image file
     * chosen by device type, user and window mode.
     */
    private static Bitmap loadLiveWallpaperBitmapFromResource(WallpaperManager wallpaperManager, WallpaperInfo wi, Bitmap wallpaperBitmap, Context context) {
        if (wi == null || context == null) {
            return wallpaperBitmap;
        }
        String packageName;
        try {
            // Reads the info again from the manager rather than from wi; if that throws, the catch
            // below logs it and the file lookup still runs.
            packageName = wallpaperManager.getWallpaperInfo().getPackageName();
            String serviceName = wallpaperManager.getWallpaperInfo().getServiceName();
            // Packages with the box prefix and all multi-wallpaper devices skip the thumbnail and
            // asset lookups and go straight to the file lookup below.
            if ((!TextUtils.isEmpty(packageName) && packageName.startsWith("com.vivo.livewallpaper.box")) || isSupportDiffWallpaperDevice()) {
                PureSearchLog.logInfo("LauncherWallpaperManager", "loadLiveWallpaperBitmapFromResource: special wallpaper need read wallpaper path!!!");
            } else {
                wallpaperBitmap = loadDefaultThumbBitmap(context, packageName, serviceName);
                // A thumbnail found for a package outside the checked prefix is discarded in
                // favour of the static wallpaper bitmap; thumbnails from packages inside the
                // prefix are kept.
                if (!(wallpaperBitmap == null || packageName == null || packageName.startsWith("com.vivo"))) {
                    PureSearchLog.logDebug("LauncherWallpaperManager", "loadLiveWallpaperBitmapFromResource: width = " + wallpaperBitmap.getWidth() + ", height = " + wallpaperBitmap.getHeight() + ", packName = " + packageName);
                    PureSearchLog.logDebug("LauncherWallpaperManager", "loadLiveWallpaperBitmapFromResource: Unofficial app !!!");
                    wallpaperBitmap = getStaticWallpaperBitmap(wallpaperManager, context);
                }
                // Asset backgrounds are tried only when neither the thumbnail nor the static
                // bitmap produced a result.
                if (wallpaperBitmap == null) {
                    wallpaperBitmap = loadBackgroundThumb(context, packageName);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logError("LauncherWallpaperManager", "loadLiveWallpaperBitmapFromResource: e = " + e);
        }
        if (wallpaperBitmap == null) {
            PureSearchLog.logDebug("LauncherWallpaperManager", "Fail to get background of live wallpaper");
        }
        if (wallpaperBitmap == null) {
            // Default file path; it is used unchanged on single-wallpaper devices and in the
            // freeform fallback branch.
            String wallpaperPath = "/data/bbkcore/background/livewallpaper.png";
            File wallpaperFile = null;
            if (isSupportDiffWallpaperDevice()) {
                PureSearchLog.logInfo("LauncherWallpaperManager", "loadLiveWallpaperBitmapFromResource: foldable device or flip device");
                int currentUserId = ReflectUtils.getCurrentUserId();
                String userWallpaperPath = "";
                // Per-user paths are built only for user ids above 0, so user 0 always uses the
                // shared files in the base directory.
                if (currentUserId > 0) {
                    // A foldable outside a freeform window reads the per-user secondary image;
                    // every other case reads the per-user main image.
                    if (CommonUtils.isFoldableDevice() && !ScreenUtils.isInFreeformWindow(context)) {
                        userWallpaperPath = String.format("/data/bbkcore/background/%s/livewallpaper_secondary.png", new Object[]{String.valueOf(currentUserId)});
                        wallpaperFile = new File(userWallpaperPath);
                    } else {
                        userWallpaperPath = String.format("/data/bbkcore/background/%s/livewallpaper.png", new Object[]{String.valueOf(currentUserId)});
                        wallpaperFile = new File(userWallpaperPath);
                    }
                    PureSearchLog.logDebug("LauncherWallpaperManager", "loadLiveWallpaperBitmapFromResource: =wallpaperPath = " + userWallpaperPath + ", userId = " + currentUserId);
                }
                // A missing per-user file, or no per-user path at all, falls back to the shared
                // directory. Example: user 10 on a foldable, not in freeform, with no per-user
                // secondary file ends up reading the shared livewallpaper_secondary.png.
                if (wallpaperFile != null && wallpaperFile.exists()) {
                    wallpaperPath = userWallpaperPath;
                } else {
                    // In freeform the path variable still holds the main file set above, so file
                    // and path stay in step.
                    if (ScreenUtils.isInFreeformWindow(context)) {
                        wallpaperFile = new File("/data/bbkcore/background/livewallpaper.png");
                    } else {
                        wallpaperPath = "/data/bbkcore/background/livewallpaper_secondary.png";
                        wallpaperFile = new File("/data/bbkcore/background/livewallpaper_secondary.png");
                    }
                    PureSearchLog.logDebug("LauncherWallpaperManager", "loadLiveWallpaperBitmapFromResource: secondary -> main = " + wallpaperPath + ", exists = " + wallpaperFile.exists());
                }
            } else {
                // Single-wallpaper devices always read the shared main file.
                wallpaperFile = new File("/data/bbkcore/background/livewallpaper.png");
                PureSearchLog.logDebug("LauncherWallpaperManager", "loadLiveWallpaperBitmapFromResource: normal phone: wallpaperPath = " + wallpaperPath);
            }
            // decodeFile gives null for data it cannot decode; catching OutOfMemoryError lets a
            // huge image yield null instead of crashing the caller.
            if (wallpaperFile.exists()) {
                try {
                    wallpaperBitmap = BitmapFactory.decodeFile(wallpaperPath);
                    PureSearchLog.logDebug("LauncherWallpaperManager", "loadLiveWallpaperBitmapFromResource:  wallpaperPath = " + wallpaperPath + ", wallpaperBitmap = " + wallpaperBitmap);
                } catch (OutOfMemoryError e2) {
                    PureSearchLog.logErrorWithThrowable("LauncherWallpaperManager", "Can't decode file", e2);
                }
            }
        }
        return wallpaperBitmap;
    }

    /**
     * Scans every installed wallpaper service, keeps those whose package equals packageName, and
     * returns a mutable copy of the first usable thumbnail. An empty packageName skips every entry
     * and returns null; an empty serviceName accepts any service of that package.
     */
    private static Bitmap loadDefaultThumbBitmap(Context context, String packageName, String serviceName) {
        PackageManager pm = context.getPackageManager();
        Intent service = new Intent(WallpaperService.SERVICE_INTERFACE);
        for (ResolveInfo info : pm.queryIntentServices(service, 128)) {
            WallpaperInfo wi;
            try {
                wi = new WallpaperInfo(context, info);
                if (TextUtils.isEmpty(packageName) || !packageName.equals(wi.getPackageName())) {
                    continue;
                }
                if (TextUtils.isEmpty(serviceName) || serviceName.equals(wi.getServiceName())) {
                    Drawable d = wi.loadThumbnail(pm);
                    // Only BitmapDrawable thumbnails can be turned into a bitmap; other drawables,
                    // or a null bitmap, let the loop move on to the next service.
                    if (!(d == null || !(d instanceof BitmapDrawable))) {
                        Bitmap bg = ((BitmapDrawable) d).getBitmap();
                        if (bg != null) {
                            PureSearchLog.logDebug("LauncherWallpaperManager", "loadDefaultThumbBitmap done");
                            // The copy is mutable and separate from the drawable's bitmap, so the
                            // caller may change or scale it without touching the thumbnail.
                            return bg.copy(bg.getConfig(), true);
                        }
                    }
                }
            } catch (XmlPullParserException e) {
                // A service whose metadata cannot be parsed is skipped; the scan continues with
                // the rest.
                PureSearchLog.logDebug("LauncherWallpaperManager", "Skipping wallpaper " + info.serviceInfo);
            } catch (IOException e2) {
                PureSearchLog.logDebug("LauncherWallpaperManager", "Skipping wallpaper " + info.serviceInfo);
            }
        }
        return null;
    }

    /**
     * Opens the wallpaper package's own assets and decodes background.jpg, or background.png when
     * the jpg is absent, shrinking large images toward the preview size from this app's resources.
     * Returns null when the package, asset manager or both assets are missing.
     */
    private static Bitmap loadBackgroundThumb(Context context, String packageName) {
        Context packageContext;
        try {
            // NameNotFoundException is logged and turned into a null context, handled by the check
            // below.
            packageContext = context.createPackageContext(packageName, 2);
        } catch (PackageManager.NameNotFoundException e2) {
            PureSearchLog.logErrorWithException("LauncherWallpaperManager", "loadBackgroundThumb", e2);
            packageContext = null;
        }
        if (packageContext == null) {
            PureSearchLog.logDebug("LauncherWallpaperManager", "Fail to get wallpaper context");
            return null;
        }
        AssetManager am = packageContext.getAssets();
        if (am == null) {
            PureSearchLog.logDebug("LauncherWallpaperManager", "Failed to open asset manager");
            return null;
        }
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            try {
                is = am.open("background.jpg");
            } catch (IOException e3) {
                PureSearchLog.logDebug("LauncherWallpaperManager", "loadBackgroundThumb, no  assets/background.jpg");
            }
            // The png is tried only after the jpg failed to open, so a package with both yields
            // the jpg.
            if (is == null) {
                try {
                    is = am.open("background.png");
                } catch (IOException e4) {
                    PureSearchLog.logDebug("LauncherWallpaperManager", "loadBackgroundThumb, no  assets/background.png");
                }
            }
            if (is != null) {
                bitmap = BitmapFactory.decodeStream(is, null, null);
                int widthLimit = context.getResources().getDimensionPixelSize(R.dimen.cover_preview_width);
                int heightLimit = context.getResources().getDimensionPixelSize(R.dimen.cover_preview_height);
                // Scaling applies only when both sides exceed their limits; an image larger in
                // just one direction is returned at full size.
                if (bitmap.getWidth() > widthLimit && bitmap.getHeight() > heightLimit) {
                    // Scale down so the smaller side ratio fits the preview size
                    float scale = Math.min((float) bitmap.getWidth() / widthLimit,
                            (float) bitmap.getHeight() / heightLimit);
                    // Example: a 1080x2400 image with limits 540x960 gives ratios 2.0 and 2.5,
                    // scale 2.0, and a 540x1200 result, so neither side drops below its limit.
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale),
                            (int) (bitmap.getHeight() / scale), false);
                }
            }
        } catch (Exception e5) {
            // Any failure while decoding or scaling is logged and the method returns whatever
            // bitmap was held at that point.
            PureSearchLog.logDebug("LauncherWallpaperManager", e5.toString());
        } finally {
            // The stream is closed on every path, including after a decode or scaling exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e8) {
                    PureSearchLog.logErrorWithException("LauncherWallpaperManager", "loadBackgroundThumb", e8);
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns its argument unchanged when the shared file is absent or decoding runs out of
     * memory; otherwise returns the decoded file, which is null if the data cannot be decoded.
     */
    private static Bitmap loadFallbackBitmap(Bitmap wallpaperBitmap) {
        if (new File("/data/bbkcore/background/livewallpaper.png").exists()) {
            try {
                wallpaperBitmap = BitmapFactory.decodeFile("/data/bbkcore/background/livewallpaper.png");
            } catch (OutOfMemoryError e) {
                PureSearchLog.logWarning("LauncherWallpaperManager", "Can't decode file" + e.getMessage());
            }
        }
        return wallpaperBitmap;
    }

    /**
     * On foldables reads a wallpaper file descriptor for the current screen; when that gives no
     * bitmap, or on other devices, calls WallpaperManager.getBitmap through reflection. Returns
     * null if both fail.
     */
    private static Bitmap getStaticWallpaperBitmap(WallpaperManager wallpaperManager, Context context) {
        Bitmap bitmap = null;
        PureSearchLog.logInfo("LauncherWallpaperManager", "getStaticWallpaperBitmap: start ");
        if (CommonUtils.isFoldableDevice()) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = wallpaperManager.getWallpaperFile(1);
                // The first descriptor is closed and nulled before the screen-specific request, so
                // the finally block closes only the descriptor that is actually decoded.
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                    parcelFileDescriptor = null;
                }
                if (isSupportDiffWallpaperDevice()) {
                    // The freeform choice uses the same selector values as isLiveWallpaper, so the
                    // static image comes from the screen that the live check examined.
                    if (ScreenUtils.isInFreeformWindow(context)) {
                        parcelFileDescriptor = wallpaperManager.getWallpaperFile(1073741825);
                    } else {
                        parcelFileDescriptor = wallpaperManager.getWallpaperFile(-2147483647);
                    }
                } else {
                    parcelFileDescriptor = wallpaperManager.getWallpaperFile(1);
                }
                if (parcelFileDescriptor != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                }
                PureSearchLog.logInfo("LauncherWallpaperManager", "getStaticWallpaperBitmap: by folddevice " + bitmap);
            } catch (Exception e2) {
                PureSearchLog.logInfo("LauncherWallpaperManager", "getStaticWallpaperBitmap: e = " + e2);
            } finally {
                // Closes the descriptor whether decoding succeeded or threw.
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        PureSearchLog.logDebug("LauncherWallpaperManager", "getStaticWallpaperBitmap: e = " + e);
                    }
                }
            }
        }
        // Reached on non-foldables and whenever the foldable path produced no bitmap; reflection
        // errors are logged and leave null.
        if (bitmap == null) {
            try {
                Class cls = Class.forName("android.app.WallpaperManager");
                bitmap = (Bitmap) cls.getMethod("getBitmap").invoke(wallpaperManager);
            } catch (Exception e5) {
                PureSearchLog.logErrorWithException("LauncherWallpaperManager", "get live wallpaper fail", e5);
            }
        }
        return bitmap;
    }

    /**
     * Returns false for a null context. On multi-wallpaper foldables it asks the hidden wallpaper
     * service about the current screen; elsewhere a non-null getWallpaperInfo means live. Any
     * exception is logged and the value found so far, false unless already set, is returned.
     */
    public static boolean isLiveWallpaper(Context context) {
        boolean isLivePaper = false;
        if (context == null) {
            return false;
        }
        int screenType;
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            if (CommonUtils.isFoldableDevice() && isSupportDiffWallpaperDevice()) {
                String componentName;
                if (ScreenUtils.isInFreeformWindow(context)) {
                    // Freeform and full-screen windows are mapped to different selectors, so each
                    // screen's wallpaper is judged separately.
                    screenType = 1073741825;
                } else {
                    screenType = -2147483647;
                }
                if (getWallpaperInfoByScreenType(wallpaperManager, screenType) != null) {
                    isLivePaper = true;
                }
                // The component-name check runs only when no info was returned; a component whose
                // name starts with the live-wallpaper prefix still counts as live.
                if (!isLivePaper) {
                    componentName = getComponentNameByScreenType(wallpaperManager, screenType);
                    if (!(TextUtils.isEmpty(componentName) || !componentName.startsWith("com.vivo.livewallpaper"))) {
                        isLivePaper = true;
                    }
                }
                PureSearchLog.logInfo("LauncherWallpaperManager", "fold device isLivePaper = " + isLivePaper + ", screenType = " + screenType);
            } else {
                if (wallpaperManager.getWallpaperInfo() != null) {
                    isLivePaper = true;
                }
                PureSearchLog.logInfo("LauncherWallpaperManager", "not fold device isLivePaper = " + isLivePaper);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("LauncherWallpaperManager", "isLiveWallpaper error , ", e);
        }
        return isLivePaper;
    }

    /**
     * Asks the hidden wallpaper service for the info of the wallpaper shown on one screen for the
     * current user. Returns null when the service object cannot be obtained or any reflective step
     * throws.
     */
    private static WallpaperInfo getWallpaperInfoByScreenType(WallpaperManager wallpaperManager, int screenType) {
        int whitch;
        WallpaperInfo wallpaperInfo;
        int myUserId = ReflectUtils.getCurrentUserId();
        try {
            Class cls = Class.forName("android.app.WallpaperManager");
            // Only an exact match of the first selector passes through; every other screenType
            // becomes the second selector, so just two values ever reach the service.
            if (screenType == -2147483647) {
                whitch = -2147483647;
            } else {
                whitch = 1073741825;
            }
            // IWallpaperManager is a hidden API, reached through reflection
            Object iWallpaperManager = ReflectUtils.invokeDeclaredMethod(cls, wallpaperManager, "getIWallpaperManager", new Class[0]);
            if (iWallpaperManager == null) {
                PureSearchLog.logInfo("LauncherWallpaperManager", "getWallpaperInfoByScreenType: iWallpaperManager not find");
                return null;
            }
            // Arguments are passed as (userId, selector) to a method taking two ints; the result
            // is cast to WallpaperInfo.
            wallpaperInfo = (WallpaperInfo) ReflectUtils.invokeDeclaredMethod(iWallpaperManager.getClass(), iWallpaperManager, "getWallpaperInfoForDisplay", new Class[]{Integer.TYPE, Integer.TYPE}, Integer.valueOf(myUserId), Integer.valueOf(whitch));
            PureSearchLog.logInfo("LauncherWallpaperManager", "getWallpaperInfoForDisplay: = wallpaperInfo = " + wallpaperInfo + ", screenType = " + screenType + ", whitch = " + whitch + ", userId = " + myUserId);
            return wallpaperInfo;
        } catch (Exception e) {
            PureSearchLog.logError("LauncherWallpaperManager", "get live wallpaper fail =" + e);
            return null;
        }
    }

    /**
     * Mirrors getWallpaperInfoByScreenType, asking the service for the component name of the
     * wallpaper on one screen instead of its info.
     */
    private static String getComponentNameByScreenType(WallpaperManager wallpaperManager, int screenType) {
        String componentNameForDisplay;
        int whitch;
        try {
            int myUserId = ReflectUtils.getCurrentUserId();
            Class cls = Class.forName("android.app.WallpaperManager");
            if (screenType == -2147483647) {
                whitch = -2147483647;
            } else {
                whitch = 1073741825;
            }
            Object iWallpaperManager = ReflectUtils.invokeDeclaredMethod(cls, wallpaperManager, "getIWallpaperManager", new Class[0]);
            if (iWallpaperManager == null) {
                PureSearchLog.logInfo("LauncherWallpaperManager", "getWallpaperInfoByScreenType: iWallpaperManager not find");
                return null;
            }
            // The reflective result is cast to String; a non-String value throws and the catch
            // below returns null.
            componentNameForDisplay = (String) ReflectUtils.invokeDeclaredMethod(iWallpaperManager.getClass(), iWallpaperManager, "getComponentNameForDisplay", new Class[]{Integer.TYPE, Integer.TYPE}, Integer.valueOf(myUserId), Integer.valueOf(whitch));
            PureSearchLog.logInfo("LauncherWallpaperManager", "getComponentNameByScreenType:  componentNameForDisplay = " + componentNameForDisplay + ", screenType = " + screenType + ", whitch = " + whitch + ", userId = " + myUserId);
            return componentNameForDisplay;
        } catch (Exception e) {
            PureSearchLog.logError("LauncherWallpaperManager", "get live wallpaper fail =" + e);
            return null;
        }
    }

    /**
     * The feature flag is consulted only on foldables, so every other device answers false; a
     * failing feature query also answers false.
     */
    private static boolean isSupportDiffWallpaperDevice() {
        if (!CommonUtils.isFoldableDevice()) {
            return false;
        }
        try {
            return FtFeature.isFeatureSupport("vivo.software.wallpaper.multiservices");
        } catch (Exception e) {
            PureSearchLog.logError("LauncherWallpaperManager", "isSupportDiffWallpaperDevice: e= " + e);
            return false;
        }
    }

    /**
     * Returns null before touching WallpaperManager when the horizontal flag is set or context is
     * null. Otherwise picks the live or static path from isLiveWallpaper, and turns any exception
     * into null.
     */
    public static Bitmap getWallpaperBitmap(Context context, boolean isHorizontalWithContentSize) {
        if (isHorizontalWithContentSize) {
            return null;
        }
        if (context == null) {
            return null;
        }
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            if (isLiveWallpaper(context)) {
                return getLiveWallpaperBitmap(wallpaperManager, context);
            }
            return getStaticWallpaperBitmap(wallpaperManager, context);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("LauncherWallpaperManager", "getWallpaperBitmap , ERROR ", e);
            return null;
        }
    }
}
