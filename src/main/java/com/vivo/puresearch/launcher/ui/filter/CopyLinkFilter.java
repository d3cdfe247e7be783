/*
 * Decides whether a copied link from the clipboard should be offered on the widget, and if so
 * publishes it before the chain continues. The cheap checks run on the calling thread. The
 * clipboard comparison and the black list scan run on the word thread, and only when the feature
 * is on, no right icon is shown and no function word is pending. Either way the outcome goes
 * through postUiThread, which applies it on the main thread and proceeds the chain from there. It
 * also resets the is_out_time flag that OnActiveChangeHotFilter reads.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.WebShortcutManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.TimeZoneTaskLoader;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;
import app.font.LauncherWordThread;

import java.util.List;

import org.json.JSONArray;

public class CopyLinkFilter extends Filter<BaseViewPresenter> {

    @Override
    protected void doFilter(final FilterChain<BaseViewPresenter> chain, final Bundle bundle) {
        final String tag = chain.getTag();
        // This is set before any branch so later filters see false. OnActiveChangeHotFilter treats
        // a missing flag as true.
        bundle.putBoolean("is_out_time", false);
        final BaseViewPresenter presenter = chain.getContext();
        final boolean isSwitch = GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).isCanShowCopyLink();
        boolean overLayMode = chain.getContext().supportsOverlayMode();
        final GlobalCarouselPresenter carousel = GlobalCarouselPresenter.getInstance(chain.getContext().getContext());
        // A right icon, a checked clipboard or overlay mode each rule out the copy link.
        final boolean isShowRightIcon = (carousel.showWordHasRightIcon()
                || WebShortcutManager.getInstance().isClipboardChecked()
                || overLayMode || carousel.showWordHasRightIcon());
        boolean notHasFunctionWord = TextUtils.isEmpty(bundle.getString("key_insert_function_word_json"));
        // Example: switch on, no right icon and an empty function word JSON give true. If any one
        // of them fails, an empty result goes straight to postUiThread.
        final boolean handleCopyUrl = isSwitch && !isShowRightIcon && notHasFunctionWord;
        PureSearchLog.logDebug(tag, "CopyLinkFilterDo doFilter switch:" + isSwitch
                + " isShowRightIcon:" + isShowRightIcon
                + " notHasFunctionWord:" + notHasFunctionWord);
        if (!handleCopyUrl) {
            postUiThread(chain, bundle, false, presenter, "");
        } else {
            // The comparison moves to the word thread, and the chain waits until postUiThread or
            // the catch below proceeds it.
            LauncherWordThread.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    try {
                        String configPlatform = GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).getCopyLinkMatchPattern();
                        String functionWord = bundle.getString("key_insert_function_word_json");
                        String clipStr = bundle.getString("key_get_clip_string");
                        boolean isClipShownInList = bundle.getBoolean("key_show_clip_string");

                        PureSearchLog.logDebug(tag, "CopyLinkFilterDo clipString --->" + clipStr + " configArray:" + configPlatform);

                        // When the bundle has no clip string, the carousel's stored clipboard
                        // content is used instead, together with its own visibility flag.
                        if (TextUtils.isEmpty(clipStr) && !TextUtils.isEmpty(carousel.getClipboardContent())) {
                            clipStr = carousel.getClipboardContent();
                            isClipShownInList = carousel.isPureSearchClipCanShow();
                        }
                        PureSearchLog.logDebug(tag, "CopyLinkFilterDo clipString --->" + clipStr + " showClipStr:" + isClipShownInList);
                        // The function word is tested again here, since it is read from the bundle
                        // at this later point.
                        if (TextUtils.isEmpty(clipStr) || !TextUtils.isEmpty(functionWord)) {
                            postUiThread(chain, bundle, false, presenter, "");
                            return;
                        }
                        boolean invalidClipboard = WebShortcutManager.getInstance().isInvalidClipboard(clipStr, configPlatform);
                        // This is the content last stored by postUiThread, so a clip equal to it
                        // is not offered again.
                        final String lastClipString = WebShortcutManager.getInstance().getClipboardContent();

                        // The presenter's desktop URL black list is a JSON array of strings. A clip
                        // containing any of them is blacklisted, and a null array skips this
                        // check. The loop does not stop at the first match, so each match is
                        // logged.
                        JSONArray jsonArray = JsonParserUtils.parseJSONArray(presenter.getDesktopUrlBlackList());
                        boolean isClipInBlackList = false;
                        // 黑名单过滤
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            List<String> gotoWebWordList = gson.fromJson(jsonArray.toString(), new TypeToken<List<String>>() {
                            }.getType());
                            for (String gotoWebWordStr : gotoWebWordList) {
                                if (clipStr.contains(gotoWebWordStr)) {
                                    PureSearchLog.logInfo(tag, "handleMessage clipStr is in black list " + gotoWebWordStr);
                                    isClipInBlackList = true;
                                }
                            }
                        }
                        PureSearchLog.logDebug(tag, "isClipInBlackList:" + isClipInBlackList
                                + " lastClipString:" + lastClipString
                                + " clipString:" + clipStr
                                + " showClipStr:" + isClipShownInList
                                + " invalidClipboard:" + invalidClipboard);
                        // Any one of these four conditions suppresses the link. Example: a clip
                        // equal to the last shown one is posted with shouldShow false and an empty
                        // URL.
                        if (isClipInBlackList || (!TextUtils.isEmpty(lastClipString) //剪切板内容已经展示过，则不会弹出气泡
                                && TextUtils.equals(lastClipString, clipStr))
                                || !isClipShownInList
                                || invalidClipboard) {
                            postUiThread(chain, bundle, false, presenter, "");
                        } else {
                            PureSearchLog.logDebug(tag, "hasValidCopyLink:" + clipStr);
                            postUiThread(chain, bundle, true, presenter, clipStr);
                        }

                    } catch (Exception e) {
                        // Proceeding here stops the chain from stalling when the comparison throws
                        // before a result is posted.
                        try {
                            chain.proceed();
                            CommonUtils.reportException(presenter.getContext(), null, "ShowCopyLinkFilter compare", e);
                        } catch (Exception e2) {
                            // If proceeding or reporting also throws, the original comparison
                            // exception is the one logged.
                            PureSearchLog.logErrorWithException("CopyLinkFilter", "compare e", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread. The finally block always proceeds the chain, even when nothing is
     * shown or an exception was caught. It acts only when shouldShow is true and the widget shows
     * no function word.
     */
    public void postUiThread(final FilterChain<BaseViewPresenter> chain, final Bundle bundle, final boolean shouldShow, final BaseViewPresenter presenter, final String clipUrl) {
        TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The function word is checked again on the main thread, right before anything
                    // is shown.
                    if (shouldShow && !presenter.hasFunctionWord(chain.getTag())) {

                        // OnActiveChangeHotFilter reads this flag and otherwise defaults it to
                        // true.
                        bundle.putBoolean("key_force_update_immediately", false);

                        // Storing the URL makes it the last clip, which the comparison uses to
                        // skip the same clip next time.
                        WebShortcutManager.getInstance().setClipboardContent(clipUrl);

                        // Clears the last word and records the link as the recent shortcut, then
                        // tells the widget about the change.
                        GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).setLastWordText("");
                        GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).setRecentShortcutUrl(clipUrl);
                        GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).onWidgetWebShortcutChange(clipUrl);

                        PureSearchLog.logDebug(chain.getTag(), "CopyLinkFilter postUiThread : showCopyLink:" + clipUrl);

                        // The broadcast asks to hide the hot word and carries the clip URL.
                        Intent intent = CommonUtils.newPureSearchIntent("click_area_show_hot_word");
                        intent.putExtra("is_show_hot_word", false);
                        intent.putExtra("clip_web_url", clipUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CommonUtils.sendPureSearchBroadcast(chain.getContext().getContext(), intent);

                        // The presenter cleanup runs only on the show path, after the broadcast is
                        // sent.
                        chain.getContext().onInactiveCleanup();
                    }
                } catch (Exception e) {
                    try {
                        CommonUtils.reportException(presenter.getContext(), null, "CopyLinkFilter", e);
                    } catch (Exception e2) {
                        PureSearchLog.logErrorWithException("CopyLinkFilter", "postUiThread e", e);
                    }
                } finally {
                    if (chain != null) {
                        chain.proceed();
                    }
                }
            }
        });
    }
}
