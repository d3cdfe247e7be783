/*
 * Turns a click on a text reminder word into an activity launch plus an analytics event.
 * onDeskIconClick reads the bean's wordJumpTo and dispatches to one of four launchers: the
 * font-size settings screen, an external deeplink or app package, a web URL in the browser's
 * pendant activity, or an internal browser page chosen by page type. Each launcher builds an
 * Intent with FLAG_ACTIVITY_NEW_TASK, hands it to CommonUtils.startActivitySafely, and catches and
 * logs its own exceptions. As a result, a failed jump does not reach the dispatcher's catch block,
 * and the click is still reported, including for wordJumpTo values that match no branch.
 */
package com.vivo.puresearch.client.textreminderword;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ToastUtils;

import function.icon.PuresearchConfig;
import app.action.AiHomePageStyleHelper;

public class TextRemindWordClickManager {

    /**
     * Only functionType 101 launches anything; any other value, like a null context, returns with
     * no effect. The ROM version check picks the target: on 13.5 or later a settings-package font
     * size action, on earlier releases an action in a theme package.
     */
    public static void jumpFontSizeSettings(Context context, int functionType) {
        PureSearchLog.logDebug("TextRemindWordClickManager", "jumpActivityInBrowser functionType : " + functionType);
        if (context == null) {
            return;
        }
        if (functionType == 101) {
            try {
                Intent intent;
                if (PuresearchConfig.getInstance().isRom13_5OrLater()) {
                    intent = new Intent("vivo.intent.action.FontSize");
                    intent.setPackage("com.android.settings");
                } else {
                    intent = new Intent("com.vivo.action.theme.fontsizebig");
                    intent.setPackage("com.evmerel.theme");
                }
                // NEW_TASK lets the launch work when context is not an Activity, since starting an
                // activity from a non-Activity context requires it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CommonUtils.startActivitySafely(context, intent);
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("TextRemindWordClickManager", "onJumpActivityInBrowser error", e);
            }
        }
    }

    /**
     * With no deeplink but a package, the app is launched by package name, and a short toast is
     * shown if that launch reports failure. Otherwise the deeplink becomes the intent data, and a
     * non-empty package limits resolution to that app. The debug log after the try runs even when
     * the launch threw, but not after the early package-only return.
     */
    public static void jumpOutDeeplink(Context context, String deeplink, String appPackage) {
        try {
            if (TextUtils.isEmpty(deeplink) && !TextUtils.isEmpty(appPackage)) {
                boolean launchAppPackage = CommonUtils.launchAppPackage(context, appPackage);
                if (!launchAppPackage)
                    ToastUtils.showShortToastRes(R.string.jump_app_failed);
                return;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(deeplink));
            if (!TextUtils.isEmpty(appPackage)) {
                intent.setPackage(appPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("TextRemindWordClickManager", "jumpOutDeeplink error", e);
        }
        PureSearchLog.logDebug("TextRemindWordClickManager", "jumpOutDeeplink dp : " + deeplink + " appPackage : " + appPackage);
    }

    /**
     * When the AI home page is enabled and smartInnerPage is not -1, only smartInnerPage 1 sets a
     * data URI. Otherwise pageType 0, 1 and 2 each map to a browser deeplink. Any other combination
     * sends an intent with no data, carrying only the package and the common extras below.
     */
    public static void jumpPendantInternal(Context context, int pageType, int smartInnerPage) {
        try {
            Intent intent = new Intent();
            // The AI branch is taken only when both conditions hold. With smartInnerPage -1, the
            // pageType mapping is used even when the AI home page is on.
            if (AiHomePageStyleHelper.getInstance().isAiHomePageEnabled() && smartInnerPage != -1) {
                if (smartInnerPage == 1) {
                    intent.setData(Uri.parse("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.ai.home&source=32&engine=2&showToolLogoTitle=1&backToLaunch=1&jumpAnim=1"));
                }
            } else {
                if (pageType == 0) {
                    intent.setData(Uri.parse("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.hot.word.list&innerFrom=true"));
                    intent.putExtra("use_server_control_default_tab", true);
                } else if (pageType == 1) {
                    intent.setData(Uri.parse("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.tab.bottom&tabType=6"));
                } else if (pageType == 2) {
                    intent.setData(Uri.parse("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.search.page&browserpackage=com.vivo.browser&browserclass=com.vivo.browser.pendant.PendantActivity&enter_page=search"));
                    // The pass-through data kept by BrowserDataPersistHelper is forwarded with the
                    // search-page jump, along with the extra process value 14.
                    intent.putExtra("browserPassthroughConfig", BrowserDataPersistHelper.getInstance().getPassBrowserData());
                    intent.putExtra("right_item_extra_process", 14);
                }
            }
            // Applied after the branch so that no page choice can skip the target package, the
            // flags or the text-remind extras.
            intent.setPackage("com.vivo.browser");
            intent.putExtra("back_to_launch", true);
            intent.putExtra("is_from_text_remind", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable("TextRemindWordClickManager", "jumpPendantInternal error", e);
        }
        PureSearchLog.logDebug("TextRemindWordClickManager", "jumpPendantInternal pageType : " + pageType);
    }

    /**
     * The browser helper supplies the open-web action and url becomes the data. The explicit
     * ComponentName pins the pendant activity, so resolution does not depend on intent filters.
     */
    public static void jumpWebUrl(Context context, String url) {
        try {
            Intent intent = CommonUtils.newBrowserIntent("com.vivo.browser.action.pendant.shortcut.open.web");
            intent.setData(Uri.parse(url));
            intent.setComponent(new ComponentName("com.vivo.browser", "com.vivo.browser.pendant.PendantActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            PureSearchLog.logError("TextRemindWordClickManager", "handleRemindFunctionClick is wrong" + e.getMessage());
        }
        PureSearchLog.logDebug("TextRemindWordClickManager", "jumpWebUrl url : " + url);
    }

    /**
     * wordJumpTo 1 is an app or settings jump, 2 a web URL and 0 an internal browser page; other
     * values launch nothing but are still logged and reported. Example: a bean with wordJumpTo 1
     * and both dpLink and appPackage empty goes to jumpFontSizeSettings with bean.function, which
     * only acts when that value is 101.
     */
    public static void onDeskIconClick(Context context, TextRemindWordBean bean) {
        if (bean == null) return;
        try {
            int wordJumpTo = bean.wordJumpTo;
            if (wordJumpTo == 1) {
                if (TextUtils.isEmpty(bean.dpLink) && TextUtils.isEmpty(bean.appPackage)) {// 为空跳转字体页面
                    jumpFontSizeSettings(context, bean.function);
                } else {
                    jumpOutDeeplink(context, bean.dpLink, bean.appPackage);
                    PureSearchLog.logDebug("TextRemindWordClickManager", "appPackage:" + bean.appPackage);
                }
            } else if (wordJumpTo == 2) {
                jumpWebUrl(context, bean.url);
            } else if (wordJumpTo == 0) {
                jumpPendantInternal(context, bean.internalPage, bean.smartInnerPage);
            }
            PureSearchLog.logDebug("TextRemindWordClickManager", "onDeskIconClick wordJumpTo:" + wordJumpTo);
            TextRemindWordReportUtils.reportRightIconClick(bean.function, "");
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable("TextRemindWordClickManager", "onDeskIconClick e:", e);
            TextRemindWordReportUtils.reportError(String.valueOf(bean.function), "4", e.getMessage());
        }
    }
}
