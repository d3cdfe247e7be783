/*
 * Serves as the root view of a search widget rendered through RemoteViews, and forwards each
 * remotely invoked update to a HotWordPresenter that every constructor builds through
 * PresenterFactory. Each @RemotableViewMethod checks the presenter for null and routes any
 * exception to IntentUtils.reportException, so a failing update is reported rather than thrown
 * back to whoever applies the remote views. The onUpdate and onUpdateHodWordList calls set the
 * mIsInit flag. The delayed task in forceUpdateView reads that flag to decide whether to broadcast
 * a force-update request. Touch dispatch times each gesture and reports its coordinates, and
 * detaching from the window reports a load error when the parent AppWidgetHostView's mViewMode
 * equals VIEW_MODE_ERROR.
 */
package com.vivo.puresearch.ui;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.ViewParent;

import com.vivo.puresearch.browser.carousel.BackgroundExecutor;
import com.vivo.puresearch.browser.carousel.CarouselStateHelper;
import com.vivo.puresearch.presenter.HotWordPresenter;
import com.vivo.puresearch.presenter.PresenterFactory;
import com.vivo.puresearch.utils.CarouselReporter;
import com.vivo.puresearch.utils.IntentUtils;
import com.vivo.puresearch.utils.LogUtils;
import com.vivo.puresearch.utils.ReflectionUtils;
import com.vivo.puresearch.utils.WidgetStyleUtils;

import report.EventReporter;
import style.OriginOsWidgetStyle;

public class RootRemoteLayout extends DragLayerForWidget {
    private static final String TAG = "RootRemoteLayout";
    /**
     * Created once per view in init from this view and the layout attributes; it may be null, and
     * every remote update is handed to it.
     */
    protected HotWordPresenter mPresenter;
    /**
     * Private and never reassigned, so in practice touch reporting in dispatchTouchEvent is gated
     * only by mPresenter being non-null.
     */
    private boolean mReportTouchEnable = true;
    /**
     * Compared with the mViewMode field that onDetachedFromWindow reads reflectively from the
     * parent AppWidgetHostView.
     */
    private static final int VIEW_MODE_ERROR = 2;
    /**
     * Collects the coordinate text of one gesture from ACTION_DOWN to ACTION_UP or ACTION_CANCEL,
     * and is then replaced with a fresh builder.
     */
    private StringBuilder builder = new StringBuilder();
    /**
     * Despite its name, this holds the wall-clock time of ACTION_DOWN in milliseconds; the
     * duration is computed only when the gesture ends.
     */
    private long clickDuration = 0L;
    /**
     * Set by onUpdate and onUpdateHodWordList and never cleared in this class; once it is true,
     * the pending task from forceUpdateView sends nothing.
     */
    protected boolean mIsInit = false;

    public RootRemoteLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RootRemoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RootRemoteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Shared by all three constructors and run after the superclass constructor, so the presenter
     * exists before onFinishInflate calls into it.
     */
    private void init(Context context, AttributeSet attrs) {
        mPresenter = PresenterFactory.create(context, RootRemoteLayout.this, attrs);
    }

    @Override
    protected boolean isOS1PureSearchWidget() {
        // With a presenter, the answer comes only from its widget type equalling 6; without one,
        // the DragLayerForWidget default is used.
        if (mPresenter != null) {
            return mPresenter.getWidgetType() == 6;
        }
        return super.isOS1PureSearchWidget();
    }

    @RemotableViewMethod
    public void onUpdate(Bundle bundle) {
        // Set before the null check and the try, so even a missing presenter or a throwing update
        // counts as initialized and suppresses the delayed force-update broadcast.
        mIsInit = true;
        try {
            if (mPresenter != null) {
                mPresenter.onUpdate(bundle);
            }
        } catch (Exception e) {
            // Catching every Exception keeps a failed update from propagating to the code that
            // applies the remote views; the method name string identifies the failing entry point
            // in the report.
            IntentUtils.reportException(mContext, mPresenter, "onUpdate", e);
        }

    }

    @RemotableViewMethod
    public void onUpdateHodWordList(Bundle bundle) {
        // As in onUpdate, a hot word list push also marks the view initialized before forwarding.
        mIsInit = true;
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateHodWordList(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateHodWordList", e);
        }
    }

    /**
     * Unlike the two update calls above, this method and all remaining remote methods leave
     * mIsInit untouched.
     */
    @RemotableViewMethod
    public void onUpdateCustomLeftIconBitmap(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateCustomLeftIconBitmap(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateCustomLeftIconBitmap", e);
        }
    }

    @RemotableViewMethod
    public void updateWidgetAfterWallPaperChanged(boolean isDark) {
        try {
            if (mPresenter != null) {
                mPresenter.updateWidgetAfterWallPaperChanged(isDark);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "updateWidgetAfterWallPaperChanged", e);
        }
    }

    @RemotableViewMethod
    public void updateSearchBoxBg(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.updateSearchBoxBg(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "updateSearchBoxBg", e);
        }
    }

    @RemotableViewMethod
    public void updateWidgetColor(String color) {
        try {
            if (mPresenter != null) {
                mPresenter.updateWidgetColor(color);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "updateWidgetColor", e);
        }
    }

    @RemotableViewMethod
    public void colorSwitchChanged(int colorSwitch) {
        try {
            if (mPresenter != null) {
                mPresenter.onColorSwitchChanged(colorSwitch);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "colorSwitchChanged", e);
        }
    }


    @RemotableViewMethod
    public void onUpdateCanCustomLeftIconShow(Bundle isShowCanCustomLeft) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateCanCustomLeftIconShow(isShowCanCustomLeft);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateCanCustomLeftIconShow", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateOldViewLeftIconStatus(Bundle open) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateOldViewLeftIconStatus(open);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateOldViewLeftIconStatus", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateGuideContent(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateGuideContent(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateGuideContent", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateHotWords(final Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateHotWords(bundle);
            }

        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateHotWords", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateWidgetIdAndStyle(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateWidgetIdAndStyle(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateWidgetIdAndStyle", e);
        }
    }

    /**
     * Dereferences the presenter directly; dispatchTouchEvent calls it only after checking that
     * mPresenter is non-null.
     */
    public String getWidgetStyle() {
        return mPresenter.getWidgetStyle();
    }

    @RemotableViewMethod
    public void onUpdateDesktopLayout(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateDesktopLayout(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateDesktopLayout", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateSearchBoxBg(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateSearchBoxBg(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateSearchBoxBg", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateEngine(Bundle state) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateEngine(state);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateEngine", e);
        }
    }

    /**
     * Forwards to the same presenter method as onUpdateEngine; only the name passed to the
     * exception report differs.
     */
    @RemotableViewMethod
    public void updateEngineIcon(Bundle state) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateEngine(state);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "updateEngineIcon", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateBigHotSpot(Bundle isSetBigHotSpot) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateBigHotSpot(isSetBigHotSpot);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateBigHotSpot", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateWebShortcut(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateWebShortcut(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateWebShortcut", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateShowRemindStyle(boolean showRemindStyle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateShowRemindStyle(showRemindStyle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateShowRemindStyle", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateTwoLnTwoRemindStyle(int styleFlag) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateTwoLnTwoRemindStyle(styleFlag);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateTwoLnTwoRemindStyle", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateRemindStyle(boolean useRemindStyle) {
        try {
            if (mPresenter != null) {
                // The boolean is not passed through; it picks one of two presenter calls.
                if (useRemindStyle) {
                    mPresenter.enableRemindStyle();
                } else {
                    mPresenter.disableRemindStyle();
                }
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateRemindStyle", e);
        }
    }

    @RemotableViewMethod
    public void updateImmediately() {
        try {
            if (mPresenter != null) {
                mPresenter.updateImmediately();
            }
        } catch (Exception e) {
            // Failures here are reported under the name forceUpdateImmediately, the same label
            // that forceUpdateImmediately(Bundle) uses, so reports from the two methods share one
            // label.
            IntentUtils.reportException(mContext, mPresenter, "forceUpdateImmediately", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateSpeedUpAnimation(int state) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateSpeedUpAnimation(state);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateSpeedUpAnimation", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateStartMainPager(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateStartMainPager(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateStartMainPager", e);
        }
    }

    @RemotableViewMethod
    public void onCommonConfigChanged(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onCommonConfigChanged(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onCommonConfigChanged", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateLongClickConfig(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateLongClickConfig(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateLongClickConfig", e);
        }
    }

    @RemotableViewMethod
    public void onSkinChange(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onSkinChange(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onSkinChange", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateSkin(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateSkin(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateSkin", e);
        }
    }

    @RemotableViewMethod
    public void onCommonEvent(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onCommonEvent(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onCommonEvent", e);
        }
    }

    @RemotableViewMethod
    public void onConsumeHotWord(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onConsumeHotWord(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onConsumeHotWord", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateRemindFunctionBg(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateRemindFunctionBg(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateRemindFunctionBg", e);
        }
    }

    /**
     * 更新engine图标
     */
    @RemotableViewMethod
    public void onUpdateEngineIconStyle(Bundle bundle) {
        try {
            if (mPresenter != null) {
                mPresenter.onUpdateEngineIconStyle(bundle);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onUpdateEngineIconStyle", e);
        }
    }

    @RemotableViewMethod
    public void forceUpdateImmediately(Bundle bundle) {
        try {
            // A null bundle skips the call entirely; missing keys default both flags to false, so
            // an empty bundle results in forceUpdateImmediately(false, false).
            if (mPresenter != null && bundle != null) {
                boolean launchFlag = bundle.getBoolean("key_force_update_immediately", false);
                boolean isInRequest = bundle.getBoolean("key_is_in_request", false);
                mPresenter.forceUpdateImmediately(launchFlag, isInRequest);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "forceUpdateImmediately", e);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            if (mPresenter != null) {
                mPresenter.onFinishInflate();
            }
            // Reported even without a presenter, in which case the widget type is sent as -1.
            CarouselReporter.reportInflate(mContext, mPresenter == null ? -1 : mPresenter.getWidgetType());
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onFinishInflate", e);
        }

    }

    public OriginOsWidgetStyle getOriginOsWidgetStyle() {
        // Dereferences the presenter directly, like getWidgetStyle, and is likewise reached from
        // dispatchTouchEvent only with a non-null presenter.
        return mPresenter.getOriginOsWidgetStyle();
    }

    @Override
    protected void onAttachedToWindow() {
        // The presenter hears of the attach only after the superclass has handled it.
        super.onAttachedToWindow();
        LogUtils.d("RootRemoteLayout", "onAttachedToWindow root view");
        try {
            if (mPresenter != null) {
                mPresenter.onAttachedToWindow();
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onAttachedToWindow", e);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //记录事件耗时
        if (mReportTouchEnable && mPresenter != null) {
            // The action is compared whole, not masked, so moves and multi-touch pointer actions
            // fall to default and leave the builder and timer alone.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    clickDuration = System.currentTimeMillis();
                    // Starts the string with "(x,y),(rawX,rawY" and leaves the second pair
                    // unclosed for the up or cancel branch to close; a down at view (10.0,20.0),
                    // screen (110.0,220.0) leaves "(10.0,20.0),(110.0,220.0".
                    builder
                            .append("(")
                            .append(ev.getX())
                            .append(",")
                            .append(ev.getY())
                            .append("),(")
                            .append(ev.getRawX())
                            .append(",")
                            .append(ev.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    // Closes the down pair and adds the up coordinates; an up at view (12.0,21.0),
                    // screen (112.0,221.0) completes the example as
                    // "(10.0,20.0),(110.0,220.0),(12.0,21.0),(112.0,221.0)".
                    builder
                            .append("),(")
                            .append(ev.getX())
                            .append(",")
                            .append(ev.getY())
                            .append("),(")
                            .append(ev.getRawX())
                            .append(",")
                            .append(ev.getRawY())
                            .append(")");
                    // The elapsed time is the current time minus the down timestamp, for example
                    // 1000150 - 1000000 gives "150"; the third argument is "0" here and "1" in the
                    // cancel branch, the only difference between the two reports.
                    EventReporter.reportTouchEvent(getContext(), String.valueOf(System.currentTimeMillis() - clickDuration), builder.toString(), "0", WidgetStyleUtils.getStyleForReport(getOriginOsWidgetStyle(), getWidgetStyle()), "0");
                    // A fresh builder keeps the next gesture from appending to this one's text.
                    builder = new StringBuilder();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Builds the same closing text as ACTION_UP, so a cancelled gesture is
                    // reported in the same format.
                    builder
                            .append("),(")
                            .append(ev.getX())
                            .append(",")
                            .append(ev.getY())
                            .append("),(")
                            .append(ev.getRawX())
                            .append(",")
                            .append(ev.getRawY())
                            .append(")");
                    EventReporter.reportTouchEvent(getContext(), String.valueOf(System.currentTimeMillis() - clickDuration), builder.toString(), "1", WidgetStyleUtils.getStyleForReport(getOriginOsWidgetStyle(), getWidgetStyle()), "0");
                    builder = new StringBuilder();
                    break;
                default:
                    break;
            }
        }
        // Reporting only observes; the event is always passed on unchanged, and the return value
        // comes from the superclass.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * VIEW_MODE_ERROR = 2;
     * 用来判断widget是进入加载错误的状态
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("RootRemoteLayout", "onDetachedFromWindow root view");
        try {
            if (mPresenter != null) {
                // The presenter is notified first, so the early return below cannot skip its
                // teardown.
                mPresenter.onDetachedFromWindow();
            }

            ViewParent viewParent = getParent();
            // Without a parent there is no host view to inspect, so the load-error check is
            // skipped after logging.
            if (viewParent == null) {
                LogUtils.d("RootRemoteLayout", "viewParent == null");
                return;
            }
            if (viewParent instanceof AppWidgetHostView) {
                // The hidden mViewMode field of AppWidgetHostView is read reflectively; a null
                // result skips the report, and a value that is not an Integer would throw a
                // ClassCastException, which the catch below reports.
                Integer viewMode = (Integer) ReflectionUtils.getFieldValue(AppWidgetHostView.class, viewParent, "mViewMode");
                if (viewMode != null && viewMode == VIEW_MODE_ERROR) {
                    // The fallbacks -1 and "" let the report be sent without a presenter; -1
                    // matches the value reportInflate uses.
                    int widgetCode = mPresenter == null ? -1 : mPresenter.getWidgetType();
                    String widgetStyle = mPresenter == null ? "" : mPresenter.getWidgetStyle();
                    CarouselReporter.reportLoadError(mContext, widgetCode, widgetStyle);
                }
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onDetachedFromWindow", e);
        }
    }

    /**
     * Called from RootRemoteViewForOSOne.onActive; schedules a check 150 ms later, and does
     * nothing if there is no context at call time.
     */
    public void forceUpdateView() {
        if (getContext() != null) {
            BackgroundExecutor.getInstance().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    // If onUpdate or onUpdateHodWordList ran before the delay elapsed, the task
                    // returns at once; for example, onActive at 0 ms followed by onUpdate at 100
                    // ms means the task at 150 ms sends nothing.
                    if (mIsInit) {
                        return;
                    }
                    // The broadcast also needs a context at run time and a CarouselStateHelper
                    // that reports itself enabled for that context.
                    if (getContext() != null && CarouselStateHelper.getInstance(getContext()).isEnabled()) {
                        IntentUtils.sendIntent(getContext(), IntentUtils.createIntent("com.vivo.puresearch.browser.view.need.force.update"));
                    }
                }
            }, 150L);
        }
    }

}
