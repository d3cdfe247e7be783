/*
 * Sends the widget's active request to a content provider as one subfilter of a parallel race,
 * then stages the reply for later filters. doFilter skips the call when the extras' channel is 1;
 * otherwise sendActiveToProvider runs off the main looper, builds a parameter Bundle from the
 * fields and the current carousel hot word, calls the provider and posts the result back to the
 * main thread. handlePureSearchReturn checks the "has_finish" flag shared through the chain extras
 * so that one channel handles a reply. It then either copies the reply into the extras and calls
 * runInParallel(), or, once isFinished() is true, applies it straight to GlobalCarouselPresenter
 * through handleOutTime.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.filter.base.FilterChain;
import app.filter.base.ParallelFilter;
import app.provider.UnstableProviderChecker;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.WebShortcutManager;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.TimeZoneTaskLoader;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;

public class SendOnActiveProviderFilter extends ParallelFilter.SubFilter<BaseViewPresenter> {
    /**
     * Sent as "active_token" in the provider call; the four fields below are sent the same way
     * under their own keys.
     */
    public String activeToken;//传递token
    /**
     * Sent as "ipc_channel" in the call parameters; doFilter does not read this field but reads
     * the channel from the chain extras instead.
     */
    public int ipcChannel;//表各个通道
    public int widgetType;
    public String widgetStyle;
    public String size;
    /**
     * Chain saved by doFilter; handleOutTime and handlePureSearchReturn read it, so doFilter must
     * have run before either handler is used.
     */
    private FilterChain<BaseViewPresenter> chain2;

    public SendOnActiveProviderFilter(String activeToken, int ipcChannel, int widgetType, String widgetStyle, String size) {
        this.activeToken = activeToken;
        this.ipcChannel = ipcChannel;
        this.widgetType = widgetType;
        this.widgetStyle = widgetStyle;
        this.size = size;
    }

    /**
     * Late-reply path: instead of staging values in chain extras, it pushes icon bitmaps,
     * function-word JSON and clipboard state straight into GlobalCarouselPresenter. A null bundle
     * only logs.
     */
    private void handleOutTime(Bundle outTimeOrFailedResult) {
        PureSearchLog.logInfo(chain2.getTag(), "ParallelFilter onOutTime SendOnActiveToPureSearchProviderFilter");
        if (outTimeOrFailedResult != null) {
            BaseViewPresenter presenter = chain2.getContext();
            String jsonStr = outTimeOrFailedResult.getString("key_insert_function_word_json");
            Bitmap bitmap = outTimeOrFailedResult.getParcelable("text_reminder_word_function_bitmap_os_one");
            Bitmap bitmap2 = outTimeOrFailedResult.getParcelable("text_reminder_word_function_bitmap_os_two");
            // A missing type gives -1, and it is still passed to setIconBitmap here, unlike
            // UpdateTextRemindIconFilter, which skips -1.
            final int type = outTimeOrFailedResult.getInt("text_reminder_word_function_type", -1);
            PureSearchLog.logDebug(chain2.getTag(), "onActiveChangeHot outTime provider " + " type:" + type + " json:" + jsonStr);
            GlobalCarouselPresenter.getInstance(presenter.getContext()).setIconBitmap(type,
                    bitmap, bitmap2);
            GlobalCarouselPresenter.getInstance(presenter.getContext()).insertFunctionWord(chain2.getTag(), jsonStr);
            String clipWord = outTimeOrFailedResult.getString("key_get_clip_string");
            // A missing key reads as false, so the clip is then marked as not showable.
            boolean isShowClip = outTimeOrFailedResult.getBoolean("key_show_clip_string");
            PureSearchLog.logDebug(chain2.getTag(), "onActiveChangeHot outTime provider " + "clipString:" + clipWord + " | can show:" + isShowClip);
            GlobalCarouselPresenter.getInstance(presenter.getContext()).setClipboardContent(clipWord);
            GlobalCarouselPresenter.getInstance(presenter.getContext()).setPureSearchClipCanShow(isShowClip);
        }
    }

    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle extra) {
        this.chain2 = chain;
        // Local value from the extras, shadowing the field of the same name; when it is 1 this
        // subfilter makes no call and never reaches runInParallel().
        int ipcChannel = extra.getInt("ipc_channel");
        if (ipcChannel == 1) {
            PureSearchLog.logDebug(chain.getTag(), "ParallelFilter SendOnActiveToPureSearchProviderFilter not doFilter");
        } else {
            // ContentResolver.call blocks across processes, so on the main looper it is moved to
            // TimeZoneTaskLoader; on any other thread it runs in place.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TimeZoneTaskLoader.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        sendActiveToProvider(chain);
                    }
                });
            } else {
                sendActiveToProvider(chain);
            }
        }
    }

    @Override
    protected void onDropped() {
        PureSearchLog.logInfo("SendOnActiveToPureSearchProviderFilter", "loss");
    }

    @Override
    protected void onWon() {
        PureSearchLog.logInfo("SendOnActiveToPureSearchProviderFilter", "win");
    }

    /**
     * Runs on the main thread through postToMainThread. Guards against a second handling, marks
     * the extras as claimed, then stages or applies the reply.
     */
    public void handlePureSearchReturn(Bundle result) {
        try {
            Bundle bundle = chain2.getExtras();
            boolean hasFinish = false;
            if (bundle != null) {
                hasFinish = bundle.getBoolean("has_finish", false);
            }
            // Read before this method marks anything, so it reflects the race state at the moment
            // the reply arrived.
            boolean isOutTime = isFinished();
            PureSearchLog.logInfo(chain2.getTag(),
                    "test word link ParallelFilter onReceive SendOnActiveToPureSearchProviderFilter "
                            + "isOutTime:" + isOutTime + " hasFinish:" + hasFinish);
            // Returning here also skips runInParallel() below, since the return leaves the whole
            // method.
            if (hasFinish) {
                //两个通道已经执行过该方法，避免重复走，导致冲突
                return;
            }

            // This check only applies on channel 3, and it returns before "has_finish" is set, so
            // the other channel can still claim the result; on other channels a null result goes
            // on and marks the extras.
            if (result == null && bundle != null && bundle.getInt("ipc_channel") == 3) {
                //provider返回null说明调用发生异常，忽略此次ipc结果
                PureSearchLog.logError(chain2.getTag(), "ParallelFilter handlePureSearchReturn null");
                return;
            }

            if (bundle != null) {
                bundle.putBoolean("has_finish", true);//通知其他通道已经执行过该方法
                // Records which channel handled the reply, e.g. channel 3 stores "3provider".
                bundle.putString("ipc_channel_last", bundle.getInt("ipc_channel") + "provider");
            }

            if (isOutTime) {//判断前置任务是否已经结束
                // The reply may be null here, in which case handleOutTime only logs.
                handleOutTime(result);
                return;
            }

            if (bundle != null && result != null) {
                // Force-update defaults to true when the key is missing, while the other flags
                // default to false and strings to null.
                boolean isForceUpdate = result.getBoolean("key_force_update_immediately", true);
                boolean isInRequest = result.getBoolean("key_is_in_request");
                String jsonStr = result.getString("key_insert_function_word_json");
                Bitmap bitmap = result.getParcelable("text_reminder_word_function_bitmap_os_one");
                Bitmap bitmap2 = result.getParcelable("text_reminder_word_function_bitmap_os_two");
                int type = result.getInt("text_reminder_word_function_type", -1);
                PureSearchLog.logInfo(chain2.getTag(),
                        "ParallelFilter onReceive SendOnActiveToPureSearchProviderFilter" +
                                " isForceUpdate：" + isForceUpdate + " hasRequest:" + isInRequest + " functionWordJson:" + jsonStr +
                                " textRemindFunctionType:" + type);
                bundle.putBoolean("key_force_update_immediately", isForceUpdate);
                bundle.putBoolean("key_is_in_request", isInRequest);
                bundle.putString("key_insert_function_word_json", jsonStr);
                // The type is written only together with a bitmap, so without either bitmap the
                // extras keep whatever type they held; UpdateTextRemindIconFilter reads these same
                // keys.
                if (bitmap != null) {
                    bundle.putInt("text_reminder_word_function_type", type);
                    bundle.putParcelable("text_reminder_word_function_bitmap_os_one", bitmap);
                }
                if (bitmap2 != null) {
                    bundle.putInt("text_reminder_word_function_type", type);
                    bundle.putParcelable("text_reminder_word_function_bitmap_os_two", bitmap2);
                }
                /*复制，这里有个问题，当这两个通道都有返回时bundle可能是同一个，这样同时多个通道保存的数据就可能存在冲突了*/
                String clipString = result.getString("key_get_clip_string");
                boolean showClipString = result.getBoolean("key_show_clip_string");

                PureSearchLog.logDebug(chain2.getTag(), "provider handlePureSearchReturn " + "clipString --->" + clipString + " | showClipString:" + showClipString);

                // Re-reads the same two values logged above.
                bundle.putString("key_get_clip_string", result.getString("key_get_clip_string"));
                bundle.putBoolean("key_show_clip_string", result.getBoolean("key_show_clip_string"));
            }
        } catch (Exception e) {
            // Exceptions are reported, not rethrown, so runInParallel() below still runs.
            if (chain2 != null && chain2.getContext() != null) {
                CommonUtils.reportException(chain2.getContext().getContext(),null,"ParallelFilter handlePureSearchReturn",e);
            }
        }

        try {
            // Kept in its own try so that a failure while staging the reply does not stop this
            // call; its own failure is reported the same way.
            runInParallel();
        } catch (Exception e) {
            if (chain2 != null && chain2.getContext() != null) {
                CommonUtils.reportException(chain2.getContext().getContext(),null,"ParallelFilter finish",e);
            }
        }
    }

    /**
     * Builds the call parameters, calls the provider and always posts exactly one
     * handlePureSearchReturn to the main thread, with the reply or with null.
     */
    public void sendActiveToProvider(FilterChain<BaseViewPresenter> chain) {
        try {
            Bundle param = new Bundle();
            param.putString("active_token", activeToken);
            param.putInt("ipc_channel", ipcChannel);
            param.putInt("widgetType", widgetType);
            param.putString("widgetStyle", widgetStyle);
            param.putString("size", size);
            HotWordBean bean = GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).getCurrentHotWord();
            // With no current hot word the id is -1 and the word null.
            param.putInt("curHotWordId", bean != null ? bean.getId() : -1);
            param.putString("curHotWord", bean != null ? bean.getHotWord() : null);

            boolean beanHasRightIcon = bean != null && bean.hasRightIcon();
            boolean rightIconShowing = GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).showWordHasRightIcon();
            // True if any one of the four sources holds, e.g. a clipboard-checked state alone sets
            // it even when the current word has no right icon.
            boolean showRightIcon = beanHasRightIcon
                    || WebShortcutManager.getInstance().isClipboardChecked()
                    || chain.getContext().supportsOverlayMode()
                    || rightIconShowing;
            param.putBoolean("current_word_has_right_icon", showRightIcon);

            // The full bean is sent as JSON only for text-reminder words.
            if (bean instanceof TextRemindWordBean) {
                param.putString("text_remind_word_json", JsonParserUtils.toJsonString(bean));
            }

            final Bundle result;
            // When the checker reports the provider as unavailable, the call is skipped and result
            // is null, which a channel 3 handler then ignores.
            if (UnstableProviderChecker.isUnstableProviderUnavailable(chain.getContext().getContext().getContentResolver(), Uri.parse("content://com.vivo.deskpuresearch.ipc"))) {
                result = null;
            } else {
                result = chain.getContext().getContext().getContentResolver().call(Uri.parse("content://com.vivo.deskpuresearch.ipc"), "desk_on_active", null, param);
            }
            // result is final so the runnable can capture it; the handler runs on the main thread
            // whatever the outcome of the call.
            TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    handlePureSearchReturn(result);
                }
            });
        } catch (Exception e) {
            // On any exception a null result is still posted, so the handler runs and
            // runInParallel() is reached; on channel 3 the null is ignored instead.
            TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    handlePureSearchReturn(null);
                }
            });
            CommonUtils.reportException(chain.getContext().getContext(),chain.getContext(),"ProviderSxRxFilter doFilter",e);
        }
    }
}
