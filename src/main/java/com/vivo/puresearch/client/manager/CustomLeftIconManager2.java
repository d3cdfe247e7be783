/*
 * Handles the custom left icon feature of the search widgets. It answers style requests and
 * home-closed intents, downloads per-hotword icons, built-in icons and guide icons, turns them
 * into logo bitmaps, and pushes them with show-state flags to the widget styles. Show limits and
 * counts are delegated to the shared `rules` instance. Network and bitmap work runs on
 * TaskExecutor or in ImageLoader callbacks. Every notifyStyleForced call is posted through
 * AppWidgetIdManager's widget queue, and show decisions reach the host as KeyValue pairs through
 * dispatchToHost.
 */
package com.vivo.puresearch.client.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import app.task2.TaskExecutor;

import com.vivo.puresearch.R;
import com.vivo.puresearch.bean.GuideWordBean;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.BitmapUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.ImageLoader;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.LeftCustomIconConfig;

import app.config.ShowState;

import widget.ActionType;
import widget.OriginOsWidgetStyle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CustomLeftIconManager2 extends BaseWidgetStyleManager {
    /**
     * These constants are boxed Integers, so comparing them with the int showMode in
     * showCustomLeftIcon unboxes them and compares by value, not by reference.
     */
    public static final Integer MODE_NORMAL = 1;
    public static final Integer MODE_WITH_HOT_LIST = 2;
    public static final Integer MODE_HOT_LIST_REMIND = 3;

    /**
     * Holds the limit and counting logic. This instance is shared by the synchronous calls, the
     * download callbacks and the queued runnables below.
     */
    private final CustomLeftIconManager rules = new CustomLeftIconManager();

    public CustomLeftIconManager2(WidgetHost host) {
        super(host);
    }

    @Override
    public ActionType getCurrentConfig() {
        // Binds this manager to ActionType.CUSTOM_LEFT_ICON, so the requests routed to it are the
        // ones handled in handleStyleRequest.
        return ActionType.CUSTOM_LEFT_ICON;
    }

    @Override
    public boolean handleStyleRequest(ActionType actionType, KeyValue keyValue) {
        // Routes by key and returns true only for the four known keys. Any other key returns
        // false, leaving it unhandled here.
        switch (keyValue.getKey()) {
            case "downloadCustomIcon":
                downloadCustomIcons();
                return true;
            case "clearToZeroDayChanged":
                resetLeftIconLimit();
                return true;
            case "activeCheckRunnable":
                // Unlike "downloadCustomIcon", this path checks host first, because
                // downloadCustomIcons reads host.getHotwordCards() right away.
                if (host != null) {
                    downloadCustomIcons();
                }
                return true;
            case "downloadGuideIcon":
                // The value must be non-null, since toString is called on it before
                // downloadGuideIcon can check for empty text.
                downloadGuideIcon(keyValue.getValue().toString());
                return true;
        }

        return false;
    }

    @Override
    public void onTabChanged(IntentHolder intentHolder) {

    }

    @Override
    public void onHomeClosed(IntentHolder intentHolder) {
        // With no intent there is nothing to read, so the home-closed event is ignored.
        Intent intent = intentHolder.getIntent();
        if (intent == null) {
            return;
        }
        // Read once up front, because the hot list remind flag steers both update way 1 and update
        // way 3.
        boolean isShowHotListRemind = IntentUtils.getBooleanExtra(intent, "key_show_Hot_list_remind", false);
        // The update way defaults to 0, which matches no branch, so an intent without it changes
        // nothing. For way 2 the web-shortcut flag is negated: a true flag passes show=false, then
        // all remote views are refreshed.
        if (IntentUtils.getIntExtra(intent, "key_show_custom_left_icon_update_way", 0) == 2) {
            //更新方式 2：由网址快捷方式触发
            updateCanShowByWebShortcut(!IntentUtils.getBooleanExtra(intent, "key_show_custom_left_icon_from_web_shortcut", false));
            //更新所有组件样式
            dispatchToHost(new KeyValue<>("updateAllRemoteViews", null));
        } else if (IntentUtils.getIntExtra(intent, "key_show_custom_left_icon_update_way", 0) == 1) {
            //更新方式 1：展示左侧图标
            updateCanShowByWebShortcut(true);
            // With the remind flag set, way 1 uses MODE_WITH_HOT_LIST, which makes
            // showCustomLeftIcon dispatch ShowState 3 instead of 1.
            if (isShowHotListRemind) {
                showCustomLeftIcon(intent, MODE_WITH_HOT_LIST);
            } else {
                showCustomLeftIcon(intent, MODE_NORMAL);
            }
        } else if (IntentUtils.getIntExtra(intent, "key_show_custom_left_icon_update_way", 0) == 3) {
            //更新方式 3：仅热榜提醒
            if (isShowHotListRemind) {
                // Way 3 acts only when the remind flag is set, and unlike way 1 it leaves the
                // web-shortcut show state untouched.
                showCustomLeftIcon(intent, MODE_HOT_LIST_REMIND);
            }
        }
    }

    /**
     * Styles are told to reset only when resetLimitIfNewDay reports that a reset took place. Each
     * style then gets an empty Bundle through RESET_LEFT_ICON_LIMIT.
     */
    public void resetLeftIconLimit() {
        if (rules.resetLimitIfNewDay()) {
            AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                @Override
                public void run() {
                    for (OriginOsWidgetStyle style : getAllStyles()) {
                        notifyStyleForced(RemoteMethod.RESET_LEFT_ICON_LIMIT, new Bundle(), style);
                    }
                }
            });
        }
    }

    public void downloadCustomIcons() {
        // Nothing is scheduled unless the browser has been used before and the host has hotword
        // cards. The loop itself runs off the caller's thread on TaskExecutor.
        if (PureSearchContext.hasUsedBrowserBefore() && !BrowserUtils.isEmpty(this.host.getHotwordCards())) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Iterates over a new ArrayList built from the host's cards, so the loop
                        // works on its own list rather than on the host's list object.
                        List<HotWordBean> hotWordJsonObjects = new ArrayList<>(host.getHotwordCards());
                        for (int i = 0; i < hotWordJsonObjects.size(); i++) {
                            HotWordBean bean = hotWordJsonObjects.get(i);
                            // Null beans and beans without a LeftCustomIconConfig are skipped, so
                            // they send no state and start no download.
                            if (bean == null) {
                                continue;
                            }
                            LeftCustomIconConfig config = bean.getLeftCustomIconConfig();
                            if (config == null) {
                                continue;
                            }
                            //发送该热词的图标可展示状态
                            sendSingleHotWordState(bean.mHotWordId, config.getIconShowNum());

                            // The black URL is only looked at inside this branch. A config with an
                            // empty white URL falls through to the built-in check, even if it has
                            // a black URL.
                            if (!TextUtils.isEmpty(config.getIconWhiteUrl())) {
                                PureSearchLog.logDebug("NewCustomLeftIconManage", "downloadCustomIcon" + config.toString());
                                //下载图片
                                ImageLoader.downloadIcon(PureSearchContext.getAppContext(), config.getIconWhiteUrl(), new ImageLoader.ImageLoadCallback() {
                                    @Override
                                    public boolean onSuccess(Bitmap bitmap) {
                                        PureSearchLog.logDebug("NewCustomLeftIconManage", "downloadCustomIcon onDownloadSuccess" + config.toString());
                                        // A null bitmap sends nothing to the styles.
                                        if (bitmap == null) {
                                            return false;
                                        }

                                        PureSearchLog.logDebug("NewCustomLeftIconManage", "updateCustomLeftIconBitmap " + config.getIconId());
                                        Bundle status = new Bundle();
                                        //设置icon ID
                                        status.putInt("customLeftIconId", config.getIconId());
                                        // If logo creation returns null, the bundle still goes out
                                        // with only the icon id and the global can-show flag.
                                        Bitmap logoBitmap = BitmapUtils.createIconLogoBitmap(PureSearchContext.getAppContext(), bitmap);
                                        if (null != logoBitmap) {
                                            status.putParcelable("customLeftIconBitmap", logoBitmap);
                                        }
                                        // The global can-show flag is read when the download
                                        // finishes, not when the loop started it.
                                        status.putBoolean("can_custom_left_icon_show", rules.canCustomLeftIconShow());
                                        //异步通知所有组件样式
                                        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (OriginOsWidgetStyle style : getAllStyles()) {
                                                    notifyStyleForced(RemoteMethod.ON_UPDATE_CUSTOM_LEFT_ICON_BITMAP, status, style);
                                                }
                                            }
                                        });
                                        return false;
                                    }

                                    @Override
                                    public void onFail() {
                                        PureSearchLog.logDebug("NewCustomLeftIconManage", "downloadCustomIcon onDownloadFailed" + config.toString());
                                    }

                                });
                                // The black download runs on its own. Each success sends a
                                // separate ON_UPDATE_CUSTOM_LEFT_ICON_BITMAP bundle with the same
                                // icon id but only its own bitmap key, so styles can receive two
                                // updates for one config.
                                if (!TextUtils.isEmpty(config.getIconBlackUrl())) {
                                    ImageLoader.downloadIcon(PureSearchContext.getAppContext(), config.getIconBlackUrl(), new ImageLoader.ImageLoadCallback() {
                                        @Override
                                        public boolean onSuccess(Bitmap bitmap) {
                                            PureSearchLog.logDebug("NewCustomLeftIconManage", "downloadBlackCustomIcon onDownloadSuccess" + config.toString());
                                            if (bitmap == null) {
                                                return false;
                                            }

                                            PureSearchLog.logDebug("NewCustomLeftIconManage", "updateBlackCustomLeftIconBitmap " + config.getIconId());
                                            Bundle status = new Bundle();
                                            //设置icon ID
                                            status.putInt("customLeftIconId", config.getIconId());
                                            Bitmap logoBitmap = BitmapUtils.createIconLogoBitmap(PureSearchContext.getAppContext(), bitmap);
                                            if (null != logoBitmap) {
                                                status.putParcelable("customLeftIconBlackBitmap", logoBitmap);
                                            }
                                            status.putBoolean("can_custom_left_icon_show", rules.canCustomLeftIconShow());
                                            //异步通知所有组件样式
                                            AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                                                @Override
                                                public void run() {
                                                    for (OriginOsWidgetStyle style : getAllStyles()) {
                                                        notifyStyleForced(RemoteMethod.ON_UPDATE_CUSTOM_LEFT_ICON_BITMAP, status, style);
                                                    }
                                                }
                                            });
                                            return false;
                                        }

                                        @Override
                                        public void onFail() {
                                            PureSearchLog.logDebug("NewCustomLeftIconManage", "downloadBlackCustomIcon onDownloadFailed" + config.toString());
                                        }

                                    });
                                }
                            } else if (LeftCustomIconConfig.isBuiltInCustomIcon(config.getIconId())) {
                                // Icon id 1 maps to big_hot_fire_static, and any other built-in id
                                // maps to hot_word_style_flowers_day. For example, a built-in
                                // config with id 1 yields the fire drawable.
                                Drawable bitmapDrawable = ContextCompat.getDrawable(PureSearchContext.getAppContext(), config.getIconId() == 1 ? R.drawable.big_hot_fire_static : R.drawable.hot_word_style_flowers_day);
                                Bitmap bitmap = null;
                                // A bitmap can only be taken from a BitmapDrawable. Any other
                                // drawable type leaves bitmap null, and nothing is sent for this
                                // word.
                                if (bitmapDrawable instanceof BitmapDrawable) {
                                    bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
                                }
                                if (bitmap != null) {
                                    Bundle status = new Bundle();
                                    //设置icon ID
                                    status.putInt("customLeftIconId", config.getIconId());
                                    Bitmap logoBitmap = BitmapUtils.createIconLogoBitmap(PureSearchContext.getAppContext(), bitmap);
                                    // For built-in icons one logo bitmap fills both the white and
                                    // the black keys, so a single update covers both variants.
                                    if (null != logoBitmap) {
                                        status.putParcelable("customLeftIconBitmap", logoBitmap);
                                        status.putParcelable("customLeftIconBlackBitmap", logoBitmap);
                                    }
                                    status.putBoolean("can_custom_left_icon_show", rules.canCustomLeftIconShow());
                                    //异步通知所有组件样式
                                    AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (OriginOsWidgetStyle style : getAllStyles()) {
                                                notifyStyleForced(RemoteMethod.ON_UPDATE_CUSTOM_LEFT_ICON_BITMAP, status, style);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception stops the remaining words in the loop and is reported
                        // under one tag. Downloads already started still complete through their
                        // callbacks.
                        CommonUtils.reportException(PureSearchContext.getAppContext(), null, "NewCustomLeftIconManagedownloadCustomIcon", e);
                    }
                }
            });
        }

    }

    /**
     * Parses the server JSON into a GuideWordBean and returns early, with a log line, at each
     * gate: empty input, failed parse, switch not exactly 1, showIcon equal to 0, or empty icon
     * URL. Only then does it download.
     */
    public void downloadGuideIcon(String serverDataStr) {
        PureSearchLog.logInfo("NewCustomLeftIconManage", "get downloadGuideIcon serverDataStr = " + serverDataStr);
        if (TextUtils.isEmpty(serverDataStr)) {
            PureSearchLog.logDebug("NewCustomLeftIconManage", "getGuideIconBitmap serverDataStr is null");
            return;
        }
        GuideWordBean guideWordBean = JsonParserUtils.parseObject(serverDataStr, GuideWordBean.class);
        if (guideWordBean == null) {
            PureSearchLog.logDebug("NewCustomLeftIconManage", "getGuideIconBitmap decode fail");
            return;
        }
        // Only a switch status of exactly 1 continues. Values such as 0 or 2 both stop here.
        if (1 != guideWordBean.mSwitchStatus) {
            PureSearchLog.logDebug("NewCustomLeftIconManage", "getGuideIconBitmap switch close");
            return;
        }
        // Only 0 hides the icon. Any other showIcon value goes on to the download.
        if (guideWordBean.showIcon == 0) {
            PureSearchLog.logDebug("NewCustomLeftIconManage", "getGuideIconBitmap not show icon");
            return;
        }
        if (TextUtils.isEmpty(guideWordBean.iconImage)) {
            PureSearchLog.logDebug("NewCustomLeftIconManage", "getGuideIconBitmap iconImage is empty");
            return;
        }

        //下载图片
        ImageLoader.downloadIcon(PureSearchContext.getAppContext(), guideWordBean.iconImage, new ImageLoader.ImageLoadCallback() {
            @Override
            public boolean onSuccess(Bitmap bitmap) {
                PureSearchLog.logDebug("NewCustomLeftIconManage", "downloadGuideIcon onDownloadSuccess" + guideWordBean.toString());
                // A null bitmap sends nothing to the styles.
                if (bitmap == null) {
                    return false;
                }
                Bundle status = new Bundle();
                //设置icon ID
                status.putInt("guideLeftIconId", guideWordBean.mFeatureId);
                Bitmap logoBitmap = BitmapUtils.createIconLogoBitmap(PureSearchContext.getAppContext(), bitmap);
                if (null != logoBitmap) {
                    status.putParcelable("guideLeftIconBitmap", logoBitmap);
                }
                //异步通知所有组件样式
                AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                    @Override
                    public void run() {
                        for (OriginOsWidgetStyle style : getAllStyles()) {
                            notifyStyleForced(RemoteMethod.ON_UPDATE_CUSTOM_LEFT_ICON_BITMAP, status, style);
                        }
                    }
                });
                return false;
            }

            @Override
            public void onFail() {
                PureSearchLog.logDebug("NewCustomLeftIconManage", "downloadBlackCustomIcon onDownloadFailed" + guideWordBean.toString());
            }

        });
    }

    /**
     * 展示自定义左侧图标
     *
     * @param intent   携带热词与展示信息的 intent
     * @param showMode MODE_NORMAL、MODE_WITH_HOT_LIST 或 MODE_HOT_LIST_REMIND
     */
    public void showCustomLeftIcon(Intent intent, int showMode) {
        // A null intent is ignored. This matters because the method is public and can be called
        // without going through onHomeClosed.
        if (intent == null) {
            return;
        }
        // Missing extras fall back to the stated defaults: times and the maximum show number 0,
        // flags false.
        String hotWordId = IntentUtils.getStringExtra(intent, "key_show_custom_left_icon_hot_word_id");
        long hotWordShowTime = IntentUtils.getLongExtra(intent, "key_show_custom_left_icon_time", 0L);
        long hotListRemindShowTime = IntentUtils.getLongExtra(intent, "key_show_custom_hot_list_remind_time", 0L);
        int maxShowNum = IntentUtils.getIntExtra(intent, "key_show_custom_left_icon_hot_word_max_show_num", 0);
        boolean isFireIconFromAlgorithm = IntentUtils.getBooleanExtra(intent, "key_show_custom_left_icon_is_fire_icon_from_algorithm", false);
        boolean needCount = IntentUtils.getBooleanExtra(intent, "key_show_custom_left_icon_need_count", false);
        boolean isMTWord = IntentUtils.getBooleanExtra(intent, "key_show_custom_left_icon_is_mt_word", false);

        // The normal and with-hot-list modes both count against the per-word limit in rules. The
        // host is told about a show only when rules allows it, with ShowState 3 for the
        // with-hot-list mode and 1 for the normal mode.
        if (showMode == MODE_NORMAL || showMode == MODE_WITH_HOT_LIST) {
            boolean canIconShow = rules.updateCustomLeftIconLimit(hotWordId, hotWordShowTime, isFireIconFromAlgorithm, isMTWord, needCount);
            if (canIconShow) {
                dispatchToHost(new KeyValue<>("on_left_custom_icon_show", new ShowState((showMode == MODE_WITH_HOT_LIST ? 3 : 1), needCount)));
            }

            //发送该热词的图标可展示状态
            sendSingleHotWordState(hotWordId, maxShowNum);
        } else if (showMode == MODE_HOT_LIST_REMIND) {
            // The remind mode only checks and updates the hot list remind limit. It sends no
            // per-word state and does not touch the icon limit.
            boolean canHotListRemindShow = rules.updateHotListRemindLimit(hotListRemindShowTime);
            if (canHotListRemindShow) {
                // A permitted remind is shown as ShowState 3, the same value used for the
                // with-hot-list mode.
                dispatchToHost(new KeyValue<>("on_left_custom_icon_show", new ShowState(3, needCount)));
            }
        }
    }


    public void sendSingleHotWordState(final String hotWordId, final int maxShowNum) {
        // Both flags are computed when the runnable runs on the widget queue. A limit update made
        // by showCustomLeftIcon before posting is therefore already seen here.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                Bundle status = new Bundle();
                boolean canCustomShow = rules.canCustomLeftIconShow();
                // The per-word result takes the global flag as input, so the word can only be
                // shown when rules permits custom icons at all.
                boolean canCurWordCustomShow = rules.canWordCustomLeftIconShow(canCustomShow, hotWordId, maxShowNum);
                PureSearchLog.logDebug("NewCustomLeftIconManage", "icon- sendSingleHotWordCanShowLeftIcon canCustomShow:" + canCustomShow + " hotWordId:" + hotWordId + " canCurWordCustomShow:" + canCurWordCustomShow);
                status.putBoolean("can_custom_left_icon_show", canCustomShow);
                status.putBoolean("can_word_custom_left_icon_show", canCurWordCustomShow);
                status.putString("custom_left_icon_hotword_id", hotWordId);
                for (OriginOsWidgetStyle style : getAllStyles()) {
                    notifyStyleForced(RemoteMethod.ON_UPDATE_CAN_CUSTOM_LEFT_ICON_SHOW, status, style);
                }
            }
        });
    }

    public void updateCanShowByWebShortcut(boolean show) {
        PureSearchLog.logDebug("NewCustomLeftIconManage", "icon- updateCanShowCustomIconUpdateByWebShortcut canshow:" + show);
        // Keeps no local state. The show value is only forwarded to the host under its key.
        dispatchToHost(new KeyValue<>("updateCanShowCustomIconUpdateByWebShortcut", show));
    }

}
