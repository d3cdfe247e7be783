/*
 * Holds the parameters for one active trigger and the handling of the service path's reply.
 * registerSelf registers with the base class, then passes every stored field plus the presenter's
 * overlay support to triggerActive. onReceive checks and sets the same "has_finish" and
 * "ipc_channel_last" extras as the provider channel, copies reply values into the chain extras and
 * then calls super.onReceive, unless it returned early. When isFinished() is already true, it
 * hands the reply to onIdleReceive, which writes it into GlobalCarouselPresenter instead of the
 * extras.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.filter.base.FilterChain;
import app.filter.base.RxFilter;
import app.widget.KeepWidgetAliveManager;
import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;

/**
 * Rx channel of the same race. It triggers the active call through KeepWidgetAliveManager and gets
 * the reply via onReceive, or via onIdleReceive once the wait has ended. It shares "has_finish" in
 * the chain extras with the provider channel.
 */
public class SendOnActiveSxRxFilter extends RxFilter<BaseViewPresenter> {
    /**
     * Passed as the first argument of triggerActive; the other fields below are passed there too,
     * in declaration order except grayEnabled, which goes last.
     */
    public String activeToken;//传递token
    public int ipcChannel;//表各个通道
    public int widgetType;
    public String widgetStyle;
    public String size;

    public boolean grayEnabled;//灰度是否开启

    public WidgetGrayValueParam grayValueParam;
    public int grayValueFlag;

    public WidgetAlarmValue alarmValue;
    public boolean alarmEnabled;


    public SendOnActiveSxRxFilter(String activeToken, int ipcChannel,
                                  int count, long millis,
                                  int widgetType, String widgetStyle, String size,
                                  WidgetGrayValueParam grayValueParam, int grayValueFlag,
                                  WidgetAlarmValue alarmValue, boolean alarmEnabled,
                                  boolean grayEnabled) {
        // count and millis are only handed to RxFilter; this class keeps no copy of them.
        super(count, millis);
        this.activeToken = activeToken;
        this.ipcChannel = ipcChannel;
        this.widgetType = widgetType;
        this.widgetStyle = widgetStyle;
        this.size = size;

        this.grayValueParam = grayValueParam;
        this.grayValueFlag = grayValueFlag;

        this.alarmValue = alarmValue;
        this.alarmEnabled = alarmEnabled;

        this.grayEnabled = grayEnabled;
    }

    @Override
    protected void onDropped() {
        PureSearchLog.logInfo("SendOnActiveToPureSearchSxRxFilter", "loss");
    }

    @Override
    protected void onWon() {
        PureSearchLog.logInfo("SendOnActiveToPureSearchSxRxFilter", "win");
    }

    @Override
    protected void onIdleReceive(Bundle outTimeOrFailedResult) {
        try {
            Bundle bundle = chain.getExtras();
            boolean hasFinish = false;
            if (bundle != null) {
                hasFinish = bundle.getBoolean("has_finish", false);
            }
            // Only logged here; this method takes the same path either way.
            boolean isOutTime = isFinished();
            PureSearchLog.logInfo(chain.getTag(), "test word link ParallelFilter onOutTime" +
                    "Receive SendOnActiveToPureSearchSxRxFilter " + "isOutTime:" + isOutTime + " hasFinish:" + hasFinish);
            if (hasFinish) {//两个通道已经执行过该方法，避免重复走，导致冲突
                return;
            }

            if (bundle != null) {
                bundle.putBoolean("has_finish", true);//通知其他通道已经执行过该方法
                // Marks the service channel as the handler, e.g. channel 2 stores "2service".
                bundle.putString("ipc_channel_last", bundle.getInt("ipc_channel") + "service");
            }

            BaseViewPresenter presenter = chain.getContext();
            String jsonStr = outTimeOrFailedResult.getString("key_insert_function_word_json");
            Bitmap bitmapOne = outTimeOrFailedResult.getParcelable("text_reminder_word_function_bitmap_os_one");
            Bitmap bitmapTwo = outTimeOrFailedResult.getParcelable("text_reminder_word_function_bitmap_os_two");
            // A missing type gives -1 and is still passed on to setIconBitmap.
            final int type = outTimeOrFailedResult.getInt("text_reminder_word_function_type", -1);
            PureSearchLog.logDebug(chain.getTag(), "onActiveChangeHot outTime " + "service" + " type:" + type + " json:" + jsonStr);
            GlobalCarouselPresenter.getInstance(presenter.getContext()).setIconBitmap(type,
                    bitmapOne, bitmapTwo);

            GlobalCarouselPresenter.getInstance(presenter.getContext()).insertFunctionWord(chain.getTag(), jsonStr);
            String clipWord = outTimeOrFailedResult.getString("key_get_clip_string");
            boolean isShowClip = outTimeOrFailedResult.getBoolean("key_show_clip_string");
            PureSearchLog.logDebug(chain.getTag(), "onActiveChangeHot outTime clipString:" + clipWord + " | can show:" + isShowClip);
            GlobalCarouselPresenter.getInstance(presenter.getContext()).setClipboardContent(clipWord);
            GlobalCarouselPresenter.getInstance(presenter.getContext()).setPureSearchClipCanShow(isShowClip);
        } catch (Exception e) {
            // Exceptions are reported and swallowed, so nothing propagates back to the base class.
            if (chain != null && chain.getContext() != null) {
                CommonUtils.reportException(chain.getContext().getContext(), null, "ParallelFilter" +
                        "OnOutTimeReceive", e);
            }
        }
    }

    @Override
    protected void onReceive(Bundle result) {
        try {
            Bundle bundle = chain.getExtras();
            boolean hasFinish = false;
            if (bundle != null) {
                hasFinish = bundle.getBoolean("has_finish", false);
            }
            boolean isOutTime = isFinished();
            PureSearchLog.logInfo(chain.getTag(), "test word link ParallelFilter onReceive" +
                    " SendOnActiveToPureSearchSxRxFilter " + "isOutTime:" + isOutTime + " hasFinish:" + hasFinish);
            if (hasFinish) {//两个通道已经执行过该方法，避免重复走，导致冲突
                return;
            }

            // Delegates before "has_finish" is set, since onIdleReceive sets it itself; this
            // return also skips super.onReceive.
            if (isOutTime) {
                onIdleReceive(result);
                return;
            }

            // Unlike the provider channel, the flag is set only after the isFinished() check.
            if (bundle != null) {
                bundle.putBoolean("has_finish", true);//通知其他通道已经执行过该方法
                bundle.putString("ipc_channel_last", bundle.getInt("ipc_channel") + "service");
            }

            // A null result still leaves the extras marked as finished and goes on to
            // super.onReceive with null.
            if (bundle != null && result != null) {
                // Defaults to true when the key is missing; the other values default to false or
                // null.
                boolean isForceUpdate = result.getBoolean("key_force_update_immediately", true);
                boolean isInRequest = result.getBoolean("key_is_in_request");
                String jsonStr = result.getString("key_insert_function_word_json");
                Bitmap bitmapOne = result.getParcelable("text_reminder_word_function_bitmap_os_one");
                Bitmap bitmapTwo = result.getParcelable("text_reminder_word_function_bitmap_os_two");
                int type = result.getInt("text_reminder_word_function_type", -1);
                PureSearchLog.logInfo(chain.getTag(), "ParallelFilter onReceive SendOnActiveToPureSearchSxRxFilter" +
                        " isForceUpdate：" + isForceUpdate + " hasRequest:" + isInRequest + " functionWordJson:" + jsonStr +
                        " textRemindFunctionType:" + type);
                bundle.putBoolean("key_force_update_immediately", isForceUpdate);
                bundle.putBoolean("key_is_in_request", isInRequest);
                bundle.putString("key_insert_function_word_json", jsonStr);
                // The type is written only with a bitmap, matching the provider channel, so
                // UpdateTextRemindIconFilter sees -1 when neither bitmap arrived.
                if (bitmapOne != null) {
                    bundle.putInt("text_reminder_word_function_type", type);
                    bundle.putParcelable("text_reminder_word_function_bitmap_os_one", bitmapOne);
                }
                if (bitmapTwo != null) {
                    bundle.putInt("text_reminder_word_function_type", type);
                    bundle.putParcelable("text_reminder_word_function_bitmap_os_two", bitmapTwo);
                }
                String clipString = result.getString("key_get_clip_string");
                boolean showClipString = result.getBoolean("key_show_clip_string");

                PureSearchLog.logDebug(chain.getTag(), "service onReceive clipString --->" + clipString + " | showClipString:" + showClipString);

                bundle.putString("key_get_clip_string", result.getString("key_get_clip_string"));
                bundle.putBoolean("key_show_clip_string", result.getBoolean("key_show_clip_string"));
            }
        } catch (Exception e) {
            if (chain != null && chain.getContext() != null) {
                CommonUtils.reportException(chain.getContext().getContext(), null, "ParallelFilter" +
                        "OnReceive", e);
            }
        }

        // Reached after a caught exception as well, so the base class always gets the reply unless
        // an early return was taken.
        super.onReceive(result);
    }

    @Override
    protected void registerSelf(FilterChain<BaseViewPresenter> chain) {
        PureSearchLog.logInfo(this.chain.getTag(), "ParallelFilter onSend SendOnActiveToPureSearchSxRxFilter");
        super.registerSelf(chain);//先注册自身，再触发服务端调用
        // Overlay support is read from the presenter at trigger time, not stored in a field like
        // the other arguments.
        KeepWidgetAliveManager.getInstance(chain.getContext().getContext()).triggerActive(activeToken, ipcChannel,
                widgetType, widgetStyle, size,
                grayValueParam, grayValueFlag,
                alarmValue, alarmEnabled, chain.getContext().supportsOverlayMode(),
                grayEnabled);
    }

    @Override
    protected String getRxTag() {
        return "SendOnActiveToPureSearchSxRxFilter";
    }

}
