/*
 * Receives the launcher's widget callbacks through IVivoWidgetBase and forwards each to the
 * inherited mPresenter, doing nothing for the presenter when it is null. A click command finds a
 * click listener through EventReporter and fires it with this view. State changes become onActive,
 * onInactive or a background onUpdateSkin call. Widget id updates pass straight through. The
 * command, state and widget id handlers each catch their own exceptions and report them with
 * IntentUtils.reportException, so a failure does not reach the caller.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.vivo.puresearch.browser.carousel.BackgroundExecutor;
import com.vivo.puresearch.utils.LogUtils;
import com.vivo.puresearch.utils.IntentUtils;

import debug.DebugLog;
import report.EventReporter;

/**
 * 负责响应OS2.0后的桌面生命周期及容器内指令下发的类， 并通过Presenter实现搜索框与桌面的交互
 */
@RemoteViews.RemoteView
public class RootRemoteViewForOSTwo extends RootRemoteLayout implements IVivoWidgetBase {
    private static final String TAG = "RootRemoteViewForOSTwo";

    public RootRemoteViewForOSTwo(Context context) {
        super(context);
    }

    public RootRemoteViewForOSTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootRemoteViewForOSTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns an empty string, never null, while no presenter is attached, so the caller always
     * gets a string.
     */
    @Override
    public String getWidgetDeepShortcutsData() {
        return mPresenter == null ? "" : mPresenter.getDeepShortcutsData();
    }

    /**
     * Only command 50 is handled; any other command value is ignored without logging.
     */
    @Override
    public void onCommandToWidgetExtra(int command, Bundle extras) {
        if (command == 50) { // on click commmand
            try {
                LogUtils.info(TAG, "onCommandToWidgetExtra : ON_CLICK_COMMAND");
                // The listener is looked up from EventReporter for the current presenter and may
                // be null, in which case the click is dropped silently.
                final OnClickListener onClickListener = EventReporter.getClickListener(mPresenter);
                if (onClickListener != null) {
                    // Passing this view as the clicked view makes the command behave like a real
                    // tap on the root layout.
                    onClickListener.onClick(this);
                }
            } catch (Exception e) {
                // The exception is both reported with the presenter context and logged, and is not
                // rethrown.
                IntentUtils.reportException(mContext, mPresenter, "onCommandToWidgetExtra", e);
                LogUtils.error(TAG, "" + e);
            }
        }
    }

    @Override
    public void onWidgetColorChange(String color, Bundle extras) {
    }

    @Override
    public void onWidgetStateChange(int widgetState, Bundle extras) {
        // -1 marks a value that the container did not supply; the inactive branch never reads
        // extras, so it always passes -1 for direction.
        int motion = -1;
        int direction = -1;

        try {
            if (widgetState == 10) { // on active
                if (extras != null) {
                    // Bundle.getInt returns 0 for a missing key, so once extras is non-null a
                    // value absent from it arrives as 0 rather than -1.
                    motion = extras.getInt("motion");
                }
                if (extras != null) {
                    direction = extras.getInt("direction");
                }
                LogUtils.info(TAG, "container---onActive---  os2.0  ");
                if (mPresenter != null) {
                    mPresenter.onActive(motion,
                            direction);
                }
                // The view is refreshed after the presenter has handled activation, and even when
                // there is no presenter.
                forceUpdateView();
            } else if (widgetState == 11) { // on inactive
                LogUtils.info(TAG, "container---onInactive---  os2.0");
                if (mPresenter != null) {
                    mPresenter.onInactive(direction);
                }
            } else if (widgetState == 30) { // color change
                LogUtils.info(TAG, "container---COLOR_CHANGE---  os2.0");
                // The skin update runs on the shared background executor, so this method returns
                // before the skin is applied, and extras is read later on another thread.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // This separate catch is needed because the outer try only covers
                        // scheduling; an exception thrown later inside the runnable would
                        // otherwise escape on the executor thread.
                        try {
                            if (mPresenter != null) {
                                mPresenter.onUpdateSkin(extras);
                            }
                        } catch (Exception e) {
                            IntentUtils.reportException(mContext, mPresenter, "onUpdateSkin", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any unknown widgetState falls through all branches and does nothing.
            IntentUtils.reportException(mContext, mPresenter, "onWidgetStateChange", e);
        }
    }

    /**
     * The id is handed to the presenter first and then logged; a failure skips the log line and is
     * reported and logged as an error instead.
     */
    @Override
    public void updateWidgetId(int widgetId) {
        try {
            if (mPresenter != null) {
                mPresenter.updateWidgetId(widgetId);
            }
            DebugLog.info(TAG, " os2 updateWidgetId = " + widgetId);
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onCommandToWidgetExtra", e);
            LogUtils.error(TAG, "" + e);
        }
    }
}
