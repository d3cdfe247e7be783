/*
 * Resolves, loads, caches and writes icon bitmaps for function config items and remind-word items,
 * keeping them as files in the app's private widget_function directory. An integer type picks the
 * icon variant: 1 white, 2 black, 3 big, 4 remind, 5 active white, 6 active black and 7 active
 * big. getIconPath turns an item and a type into the file path used by the existence checks,
 * loaders and savers. Files are written by createThumbnailFromProvider and the save methods, and
 * read back by getBitmap, which falls back to bundled drawables when a file is absent or cannot be
 * decoded. loadIcons keeps per-position results in public static fields (position 1 fills the left
 * fields, 2 the right), while loadBigIcons fills two concurrent maps keyed by item id that
 * clearCache empties.
 */
package function.icon;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.task2.TaskExecutor;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config.RemindWordItem;

/**
 * Every field and method is static, so all callers in the process share the same icon fields and
 * caches.
 */
public class RightFunctionIconHelper {

    private static final String TAG = "RightFunctionIconHelper";
    /**
     * Used in place of a source name when an item has none, so the local file's extension is
     * derived from this value.
     */
    private static final String IMAGE_FORMAT = ".png";

    /**
     * Position 1 icons, filled by loadIcons or setIcon; they stay null until then, and clearCache
     * does not reset them.
     */
    public static Bitmap leftWhiteIcon;
    public static Bitmap leftBlackIcon;

    public static Bitmap rightWhiteIcon;
    public static Bitmap rightBlackIcon;

    /**
     * Active variants for position 1 (types 5 and 6); getDefaultBitmap returns null for these
     * types, so they can still be null after loadIcons.
     */
    public static Bitmap leftActiveWhiteIcon;
    public static Bitmap leftActiveBlackIcon;

    public static Bitmap rightActiveWhiteIcon;
    public static Bitmap rightActiveBlackIcon;

    /**
     * Big icons (type 3) keyed by item id; ConcurrentHashMap lets threads share the map, and it
     * rejects null values, which is why loadBigIcons stores only non-null bitmaps.
     */
    private static Map<Long, Bitmap> bigIconCache = new ConcurrentHashMap<>();
    /**
     * Active big icons (type 7), under the same id keys and null-value rule as bigIconCache.
     */
    private static Map<Long, Bitmap> bigActiveIconCache = new ConcurrentHashMap<>();

    /**
     * Decodes types 1, 2, 5 and 6 for the given position and overwrites the matching fields, even
     * when a result is a fallback image or null; any position other than 1 or 2 changes nothing.
     */
    public static void loadIcons(Context context, FunctionConfigItem info,
                                 int position) {
        if (info == null) {
            return;
        }
        if (position == 1) {
            leftWhiteIcon = getBitmap(context, info, 1, position);
            leftBlackIcon = getBitmap(context, info, 2, position);
            leftActiveWhiteIcon = getBitmap(context, info, 5, position);
            leftActiveBlackIcon = getBitmap(context, info, 6, position);
        } else if (position == 2) {
            rightWhiteIcon = getBitmap(context, info, 1, position);
            rightBlackIcon = getBitmap(context, info, 2, position);
            rightActiveWhiteIcon = getBitmap(context, info, 5, position);
            rightActiveBlackIcon = getBitmap(context, info, 6, position);
        }
    }

    /**
     * Position 0 makes getDefaultBitmap offer a bundled image only for type 3, and not for items
     * flagged by isDouBaoAiItem or isAskAiItem; a null result leaves any earlier cached entry for
     * that id in place.
     */
    public static void loadBigIcons(Context context, FunctionConfigItem info) {
        if (info == null || context == null) {
            return;
        }
        Bitmap bitmap = getBitmap(context, info, 3, 0);
        if (bitmap != null) {
            RightFunctionIconHelper.putBigIcon(info.getId(), bitmap);
        }
        bitmap = getBitmap(context, info, 7, 0);
        if (bitmap != null) {
            RightFunctionIconHelper.putBigActiveIcon(info.getId(), bitmap);
        }
    }


    /**
     * Type 5 sets the active white field and every other type sets the active black one, so
     * passing 1 here also sets active black; positions other than 1 and 2 are ignored.
     */
    public static void setActiveIcon(Bitmap bitmap, int position, int type) {
        if (position == 1) {
            if (type == 5) {
                leftActiveWhiteIcon = bitmap;
            } else {
                leftActiveBlackIcon = bitmap;
            }
        } else if (position == 2) {
            if (type == 5) {
                rightActiveWhiteIcon = bitmap;
            } else {
                rightActiveBlackIcon = bitmap;
            }
        }
    }

    /**
     * Type 1 sets the white field and every other type the black one; positions other than 1 and 2
     * are ignored.
     */
    public static void setIcon(Bitmap bitmap, int position, int type) {
        if (position == 1) {
            if (type == 1) {
                leftWhiteIcon = bitmap;
            } else {
                leftBlackIcon = bitmap;
            }
        } else if (position == 2) {
            if (type == 1) {
                rightWhiteIcon = bitmap;
            } else {
                rightBlackIcon = bitmap;
            }
        }
    }

    /**
     * A later put for the same id replaces the earlier bitmap; a null bitmap makes
     * ConcurrentHashMap.put throw NullPointerException.
     */
    public static void putBigActiveIcon(long id, Bitmap bitmap) {
        if (bigActiveIconCache == null) {
            bigActiveIconCache = new ConcurrentHashMap<>();
        }
        bigActiveIconCache.put(id, bitmap);
    }

    /**
     * Same replace-by-id and null rule as putBigActiveIcon, for the type 3 map.
     */
    public static void putBigIcon(long id, Bitmap bitmap) {
        if (bigIconCache == null) {
            bigIconCache = new ConcurrentHashMap<>();
        }
        bigIconCache.put(id, bitmap);
    }

    /**
     * True only when the type 3 file exists; with a null context getIconPath returns null, new
     * File(null) throws NullPointerException, and the catch turns that into false.
     */
    public static boolean hasBigIcon(Context context, FunctionConfigItem info) {
        if (info == null) {
            return false;
        }
        try {
            PureSearchLog.logDebug(TAG, "checkPathExist: " + info.getFunName());
            String search = getIconPath(context, info, 3);
            File tempFile = new File(search);
            if (!TextUtils.isEmpty(search) && tempFile.exists()) {
                PureSearchLog.logDebug(TAG, "checkPathExist is true " + search);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * hasBigIcon generalized to any type; null paths end in the same caught NullPointerException
     * and a false result.
     */
    public static boolean hasIcon(Context context, FunctionConfigItem info, int type) {
        if (info == null) {
            return false;
        }
        try {
            PureSearchLog.logDebug(TAG, "checkPathExist: " + info.getFunName());
            String search = getIconPath(context, info, type);
            File tempFile = new File(search);
            if (!TextUtils.isEmpty(search) && tempFile.exists()) {
                PureSearchLog.logDebug(TAG, "checkPathExist is true " + search);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Returns false for null or empty paths and for any exception raised while checking the file.
     */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);
            if (!TextUtils.isEmpty(path) && file.exists()) {
                PureSearchLog.logDebug(TAG, "checkPathExist is true " + path);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Both the white (1) and black (2) files must exist; empty paths are rejected before any File
     * is built, so a null context returns false without reaching the catch.
     */
    public static boolean hasWhiteAndBlackIcons(Context context, FunctionConfigItem info) {
        if (info == null) {
            return false;
        }
        try {
            PureSearchLog.logDebug(TAG, "checkPathExist: " + info.getFunName());
            String whiteSearch = getIconPath(context, info, 1);
            String blackSearch = getIconPath(context, info, 2);
            if (TextUtils.isEmpty(whiteSearch) || TextUtils.isEmpty(blackSearch)) {
                return false;
            }
            File tempFileWhite = new File(whiteSearch);
            File tempFileBlack = new File(blackSearch);
            if (tempFileWhite.exists() && tempFileBlack.exists()) {
                PureSearchLog.logDebug(TAG, "checkPathExist is true ");
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Checks the type 4 (remind) file under the same rules as hasIcon.
     */
    public static boolean hasRemindIcon(Context context, FunctionConfigItem info) {
        if (info == null) {
            return false;
        }
        try {
            PureSearchLog.logDebug(TAG, "checkPathExist remind_icon: " + info.getFunName());
            String search = getIconPath(context, info, 4);
            File tempFile = new File(search);
            if (!TextUtils.isEmpty(search) && tempFile.exists()) {
                PureSearchLog.logDebug(TAG, "checkPathExist is true " + search);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Empties only the two big-icon maps; the per-position static fields keep their bitmaps.
     */
    public static void clearCache() {
        if (bigIconCache != null) {
            bigIconCache.clear();
        }
        if (bigActiveIconCache != null) {
            bigActiveIconCache.clear();
        }
    }

    // Writes the bitmap as PNG to the given path, replacing any existing file.
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        // A null bitmap returns before the file is touched, so an existing file at the path
        // survives.
        if (bitmap == null) {
            return;
        }
        long systemTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(filePath)) {
            PureSearchLog.logDebug(TAG,
                    "you put a null thumbPath, we do nothing but return!");
            return;
        }
        if (filePath == null) {
            return;
        }
        // Deleting first means a compress that fails below leaves an empty or partial file instead
        // of the old icon; getBitmap later fails to decode such a file and deletes it.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            // Failure is only logged; the FileOutputStream below creates the file itself if it
            // can, and otherwise throws into the compress catch.
            file.createNewFile();
        } catch (IOException e) {
            PureSearchLog.logErrorRaw(TAG,
                    "CreateNewFile IOException : " + e.getMessage());
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 95 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 95, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            PureSearchLog.logErrorRaw(TAG,
                    "Bitmap compress failed : " + e.getMessage());
        } finally {
            // Closing in finally releases the stream even when compress or flush throws.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    PureSearchLog.logErrorRaw(TAG,
                            "FileOutputStream close failed : " + e.getMessage());
                }
            }
        }
        // Elapsed milliseconds, used only for the debug log.
        long interval = System.currentTimeMillis() - systemTime;
        PureSearchLog.logDebug(TAG, "The caculateCompressTime is " + interval);
    }

    /**
     * Writes to the path getIconPath gives for this item and type, so getBitmap with the same pair
     * reads it back; a null path is treated as empty by saveBitmap and nothing is written.
     */
    public static void saveBitmapToWidgetFile(Context context, Bitmap iconBitmap, FunctionConfigItem info,
                                              int type) {
        try {
            String thumbPath = getIconPath(context, info, type);
            saveBitmap(iconBitmap, thumbPath);
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG,
                    "copyFileToWidgetLocalForUri Exception" + e.getMessage());
        }
    }

    /**
     * Same as saveBitmapToWidgetFile for RemindWordItem; types other than 1 and 2 yield an empty
     * path, so nothing is saved.
     */
    public static void saveBitmapForInfo(Context context, Bitmap iconBitmap, RemindWordItem info,
                                         int type) {
        try {
            String thumbPath = getIconPathForInfo(context, info, type);
            saveBitmap(iconBitmap, thumbPath);
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG,
                    "copyFileToWidgetLocalForUri Exception" + e.getMessage());
        }
    }

    /**
     * Copies the white and black icons from the provider paths held by info into their local
     * files, one after the other; a null info throws inside the try and is only logged.
     */
    public static void copyIconFiles(Context context, FunctionConfigItem info) {
        try {
            createThumbnailFromProvider(context, info.getWhitePath(),
                    getIconPath(context, info, 1));
            createThumbnailFromProvider(context, info.getBlackPath(),
                    getIconPath(context, info, 2));
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG,
                    "copyFileToWidgetLocalForUri Exception" + e.getMessage());
        }
    }

    // Reads the icon from the browser's content provider and stores it at the target path.
    public static void createThumbnailFromProvider(Context context, String uriPath, String targetPath) {
        // Any missing input ends the copy without touching the target file.
        if (TextUtils.isEmpty(uriPath) || TextUtils.isEmpty(targetPath) || context == null) {
            PureSearchLog.logDebug(TAG,
                    "createThumbPictureForWidget context == null || iconPath == null || thumbPath == "
                            + "null");
            return;
        }
        // The copy runs only when CommonUtils.shouldPullUpBrowser() returns true; otherwise the
        // target file is left as it is.
        boolean hasSearchServiceProvider = CommonUtils.shouldPullUpBrowser();
        if (!hasSearchServiceProvider) {
            return;
        }
        Bitmap bitmap = null;
        try {
            Uri providerContentUri = Uri.parse("content://com.vivo.browser.pendant");
            // uriPath is appended straight after the authority, so it must start with a slash:
            // "/icon/w.png" gives the authority followed by /icon/w.png.
            Uri uri = Uri.parse(providerContentUri + uriPath);
            PureSearchLog.logDebug(TAG, "createThumbPictureForWidget uri : " + uri);

            // Grants read access on this uri to the provider's package before the file is opened.
            context.grantUriPermission("com.vivo.browser.pendant", uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // An unstable client makes a crash of the provider process show up as an exception,
            // which the catches below log, rather than ending this process.
            ContentProviderClient client = context.getContentResolver()
                    .acquireUnstableContentProviderClient(uri);
            ParcelFileDescriptor descriptor = client.openFile(uri, "r");
            FileDescriptor fd = descriptor.getFileDescriptor();
            // decodeFileDescriptor returns null for data it cannot decode, leaving bitmap null so
            // nothing is saved.
            bitmap = BitmapFactory.decodeFileDescriptor(fd);
            client.release();
        } catch (FileNotFoundException e) {
            PureSearchLog.logError(TAG,
                    "createThumbPictureForWidget openFileDescriptor Exception : "
                            + e.getMessage());
        } catch (Exception e) {
            PureSearchLog.logError(TAG,
                    "createThumbPictureForWidget Exception : " + e.getMessage());
        }
        PureSearchLog.logDebug(TAG,
                "createThumbPictureForWidget bitmap : " + bitmap);
        // Only a decoded bitmap replaces the target file, so a failed fetch keeps the previous
        // local icon.
        if (bitmap != null) {
            saveBitmap(bitmap, targetPath);
        }
    }

    /**
     * Picks a bundled drawable by item kind and type, and returns null otherwise. Items flagged by
     * isDouBaoAiItem use one image for types 1 and 2, isAskAiItem ones have separate white and
     * black images, and isWiderIconItem ones also cover type 3. Other items go by position. No
     * branch covers types 4 to 7. info must be non-null because it is dereferenced for the log and
     * the checks.
     */
    private static Bitmap getDefaultBitmap(Context context, FunctionConfigItem info, int type,
                                           int position) {
        Bitmap bitmap = null;
        if (context == null) {
            PureSearchLog.logDebug(TAG,
                    "getTranslucentBackBitmap context = null,so return null!");
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            PureSearchLog.logDebug(TAG,
                    "getTranslucentBackBitmap resources = null,so return null!");
            return null;
        }
        PureSearchLog.logDebug(TAG,
                "getTranslucentBackBitmap type = " + type + ",searchEngineInfo.id = " + info.getFunName());
        int resId = 0;
        if (info.isDouBaoAiItem()) {
            switch (type) {
                case 1:
                case 2:
                    resId = R.drawable.ic_doubao_defalut;
                    break;
                default:
                    return null;
            }
        } else if (info.isAskAiItem()) {
            switch (type) {
                case 1:
                    resId = R.drawable.ic_ask_ai_white;
                    break;
                case 2:
                    resId = R.drawable.ic_ask_ai;
                    break;
                default:
                    return null;
            }
        } else if (info.isWiderIconItem()) {
            switch (type) {
                case 1:
                    resId = R.drawable.default_function_wider_white;
                    break;
                case 2:
                    resId = R.drawable.default_function_wider_black;
                    break;
                case 3:
                    resId = R.drawable.ic_default_functions;
                    break;
                default:
                    return null;
            }
        } else {
            // Position 1 and 2 give the white and black images; any other position, such as the 0
            // passed by loadBigIcons, only has a type 3 image.
            if (position == 1) {
                switch (type) {
                    case 1:
                        resId = R.drawable.left_default_function_icon_white;
                        break;
                    case 2:
                        resId = R.drawable.left_default_function_icon_black;
                        break;
                    default:
                        return null;
                }
            } else if (position == 2) {
                switch (type) {
                    case 1:
                        resId = R.drawable.right_default_function_icon_white;
                        break;
                    case 2:
                        resId = R.drawable.right_default_function_icon_black;
                        break;
                    default:
                        return null;
                }
            } else {
                switch (type) {
                    case 3:
                        resId = R.drawable.ic_default_functions;
                        break;
                    default:
                        return null;
                }
            }
            bitmap = BrowserUtils.drawableToBitmap(context, resId);
            PureSearchLog.logDebug(TAG, "getTranslucentBackBitmap bitmap = " + bitmap);
            return bitmap;
        }
        bitmap = BrowserUtils.drawableToBitmap(context, resId);
        PureSearchLog.logDebug(TAG, "getTranslucentBackBitmap bitmap = " + bitmap);
        return bitmap;
    }

    /**
     * Sources are tried in order: the local file from getIconPath, then getJoviOrScanBitmap for
     * items where isJoviOrScan is true, then getDefaultBitmap. When needAskAiNativeBitmap is true,
     * types 1 and 2 skip the file even if it exists.
     */
    public static Bitmap getBitmap(Context context, FunctionConfigItem info, int type,
                                   int position) {
        try {
            Bitmap bitmap = null;
            String path = getIconPath(context, info, type);
            PureSearchLog.logDebug(TAG, "getBitmap path = " + path);
            if (TextUtils.isEmpty(path) || (info != null && info.needAskAiNativeBitmap() &&
                    (type == 1 || type == 2))) {
                if (info != null && info.isJoviOrScan()) {
                    return getJoviOrScanBitmap(context, info, type);
                }
                return getDefaultBitmap(context, info, type, position);
            }
            // decodeFile returns null both for a missing file and for one that cannot be decoded.
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                PureSearchLog.logDebug(TAG, "getBitmap null, delete useless file ");
                // The unreadable file is deleted on a TaskExecutor thread, so later calls go
                // straight to the fallback; the deletion is asynchronous, so the file may still
                // exist briefly.
                TaskExecutor.getInstance().execute(() -> deleteFile(path));
                if (info != null && info.isJoviOrScan()) {
                    return getJoviOrScanBitmap(context, info, type);
                }
                return getDefaultBitmap(context, info, type, position);
            }
            PureSearchLog.logDebug(TAG, "getBitmap bitmap = " + bitmap);
            return bitmap;
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "getBitmap Exception" + e.getMessage());
            return getDefaultBitmap(context, info, type, position);
        }
    }

    /**
     * Has no bundled fallback, unlike getBitmap: an empty path, a file that does not decode, or
     * any exception gives null, and an undecodable file is deleted in the background.
     */
    public static Bitmap getBitmapForInfo(Context context, RemindWordItem info, int type) {
        try {
            Bitmap bitmap = null;
            String path = getIconPathForInfo(context, info, type);
            PureSearchLog.logDebug(TAG, "getBitmap path = " + path);
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                PureSearchLog.logDebug(TAG, "getBitmap null, delete useless file ");
                TaskExecutor.getInstance().execute(() -> deleteFileSafely(path));
                return null;
            }
            PureSearchLog.logDebug(TAG, "getBitmap bitmap = " + bitmap);
            return bitmap;
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "getBitmap Exception" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns an empty string for null, empty or unencodable input; URLEncoder turns "A/B C" into
     * "A%2FB+C", so a name cannot add directories to a path.
     */
    public static String encodeString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            return URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PureSearchLog.logError(TAG,
                    string + " getEncodeString ERROR " + e);
        }
        return "";

    }


    /**
     * Types 1 and 2 pick the white and black images, with isJovi checked before isScan; items
     * matching neither get null.
     */
    public static Bitmap getJoviOrScanBitmap(Context context, FunctionConfigItem info,
                                             int type) {
        int resId = 0;
        if (info != null && info.isJovi()) {
            if (type == 1) {
                resId = R.drawable.ic_jovi_white;
            } else if (type == 2) {
                resId = R.drawable.ic_jovi_black;
            }
            return BrowserUtils.drawableToBitmap(context, resId);

        } else if (info != null && info.isScan()) {
            if (type == 1) {
                resId = R.drawable.ic_scan_white_os1;
            } else if (type == 2) {
                resId = R.drawable.ic_scan_black_os1;
            }
            return BrowserUtils.drawableToBitmap(context, resId);
        }
        return null;
    }


    /**
     * Returns the cached bitmap for the id, or null when loadBigIcons has stored none since the
     * last clearCache.
     */
    public static Bitmap getBigActiveBitmap(long id) {
        if (bigActiveIconCache == null) {
            return null;
        }
        return bigActiveIconCache.get(id);
    }

    /**
     * Same lookup as getBigActiveBitmap, in the type 3 map.
     */
    public static Bitmap getBigBitmap(long id) {
        if (bigIconCache == null) {
            return null;
        }
        return bigIconCache.get(id);
    }

    // Builds the local file path under the widget_function directory for the given icon type.
    public static String getIconPath(Context context, FunctionConfigItem info, int type) {
        // The null result is what the has* checks and save methods treat as no file.
        if (context == null || info == null) {
            PureSearchLog
                    .logDebug(TAG,
                            "getWidgetLocalFilePath.context == null || searchEngineInfo == null");
            return null;
        }
        String uri = null;
        String tag = null;
        String type_tag = null;
        // Types 1 and 2 read both a provider path and an icon name from info; types 3 to 7 read
        // only an icon name and set uri empty, so the extension comes from that name.
        switch (type) {
            case 1:
                uri = info.getWhitePath();
                type_tag = info.getWhiteIcon();
                tag = "_icon_white";
                break;
            case 2:
                uri = info.getBlackPath();
                type_tag = info.getBlackIcon();
                tag = "_icon_black";
                break;
            case 3:
                uri = "";
                type_tag = info.getBigIcon();
                tag = "_icon_big";
                break;
            case 4:
                uri = "";
                type_tag = info.getRemindIcon();
                tag = "_icon_remind";
                break;
            case 5:
                uri = "";
                type_tag = info.getWhiteActiveIcon();
                tag = "_icon_active_white";
                break;
            case 6:
                uri = "";
                type_tag = info.getBlackActiveIcon();
                tag = "_icon_active_black";
                break;
            case 7:
                uri = "";
                type_tag = info.getBigActiveIcon();
                tag = "_icon_active_big";
                break;
        }
        // The extension source falls back from provider path to icon name to IMAGE_FORMAT.
        if (TextUtils.isEmpty(uri)) {
            if (TextUtils.isEmpty(type_tag)) {
                uri = IMAGE_FORMAT;
            } else {
                uri = type_tag;
            }
        }
        String photoPath = null;
        File localFile = context.getDir("widget_function", Context.MODE_PRIVATE);
        // Types 1 and 2 name the file after the encoded function name, so each item has its own
        // white and black file. Other types use the base name of the icon name, so items with the
        // same icon name share one file. With funName "My Tool" and an extension of png, type 1
        // gives <dir>/My+Tool_icon_white.png.
        if (type == 1 || type
                == 2) {
            photoPath = localFile + "/" + encodeString(info.getFunName())
                    + tag + "." + BrowserUtils.getExtension(uri);
        } else {
            photoPath = localFile + "/"
                    + encodeString(BrowserUtils.getBaseName(type_tag)) + tag + "."
                    + BrowserUtils.getExtension(uri);
        }
        PureSearchLog.logDebug(TAG, "-----------oldPath = " + uri);
        PureSearchLog.logDebug(TAG, "-----------photoPath = " + photoPath);
        return photoPath;
    }

    /**
     * Variant of getIconPath for RemindWordItem that names files by getFunctionId(): id 42 with
     * type 1 gives <dir>/42_icon_white.<extension>. Types other than 1 and 2 return an empty
     * string.
     */
    public static String getIconPathForInfo(Context context, RemindWordItem info, int type) {
        if (context == null || info == null) {
            PureSearchLog
                    .logDebug(TAG,
                            "getWidgetLocalFilePath.context == null || searchEngineInfo == null");
            return null;
        }
        String uri = null;
        String tag = null;
        String type_tag = null;
        switch (type) {
            case 1:
                // uri is always null here, so the extension always comes from the icon name or
                // IMAGE_FORMAT.
                uri = null;
                type_tag = info.getWhiteIcon();
                tag = "_icon_white";
                break;
            case 2:
                uri = null;
                type_tag = info.getBlackIcon();
                tag = "_icon_black";
                break;
        }
        if (TextUtils.isEmpty(uri)) {
            if (TextUtils.isEmpty(type_tag)) {
                uri = IMAGE_FORMAT;
            } else {
                uri = type_tag;
            }
        }
        String photoPath = "";
        File localFile = context.getDir("widget_function", Context.MODE_PRIVATE);
        if (type == 1 || type
                == 2) {
            photoPath = localFile + "/" + encodeString(String.valueOf(info.getFunctionId())) + tag + "."
                    + BrowserUtils.getExtension(uri);
        }
        PureSearchLog.logDebug(TAG, "-----------oldPath = " + uri);
        PureSearchLog.logDebug(TAG, "-----------photoPath = " + photoPath);
        return photoPath;
    }

    /**
     * Removes a file that getBitmap could not decode; it runs on a TaskExecutor thread, and
     * failures are only logged.
     */
    private static void deleteFile(String filePath) {
        try {
            File usefulLessFile = new File(filePath);
            if (usefulLessFile.exists()) {
                usefulLessFile.delete();
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, e.getMessage());
        }
    }

    /**
     * Removes a file that getBitmapForInfo could not decode, under the same rules as deleteFile.
     */
    private static void deleteFileSafely(String filePath) {
        try {
            File usefulLessFile = new File(filePath);
            if (usefulLessFile.exists()) {
                usefulLessFile.delete();
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, e.getMessage());
        }
    }
}
