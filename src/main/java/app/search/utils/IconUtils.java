/*
 * Manages PNG icon files in the private app_sug_icon directory, stored under package-name paths
 * from getLocalIconPath. saveBitmap writes icons, but skips the write when an existing file
 * decodes to the same byte count. loadBitmap decodes icons and deletes any file that won't decode
 * on the TaskExecutor. cleanOldIcons runs once per day stamp and, when the directory holds more
 * than 50 files, keeps the 10 newest.
 */
package app.search.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.task2.TaskExecutor;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/** 图标工具类 */
public class IconUtils {

  /** 删除超过缓存最大值的图片 */
  public static void cleanOldIcons(Context context) {
    if (context == null) {
      return;
    }
    // The saved stamp is compared with BrowserUtils.getMonthDay(). An equal value skips all work,
    // so pruning runs at most once per distinct stamp value.
    final String saveTime =
        BrowserDataPersistHelper.getInstance()
            .getString("check_app_sug_file_time", "");
    final String nowTime = BrowserUtils.getMonthDay();
    if (TextUtils.equals(nowTime, saveTime)) {
      return;
    }
    try {
      // getDir creates the directory if it is missing, so the exists check normally passes.
      File file = context.getDir("app_sug_icon", Context.MODE_PRIVATE);
      if (file.exists()) {
        File[] files = file.listFiles();
        // Pruning starts only above 50 files, but then cuts the directory down to 10. For example,
        // 60 files lose the 50 oldest.
        if (files != null && files.length > 50) {
          // 按最后修改时间对文件进行降序排列
          Arrays.sort(
              files,
              new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                  return Long.compare(file2.lastModified(), file1.lastModified());
                }
              });
          // 只保留最新的10个图片，其余删除
          for (int i = 10; i < files.length; i++) {
            File f = files[i];
            if (f != null) {
              f.delete();
            }
          }
        }
      }
      // The stamp is saved after a normal pass even when nothing was deleted. An exception skips
      // saving, so the next call tries again.
      BrowserDataPersistHelper.getInstance()
          .saveString("check_app_sug_file_time", nowTime);
    } catch (Exception e) {
      PureSearchLog.logDebug("IconUtils", e.getMessage());
    }
  }

  public static void saveBitmap(Bitmap bitmap, String filePath) {
    if (bitmap == null) {
      return;
    }
    long startTime = System.currentTimeMillis();

    if (filePath != null) {
      File file = new File(filePath);
      if (file.exists()) {
        // 新图和原图大小一致，不再存储覆盖原图
        int newSize = bitmap.getByteCount();
        // Sizes are compared by decoded bitmap byte count, not by file content. For example, two
        // 48x48 ARGB_8888 images both give 9216 and the write is skipped, even if the pixels
        // differ.
        int size = 0;
        Bitmap oriBitmap = BitmapFactory.decodeFile(filePath);
        if (oriBitmap != null) {
          size = oriBitmap.getByteCount();
        }
        if (newSize == size && size != 0) {
          return;
        }
        // The old file is removed whenever the sizes differ, or when it failed to decode (size 0).
        file.delete();
      }
      try {
        // A createNewFile failure is only logged. FileOutputStream still tries to open or create
        // the file below.
        file.createNewFile();
      } catch (IOException e) {
        PureSearchLog.logErrorRaw("IconUtils", "CreateNewFile IOException : " + e.getMessage());
      }

      FileOutputStream out = null;
      try {
        out = new FileOutputStream(file);
        // A compress or write failure is logged, and the stream is closed in the finally block
        // either way.
        bitmap.compress(Bitmap.CompressFormat.PNG, 95, out);
        out.flush();
      } catch (Exception e) {
        PureSearchLog.logErrorRaw("IconUtils", "Bitmap compress failed : " + e.getMessage());
      } finally {
        try {
          if (out != null) {
            out.close();
          }
        } catch (Exception e) {
          PureSearchLog.logErrorRaw(
              "IconUtils", "FileOutputStream close failed : " + e.getMessage());
        }
      }
      PureSearchLog.logDebug("IconUtils", "The caculateCompressTime is " + (System.currentTimeMillis() - startTime));
    }
  }

  /**
   * Returns null for an empty path, a missing file, an undecodable file or any exception.
   */
  public static Bitmap loadBitmap(String path) {
    try {
      PureSearchLog.logDebug("IconUtils", "getBitmap path = " + path);
      if (TextUtils.isEmpty(path)) {
        return null;
      }
      File file = new File(path);
      if (!file.exists()) {
        return null;
      }
      Bitmap bitmap = BitmapFactory.decodeFile(path);
      if (bitmap == null) {
        PureSearchLog.logDebug("IconUtils", "getBitmap null, delete useless file ");
        // A file that exists but won't decode is deleted asynchronously, so the next save at this
        // path starts fresh.
        TaskExecutor.getInstance().execute(() -> deleteFile(path));
        return null;
      }
      PureSearchLog.logDebug("IconUtils", "getBitmap bitmap = " + bitmap);
      return bitmap;
    } catch (Exception e) {
      PureSearchLog.logDebug("IconUtils", "getBitmap Exception" + e.getMessage());
      return null;
    }
  }

  /**
   * 获得图标的本地存储路径
   */
  public static String getLocalIconPath(Context context, String packageName) {
    // Returns null only for a null context. Otherwise the path is the icon directory plus the
    // package name, the same directory cleanOldIcons prunes.
    String iconPath = null;
    if (context == null) {
      PureSearchLog.logDebug("IconUtils", "getLocalFilePath.context == null || searchEngineInfo == null");
      return iconPath;
    }

    iconPath =
        context.getDir("app_sug_icon", Context.MODE_PRIVATE) + "/" + packageName;

    PureSearchLog.logDebug("IconUtils", "iconPath：" + iconPath);
    return iconPath;
  }

  /**
   * 删除文件
   */
  private static void deleteFile(String iconFilePath) {
    // Failures are logged at debug level and swallowed. This runs on the TaskExecutor thread, not
    // the caller's thread.
    try {
      File file = new File(iconFilePath);
      if (file.exists()) {
        file.delete();
      }
    } catch (Exception e) {
      PureSearchLog.logDebug("IconUtils", e.getMessage());
    }
  }
}
