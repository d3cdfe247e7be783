/*
 * Registers itself with FunctionRemindManager as the callback for remind functions above 100. When
 * called back through transformBundle, it decides whether a function word can be inserted and, if
 * so, fills the bundle with the word's JSON and icons. doFilter stores the current chain, and
 * transformBundle later reads its context and tag. Until the first doFilter, callbacks leave the
 * bundle untouched. transformBundle returns the bundle it was given on every path and marks
 * "key_is_remind_type_ready" only when a bean for the remind type is found.
 */
package app.remind.filter;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.callback.BundleCallback;
import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.bean.RemindPriorityItem;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.spaceclean.SpaceCleanBean;
import com.vivo.puresearch.client.spaceclean.SpaceCleanManager;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.manager.ConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InsertWordCheckFilter extends Filter<HotWordManager2> implements BundleCallback {
    /**
     * Holds the chain from the most recent doFilter. Each run overwrites it, so callbacks use the
     * latest chain.
     */
    private FilterChain<HotWordManager2> chainCallback;
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        PureSearchLog.logDebug(chain.getTag(), "InsertWordCheckFilter doFilter");
        this.chainCallback = chain;
        List<RemindPriorityItem> remindPriorityList = FunctionRemindManager.getInstance().getRemindPriorityList();
        if (!BrowserUtils.isEmpty(remindPriorityList)) {
            // Iterates a copy, so the loop's size and indices stay fixed if the manager's list
            // changes during registration.
            List<RemindPriorityItem> priorityList = new CopyOnWriteArrayList<RemindPriorityItem>(remindPriorityList);
            for (int i = 0; i < priorityList.size(); i++) {
                RemindPriorityItem item = priorityList.get(i);
                if (item != null) {
                    // Items with function 5 are left to RightAreaFunctionRemindListenerFilter,
                    // which registers the right-area receiver for them.
                    if (item.getRemindFunction() != 5) {
                        try {
                            int type = item.getRemindFunction();
                            // Only types above 100 register this callback. Types 0 to 100 are
                            // skipped here.
                            if (type > 100) {
                                FunctionRemindManager.getInstance().setFunctionRemindListenerByType(type, this, bundle);
                            }
                        } catch (Exception e) {
                            // An exception from one registration is logged, and the loop goes on
                            // with the next item.
                            PureSearchLog.logErrorWithException("PermanentWordCheckFilter", "priority parseInt ", e);
                        }
                    }
                }
            }
        }

        // Registration does not wait for any callback, so the chain proceeds at once.
        chain.proceed();
    }

    @Override
    public void onRemindSelected(Bundle bundle) {

    }

    @Override
    public Bundle transformBundle(Bundle bundle) {
        // If doFilter has not run yet, there is no context to read from, so the bundle passes
        // through unchanged.
        if (this.chainCallback == null) {
            return bundle;
        }
        if (bundle != null) {
            if (!this.chainCallback.getContext().isInitialized()) {
                // 初始化未完成
                return bundle;
            }

            // When the new style is shown, a stored nonzero page style skips insertion. A missing
            // value reads as 0 and continues.
            if (BrowserConfigManager.getInstance().isShowNewStyle()) {
                int style = BrowserDataPersistHelper.getInstance().getInt("newHomePageStyle", 0);
                if (style != 0) {
                    return bundle;
                }
            }

            // A missing "key_remind_type" reads as 0, which falls to the text remind branch below.
            int remindType = bundle.getInt("key_remind_type");
            Bundle remindBundle = bundle.getBundle("key_remind_bundle");
            boolean currentWordHasRightIcon = false;
            boolean hasInsertPushBigSpot = false;
            int widgetType = -1;
            // Without a remind bundle, both flags stay false and widgetType stays -1. The widget
            // check below rejects -1, so the bundle returns unchanged.
            if (remindBundle != null) {
                currentWordHasRightIcon = remindBundle.getBoolean("current_word_has_right_icon");
                hasInsertPushBigSpot = remindBundle.getBoolean("has_insert_push_big_spot");
                widgetType = remindBundle.getInt("widgetType");
            }
            PureSearchLog.logDebug(this.chainCallback.getTag(), "onCheck currentWordHasRightIcon ： " + currentWordHasRightIcon + " hasInsertPushBigSpot : " + hasInsertPushBigSpot + " widgetType : " + widgetType);
            // A word that already has a right icon takes priority, as does an inserted pushed big
            // hot spot. In either case no function word is added.
            if (currentWordHasRightIcon) {
                return bundle;
            }
            if (hasInsertPushBigSpot) {
                return bundle;
            }
            // Only these five widget types accept an inserted word. For example, widgetType 3
            // returns here.
            if (widgetType != 6 && widgetType != 2
                    && widgetType != 1 && widgetType != 8
                    && widgetType != 4) {
                return bundle;
            }

            if ((remindType == 999)) {
                // The switch defaults to true, both when the config value is missing and when
                // parseBooleanSafely falls back.
                boolean canShowSpaceWordSwitch = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_clean_space_switch", "true"), true);
                PureSearchLog.logDebug(this.chainCallback.getTag(), "onCheckWord canShowSpaceWordSwitch ： " + canShowSpaceWordSwitch);
                if (!canShowSpaceWordSwitch) {
                    return bundle;
                }
                SpaceCleanBean spaceCleanBean = SpaceCleanManager.getInstance().getCleanBean();
                PureSearchLog.logDebug(this.chainCallback.getTag(), "onCheckWord spaceCleanBean ： " + spaceCleanBean);
                // Readiness is set on the outer bundle even when there is no remind bundle to
                // carry the JSON.
                if (spaceCleanBean != null) {
                    bundle.putBoolean("key_is_remind_type_ready", true);
                    if (remindBundle != null) {
                        remindBundle.putString("key_insert_function_word_json", JsonParserUtils.toJsonString(spaceCleanBean));
                    }
                }
            } else {
                // Any other remind type is looked up as a text remind word on the manager context.
                TextRemindWordBean textRemindWordBean = this.chainCallback.getContext().getTextRemindWordBean(remindType);
                PureSearchLog.logDebug(this.chainCallback.getTag(), "onCheckWord textRemindWordBean ： " + textRemindWordBean);
                if (textRemindWordBean != null) {
                    bundle.putBoolean("key_is_remind_type_ready", true);
                    if (remindBundle != null) {
                        remindBundle.putString("key_insert_function_word_json", JsonParserUtils.toJsonString(textRemindWordBean));
                        // The two bitmaps are requested with true and with false, and each is
                        // stored only if present. The function type is written whenever at least
                        // one bitmap is present, so a type never goes out without a bitmap.
                        Bitmap bitmapOne = this.chainCallback.getContext().getTextRemindBitmap(textRemindWordBean.function, true);
                        Bitmap bitmapTwo = this.chainCallback.getContext().getTextRemindBitmap(textRemindWordBean.function, false);
                        if (bitmapOne != null) {
                            remindBundle.putInt("text_reminder_word_function_type", textRemindWordBean.function);
                            remindBundle.putParcelable("text_reminder_word_function_bitmap_os_one", bitmapOne);
                        }
                        if (bitmapTwo != null) {
                            remindBundle.putInt("text_reminder_word_function_type", textRemindWordBean.function);
                            remindBundle.putParcelable("text_reminder_word_function_bitmap_os_two", bitmapTwo);
                        }
                    }
                }
            }
        }
        return bundle;
    }
}
