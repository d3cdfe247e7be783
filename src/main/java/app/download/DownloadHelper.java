/*
 * Wraps the shared download manager. A one-time setup configures the library, a download folder
 * under the cache directory and a notification channel, and the static start, query, resume and
 * cancel calls forward to the manager only after that setup has run. Before a download starts, the
 * paths in its values are shortened so that each file name has at most 80 characters. The setup
 * flag and downloadDir are static state shared by every caller.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.puresearch.client.utils.NotificationChannelManager;
import com.vivo.puresearch.client.utils.AppContextHolder;

import java.util.List;

/**
 * Every public entry point calls init first, so callers never depend on setup order.
 */
public class DownloadHelper {
    /**
     * Guarded by the synchronized init; once it is true, every later init call returns at once,
     * even for a different Context.
     */
    private static boolean initialized = false;
    /**
     * Empty until init runs. After that it holds the pluginDownload folder under the app cache
     * directory.
     */
    public static String downloadDir = "";

    // Shortens a file name to at most 80 characters, keeping the extension where possible.
    private static String truncateName(String path) {
        // Splits at the last dot, so only the final extension is kept; for example, a
        // 100-character stem plus .apk gives needLength 76 and a result of the first 76 stem
        // characters plus .apk, 80 in all.
        int pos = path.lastIndexOf(".");
        if (pos != -1) {
            String src = path.substring(0, pos);
            String end = path.substring(pos);
            int endLength = end.length();
            // A name with a leading dot leaves src empty, so it falls through to plain truncation
            // below.
            if (src.length() > 0 && end.length() > 0) {
                int needLength = 80 - endLength;
                // An extension longer than 80 characters cannot be kept, so the path is simply cut
                // at 80.
                if (needLength < 0)
                    return path.substring(0, 80);
                return src.length() > needLength ? src.substring(0, needLength) + end : path;
            }
        }
        return path.length() > 80 ? path.substring(0, 80) : path;
    }

    public static void cancel(long id) {
        init(AppContextHolder.getContext());
        DownloadManager.getInstance().cancel(id);
    }

    public static List<DownloadInfo> query(String selection, String[] selectionArgs, String orderBy) {
        init(AppContextHolder.getContext());
        return DownloadManager.getInstance().queryDownloads(selection, selectionArgs, orderBy);
    }

    public static void resume(long id) {
        init(AppContextHolder.getContext());
        DownloadManager.getInstance().resume(id);
    }

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before setup runs, so if a setup call throws, later calls still return
        // early and setup is not retried.
        initialized = true;

        BaseLib.init(context.getApplicationContext(), "puresearch_download");
        BaseLib.fullLog();

        downloadDir = context.getCacheDir() + "/pluginDownload";
        // Stream window of 1048576 bytes, two concurrent downloads, 20-second connect and read
        // timeouts, and downloads start automatically.
        DownloadConfig downloadConfig = new DownloadConfig.Builder(downloadDir)
                .setStreamWindowSize(1048576)
                .setConcurrentNum(2)
                .setShutDownInMobileNotification(true)
                .setConnectTimeoutMs(20000)
                .setReadTimeoutMs(20000)
                .setCoreSize(2)
                .setAutoStartDownload(true)
                .build();

        NotificationChannelManager.getInstance().createDownloadChannel();
        DownloadManager.getInstance().init(downloadConfig);
    }

    private static String truncatePath(String path) {
        int pos = path.lastIndexOf("/");
        // A slash as the last character leaves no file name, so the whole path is passed to
        // truncateName instead.
        if (pos != -1 && pos < path.length() - 1) {
            String fullName = path.substring(pos + 1);
            String newName = truncateName(fullName);
            return path.substring(0, pos + 1) + newName;
        }
        return truncateName(path);
    }

    public static ContentValues sanitizeValues(ContentValues values) {
        // The cast throws if a key holds a non-String value; absent or empty keys are left
        // untouched, and the same object is changed and returned.
        String path = (String) values.get("hint");
        if (!TextUtils.isEmpty(path))
            values.put("hint", truncatePath(path));

        String data = (String) values.get("_data");
        if (!TextUtils.isEmpty(data))
            values.put("_data", truncatePath(data));

        return values;
    }

    public static long start(ContentValues contentValues) {
        init(AppContextHolder.getContext());
        ContentValues contentValues2 = sanitizeValues(contentValues);
        long id = DownloadManager.getInstance().start(contentValues2);
        return id;
    }

}
