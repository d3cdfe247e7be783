/*
 * Drives a search-bar widget whose taps all lead to a browser or search page. onInflateFinished
 * looks up the views, starts an async font load, paints the background and wires the click
 * listeners. Every tap on the root view, search words or search icon goes through
 * enterIndicatorPage. If the browser's light search is showing, a task binds
 * mMotionSenserController, queries it, and then opens either the light search page or
 * openBrowserPage. Bundle updates set the night mode and style, then repaint through
 * updateBgAndTextColor. An inactive widget schedules an unbind after 30 seconds, and the next tap
 * cancels it.
 */
package com.vivo.puresearch.launcher.presenter;

import android.annotation.NonNull;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.search.QuickSearchActivity;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.Utils.ActivityLaunchUtils;
import com.vivo.puresearch.launcher.Utils.WidgetBlurUtils;
import com.vivo.puresearch.launcher.hotword.carousel.TimeZoneTaskLoader;
import com.vivo.puresearch.launcher.ui.AnimWidgetView;
import com.vivo.puresearch.launcher.ui.BrowserAnimWidgetView;

import app.action.AppStateModel;
import app.action.BrowserProcessUtils;
import app.font.FontWeightUtils;
import app.font.ViewPresenterUtils;
import app.remind.MotionState;
import app.util.CopilotUtils;

import widget.OriginOsWidgetStyle;

public class IndicatorSearchPresenter extends BaseViewPresenter implements AnimWidgetView.WidgetStateCallback {
    private static final String TAG = "IndicatorSearchPresenter";

    private ImageView searchIconView;
    private ImageView voiceIconView;
    private ImageView scanIconView;
    private TextView searchWordsView;
    private OriginOsWidgetStyle searchStyle;
    private LinearLayout searchBoxContainer;
    /**
     * Recomputed on every tap in enterIndicatorPage, so it only reflects the latest check.
     */
    private boolean isIndicatorJumpEnabled = false;
    private boolean isNightMode;
    protected String defaultText;
    /**
     * Starts at 5 and is replaced by the "desktop_layout" value in updateAllConfig, which also
     * falls back to 5 when the key is missing.
     */
    protected int desktopLayout;

    private View searchIconLayout;
    private View voiceLayout;
    private View scanLayout;


    /**
     * Created once in the constructor and shared by both runnables below: jumpRunnable binds and
     * queries it, and cancelCarouselRunnable unbinds it.
     */
    private AppStateModel mMotionSenserController;
    // Releases the browser state connection once the widget has been inactive for a while.
    private Runnable cancelCarouselRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMotionSenserController != null) {
                mMotionSenserController.unbind(mContext);
            }
        }
    };

    // Asks the browser whether light search is available and opens the matching page.
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            // Kept only to log how many milliseconds the bind-and-query took before the callback
            // fired.
            final long startLogTime = System.currentTimeMillis();
            mMotionSenserController.bindAndQuery(mContext, new AppStateModel.EmptyStateCallback() {
                @Override
                public void onTimeout() {
                    // A timeout still tries the light search page; openLightSearchPage itself
                    // falls back to openBrowserPage if that launch fails.
                    PureSearchLog.logDebug(TAG, "notifyEnterIndicatorPage failed: " + (System.currentTimeMillis() - startLogTime));
                    openLightSearchPage();
                }

                @Override
                public void onIsRunning(boolean isWidgetWorking) {
                    PureSearchLog.logDebug(TAG, "notifyEnterIndicatorPage jump: " + isWidgetWorking + " " + (System.currentTimeMillis() - startLogTime));
                    if (isWidgetWorking) {
                        openLightSearchPage();
                    } else {
                        openBrowserPage();
                    }
                }
            });
        }
    };

    public IndicatorSearchPresenter(View rootView, Context context, int widgetId) {
        super(rootView, context, widgetId);
        searchStyle = OriginOsWidgetStyle.QUICK_SEARCH_STYLE;
        defaultText = "";
        desktopLayout = 5;
        mMotionSenserController = new AppStateModel();
    }

    /**
     * The root view, the search words and the search icon layout all route to enterIndicatorPage;
     * the voice and scan layouts get listeners built by ViewPresenterUtils. Each view is
     * null-checked because the inflated layout may not contain it.
     */
    private void bindClickListeners() {
        mRootView.setOnClickListener(v -> onSearchWordsClicked(v));

        if (searchWordsView != null) {
            PureSearchLog.logDebug(TAG, "mSearchView inflate success !");
            searchWordsView.setOnClickListener(v -> onSearchIconClicked(v));
        }

        if (searchIconLayout != null) {
            PureSearchLog.logDebug(TAG, "mSearchIconLayout inflate success !");
            searchIconLayout.setOnClickListener(v -> onVoiceClicked(v));
        }

        if (voiceLayout != null) {
            PureSearchLog.logDebug(TAG, "mVoiceLayout inflate success !");
            voiceLayout.setOnClickListener(ViewPresenterUtils.createJoviClickListener(this));
        }

        if (scanLayout != null) {
            PureSearchLog.logDebug(TAG, "mSearchLayout inflate success !");
            scanLayout.setOnClickListener(ViewPresenterUtils.createScanIconClickListener(this));
        }
    }

    private void onSearchWordsClicked(View v) {
        enterIndicatorPage();
    }

    private void onSearchIconClicked(View v) {
        enterIndicatorPage();
    }

    private void onVoiceClicked(View v) {
        enterIndicatorPage();
    }

    private void applyTypeface(Typeface hanyiTypeface) {
        if (searchWordsView != null) {
            searchWordsView.setTypeface(hanyiTypeface);
        }
    }

    @Override
    protected View getSearchContainer() {
        return voiceLayout;
    }

    /**
     * The light-search check is made on every tap. When it is true, the work moves to the
     * TimeZoneTaskLoader task queue instead of starting an activity directly.
     */
    private void enterIndicatorPage() {
        isIndicatorJumpEnabled = BrowserProcessUtils.isBrowserLightSearchShowing(mContext);
        PureSearchLog.logDebug(TAG, "notifyEnterIndicatorPage: " + isIndicatorJumpEnabled);
        if (isIndicatorJumpEnabled) {
            // Drops any pending delayed unbind first, so the connection that jumpRunnable is about
            // to bind and query is not torn down by a task queued from onInactiveState.
            TimeZoneTaskLoader.getInstance().removeTask(cancelCarouselRunnable);
            TimeZoneTaskLoader.getInstance().postTask(jumpRunnable);
        } else {
            openBrowserPage();
        }
    }

    private void openBrowserPage() {
        // The flag counts as set only when the stored value is exactly "1". A missing value or any
        // other string sends the user to the browser's privacy-policy page instead of
        // QuickSearchActivity.
        boolean hasUsedBrowserBefore = "1".equals(commonConfig.get("hasUsedBrowserBefore"));
        PureSearchLog.logDebug(TAG, "hasUsedBrowserBefore: " + hasUsedBrowserBefore);
        if (!hasUsedBrowserBefore) {
            Intent brower = CommonUtils.newBrowserIntent("com.vivo.browser.pendant.privacy.policy");
            // Marks the privacy-policy launch as coming from this search page.
            brower.putExtra("indicator_search_page", true);
            ActivityLaunchUtils.startActivitySafely(mContext, brower, getRootView());
        } else {
            Intent intent = new Intent(mContext, QuickSearchActivity.class);
            intent.setPackage("com.vivo.puresearch");
            // Tells QuickSearchActivity where the launch came from. FLAG_ACTIVITY_NEW_TASK is
            // needed because the context here is not necessarily an activity.
            intent.putExtra("launch_from", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLaunchUtils.startActivitySafely(mContext, intent, getRootView());
        }
    }

    private void openLightSearchPage() {
        Intent it = new Intent();
        // Targets the browser's light search activity explicitly by component.
        it.setComponent(new ComponentName("com.vivo.browser", "com.vivo.browser.pendant.LightSearchActivity"));
        it.setPackage("com.vivo.browser");
        it.putExtra("originTwoStyle", 9);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivitySafely reports failure by returning false; in that case the user still gets
        // a page through openBrowserPage.
        if (!ActivityLaunchUtils.startActivitySafely(mContext, it, getRootView())) {
            openBrowserPage();
        }
    }

    /**
     * Only records the night-mode flag and does not repaint; onBundleUpdate is the path that also
     * refreshes colors.
     */
    @Override
    public void onBundleEventI(Bundle bundle) {
        super.onBundleEventI(bundle);

        if (bundle != null) {
            isNightMode = bundle.getBoolean("key_is_night_mode", false);
            PureSearchLog.logWarning(TAG, "onUpdateEngineIconStyle mIsNightMode = " + isNightMode);
        }
    }

    @Override
    public void onBundleUpdate(Bundle bundle) {
        // A null bundle keeps the previous night-mode value but the colors are still refreshed.
        super.onBundleUpdate(bundle);

        if (bundle != null) {
            isNightMode = bundle.getBoolean("key_is_night_mode", false);
            PureSearchLog.logWarning(TAG, "onSkinChange mIsNightMode = " + isNightMode);
        }
        updateBgAndTextColor();
    }

    @Override
    public void updateAllConfig(Bundle bundle) {
        // The bundle is read without a null check, so callers must pass a non-null bundle.
        super.updateAllConfig(bundle);
        desktopLayout = bundle.getInt("desktop_layout", 5);
        widgetStyle = bundle.getString("key_bundle_widget_style", "app_widget_transparent_style_default");
        systemTheme = bundle.getBoolean("isSystemTheme", true);
        setWidgetId(bundle.getInt("key_bundle_widget_id"));
        // A missing "originOsStyle" key yields 0, which selects the first OriginOsWidgetStyle
        // constant. An index outside the enum's range throws ArrayIndexOutOfBoundsException at the
        // values() lookup below.
        int style = bundle.getInt("originOsStyle");
        isNightMode = bundle.getBoolean("key_is_night_mode", false);
        searchStyle = OriginOsWidgetStyle.values()[style];
        PureSearchLog.logDebug(TAG, "onUpdate - ---" + searchStyle);
        updateBgAndTextColor();
    }

    @Override
    protected void refreshBlurBackground() {
        updateBgAndTextColor();
    }

    private void updateBgAndTextColor() {
        if (mRootView == null) {
            return;
        }

        // The work is posted to the root view's message queue so the view changes run on its UI
        // thread after pending layout work.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reset first so that only a successful real-time blur for the OS2 style turns
                    // it on. A failed blur falls back to a solid color with the flag still false.
                    isBlurBackground = false;
                    if (mRootView != null) {
                        if (searchStyle == OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2) {
                            if (!WidgetBlurUtils.setRealTimeBlur(mRootView)) {
                                mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.indicator_search_bg_color));
                            } else {
                                isBlurBackground = true;
                            }
                        } else {
                            mRootView.setBackground(mContext.getResources().getDrawable(R.drawable.indicator_search_box_bg));
                        }
                    }

                    // Must run after the background choice, because both the text color and the
                    // icon set are picked from isBlurBackground.
                    updateTextColor();
                    onLayoutUpdate();
                    PureSearchLog.logDebug(TAG, "updateBgAndTextColor");
                } catch (Exception e) {
                    // Failures are logged and reported rather than rethrown, so a drawing error
                    // does not escape the posted runnable.
                    PureSearchLog.logErrorWithException(TAG, "updateBgAndTextColor", e);
                    CommonUtils.reportException(mContext, null, "updateBgAndTextColor", e);
                }
            }
        });
    }

    public void updateTextColor() {
        if (searchWordsView != null && mContext != null) {
            searchWordsView.setTextColor(mContext.getColor(isBlurBackground ? R.color.search_text_blur_color : R.color.indicator_search_text_color));
        }
    }

    /**
     * Adds a bitmap of the widget's screen area under "widgetBitmap" only when the bundle is
     * non-null, blur is supported and a bitmap was produced. Otherwise it defers to the base
     * class.
     */
    @Override
    public Bundle getExtraBundle(int i, Bundle bundle) {
        PureSearchLog.logDebug(TAG, "getWidgetExtraData i " + i + " bundle " + bundle);
        Bitmap widgetBitmap;
        if (bundle != null && WidgetBlurUtils.isSupportBlur(mContext)) {
            Rect rect = WidgetBlurUtils.queryWidgetLocation(mRootView);
            widgetBitmap = WidgetBlurUtils.updateWidgetBitmap(mContext, rect);
            if (widgetBitmap != null) {
                bundle.putParcelable("widgetBitmap", widgetBitmap);
                return bundle;
            }
        }
        return super.getExtraBundle(i, bundle);
    }

    @Override
    protected boolean isBlurSupported() {
        return true;
    }

    @Override
    public void onLayoutUpdate() {
        if (searchIconView != null) {
            searchIconView.setImageResource(isBlurBackground ? R.drawable.ic_search_indicator_blur : R.drawable.ic_search_indicator);
        }

        if (voiceIconView != null) {
            voiceIconView.setImageResource(isBlurBackground ? R.drawable.ic_jovi_function_style_blur : R.drawable.ic_jovi_indicator);
        }

        if (scanIconView != null) {
            scanIconView.setImageResource(isBlurBackground ? R.drawable.ic_scan_indicator_blur : R.drawable.ic_scan_indicator);
        }

        if (searchIconLayout != null) {
            searchIconLayout.setContentDescription(mContext.getString(R.string.talkback_search));
        }
        if (voiceLayout != null) {
            voiceLayout.setContentDescription(mContext.getString(CopilotUtils.isJoviActionSupported(mContext) ? R.string.blue_lm_copilot_name : R.string.talkback_jovi));
        }
        if (scanLayout != null) {
            scanLayout.setContentDescription(mContext.getString(R.string.talkback_scan));
        }
    }

    @Override
    protected void handleActive(int i) {
        super.handleActive(i);
    }

    @Override
    public void onActiveEvent(@NonNull MotionState state) {
        startActiveChain(state, componentStyle, null, cachedViewInfo, null, getWidgetId(), getWidgetAlarmValue());
    }

    @Override
    public void onWidgetDataChanged(int state, String title, String path, WidgetGrayValueParam param, int carouselState, WidgetAlarmValue widgetAlarmValue) {
        startServiceChain(state, title, path, param, carouselState, widgetAlarmValue);
    }

    @Override
    public View getContentView() {
        return searchBoxContainer;
    }

    @Override
    public void onInactiveState(int reason) {
        super.onInactiveState(reason);
        if (browserAnimView != null) {
            browserAnimView.onInactive(reason, componentStyle);
        }
        // Schedules the unbind 30000 ms (30 s) later; a tap before then removes it in
        // enterIndicatorPage.
        TimeZoneTaskLoader.getInstance().postTaskDelayed(cancelCarouselRunnable, 30000L);
    }

    @Override
    protected TextView getHotWordView() {
        return searchWordsView;
    }

    @Override
    public OriginOsWidgetStyle getOriginVersion() {
        return searchStyle;
    }

    @Override
    public void onInflateFinished() {
        super.onInflateFinished();

        searchWordsView = mRootView.findViewById(R.id.search_words_container);
        BrowserAnimWidgetView animWidgetView = mRootView.findViewById(R.id.anim_widget_view);
        browserAnimView = animWidgetView;
        if (animWidgetView != null) {
            animWidgetView.setCallback(this);
        }
        searchBoxContainer = mRootView.findViewById(R.id.search_box_container);

        searchIconView = mRootView.findViewById(R.id.indicator_search_icon);
        voiceIconView = mRootView.findViewById(R.id.indicator_search_voice);
        scanIconView = mRootView.findViewById(R.id.indicator_search_scan);

        searchIconLayout = mRootView.findViewById(R.id.indicator_search_icon_layout);
        voiceLayout = mRootView.findViewById(R.id.indicator_search_voice_layout);
        scanLayout = mRootView.findViewById(R.id.indicator_search_scan_layout);

        // The typeface arrives asynchronously, so applyTypeface may run after this method has
        // returned. It null-checks the text view.
        FontWeightUtils.loadHanYiTypefaceAsync(mContext, 60, 0, true, false, Typeface.DEFAULT, (typeface) -> {
            applyTypeface(typeface);
        });

        // Paints the initial background and colors, then attaches the click handlers to the views
        // just found.
        updateBgAndTextColor();
        bindClickListeners();
    }
}
