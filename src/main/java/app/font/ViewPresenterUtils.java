/*
 * Builds click listeners for a search widget's views and carries out the action behind each click:
 * opening the browser with the hot word the user saw, launching function shortcuts, scan and voice
 * entries, and the operational word types. Each listener is an anonymous SingleClickListener whose
 * onSingleClick receives a presenter and routes it to a static helper here. The browser path,
 * notifyEnterBrowser, first stops word rotation on the shared GlobalCarouselPresenter singleton.
 * It then resolves the clicked word through getCurrentHotWord, getRecentlyHotWord and
 * getPreShowNotConsumeWord, and hands that word plus layout and carousel state to
 * LauncherJumpUtils. Function clicks go through jumpFunctionPage, which picks a jump path by link
 * type and, for a non-null config, then broadcasts the config and reports the click. Most helpers
 * catch exceptions and pass them to CommonUtils.reportException rather than letting them reach the
 * caller.
 */
package app.font;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.VoiceSearchManager;
import com.vivo.puresearch.client.spaceclean.SpaceCleanBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.utils.ReportHelper;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.launcher.Utils.ActivityLaunchUtils;
import com.vivo.puresearch.launcher.Utils.AskAiAnimHelper;
import com.vivo.puresearch.launcher.Utils.FunctionJumpUtils;
import com.vivo.puresearch.launcher.Utils.LauncherJumpUtils;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselConfig;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.SingleClickListener;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordManager2;
import com.vivo.puresearch.launcher.hotword.carousel.LoadTrace;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import com.vivo.puresearch.launcher.presenter.OriginOsOneSearchPresenter;
import com.vivo.puresearch.launcher.presenter.OriginOsWidgetPresenter;

import app.util.CopilotUtils;
import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and the log tag, so it keeps no state of its own; all shared state
 * lives in GlobalCarouselPresenter.
 */
public class ViewPresenterUtils {

    private static final String TAG = "ViewPresenterUtils";

    /**
     * On click, runs jumpFunctionPage with the presenter's second function config and click
     * position 2, so a missing config falls back to starting the scan directly. isRemind is passed
     * through as the remind flag, and the optional animation helper's main animations are
     * cancelled only after the jump has been issued.
     */
    public static View.OnClickListener createScanClickListenerWithCallback(BaseViewPresenter viewPresenter, boolean isRemind, AskAiAnimHelper askMoreEntrenceCallback) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                // A null presenter makes the click a no-op, which also skips cancelling the
                // animations.
                if (viewPresenter == null) {
                    return;
                }
                jumpFunctionPage(view.getContext(), viewPresenter, viewPresenter.getSecondFunctionConfig(), view, 2, isRemind);
                if (askMoreEntrenceCallback != null) {
                    askMoreEntrenceCallback.cancelMainAnims();
                }
            }
        };
    }

    /**
     * Same listener as the callback variant, with the remind flag off and no animation helper to
     * cancel.
     */
    public static View.OnClickListener createScanClickListener(BaseViewPresenter viewPresenter) {
        return createScanClickListenerWithCallback(viewPresenter, false, null);
    }

    /**
     * Sends a prepared intent on click. Before the jump, the intent is tagged with the presenter's
     * component style. When its stored dp link is a speed-up URI, the presenter's index is moved
     * to the stored shortcut position, defaulting to 0 when the extra is absent.
     */
    public static View.OnClickListener createIntentClickListener(BaseViewPresenter viewPresenter, Intent clickIntent) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                if (viewPresenter == null) {
                    return;
                }
                // The two try blocks are separate so that a failure while decorating the intent
                // still lets the jump and the broadcast below run.
                try {
                    if (clickIntent != null) {
                        clickIntent.putExtra("function_widget_type", viewPresenter.getComponentStyle());
                        if (CommonUtils.isSpeedUpUri(clickIntent.getStringExtra("function_dp_link"))) {
                            viewPresenter.onIndexChanged(clickIntent.getIntExtra("shortcut.function.position", 0));
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(viewPresenter.getContext(), viewPresenter, "onSingleClick", e);
                }

                try {
                    // The jump is handled before the broadcast, so an exception thrown by
                    // handleFunctionJump skips the broadcast of the same intent.
                    FunctionJumpUtils.handleFunctionJump(viewPresenter, clickIntent);
                    CommonUtils.sendPureSearchBroadcast(viewPresenter.getContext(), clickIntent);
                } catch (Exception e) {
                    CommonUtils.reportException(viewPresenter.getContext(), viewPresenter, "onSingleClick", e);
                }

            }
        };
    }

    /**
     * Scan icon listener that goes straight to onScanIconClick, without looking at any function
     * config.
     */
    public static View.OnClickListener createScanIconClickListener(BaseViewPresenter viewPresenter) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                onScanIconClick(viewPresenter);
            }
        };
    }

    /**
     * 跳转到浏览器
     *
     * @param viewPresenter 数据源适配器
     * @param from          跳转启动源
     * @param addInput      是否携带地址栏信息
     */
    public static void notifyEnterBrowser(BaseViewPresenter viewPresenter, String from, boolean addInput, boolean addClickArea) {
        // With no presenter there is nothing to read a context from, so no jump happens at all,
        // not even the fallback one.
        if (viewPresenter == null) {
            return;
        }
        try {
            Context context = viewPresenter.getContext();
            // Word rotation is stopped before any word is read: the delay-turn flag is cleared,
            // the click flag is set and the pending word-change callback is removed. This keeps
            // the carousel from swapping the shown word while it is being resolved.
            CommonUtils.reportClickNodeDelayed(context, "on_lick_node_one", "startClick");
            GlobalCarouselPresenter.getInstance(context).setDelayTurnFlag(false);
            //通知准备进入浏览器
            GlobalCarouselPresenter.getInstance(context).setClickFlag(true);
            GlobalCarouselPresenter.getInstance(context).removeChangeWordCallback();
            String tvShowContent = viewPresenter.getPlaceholder();
            // The clicked word is resolved against the placeholder text actually on screen, which
            // can differ from the bean the presenter holds.
            HotWordBean viewPresenterShowBean = getCurrentHotWord(viewPresenter, tvShowContent);
            //记住用户当前要点击的词条
            GlobalCarouselPresenter.getInstance(context).notifyEnterBrowser(viewPresenterShowBean);
            PureSearchLog.logDebug(TAG, "notifyEnterBrowser clickWord:" + viewPresenterShowBean);
            // The hot words that came with the clicked word's request id. When no word was
            // resolved this is an empty list, never null.
            List<HotWordBean> realPreList = viewPresenterShowBean != null ? GlobalCarouselPresenter.getInstance(context).getHotWordListByRequestId(viewPresenterShowBean.getRequestId()) : new ArrayList<>();
            HotWordBean recentlyHotWord = getRecentlyHotWord(viewPresenterShowBean, context);
            PureSearchLog.logDebug(TAG, "notifyEnterBrowser recentlyHotWord:" + recentlyHotWord);
            HotWordBean preShowNotConsumeWord = getPreShowNotConsumeWord(context, viewPresenterShowBean, recentlyHotWord);
            PureSearchLog.logDebug(TAG, "notifyEnterBrowser preShowNotConsumeWord:" + preShowNotConsumeWord);
            // The previous display list's ids are read after notifyEnterBrowser has recorded the
            // clicked word on the carousel.
            List<Integer> preHotWordIds = getPreHotWordIds(context);
            int layoutStyleId = getLayoutStyleId(viewPresenter);
            int widgetId = getPresenterPosition(viewPresenter);
            int componentStyle = viewPresenter.getComponentStyle();
            String widgetStyle = getWidgetStyle(viewPresenter);
            boolean isCustomBackground = viewPresenter.isCustomBackground();
            int widgetDefaultState = viewPresenter.getDefaultState();
            int pageIndex = GlobalCarouselPresenter.getInstance(context).getCurrentIndex();
            boolean isHotListAllOff = !GlobalCarouselPresenter.getInstance(context).hasRemindStyle();
            String requestSource = GlobalCarouselPresenter.getInstance(context).getSourceTag();
            long exposureDration = GlobalCarouselPresenter.getInstance(context).getExposureDuration(viewPresenterShowBean);
            // Derived from the shared style count. For example, styleCount 3 gives 2, while a
            // styleCount of 1 or 0 gives -1.
            int hotWordListCount = HotWordManager2.styleCount > 1 ? HotWordManager2.styleCount - 1 : -1;
            // Both lists are emptied only when this first check passes, the display flag is not 1,
            // and either the component style is not a hot-word style or isCarouselEnabled() is false. In every
            // other case they are passed on as built above.
            if (GlobalCarouselPresenter.getInstance(context).getLauncherStyleState().isAiStyleOne() && GlobalCarouselPresenter.getInstance(context).getAiRecommendationConfig() != null) {
                boolean isDisplayAIDesktopSearchWord = GlobalCarouselPresenter.getInstance(context).getAiRecommendationConfig().getDisplayHotWords() == 1;
                boolean v11ClearPreRequestList = !LauncherJumpUtils.isHotWordStyle(componentStyle) || !GlobalCarouselPresenter.getInstance(context).isCarouselEnabled();
                if (!isDisplayAIDesktopSearchWord && v11ClearPreRequestList) {
                    realPreList = new ArrayList<>();
                    preHotWordIds = null;
                }
            }
            // The arguments must stay in the exact order skipToBrowserInChildThreadIfNeed
            // declares; the fallback call below uses the same order with neutral values.
            LauncherJumpUtils.skipToBrowserInChildThreadIfNeed(context, viewPresenterShowBean, realPreList, preHotWordIds, from, widgetStyle, layoutStyleId, widgetId, componentStyle, addInput, 1, exposureDration, recentlyHotWord, tvShowContent, preShowNotConsumeWord, requestSource, widgetDefaultState, isCustomBackground, hotWordListCount, isHotListAllOff, pageIndex, viewPresenter.isSystemTheme(), addClickArea);
        } catch (Exception e) {
            // Any exception above still opens the browser, but with no word, empty lists and
            // strings, and -1 for the unknown counts. Only the layout id, widget id, component
            // style, widget style, theme and click area are kept. A failure of the fallback itself
            // is reported under its own key.
            CommonUtils.reportException(viewPresenter.getContext(), null, "notifyEnterBrowser1", e);
            try {
                int layoutStyleId = getLayoutStyleId(viewPresenter);
                int widgetId = getPresenterPosition(viewPresenter);
                int componentStyle = viewPresenter.getComponentStyle();
                String widgetStyle = getWidgetStyle(viewPresenter);
                LauncherJumpUtils.skipToBrowserInChildThreadIfNeed(viewPresenter.getContext(), null, new ArrayList<>(), null, "", widgetStyle, layoutStyleId, widgetId, componentStyle, false, 0, 0, null, "", null, "", -1,  false, -1,false, -1, viewPresenter.isSystemTheme(), addClickArea);
            } catch (Exception ex) {
                CommonUtils.reportException(viewPresenter.getContext(), null, "notifyEnterBrowser2", ex);
            }
        }
    }

    /**
     * Returns the presenter's own widget style, or a fixed default style name when the presenter
     * is null.
     */
    public static String getWidgetStyle(BaseViewPresenter viewPresenter) {
        String widgetStyle;
        if (viewPresenter != null) {
            widgetStyle = viewPresenter.getWidgetStyle();
        } else {
            widgetStyle = "app_widget_transparent_style_default";
        }
        return widgetStyle;
    }

    /**
     * Returns 0 for a null presenter; otherwise maps the presenter's origin version through
     * mapLayoutStyleToId.
     */
    public static int getLayoutStyleId(BaseViewPresenter viewPresenter) {
        int layoutStyleId = 0;
        if (viewPresenter != null) {
            layoutStyleId = mapLayoutStyleToId(viewPresenter.getOriginVersion());
        }
        return layoutStyleId;
    }

    /**
     * Maps a widget layout to the numeric id used in reports and in the browser launch. The OS2
     * variants share the id of their base layout; for example, TWO_LN_FOUR_COL_B_OS2 gives 7. The
     * value 5 is never produced, and any style not listed gives 0. A switch on a null enum throws
     * NullPointerException, so the argument must not be null.
     */
    public static int mapLayoutStyleToId(OriginOsWidgetStyle originVersion) {
        return switch (originVersion) {
            case ONE_LN_FIVE_COL -> 1;
            case ONE_LN_FOUR_COL -> 2;
            case ONE_LN_THREE_COL -> 3;
            case ONE_LN_TWO_COL -> 4;
            case TWO_LN_FOUR_COL_A, TWO_LN_FOUR_COL_A_OS2 -> 6;
            case TWO_LN_FOUR_COL_B, TWO_LN_FOUR_COL_B_OS2 -> 7;
            case TWO_LN_TWO_COL, TWO_LN_TWO_COL_OS2 -> 8;
            case QUICK_SEARCH_STYLE, QUICK_SEARCH_STYLE_OS2 -> 9;
            default -> 0;
        };
    }

    /**
     * 获取展示过但未消费的词条
     */
    public static HotWordBean getPreShowNotConsumeWord(Context context, HotWordBean baseBean, HotWordBean recentlyHotWord) {
        // A null clicked word returns null without querying the carousel; a failing query is
        // reported and also yields null.
        HotWordBean preShowNotConsumeWord = null;
        if (baseBean != null) {
            try {
                PureSearchLog.logDebug(TAG, "click " + baseBean.getHotWord());
                preShowNotConsumeWord = GlobalCarouselPresenter.getInstance(context).getPreShowNotConsumeBean(baseBean, recentlyHotWord);
            } catch (Exception e) {
                CommonUtils.reportException(context, null, "getPreShowNotConsumeWord", e);
            }
        }

        return preShowNotConsumeWord;
    }

    /**
     * 按标题获取展示过但未消费的词条
     */
    public static HotWordBean getPreShowNotConsumeWordByTitle(Context context, String title) {
        // A null context returns null without a lookup; a failing lookup is reported and yields
        // null.
        HotWordBean preShowNotConsumeWord = null;
        if (context != null) {
            try {
                preShowNotConsumeWord = GlobalCarouselPresenter.getInstance(context).getLastShowNotConsumeWord(title);
            } catch (Exception e) {
                CommonUtils.reportException(context, null, "getPreShowNotConsumeWordByTitle", e);
            }
        }
        return preShowNotConsumeWord;
    }

    /**
     * 获取之前的搜索词或跳转到浏览器之前的搜索词
     */
    public static HotWordBean getRecentlyHotWord(HotWordBean baseBean, Context context) {
        try {
            // A null bean comes back unchanged. The bean itself is kept only when its word type is
            // 0 and it can show in the browser; otherwise getRecentlyHotWord() replaces it. If that call throws,
            // the original bean is returned.
            if (null != baseBean) {
                //非本地热词或不能在浏览器展示时，取最近的热词
                if (baseBean.getWordType() == 0 && baseBean.canShowInBrowser()) {
                    return baseBean;
                } else {
                    baseBean = GlobalCarouselPresenter.getInstance(context).getRecentlyHotWord();
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getRecentlyHotWord", e);
        }

        return baseBean;
    }

    /**
     * @param presenter 资源适配器
     */
    public static int getPresenterPosition(BaseViewPresenter presenter) {
        // The presenter's widget id serves as its position; -1 marks a missing presenter, matching
        // the -1 values the fallback jump uses.
        if (presenter != null) {
            return presenter.getWidgetId();
        }

        return -1;
    }

    /**
     * Collects the ids of the words shown before the previous browser jump, for the browser to
     * receive. The list is copied before it is trimmed, so the carousel's own list is not changed.
     * A list of exactly 50 entries loses its last one, so 50 entries give 49 ids, while 3 entries
     * give 3 ids. If an exception occurs, the ids gathered so far are returned.
     */
    private static List<Integer> getPreHotWordIds(Context context) {
        List<Integer> list = new ArrayList<>();
        try {
            //记录上一个跳转浏览器的展示集合
            List<HotWordBean> preList = GlobalCarouselPresenter.getInstance(context).getPreDataList();
            //如果缓存集合为null，直接返回空集合
            if (BrowserUtils.isEmpty(preList)) {
                return list;
            } else {
                preList = new ArrayList<>(preList);
            }
            //如果缓存集合为空，直接返回空集合
            if (BrowserUtils.isEmpty(preList)) {
                return list;
            }
            if (preList.size() == 50) {
                preList.remove(preList.size() - 1);
            }
            //如果缓存集合不为空，取出所有id传给浏览器
            if (!BrowserUtils.isEmpty(preList)) {
                for (int i = 0; i < preList.size(); i++) {
                    PureSearchLog.logDebug(TAG, "getRealPreList:" + preList.get(i).toString());
                    // Each id is read from the bean's mId field in list order, so the result keeps
                    // the display order.
                    list.add(preList.get(i).mId);
                }
            } else {
                PureSearchLog.logDebug(TAG, "notifyEnterBrowser->mPreDataList is null!");
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getPreHotWordIds", e);
        }

        return list;
    }

    /**
     * 热榜提醒词条点击
     */
    public static void onHotListRemindClick(Context context, HotWordBean bean) {
        // Null bean or context is logged and ignored. Rotation is frozen by setting the click flag
        // and removing the word-change callback, but the delay-turn flag is left as it is.
        try {
            PureSearchLog.logDebug(TAG, "onHotListRemindClick");
            if (bean == null) {
                PureSearchLog.logDebug(TAG, "onHotListRemindClick, bean == null");
                return;
            }
            if (context == null) {
                PureSearchLog.logDebug(TAG, "onHotListRemindClick, context == null");
                return;
            }

            GlobalCarouselPresenter.getInstance(context).setClickFlag(true);
            GlobalCarouselPresenter.getInstance(context).removeChangeWordCallback();
            // The receiver gets the word's title, request id, data version and raw word value,
            // each under its own extra key.
            Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.hot.list.remind_click");
            intent.putExtra("HotListRemindBeanTitle", bean.mHotWord);
            intent.putExtra("HotListRemindBeanRequestId", bean.getRequestId());
            intent.putExtra("HotListRemindBeanDataVer", bean.getDataVer());
            intent.putExtra("HotListRemindBeanJson", bean.getWordValue());
            CommonUtils.sendPureSearchBroadcast(context, intent);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "onHotListRemindClick", e);
        }
    }

    /**
     * 点击非浏览器跳转的运营类词条
     * 空间清理
     */
    public static void onSpaceCleanClick(Context context, SpaceCleanBean bean) {
        // A null bean is ignored before anything is logged or reported.
        if (bean == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "onSpaceCleanClick");
        //kpi 点击状态
        String clickStatus = "1";
        // Function type 1 reports click status "0" and calls notifySpeedUpCleanWordClick() and postEvent() with 3000L before the
        // common steps. Every other type reports "1".
        if (bean.mFunctionType == 1) {
            clickStatus = "0";
            GlobalCarouselPresenter.getInstance(context).notifySpeedUpCleanWordClick();
            GlobalCarouselPresenter.getInstance(context).postEvent(3000L, new LoadTrace(1050000));
        }

        // The exposure flag is cleared for every function type, after the type-1 steps.
        GlobalCarouselPresenter.getInstance(context).setExposureFlag(false);

        // The context check guards only the broadcast; the click report below is sent with the
        // computed status regardless.
        if (context != null) {
            Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.clean.space");
            // The whole bean is serialized to JSON so the receiver can rebuild it.
            intent.putExtra("spaceClean", JsonParserUtils.toJsonString(bean));
            CommonUtils.sendPureSearchBroadcast(context, intent);
        }

        ReportHelper.reportButtonClick(context, true, clickStatus);
    }

    /**
     * Null bean or context is logged and ignored. Otherwise the exposure flag is cleared and the
     * bean is broadcast as JSON; unlike the space-clean click, no click report is sent here.
     */
    public static void onTextRemindWordClick(Context context, TextRemindWordBean bean) {
        try {
            PureSearchLog.logDebug(TAG, "onTextRemindWordClick");
            if (bean == null) {
                PureSearchLog.logDebug(TAG, "textRemindWordBean == null");
                return;
            }
            if (context == null) {
                PureSearchLog.logDebug(TAG, "context == null");
                return;
            }
            GlobalCarouselPresenter.getInstance(context).setExposureFlag(false);
            Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.text.remind_click");
            intent.putExtra("textRemindBeanJson", JsonParserUtils.toJsonString(bean));
            CommonUtils.sendPureSearchBroadcast(context, intent);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "onTextRemindWordClick", e);
        }
    }

    // 生产稳定性问题上报
    public static void sendStableReport(Context context, String msg) {
        // Forwards the message under key_stack_info; a null context makes this a no-op.
        if (context != null) {
            Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.monitor.stable.report");
            intent.putExtra("key_stack_info", msg);
            CommonUtils.sendPureSearchBroadcast(context, intent);
        }

    }

    /*
        上报滑动  点击过程事件
     */
    public static void reportTouch(Context context, String clickDuration, String coordinates, String endType, String style, String functionBtnIsExist) {
        // Each value is forwarded as a string under a fixed extra key, and the keys must match the
        // receiver exactly. A null context sends nothing.
        if (context != null) {
            Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.report.touch");
            intent.putExtra("click_duration", clickDuration);
            intent.putExtra("coordinate", coordinates);
            intent.putExtra("end_type", endType);
            intent.putExtra("widget_style", style);
            intent.putExtra("function_btn_is_exits", functionBtnIsExist);
            CommonUtils.sendPureSearchBroadcast(context, intent);
        }

    }

    /**
     * 上报词条变化上报
     *
     * @param context
     * @param tvContent
     * @param beanContent
     */
    public static void sendTvWithBeanNotSame(Context context, String tvContent, String beanContent, boolean hasFind) {
        // Reports a mismatch between the shown text and the bean as a single record separated by
        // -|-. For example, text A, bean B and found true give
        // tvNotEqualBean-|-A-|-B-|-has_find-|-true. A null context sends nothing.
        if (context != null) {
            try {
                //第一个字段是显示的数据，第二个字段是beanString，第三个字段是是否在consumeList中找到了
                String log = "tvNotEqualBean" + "-|-" + tvContent + "-|-" + beanContent + "-|-" + "has_find" + "-|-" + hasFind;
                PureSearchLog.logDebug(TAG, "sendTvWithBeanNotSame msg:" + log);
                CommonUtils.reportClickErrorAsync(context, log, -1, "");
            } catch (Exception e) {
                CommonUtils.reportException(context, null, "sendTvWithBeanNotSame", e);
            }

        }
    }

    /**
     * 根据tvShowContent查找本地数据库热词
     * 默认文案不作为热词返回
     */
    public static HotWordBean findTvShowHotWord(Context context, String tvShowContent, boolean canShowInBrowser) {
        // Returns null for empty text, for any of the four default placeholder strings, or for the
        // AI placeholder. Otherwise it may look the word up or create it. Exceptions are reported
        // under the key appendTvShowHotWordBean.
        HotWordBean hotWordBean = null;
        try {
            if (!TextUtils.isEmpty(tvShowContent)) {
                // The resource strings are read on every call. TextUtils.equals compares
                // characters and accepts nulls, so a CharSequence resource can be matched against
                // the String text.
                CharSequence staccaDefaultContent = context.getText(R.string.browser_box_hotwords_default);
                CharSequence pureSearchContent = context.getText(R.string.widget_provider_pure_search);
                CharSequence defaultAutoMatchContent = context.getText(R.string.browser_box_hotwords_default_auto_match);
                CharSequence defaultAutoMatchContentAI = context.getText(R.string.browser_box_hotwords_default_auto_match_ai);
                if (TextUtils.equals(staccaDefaultContent, tvShowContent)) {
                    return null;
                }

                if (TextUtils.equals(pureSearchContent, tvShowContent)) {
                    return null;
                }

                if (TextUtils.equals(defaultAutoMatchContent, tvShowContent)) {
                    return null;
                }

                if (TextUtils.equals(defaultAutoMatchContentAI, tvShowContent)) {
                    return null;
                }

                // The AI search placeholder is compared only when the launcher is in AI style one
                // and a recommendation config exists.
                if (GlobalCarouselPresenter.getInstance(context).getLauncherStyleState().isAiStyleOne() && GlobalCarouselPresenter.getInstance(context).getAiRecommendationConfig() != null
                        && TextUtils.equals(tvShowContent, GlobalCarouselPresenter.getInstance(context).getAiRecommendationConfig().getAiDesktopSearchPlaceholder())) {
                    //AI搜索占位文案
                    return null;
                }

                //查询本地数据库做比对
                if (GlobalCarouselPresenter.getInstance(context).isCreateNotFindClickTv()) {
                    // When isCreateNotFindClickTv() is false, no lookup is made and the result stays null.
                    hotWordBean = GlobalCarouselPresenter.getInstance(context).getOrCreateHotWord(tvShowContent, canShowInBrowser);
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "appendTvShowHotWordBean", e);
        }
        return hotWordBean;
    }

    /**
     * 获取搜索区当前热词条
     */
    public static HotWordBean getCurrentHotWord(BaseViewPresenter viewPresenter, String tvShowContent) {
        // Picks the word the user clicked, in this order: the presenter's own shown word, then the
        // carousel's shown word. If that word does not match the screen text, a
        // shown-but-not-consumed word with that title is preferred, then a lookup by text. If
        // neither is found, the mismatched bean is returned. Any exception returns null.
        if (viewPresenter == null) {
            return null;
        }
        try {
            //获取最新词条
            HotWordBean viewPresenterBean = null;
            // Only a BasePureSearchPresenter supplies its own shown word. Other presenters, or a
            // null result, fall back to getShowHotWord().
            if (viewPresenter instanceof BasePureSearchPresenter) {
                viewPresenterBean = viewPresenter.getShowHotWord();
            }
            if (viewPresenterBean == null) {
                viewPresenterBean = GlobalCarouselPresenter.getInstance(viewPresenter.getContext()).getShowHotWord();
            }

            if (viewPresenterBean != null) {
                PureSearchLog.logDebug(TAG, "getCurrentHotWord clickWord:" + viewPresenterBean.getHotWord() + " tvShowContent:" + tvShowContent);
                // Containment counts as a match, so a bean titled Beijing and screen text Jing are
                // treated as the same word.
                boolean isSame = isSameShowContent(viewPresenter, viewPresenterBean, tvShowContent);
                PureSearchLog.logDebug(TAG, "getCurrentHotWord isSame:" + isSame);
                if (!isSame) {
                    //查询数据是否在查询消费列表中
                    HotWordBean preShowHotWord = getPreShowNotConsumeWordByTitle(viewPresenter.getContext(), tvShowContent);
                    PureSearchLog.logDebug(TAG, "getCurrentHotWord preShowBean:" + preShowHotWord);
                    // The mismatch is reported every time, whether or not a not-consumed word was
                    // found.
                    sendTvWithBeanNotSame(viewPresenter.getContext(), tvShowContent, viewPresenterBean.mHotWord, preShowHotWord != null);
                    if (preShowHotWord != null) {
                        //找到了则以其为准
                        viewPresenterBean.mIsUserClickAnimIngWord = true;
                        return preShowHotWord;
                    } else {
                        HotWordBean tempBean = findTvShowHotWord(viewPresenter.getContext(), tvShowContent, true);
                        if (tempBean != null) {
                            return tempBean;
                        }
                    }
                }
            } else {
                // With no bean at all, the lookup passes canShowInBrowser as false instead of
                // true.
                HotWordBean tempBean = findTvShowHotWord(viewPresenter.getContext(), tvShowContent, false);
                if (tempBean != null) {
                    return tempBean;
                }
            }
            return viewPresenterBean;
        } catch (Exception e) {
            CommonUtils.reportException(viewPresenter.getContext(), null, "getCurrentHotWord", e);
            return null;
        }
    }

    /**
     * 判断heTitle 展示的文案是和bean的title相同或者之间存在包含关系
     */
    public static boolean isSameShowContent(BaseViewPresenter viewPresenter, HotWordBean bean, String tvShowContent) {
        // Returns true for a null presenter, a null bean, empty text, any default placeholder, and
        // on exception. Uncertain cases therefore keep the presenter's bean. An empty bean title
        // returns false. Otherwise equality or containment in either direction is a match: title
        // ab with text b or text abc is true, while title ab with text cd is false.
        if (viewPresenter == null) {
            return true;
        }
        if (bean == null) {
            return true;
        }
        try {
            if (TextUtils.isEmpty(tvShowContent)) {
                return true;
            }
            CharSequence staccaDefaultContent = viewPresenter.getContext().getText(R.string.browser_box_hotwords_default);
            CharSequence pureSearchContent = viewPresenter.getContext().getText(R.string.widget_provider_pure_search);
            CharSequence defaultAutoMatchContent = viewPresenter.getContext().getText(R.string.browser_box_hotwords_default_auto_match);
            CharSequence defaultAutoMatchContentAI = viewPresenter.getContext().getText(R.string.browser_box_hotwords_default_auto_match_ai);
            //默认文案视为相同
            if (TextUtils.equals(staccaDefaultContent, tvShowContent)
                    || TextUtils.equals(pureSearchContent, tvShowContent)
                    || TextUtils.equals(defaultAutoMatchContent, tvShowContent)
                    || TextUtils.equals(defaultAutoMatchContentAI, tvShowContent)) {
                return true;
            }

            String beanTitle = bean.getHotWord();
            if (TextUtils.isEmpty(beanTitle)) {
                return false;
            }
            if (TextUtils.equals(beanTitle, tvShowContent)) {
                return true;
            }
            //北京北京--京
            if (beanTitle.contains(tvShowContent)) {
                return true;
            }
            //桃园-桃园圆园 桃园圆圆不管
            if (tvShowContent.contains(beanTitle)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            CommonUtils.reportException(viewPresenter.getContext(), null, "isSameCompareShowContent", e);
            return true;
        }
    }

    /**
     * Callers use click position 1 for the first function slot and 2 for the second. With no
     * config, position 1 starts voice search and position 2 starts the scan, which dereferences
     * the presenter. Any position then only sends the position broadcast for the two listed
     * presenter types.
     */
    public static void jumpFunctionPage(Context context, BaseViewPresenter viewPresenter, FunctionConfigItem config, View v, int clickPosition, boolean isRemind) {
        if (context == null) {
            return;
        }

        if (config == null) {
            if (clickPosition == 1) {
                CommonUtils.triggerVoiceIconSearch(context, getWidgetStyle(viewPresenter));
            }
            if (clickPosition == 2) {
                FunctionJumpUtils.startScan(viewPresenter.getContext(), viewPresenter.getRootView());
                CommonUtils.sendScanIconClick(context, getWidgetStyle(viewPresenter));
            }
            if ((viewPresenter instanceof OriginOsOneSearchPresenter) || (viewPresenter instanceof OriginOsWidgetPresenter)) {
                CommonUtils.sendFunctionClickPosition(context, clickPosition);
            }
            return;
        }

        // The remind flag is the caller's value. When that is false, a wide-icon item with a
        // presenter takes the presenter's text-shadow setting; for example, isRemind false, a wide
        // item and shadow on give true.
        boolean canRemind = isRemind;
        if (!canRemind && viewPresenter != null && config.isWiderIconItem()) {
            canRemind = viewPresenter.isTextShadowEnabled();
        }

        PureSearchLog.logDebug(TAG, "-----jumpFunctionPage item = " + config);
        // The dp link's query parameters are parsed only to read intentaction, which marks the
        // voice-search action for type 3.
        Map<?, ?> params = BrowserUtils.parseQueryParams(config.getDpLink());
        String intentAction = (String) params.get("intentaction");
        // Type 10 and the type-3 voice action skip jumpByConfigItem, and type 10 needs a
        // non-null presenter. Only the generic path calls setDelayTurnFlag(false) and, for speed-up links,
        // notifySpeedUpClick(clickPosition). All three paths still send the function broadcast below.
        if (config.getDpLinkType() == 10) {
            FunctionJumpUtils.startScan(context, viewPresenter.getRootView());
            CommonUtils.sendScanIconClick(context, getWidgetStyle(viewPresenter));
        } else if (config.getDpLinkType() == 3 && "com.vivo.browser.action.pendant.open.jovi".equals(intentAction)) {
            CommonUtils.triggerVoiceIconSearch(context, getWidgetStyle(viewPresenter));
        } else {
            FunctionJumpUtils.jumpByConfigItem(viewPresenter, config);
            //通知准备进入浏览器
            GlobalCarouselPresenter.getInstance(context).setDelayTurnFlag(false);
            if (CommonUtils.isSpeedUpUri(config.getDpLink())) {
                PureSearchLog.logDebug(TAG, "onSpeedUpClick listener dispatch");
                GlobalCarouselPresenter.getInstance(context).notifySpeedUpClick(clickPosition);
            }
        }
        // The broadcast carries the full config so the receiver can act on it. The origin style is
        // the enum ordinal, or 0 without a presenter, and FLAG_ACTIVITY_NEW_TASK is added.
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.action.function.from.right");
        intent.putExtra("shortcut.function.position", clickPosition);
        intent.putExtra("function_id", config.getId());
        intent.putExtra("shortcut.function.name", config.getFunName());
        intent.putExtra("function_type", config.getDpLinkType());
        intent.putExtra("function_dp_link", config.getDpLink());
        intent.putExtra("function_smart_mode_dp_link", config.getSmartModelLink());
        intent.putExtra("function_full_screen_mode", config.getFullScreenMode());
        intent.putExtra("function_app_package_name", config.getPackageName());
        intent.putExtra("function_app_name", config.getAppName());
        intent.putExtra("function_start_version", config.getStartVersion());
        intent.putExtra("function_extra_process", config.getExtraProcess());
        intent.putExtra("function_program_id", config.getProgramId());
        intent.putExtra("function_program_path", config.getProgramPath());
        intent.putExtra("shortcut.function.origin.style", viewPresenter != null ? viewPresenter.getOriginVersion().ordinal() : 0);
        intent.putExtra("click_function", true);
        intent.putExtra("click_function_remind", canRemind);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtils.sendPureSearchBroadcast(context, intent);

        // The widget status report uses the layout id, the click position and the config's display
        // name, with the wide-icon flag from the config.
        ReportHelper.reportWidgetStatus(context, getLayoutStyleId(viewPresenter), clickPosition, config.getFunNameForDisplay(context), getWidgetStyle(viewPresenter), false, config.isWiderIconItem());

        // This is the same position broadcast as the null-config branch, sent only for these two
        // presenter types.
        if ((viewPresenter instanceof OriginOsOneSearchPresenter) || (viewPresenter instanceof OriginOsWidgetPresenter)) {
            CommonUtils.sendFunctionClickPosition(context, clickPosition);
        }
    }

    /**
     * Starts voice search, then reports position 1. The report label depends on whether both the
     * voice-search manager and CopilotUtils report support.
     */
    private static void onJoviIconClick(BaseViewPresenter viewPresenter) {
        if (viewPresenter == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "Jovi icon click ! ");
        CommonUtils.triggerVoiceIconSearch(viewPresenter.getContext(), getWidgetStyle(viewPresenter));
        PureSearchLog.logDebug(TAG, "mJoviIconClickListener" + getLayoutStyleId(viewPresenter));
        boolean isJovi = VoiceSearchManager.getInstance(viewPresenter.getContext()).isJoviVoiceSearchSupported() && CopilotUtils.isJoviActionSupported(viewPresenter.getContext());
        ReportHelper.reportWidgetStatus(viewPresenter.getContext(), getLayoutStyleId(viewPresenter), 1, isJovi ? "蓝心小V" : "jovi", getWidgetStyle(viewPresenter), false, false);
    }

    /**
     * Starts the scan and sends the scan click, then clears the delay-turn flag and reports
     * position 2. The null-config scan path in jumpFunctionPage does neither of those last two
     * steps.
     */
    private static void onScanIconClick(BaseViewPresenter viewPresenter) {
        if (viewPresenter == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "jumpScan icon click ! ");
        FunctionJumpUtils.startScan(viewPresenter.getContext(), viewPresenter.getRootView());
        CommonUtils.sendScanIconClick(viewPresenter.getContext(), getWidgetStyle(viewPresenter));
        PureSearchLog.logDebug(TAG, "loadScanClickListener" + getLayoutStyleId(viewPresenter));
        GlobalCarouselPresenter.getInstance(viewPresenter.getContext()).setDelayTurnFlag(false);
        ReportHelper.reportWidgetStatus(viewPresenter.getContext(), getLayoutStyleId(viewPresenter), 2, "扫一扫", getWidgetStyle(viewPresenter), false, false);
    }

    /**
     * The search box opens the browser with source search and the address bar input included,
     * without the add-click area.
     */
    public static View.OnClickListener createSearchClickListener(BaseViewPresenter viewPresenter) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                notifyEnterBrowser(viewPresenter, "search", true, false);
            }
        };
    }

    /**
     * Voice icon listener that goes straight to onJoviIconClick.
     */
    public static View.OnClickListener createJoviClickListener(BaseViewPresenter viewPresenter) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                onJoviIconClick(viewPresenter);
            }
        };
    }

    /**
     * Opens the browser with an empty source and no address bar input.
     */
    public static View.OnClickListener createAddClickListener(BaseViewPresenter viewPresenter) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                // The click-area flag is true only when the view's tag under R.id.add_click_view
                // is exactly that string. A missing or non-String tag gives false, and a failure
                // while reading it is only logged.
                boolean enterClickArea = false;
                try {
                    Object tagObj = view.getTag(R.id.add_click_view);
                    if (tagObj instanceof String tag) {
                        enterClickArea = TextUtils.equals("puresearch_add_click_view", tag);
                    }
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException(TAG, "readClickArea error", e);
                }

                notifyEnterBrowser(viewPresenter, "", false, enterClickArea);
            }
        };
    }

    /**
     * When AI style one displays hot words, the full word-resolving jump runs. Otherwise the
     * browser opens with no word and a fixed widget style name instead of the presenter's.
     */
    public static View.OnClickListener createLayoutNoWordClickListener(BaseViewPresenter viewPresenter) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                if (viewPresenter == null) {
                    return;
                }
                int layoutStyle = getLayoutStyleId(viewPresenter);
                int presenterPosition = getPresenterPosition(viewPresenter);
                int componentStyle = viewPresenter.getComponentStyle();
                //AI桌面搜索展示热词时走完整的跳转流程
                if (GlobalCarouselPresenter.getInstance(viewPresenter.getContext()).getLauncherStyleState().isAiStyleOne() && GlobalCarouselPresenter.getInstance(viewPresenter.getContext()).getAiRecommendationConfig() != null && GlobalCarouselPresenter.getInstance(viewPresenter.getContext()).getAiRecommendationConfig().getDisplayHotWords() == 1) {
                    notifyEnterBrowser(viewPresenter, "", false, false);
                } else {
                    try {
                        // Unlike notifyEnterBrowser, only the delay-turn flag is cleared here; the
                        // click flag and word-change callback are left untouched.
                        CommonUtils.reportClickNodeDelayed(viewPresenter.getContext(), "on_lick_node_one", "startClick");
                        GlobalCarouselPresenter.getInstance(viewPresenter.getContext()).setDelayTurnFlag(false);
                        LauncherJumpUtils.skipToBrowserInChildThreadIfNeed(viewPresenter.getContext(), null, new ArrayList<>(), null, "", "app_widget_OS_VERSION_2_STYLE", layoutStyle, presenterPosition, componentStyle, false, 0, 0, null, "", null, "", -1, false, -1, false, -1, viewPresenter.isSystemTheme(), false);
                    } catch (Exception e) {
                        CommonUtils.reportException(viewPresenter.getContext(), null, "loadLayoutNoWordClickListener", e);
                    }

                }
            }
        };

    }

    /**
     * Same as the callback variant, with the remind flag off and no animation helper.
     */
    public static  View.OnClickListener createFunctionClickListener(BaseViewPresenter viewPresenter) {
        return createFunctionClickListenerWithCallback(viewPresenter, false, null);
    }

    /**
     * On click, runs jumpFunctionPage with the presenter's first function config and click
     * position 1, then cancels the optional helper's main animations.
     */
    public static View.OnClickListener createFunctionClickListenerWithCallback(BaseViewPresenter viewPresenter, boolean isRemind, AskAiAnimHelper askMoreEntrenceCallback) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                if (viewPresenter == null) {
                    return;
                }
                jumpFunctionPage(viewPresenter.getContext(), viewPresenter, viewPresenter.getFirstFunctionConfig(), view, 1, isRemind);
                if (askMoreEntrenceCallback != null) {
                    askMoreEntrenceCallback.cancelMainAnims();
                }
            }
        };
    }

    /**
     * Builds a fixed function intent of type 1 for the weather pendant, marked with the four-two-b
     * weather extra. A null presenter still yields origin style 0.
     */
    public static View.OnClickListener createWeatherClickListener(BaseViewPresenter viewPresenter) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.action.function.from.right");
                intent.putExtra("key_current_weather_is_four_two_b_style", true);
                intent.putExtra("function_type", 1);
                intent.putExtra("function_dp_link", "vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.search.weather&innerFrom=true");
                intent.putExtra("function_app_package_name", "com.vivo.browser");
                intent.putExtra("shortcut.function.origin.style", viewPresenter == null ? 0 : viewPresenter.getOriginVersion().ordinal());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without a view context, nothing is jumped, broadcast or reported.
                if (view.getContext() != null) {
                    FunctionJumpUtils.handleFunctionJump(viewPresenter, intent);
                    GlobalCarouselPresenter.getInstance(view.getContext()).setDelayTurnFlag(false);
                    CommonUtils.sendPureSearchBroadcast(view.getContext(), intent);
                    ReportHelper.reportPendantExposure(view.getContext());
                }
            }
        };
    }

    /**
     * Opens the URL held by the carousel as the data of an explicit activity intent. After the
     * launch, the web shortcut widgets are hidden and the delay-turn flag is cleared, and the
     * click is reported with the URL.
     */
    public static View.OnClickListener createWebShortcutClickListener(BaseViewPresenter viewPresenter) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                if (viewPresenter == null) {
                    return;
                }
                try {
                    PureSearchLog.logDebug(TAG, "ViewPresenterUtils getWebShortcutClickListener started");
                    Context context = viewPresenter.getContext();
                    Intent webShortCutIntent = new Intent("com.vivo.browser.action.pendant.shortcut.open.web");
                    String clipString = GlobalCarouselPresenter.getInstance(context).getWebShortcutUrl();
                    PureSearchLog.logDebug(TAG, "ViewPresenterUtils getWebShortcutClickListener clipString: " + clipString);
                    // Uri.parse throws NullPointerException for a null string, which the catch
                    // below reports, so a missing URL launches nothing.
                    webShortCutIntent.setData(Uri.parse(clipString));
                    webShortCutIntent.setComponent(new ComponentName("com.vivo.browser", "com.vivo.browser.pendant.PendantActivity"));
                    webShortCutIntent.setPackage("com.vivo.browser");
                    webShortCutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityLaunchUtils.startActivitySafely(context, webShortCutIntent, viewPresenter.getRootView());
                    GlobalCarouselPresenter.getInstance(context).hideWebShortcutWidgets();
                    //通知准备进入浏览器
                    GlobalCarouselPresenter.getInstance(context).setDelayTurnFlag(false);

                    ReportHelper.reportWebShortcutsClick(context, clipString);
                    PureSearchLog.logDebug("mWebShortcutClickListener", " clipString --->" + clipString);
                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG, "ViewPresenterUtils getWebShortcutClickListener: " + e.getMessage());
                    CommonUtils.reportException(viewPresenter.getContext(), viewPresenter, "loadRightFunctionClickListener", e);
                }

            }
        };
    }

    /**
     * Acts only for BasePureSearchPresenter and dispatches on the shown bean's runtime type.
     * Space-clean and text-remind beans get their own handlers. Any other bean goes to the
     * hot-list remind handler only when the current carousel config enables it; otherwise the
     * click does nothing.
     */
    public static View.OnClickListener createHotWordActionClickListener(BaseViewPresenter viewPresenter) {
        return new SingleClickListener(viewPresenter) {
            @Override
            public void onSingleClick(View view, BaseViewPresenter viewPresenter) {
                if (viewPresenter instanceof BasePureSearchPresenter presenter) {
                    CarouselConfig carouselConfig = presenter.getCurrentCarouselConfig();
                    HotWordBean bean = presenter.getShowHotWord();
                    if (bean instanceof SpaceCleanBean) {
                        //空间清理
                        onSpaceCleanClick(viewPresenter.getContext(), (SpaceCleanBean) bean);
                    } else if (bean instanceof TextRemindWordBean) {
                        //文本提醒词条
                        onTextRemindWordClick(viewPresenter.getContext(), (TextRemindWordBean) bean);
                    } else {
                        if (carouselConfig != null && carouselConfig.isShowHotListRemind()) {
                            onHotListRemindClick(viewPresenter.getContext(), bean);
                        }
                    }

                }
            }
        };
    }
}
