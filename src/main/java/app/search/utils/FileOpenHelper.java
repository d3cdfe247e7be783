/*
 * Turns a file-system path into an Intent that opens it, and sorts paths into integer type codes.
 * createOpenFileIntent is the dispatcher. A trailing slash sends the path to createFolderIntent.
 * Otherwise the lowercase extension from getFileExtension picks the media, image, HTML or generic
 * builder, along with a MIME type. getFileType walks the same extension arrays in the same order
 * to produce its codes. Most builders wrap the file in a URI from getFileUri and add read and
 * write grant flags so the receiving app can access it.
 */
package app.search.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.client.search.model.file.GlobalFileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FileOpenHelper {
    /**
     * These arrays hold lowercase entries because isInArray compares exactly and getFileExtension
     * lowercases first. getFileType and createOpenFileIntent both read them, so editing an entry
     * changes the type code and the chosen opener together.
     */
    public static final String[] AUDIO_EXTENSIONS = {"m4a", "mp3", "mid", "xmf", "ogg", "wav", "flac", "wma"};

    public static final String[] VIDEO_EXTENSIONS = {"3gp", "mp4", "avi", "wmv", "rm", "rmvb", "flv", "mkv"};

    public static final String[] IMAGE_EXTENSIONS = {"jpg", "gif", "png", "jpeg", "bmp"};

    /**
     * Returns null only for an empty path. If getFileUri fails, the intent is still returned, with
     * its flags but no data or type.
     */
    public static Intent createOpenIntent(Context context, String path, String fileType) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File localFile = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = getFileUri(context, localFile);
        if (data != null) {
            intent.setDataAndType(data, fileType);
        }
        // NEW_TASK lets a non-Activity context start the intent, and the grant flags pass URI
        // access on to the handling app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns null for a null path or one not present on disk. The path travels in an extra rather
     * than as intent data.
     */
    private static Intent createFolderIntent(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra("FilePathToBeOpenAfterScan", path);
        intent.putExtra("directBack", true);
        String action = "com.android.filemanager.FILE_OPEN";
        // Paths containing the recycle-bin marker segment get the recycle-list action; every other
        // folder keeps the file-open action.
        if (path.contains("." + "vivoFileRecycleBin")) {
            action = "com.vivo.filemanager.intent.action.OPEN_RECYCLE_FILE_LIST";
        }
        intent.setAction(action);
        return intent;
    }

    /**
     * Prefers the image's MediaStore URI, found by matching its absolute path against the _data
     * column, and falls back to the URI from getFileUri. If both are missing, the intent carries
     * flags but no data.
     */
    private static Intent createImageIntent(Context context, File localFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        Uri privateUri = getFileUri(context, localFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Cursor cursor = null;
        try {
            final String[] projection = {"_id", "bucket_id"};
            final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cursor = context.getContentResolver().query(imagesUri, projection, "_data=?", new String[]{localFile.getAbsolutePath()}, null);
            // Only the first matching row is used. Its _id is appended to the external images URI,
            // so id 42 gives that URI ending in /42.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long imageId = cursor.getLong(0);
                uri = ContentUris.withAppendedId(imagesUri, imageId);
            }
        } catch (Exception e) {
            LogUtils.d("SearchFileUtils", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (uri != null) {
            intent.setDataAndType(uri, "image/*");
        } else if (privateUri != null) {
            intent.setDataAndType(privateUri, "image/*");
        }
        return intent;
    }

    /**
     * Works like createOpenIntent, but adds CLEAR_TOP and two integer extras set to 0. A null URI
     * again leaves the intent without data.
     */
    public static Intent createMediaIntent(Context context, String path, String fileType) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        File localFile = new File(path);
        if (getFileUri(context, localFile) != null) {
            intent.setDataAndType(getFileUri(context, localFile), fileType);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns null for an empty or missing path. Otherwise it formats lastModified milliseconds as
     * year/month/day hour:minute in the default time zone.
     */
    public static String getFileModifiedTime(String path) {
        if (!TextUtils.isEmpty(path)) {
            File localFile = new File(path);
            if (localFile.exists()) {
                Long time = Long.valueOf(localFile.lastModified());
                @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                return formatter.format(time);
            }
        }
        return null;
    }

    /**
     * Returns null unless the file exists and its name has a dot that is neither first nor last.
     * Example: Report.PDF has its dot at index 6, giving pdf, while .nomedia (dot at 0) and notes.
     * (dot last) give null. Locale.ROOT keeps the lowercasing independent of the device language.
     */
    public static String getFileExtension(File file) {
        String fileExtension = null;
        if (file != null && file.exists()) {
            int pos = file.getName().lastIndexOf(".");
            if (pos > 0 && pos < file.getName().length() - 1) {
                fileExtension = file.getName().substring(pos + 1).toLowerCase(Locale.ROOT);
            }
        }
        return fileExtension;
    }

    /**
     * An empty path, a missing file, a name without an extension, chm and any unlisted extension
     * all give 6. A trailing slash gives 5 without touching the disk. Example: an existing
     * /sdcard/a.MP3 yields mp3, which is in AUDIO_EXTENSIONS, so the result is 9.
     */
    public static int getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return 6;
        }
        if (path.endsWith("/")) {
            LogUtils.d("SearchFileUtils", "Folder path");
            return 5;
        }
        File file = new File(path);
        String type = getFileExtension(file);
        if (type == null) {
            return 6;
        }
        // The array checks run first and in this order, matching createOpenFileIntent, so both
        // methods agree on which group an extension falls into.
        if (isInArray(type, AUDIO_EXTENSIONS)) {
            return 9;
        } else if (isInArray(type, VIDEO_EXTENSIONS)) {
            return 10;
        } else if (isInArray(type, IMAGE_EXTENSIONS)) {
            return 11;
        } else if (type.equals("apk")) {
            return 12;
        } else {
            if (type.equals("html") || type.equals("htm")) {
                return 13;
            } else if (type.equals("ppt") || type.equals("pptx")) {
                return 4;
            } else if (type.equals("xls") || type.equals("xlsx")) {
                return 2;
            } else if (type.equals("doc") || type.equals("docx")) {
                return 0;
            } else if (type.equals("pdf")) {
                return 3;
            } else if (type.equals("chm")) {
                return 6;
            } else if (type.equals("txt")) {
                return 1;
            } else if (type.equals("zip")) {
                return 7;
            } else if (type.equals("rar")) {
                return 8;
            } else if (type.equals("vcf")) {
                return 14;
            }
        }
        return 6;
    }

    /**
     * Keeps the path unchanged but sets the scheme to content and the authority to
     * com.android.htmlfileprovider, so /sdcard/a.html keeps /sdcard/a.html as its path. Unlike the
     * other builders, this one adds no grant or task flags.
     */
    public static Intent createHtmlIntent(String path) {
        Uri uri = Uri.parse(path).buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content").encodedPath(path).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/html");
        return intent;
    }

    /**
     * Any exception while building the URI yields null. Every caller then skips setDataAndType,
     * though createImageIntent can still use its MediaStore URI.
     */
    private static Uri getFileUri(Context context, File localFile) {
        try {
            if (!TextUtils.isEmpty(localFile.getAbsolutePath())) {
                return GlobalFileProvider.getUriForFile(context, "com.vivo.puresearch.fileprovider", localFile);
            } else {
                return Uri.fromFile(localFile);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * Matches exactly and is case-sensitive. A null type, or a null or empty array, gives false.
     */
    public static boolean isInArray(String type, String[] ary) {
        if (type == null || ary == null || ary.length == 0) {
            return false;
        }
        for (String s : ary) {
            if (type.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides by the trailing slash alone, so an existing directory path written without one
     * returns false.
     */
    public static boolean isFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.endsWith("/")) {
            LogUtils.d("SearchFileUtils", "Folder isFoldType");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null for an empty path, a name from which getFileExtension gets no extension
     * (including a missing file), or an extension with no branch here, such as chm. A folder path
     * returns whatever createFolderIntent gives.
     */
    public static Intent createOpenFileIntent(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Intent openIntent = null;
        if (path.endsWith("/")) {
            LogUtils.d("SearchFileUtils", "Folder path");
            openIntent = createFolderIntent(path);
        } else {
            final File file = new File(path);
            String type = getFileExtension(file);
            if (type == null) {
                return null;
            }
            // Audio and video share createMediaIntent with a wildcard MIME type, while images go
            // through the MediaStore lookup.
            if (isInArray(type, AUDIO_EXTENSIONS)) {
                openIntent = createMediaIntent(context, path, "audio/*");
            } else if (isInArray(type, VIDEO_EXTENSIONS)) {
                openIntent = createMediaIntent(context, path, "video/*");
            } else if (isInArray(type, IMAGE_EXTENSIONS)) {
                openIntent = createImageIntent(context, file);
            } else if (type.equals("apk")) {
                openIntent = createOpenIntent(context, path, "application/vnd.android.package-archive");
            } else if (type.equals("html") || type.equals("htm")) {
                openIntent = createHtmlIntent(path);
            } else if (type.equals("ppt")) {
                openIntent = createOpenIntent(context, path, "application/vnd.ms-powerpoint");
            } else if (type.equals("pptx")) {
                LogUtils.d("SearchFileUtils", "Open pptx  ");
                openIntent = createOpenIntent(context, path, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
            } else if (type.equals("xls")) {
                openIntent = createOpenIntent(context, path, "application/vnd.ms-excel");
            } else if (type.equals("doc")) {
                openIntent = createOpenIntent(context, path, "application/msword");
            } else if (type.equals("xlsx")) {
                openIntent = createOpenIntent(context, path, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            } else if (type.equals("docx")) {
                openIntent = createOpenIntent(context, path, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            } else if (type.equals("pdf")) {
                openIntent = createOpenIntent(context, path, "application/pdf");
            } else if (type.equals("txt")) {
                openIntent = createOpenIntent(context, path, "text/plain");
            } else if (type.equals("zip")) {
                openIntent = createOpenIntent(context, path, "application/zip");
            } else if (type.equals("rar")) {
                openIntent = createOpenIntent(context, path, "application/x-rar-compressed");
            } else if (type.equals("vcf")) {
                openIntent = createOpenIntent(context, path, "text/x-vcard");
            }
        }
        return openIntent;
    }
}
