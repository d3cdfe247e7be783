/*
 * Returns true only when both checks hold: some running process lists the com.vivo.browser
 * package, and one of up to 10 running tasks has the browser's LightSearchActivity as its base or
 * top activity. Each check is a private scan over the ActivityManager lists.
 */
package app.action;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class BrowserProcessUtils {
  /*
   * 检测浏览器进程是否存在且轻搜索页面在任务栈中
   */
  public static boolean isBrowserLightSearchShowing(Context context) {
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
        .getRunningAppProcesses();
    List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(10);
    boolean isBrowserProcess = false;

    isBrowserProcess = isInBrowserActivityList(appProcessList);
    boolean isLightSearchActivity = isInLightSearchActivity(runningTaskInfos);

    return isBrowserProcess && isLightSearchActivity;
  }

  private static boolean isInBrowserActivityList(
      List<ActivityManager.RunningAppProcessInfo> appProcessList) {
    boolean isBrowserProcess = false;
    for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
      String[] pkgList = appProcess.pkgList;
      // The break leaves only this inner loop, so later processes are still scanned, but a found
      // match can never turn back to false.
      for (String child : pkgList) {
        if (TextUtils.equals(child, "com.vivo.browser")) {
          isBrowserProcess = true;
          break;
        }
      }
    }
    return isBrowserProcess;
  }

  private static boolean isInLightSearchActivity(
      List<ActivityManager.RunningTaskInfo> runningTaskInfos) {
    boolean isLightSearchActivity = false;
    for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
      // Matches by substring with contains, so any class name containing that text also counts.
      if (taskInfo.baseActivity.getClassName().contains(
          "com.vivo.browser.pendant.LightSearchActivity") || taskInfo.topActivity.getClassName()
          .contains("com.vivo.browser.pendant.LightSearchActivity")) {
        isLightSearchActivity = true;
        break;
      }
    }
    return isLightSearchActivity;
  }
}
