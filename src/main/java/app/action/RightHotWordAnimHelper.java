/*
 * Decides once per flagged cycle whether to animate the today's-hot-search function button. It
 * also stores the state that makes the animation run at most once per calendar date. A persisted
 * boolean flag, set by setHotWordListCheck, arms the check. needShowHotWordAnim reads that flag
 * together with the last-shown timestamp. setAnimationBundle writes the animation extras, records
 * the current time and clears the flag. Callers are expected to arm the flag, ask
 * needShowHotWordAnim, and call setAnimationBundle only when it returns true.
 */
package app.action;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.spaceclean.TimeUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

/**
 * 今日热搜功能按钮动画的帮助类
 */
public class RightHotWordAnimHelper {

  /**
   * 是否需要显示今日热搜功能按钮的动画
   */
  public static boolean needShowHotWordAnim() {
    // Returns false when the flag is unset or any exception occurs. Exceptions are reported and
    // not rethrown.
    try {
      boolean needCheck =
          BrowserDataPersistHelper.getInstance()
              .getBoolean("key_show_hot_word_list_check", false);
      PureSearchLog.logDebug("RightHotWordAnimHelper", "checkHotWordListFunction needCheck " + needCheck);
      if (needCheck) {
        // 判断是否存在
        if (!isExistHotWordFunction()) {
          // 不存在 关闭检查并且不显示
          BrowserDataPersistHelper.getInstance().saveBoolean("key_show_hot_word_list_check", false);
          // Clearing the flag here means a later call returns false right away, until
          // setHotWordListCheck arms it again.
          return false;
        }
        // 如果从来没有显示过
        long showTime = BrowserDataPersistHelper.getInstance()
            .getLong("key_show_hot_word_function_time", 0L);
        PureSearchLog.logDebug("RightHotWordAnimHelper", "checkHotWordListFunction lastShowTime " + showTime);
        // No recorded time (default 0) means the animation has never been shown. The method
        // returns true and leaves the flag set.
        if (showTime <= 0) {
          return true;
        }
        // 判断是否是同一天
        String timeStr = TimeUtils.formatDate(showTime);
        // Days are compared by their formatted date strings. For example, a show time yesterday
        // and the current time give different strings, so the method returns true.
        String currentTimeStr = TimeUtils.formatDate(System.currentTimeMillis());
        PureSearchLog.logDebug("RightHotWordAnimHelper", "checkHotWordListFunction time string " + timeStr + " " + currentTimeStr);
        if (TextUtils.equals(currentTimeStr, timeStr)) {
          // 如果是同一天 关闭检查并且不显示，下次再检查
          BrowserDataPersistHelper.getInstance().saveBoolean("key_show_hot_word_list_check", false);
          // Shown earlier today: the flag is cleared so the same day is not animated twice.
          return false;
        }

        // 其他情况需要显示
        return true;
      }
    } catch (Exception e) {
      PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(),
          -1, "",
          "checkHotWordListFunction", e);
    }
    return false;
  }

  /**
   * 设置今日热搜功能 需要检查一次
   */
  public static void setHotWordListCheck() {
    // The flag is only armed when the function occupies one of the two remind slots.
    if (isExistHotWordFunction()) {
      BrowserDataPersistHelper.getInstance()
          .saveBoolean("key_show_hot_word_list_check", true);
    }
  }

  /**
   * 是否存在热词功能
   */
  private static boolean isExistHotWordFunction() {
    // The check compares function names with the localized today_hot_search string, so it depends
    // on the current locale's resource.
    FunctionConfigItem firstItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
    FunctionConfigItem secondItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
    String todayHotSearchFunName = PureSearchContext.getAppContext().getString(R.string.today_hot_search);
    PureSearchLog.logDebug("RightHotWordAnimHelper", "checkHotWordListFunction isExistHotWordFunction firstItem " + firstItem);
    PureSearchLog.logDebug("RightHotWordAnimHelper", "checkHotWordListFunction isExistHotWordFunction secondItem " + secondItem);
    // True if either slot's function name matches. Null items count as no match.
    return (firstItem != null && TextUtils.equals(todayHotSearchFunName, firstItem.getFunName()))
        ||(secondItem != null && TextUtils.equals(todayHotSearchFunName, secondItem.getFunName()));
  }

  /**
   * 设置动画的 包裹数据
   */
  public static void setAnimationBundle(Bundle bundle) {
    try {
      FunctionConfigItem firstItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
      FunctionConfigItem secondItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
      String todayHotSearchFunName = PureSearchContext.getAppContext().getString(R.string.today_hot_search);
      // 哪个选项卡
      int position = -1;
      // animPosition is 1 for the first slot, 2 for the second, or -1 when neither slot matches.
      // The first slot wins if both match.
      if (firstItem != null && TextUtils.equals(todayHotSearchFunName, firstItem.getFunName())) {
        // 哪个功能
        position = 1;
      } else if(secondItem != null && TextUtils.equals(todayHotSearchFunName, secondItem.getFunName())){
        // 哪个功能
        position = 2;
      }
      PureSearchLog.logDebug("RightHotWordAnimHelper", "checkHotWordListFunction setAnimationBundle position " + position);

      // The animation extras are written even when the position is -1.
      bundle.putBoolean("isShowAnim",true);
      bundle.putInt("animType", 1);
      bundle.putInt("animPosition",position);

      // 保存日期 和 是否需要检查
      SharedPreferences.Editor edit = BrowserDataPersistHelper.getInstance().getEditor();
      // The show time and the cleared flag are saved in one synchronous commit, so
      // needShowHotWordAnim sees both on its next call.
      edit.putLong("key_show_hot_word_function_time", System.currentTimeMillis());
      edit.putBoolean("key_show_hot_word_list_check",false);
      edit.commit();

    } catch (Exception e) {
      // A failure anywhere in the method is logged and reported. The bundle may be left partly
      // filled.
      PureSearchLog.logErrorWithException("RightHotWordAnimHelper", "setAnimationBundle", e);
      PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(),
          -1, "",
          "setAnimationBundle", e);
    }
  }

}
