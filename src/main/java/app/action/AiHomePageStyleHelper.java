/*
 * Keeps, as one shared instance, whether the browser's AI home-page style is on, which tab is
 * current and whether the new icon style applies, and derives from these the hot-word hint text
 * and the auto-match engine type. The enabled flag and the tab start from persisted values, and
 * each setter saves back to the same key. fetchHomePageStyle asks the browser's content provider
 * on a background handler thread and passes the answer to setAiHomePageEnabled. That setter
 * requests a refresh of all remote views when the flag changes, and may call updateParams, which
 * sets the icon flag from a hot-word style JSON.
 */
package app.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.config.HotWordStyleConfig;
import widget.ActionType;
import app.provider.UnstableProviderChecker;
import app.task2.VHandlerThread;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.PendantUris;
import com.vivo.puresearch.client.browser.SearchEngineInfo;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.CommonUtils;

public class AiHomePageStyleHelper {
  // 配置中的新样式图标开关
  private volatile boolean newStyleIcon = false;

  // 浏览器ai首页开关
  private volatile boolean aiHomePageEnabled = BrowserDataPersistHelper
      .getInstance().getBoolean("aiHomePageStyleResult", false);
  private volatile int currentTab = BrowserDataPersistHelper
      .getInstance().getInt("ai_home_style_current_tab", 0);

  private static class InstanceHolder {
    private static final AiHomePageStyleHelper instance = new AiHomePageStyleHelper();
  }

  /**
   * Field initializers have already loaded the enabled flag and tab, so the checked auto-match
   * type used inside updateParams reflects persisted state here.
   */
  private AiHomePageStyleHelper() {
    updateParams("");
  }

  public static AiHomePageStyleHelper getInstance() {
    return AiHomePageStyleHelper.InstanceHolder.instance;
  }

  public void reset() {
    setAiHomePageEnabled(false);
    setCurrentTab(0);
  }

  /**
   * Maps getAutoMatchEngineType: 0 gives the auto-match text, and 2 or 3 the AI auto-match text.
   * Any other value gets the default text, including -1 when the AI style is off and, for example,
   * type 1.
   */
  public String getHotwordText() {
    Context context = PureSearchContext.getAppContext();
    switch (getAutoMatchEngineType()) {
      case 0:
        return context.getString(R.string.browser_box_hotwords_default_auto_match);
      case 2:
      case 3:
        return context.getString(R.string.browser_box_hotwords_default_auto_match_ai);
      default:
        return context.getString(R.string.browser_box_hotwords_default);
    }
  }

  /**
   * AI样式生效且当前引擎为自动匹配时，返回保存的自动匹配引擎类型，否则返回-1。
   */
  public int getAutoMatchEngineType() {
    if (isAiStyleActive() && BrowserConfigManager.getInstance().isAiHomeAutoMatch()) {
      SearchEngineInfo info = BrowserDataPersistHelper
          .getInstance().getAiEngineInfo();
      if (info == null) {
        return -1;
      }
      // The saved type is returned only when the stored AI engine's id equals the engine_match
      // string; a null engine or any other id falls through to -1.
      if (TextUtils.equals(info.id, PureSearchContext.getAppContext().getString(R.string.engine_match))) {
        return BrowserDataPersistHelper.getInstance()
                .getInt("ai_home_style_auto_match_engine", 0);
      }
    }
    return -1;
  }

  // 获取自动匹配选中状态结果，不显示图标不展示引擎信息，返回-1
  public int getAutoMatchEngineTypeChecked() {
    // Unlike getAutoMatchEngineType, a null stored engine keeps the saved type; only an engine
    // with a different id forces -1.
    if (isAiStyleActive() && BrowserConfigManager.getInstance().isAiHomeAutoMatch()) {
      int result = BrowserDataPersistHelper.getInstance()
          .getInt("ai_home_style_auto_match_engine", 0);
      SearchEngineInfo info = BrowserDataPersistHelper.getInstance().getAiEngineInfo();
      if (info != null && !TextUtils.equals(
          info.id, PureSearchContext.getAppContext().getString(R.string.engine_match))) {
        result = -1;
      }
      return result;
    } else {
      return -1;
    }
  }

  /**
   * Returns at once when the browser may not be pulled up; otherwise the cross-process call runs
   * on VHandlerThread, so the caller does not wait for it.
   */
  public void fetchHomePageStyle(final int aiHomePageSwitch) {
    PureSearchLog.logDebug("AiHomePageStyleHelper", "getBrowserHomePageStyle aiHomePageSwitch = " + aiHomePageSwitch);
    if (!CommonUtils.shouldPullUpBrowser()) {
      PureSearchLog.logWarning("AiHomePageStyleHelper", "getBrowserHomePageStyle fail canPullBrowser");
      return;
    }
    VHandlerThread.getInstance().post(new Runnable() {
      @Override
      public void run() {
        try {
          if (UnstableProviderChecker.isUnstableProviderUnavailable(PureSearchContext.getAppContext().getContentResolver(), PendantUris.pendantUri)) {
            PureSearchLog.logDebug("AiHomePageStyleHelper", "getBrowserHomePageStyle checkUnstableContentProvider fail");
            return;
          }
          Bundle sendInf = new Bundle();
          sendInf.putInt("key_ai_home_page_style_switch", aiHomePageSwitch);

          Bundle bundle = PureSearchContext.getAppContext().getContentResolver().call(
                  PendantUris.pendantUri, "method_is_ai_home_page_style", null, sendInf);

          PureSearchLog.logDebug("AiHomePageStyleHelper", "getBrowserHomePageStyle call bundle = " + bundle);

          // Only a bundle carrying the key changes state; a null bundle, a missing key, an
          // unavailable provider or a caught exception leaves the previous flag as it was.
          if (bundle != null && bundle.containsKey("key_is_ai_home_page_style")) {
            boolean isAiHomePageStyle = bundle.getBoolean("key_is_ai_home_page_style");
            PureSearchLog.logDebug("AiHomePageStyleHelper", "getBrowserHomePageStyle isAiHomePageStyle:" + isAiHomePageStyle);

            setAiHomePageEnabled(isAiHomePageStyle);
          }
        } catch (Exception e) {
          PureSearchLog.logErrorWithException("AiHomePageStyleHelper", "getBrowserHomePageStyle", e);
        }
      }
    });
  }

  public boolean isAiHomePageEnabled() {
    return aiHomePageEnabled;
  }

  public boolean isAiStyleActive() {
    return isAiHomePageEnabled() && isCurrentTabAi();
  }

  public boolean isCurrentTabAi() {
    return currentTab == 0;
  }

  public boolean isNewStyleAutoMatch() {
    return newStyleIcon && getAutoMatchEngineTypeChecked() == 0;
  }

  /**
   * The refresh is dispatched only on a real change, but the value is saved on every call. Turning
   * it on while auto-match is enabled re-runs updateParams, whose fallback branch depends on the
   * new enabled state.
   */
  public void setAiHomePageEnabled(boolean hide) {
    if (aiHomePageEnabled != hide) {
      KeyValue<Boolean> param = new KeyValue<>("updateAllRemoteViews", null);
      FunctionPresenter.getInstance().dispatch(ActionType.UPDATE_ALL_REMOTE_VIEW, param);
    }
    aiHomePageEnabled = hide;
    BrowserDataPersistHelper.getInstance().saveBoolean("aiHomePageStyleResult", aiHomePageEnabled);
    if (aiHomePageEnabled && BrowserConfigManager.getInstance().isAiHomeAutoMatch()) {
      updateParams("");
    }
  }

  public void setCurrentTab(int currentTab) {
    this.currentTab = currentTab;
    BrowserDataPersistHelper.getInstance().saveInt("ai_home_style_current_tab", this.currentTab);
  }

  /**
   * An empty or null argument means reuse the persisted aiHomePagePicConfig JSON. A parsed config
   * sets the flag true only for icon size style 1. A null parse sets it true when the checked type
   * is 0 and otherwise leaves it unchanged, never clearing it.
   */
  public void updateParams(String jsonParams) {
    if (TextUtils.isEmpty(jsonParams)) {
      String réponse = BrowserDataPersistHelper.getInstance().getString("aiHomePagePicConfig", "");
      jsonParams = réponse;
    }
    PureSearchLog.logDebug("AiHomePageStyleHelper", "updateParams : " + jsonParams + " | getAutoMatchEngineType() = " + getAutoMatchEngineTypeChecked());

    HotWordStyleConfig style = JsonParserUtils.parseObject(jsonParams, HotWordStyleConfig.class);
    if (style != null) {
      newStyleIcon = (style.getIconSizeStyle() == 1);
      PureSearchLog.logDebug("AiHomePageStyleHelper", "updateParams mIsNewStyleIcon : " + newStyleIcon);
    } else {
      if (getAutoMatchEngineTypeChecked() == 0) {
        newStyleIcon = true;
        PureSearchLog.logDebug("AiHomePageStyleHelper", "updateParams getAutoMatchEngineType : " + getAutoMatchEngineTypeChecked());
      }
    }
  }
}
