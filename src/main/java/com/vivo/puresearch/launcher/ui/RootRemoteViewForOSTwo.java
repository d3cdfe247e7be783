/*
 * Acts as the root of a RemoteViews widget and routes host callbacks from the widget-base
 * interface it implements to DetectManager and to the inherited mPresenter. A detector is
 * registered with a fixed DetectParam in onAttachedToWindow and removed in onDetachedFromWindow,
 * so the two calls are paired over the view's time in a window. onWidgetStateChange first notifies
 * the detector, then sends each known status code to the matching presenter method for active,
 * inactive, skin or display-mode changes. The lifecycle and notification callbacks catch their
 * exceptions and report them through CommonUtils.reportException, so failures do not reach the
 * host.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.evmerel.widget.common.util.detector.DetectParam;
import com.evmerel.widget.common.util.detector.DetectParamBuilder;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.TimeZoneTaskLoader;

import app.font.ViewPresenterUtils;
import app.remind.MotionState;

@RemoteViews.RemoteView
public class RootRemoteViewForOSTwo extends RootRemoteLayout implements IVivoWidgetBase {

    private static final String TAG = "RootRemoteViewForOSTwo";

    /**
     * Returns the presenter's title text as the deep-shortcut data. While no presenter is set it
     * returns an empty string rather than null.
     */
    @Override
    public String getWidgetDeepShortcutsData() {
        if (mPresenter == null){
            return "";
        }
        return mPresenter.getTitleText();
    }

    /**
     * Lets the presenter answer extra-data queries by key. Without a presenter it falls back to
     * the interface's default implementation.
     */
    @Override
    public Bundle getWidgetExtraData(int key, Bundle extraData) {
        if (mPresenter != null){
            return mPresenter.getExtraBundle(key,extraData);
        }else {
            return IVivoWidgetBase.super.getWidgetExtraData(key, extraData);
        }
    }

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
     * The superclass attach runs first. Then this view is registered with DetectManager using a
     * configuration built from fixed package, version and type values. A failure is reported, so
     * attaching never fails because of detector setup.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            DetectParam detectParam = new DetectParamBuilder().setBasePackage("com.vivo.puresearch")
                    .setBaseDetectorId(-1).setVersionCode(10106000).setVersionName("10.6.0.0").setFFPMType(10127)
                    .setFFPMAnimType("10127_2").setFFPMViewDrawType("10127_3").setFFPMMemoryType("10127_4").build();
            DetectManager.getInstance().initDetector(mContext, detectParam, this);
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onAttachedToWindow", e);
        }
    }

    /**
     * Every command goes to DetectManager first. Command 50 is then handled here by building the
     * presenter's add-click listener and invoking it with this view as the clicked view, as if the
     * view had been tapped.
     */
    @Override
    public void onCommandToWidgetExtra(int commandId, Bundle bundle) {
        try {
            DetectManager.getInstance().notifyCommandToWidgetExtra(commandId, bundle);

            if (commandId == 50) {
                PureSearchLog.logDebug(TAG, "onCommandToWidgetExtra : ON_CLICK_COMMAND");
                View.OnClickListener clickListener = ViewPresenterUtils.createAddClickListener(mPresenter);
                // createAddClickListener can return null, and then command 50 has no effect beyond
                // the detector notification.
                if (null != clickListener) {
                    clickListener.onClick(this);
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onCommandToWidgetExtra", e);
            PureSearchLog.logError(TAG, "" + e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Undoes the registration made in onAttachedToWindow. Exceptions are reported and not
            // rethrown.
            DetectManager.getInstance().removeDetector(mContext, this);
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onDetachedFromWindow", e);
        }
    }

    @Override
    public void onWidgetColorChange(String widgetColor, Bundle bundle){
        try {
            // Only logs the colour and forwards it to DetectManager. Presenter skin updates come
            // through status code 30 in onWidgetStateChange instead.
            PureSearchLog.logDebug(TAG, "onWidgetColorChange = " + widgetColor);
            DetectManager.getInstance().notifyWidgetColorChange(widgetColor, bundle);
        } catch (Exception e){
            CommonUtils.reportException(mContext, mPresenter, "onWidgetColorChange", e);
        }
    }


    @Override
    public void onWidgetStateChange(int statusCode, Bundle bundle){
        // Phase one notifies the detector. If that fails, the failure is reported and dispatch
        // still goes ahead, and the method returns early only if reporting itself throws.
        try {
            PureSearchLog.logDebug(TAG, "onWidgetStateChange statusCode:" + statusCode + ",bundle:" + bundle);
            DetectManager.getInstance().notifyWidgetStateChange(statusCode, bundle);
        } catch (Exception e) {
            try {
                CommonUtils.reportException(mContext, mPresenter, "notifyWidgetStateChange", e);
            } catch (Exception e1) {
                CommonUtils.reportException(mContext, mPresenter, "onWidgetStateChange", e1);
                return;
            }
        }

        // Stays -1 when the bundle is null. A bundle without a "motion" key yields 0 from
        // Bundle.getInt.
        int motion = -1;
        try {
            // Code 10 (active) wraps the motion in a MotionState for the presenter, then forces a
            // view refresh, which runs even when there is no presenter.
            if (statusCode == 10) {
                if (bundle != null) {
                    motion = bundle.getInt("motion");
                }
                PureSearchLog.logDebug(TAG, "container---onActive---  os2.0" + "  motion = " + motion);
                if (mPresenter != null) {
                    mPresenter.onReceiveActive(new MotionState(motion, false));
                }
                forceUpdateView();
            } else if (statusCode == 11) {
                // Code 11 (inactive) reads the motion only when a presenter exists to receive it.
                PureSearchLog.logDebug(TAG, "container---onInactive---  os2.0");
                if (mPresenter != null) {
                    if (bundle != null) {
                        motion = bundle.getInt("motion");
                    }
                    mPresenter.onReceiveInactive(motion);
                }
            } else if (statusCode == 30) {
                // Code 30 (colour change) posts the skin update to the main thread, while
                // onWidgetColorChanged below runs right away on the calling thread, so it can run
                // before updateSkin.
                PureSearchLog.logDebug(TAG, "container---COLOR_CHANGE---  os2.0");
                TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable has its own handler because it runs after this
                        // method has returned, outside the outer try block.
                        try {
                            if (mPresenter != null) {
                                mPresenter.updateSkin(bundle);
                            }
                        } catch (Exception e) {
                            CommonUtils.reportException(mContext, mPresenter, "onUpdateSkin", e);
                        }
                    }
                });
                if (mPresenter != null) {
                    mPresenter.onWidgetColorChanged(bundle);
                }
            } else if (statusCode == 40
                        || statusCode == 41){
                // Codes 40 and 41 are passed unchanged to setDisplayMode. Any other code gets only
                // the detector notification.
                if (mPresenter !=null){
                    mPresenter.setDisplayMode(statusCode);
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onWidgetStateChange", e);
        }
    }

    @Override
    public void updateWidgetId(int widgetId) {
        try {
            // Stores the host-assigned widget id on the presenter if one exists. The id is logged
            // either way.
            if (mPresenter != null){
                mPresenter.setWidgetId(widgetId);
            }
            LogUtils.d(TAG , " os2 updateWidgetId = " + widgetId );

        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onCommandToWidgetExtra", e);
            PureSearchLog.logError(TAG, "" + e);
        }
    }
}
