/*
 * Hosts a single app widget full-screen inside this activity's root FrameLayout. onCreate checks
 * the launching intent for the widgetId, requestCode and provider extras and finishes early when
 * any is missing; otherwise it sets up the WidgetRegistry host. onStart checks whether the stored
 * id is already bound to that provider. If it is not, onStart allocates a new id and binds it
 * through a runnable posted via WidgetRegistry, and showWidgetHost then creates the WidgetHostView
 * and adds it. Lifecycle callbacks forward to that view once it exists and report to
 * WidgetRegistry, and the public command methods move their view work onto the UI thread.
 */
package com.evmerel.widget.common;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evmerel.widget.common.util.VivoLog;
import com.evmerel.widget.common.util.VivoUtils;

import java.util.List;

import widgethost.WidgetHost;
import widgethost.WidgetRegistry;

import viewutil.WidgetRefresher;

import widgetsdk.host.view.impl.WidgetHostView;

public final class VivoComponentActivity extends Activity {

    public static final String TAG = "VivoComponentActivity";
    /**
     * Container from the layout that receives the widget view at MATCH_PARENT size; onDestroy also
     * removes pendingStartRunnable callbacks through it.
     */
    public FrameLayout rootLayout;

    /**
     * Provider expected for widgetId; onStart compares it with the bound
     * AppWidgetProviderInfo.provider to choose between reusing the id and allocating a new one.
     */
    public ComponentName provider;

    /**
     * Starts as the intent extra, defaulting to 0. onStart overwrites it with allocateAppWidgetId
     * when the id is not bound to provider, so later registry reports carry the new id.
     */
    public int widgetId;
    public int requestCode;
    /**
     * Null until showWidgetHost runs; every forwarding method checks it, so lifecycle events and
     * commands that arrive earlier are dropped.
     */
    public WidgetHostView widgetView;

    public Rect locationArea;

    /**
     * Set only on the non-first-launch bind path, so onDestroy can remove it.
     */
    public Runnable pendingStartRunnable;
    public int delayMillis = 500; //第一次需要延时启动

    /**
     * Bundle taken from the widget_id_map extra; showWidgetHost adds new_widget_id beside its
     * old_widget_id entry and hands it to the view.
     */
    public Bundle widgetIdMap = null;


    /**
     * Rewrites density only when the display's densityDpi differs from DENSITY_DEVICE_STABLE: a
     * 1440-pixel-wide display gets 640, and any other width gets the stable density. For example,
     * densityDpi 480, stable 440 and width 1080 yield 440. The changed configuration goes into a
     * new context before super.attachBaseContext, so resources this activity loads use it. When
     * the densities already match, base is passed on unchanged.
     */
    @Override
    public void attachBaseContext(Context base) {
        Resources resources = base.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        VivoLog.d(TAG, "attachBaseContext: currentDensityDp: " + configuration.densityDpi +
                " widthPixels: " + displayMetrics.widthPixels + " deviceDefault: " + DisplayMetrics.DENSITY_DEVICE_STABLE);
        if (displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) { //使用设备默认密度
            if (displayMetrics.widthPixels == 1440) {
                configuration.densityDpi = 640;
            } else {
                configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
            }
            VivoLog.d(TAG, "attachBaseContext: result: " + configuration.densityDpi);
            base = base.createConfigurationContext(configuration);
        }
        super.attachBaseContext(base);
    }

    /**
     * Logs and keeps default dispatch; onKeyEvent and onTouchEvent route remote events through
     * these two overrides.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        VivoLog.d(TAG, "dispatchKeyEvent " + event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        VivoLog.d(TAG, "dispatchTouchEvent " + event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Sends command 20 with multi_window and screen_orientation; any orientation other than
     * landscape is reported as portrait. Nothing is sent before the widget view exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (widgetView != null) {
            Bundle result = new Bundle();
            result.putBoolean("multi_window", isInMultiWindowMode());
            result.putString("screen_orientation", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait ");
            widgetView.onCommand(20, result);
        }
        VivoLog.d(TAG, "onConfigurationChanged " + newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        VivoLog.d(TAG, "onCreate");
        // The title and window flags are set before super.onCreate and setContentView because
        // Android requires window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
        rootLayout = findViewById(R.id.root_layout);
        WidgetRefresher.apply(rootLayout, WidgetRefresher.DEFAULT);
        VivoUtils.setupActivity(this);
        // The registry gets the Application here, ahead of initHost further down.
        WidgetRegistry.getInstance().init(getApplication());

        try {
            // Missing extras, or a missing required key, finish the activity before initHost and
            // onActivityCreated run. onDestroy still reports to the registry, with widgetId 0 and
            // a null provider.
            if (getIntent() == null || getIntent().getExtras() == null) {
                finish();
                return;
            }
            Bundle bundle = getIntent().getExtras();
            // 判断是否包含widgetId
            if (!bundle.containsKey("widgetId") ||
                    !bundle.containsKey("requestCode") ||
                    !bundle.containsKey("provider")) {
                finish();
                return;
            }
            if (getIntent() != null) {
                // Because the keys were checked above, getIntExtra falls back to 0 only if the
                // value is not an int. A provider extra of another type fails the ComponentName
                // cast and lands in the catch.
                widgetId = getIntent().getIntExtra("widgetId", 0);
                requestCode = getIntent().getIntExtra("requestCode", 0);
                provider = getIntent().getParcelableExtra("provider");
                locationArea = getIntent().getParcelableExtra("locationArea");
                VivoLog.d(TAG, "has widget_id_map " + getIntent().hasExtra("widget_id_map"));
                if (getIntent().hasExtra("widget_id_map") && getIntent().getExtras() != null) {
                    widgetIdMap = getIntent().getExtras().getBundle("widget_id_map");
                    VivoLog.d(TAG, "widget id " + widgetIdMap.getInt("old_widget_id"));
                }

            }
        } catch (Exception e) {
            // Any failure while reading the extras is logged and finishes the activity, skipping
            // host setup.
            VivoLog.e(TAG, "onCreate error ", e);
            finish();
            return;
        }

        // Host setup and the created report happen only after the extras pass validation.
        WidgetRegistry.getInstance().initHost();
        WidgetRegistry.getInstance().onActivityCreated(this, widgetId, provider);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VivoLog.d(TAG, "onDestroy");
        // Removes and clears the runnable kept by the non-first-launch path, then destroys the
        // view and notifies the registry last.
        if (pendingStartRunnable != null) {
            rootLayout.removeCallbacks(pendingStartRunnable);
            pendingStartRunnable = null;
        }
        if (widgetView != null) {
            widgetView.onDestroy();
        }
        WidgetRegistry.getInstance().onActivityDestroyed(this, widgetId, provider);

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        // Same command 20 payload as onConfigurationChanged, but the multi-window flag comes from
        // the callback argument instead of isInMultiWindowMode().
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (widgetView != null) {
            Bundle result = new Bundle();
            result.putBoolean("multi_window", isInMultiWindowMode);
            result.putString("screen_orientation", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait ");
            widgetView.onCommand(20, result);
        }
        VivoLog.d(TAG, "onMultiWindowModeChanged " + isInMultiWindowMode + "," + newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is neither stored nor read, so widgetId and provider keep their values
        // from onCreate.
        super.onNewIntent(intent);
        WidgetRegistry.getInstance().onActivityNewIntent(this, widgetId, provider);
        VivoLog.d(TAG, "onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (widgetView != null) {
            widgetView.onPause();
        }
        WidgetRegistry.getInstance().onActivityPaused(this, widgetId, provider);
        VivoLog.d(TAG, "onPause");
    }

    @Override
    public void onRestart() {
        // Unlike the other lifecycle callbacks, this one only forwards to the view and sends no
        // registry report.
        super.onRestart();
        VivoLog.d(TAG, "onRestart");
        if (widgetView != null) {
            widgetView.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (widgetView != null) {
            widgetView.onResume();
        }
        WidgetRegistry.getInstance().onActivityResumed(this, widgetId, provider);
        VivoLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();

        WidgetHost widgetHost = WidgetRegistry.getInstance().getHost();
        AppWidgetManager appWidgetManager = WidgetRegistry.getInstance().getAppWidgetManager();
        // Host listening starts on every start; binding and showing run only while no widget view
        // exists yet.
        widgetHost.startListening();

        if (widgetView == null) {
            boolean isEqual = false;
            // getAppWidgetInfo returns null for an id that is not bound, so a fresh launch with
            // widgetId 0 or a mismatched provider takes the allocation branch.
            AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId);
            if (appWidgetInfo != null && provider != null && provider.equals(appWidgetInfo.provider)) {
                isEqual = true;
            }
            if (!isEqual) {
                // The field is overwritten before the runnable is posted, and the runnable reads
                // it back through getWidgetId when it runs, so the bind uses the new id;
                // onActivityStarted below also receives it.
                widgetId = widgetHost.allocateAppWidgetId();
                final boolean wasEqual = isEqual;

                // 这里判断是否是第一次，是的话延迟500ms
                if (WidgetRegistry.getInstance().isFirstLaunch()) {
                    // Posted on the registry handler after delayMillis; this runnable is not kept
                    // in pendingStartRunnable.
                    WidgetRegistry.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // bindWidget's result controls display: only true leads to showWidget.
                            // runOnUiThread runs that at once when already on the UI thread and
                            // posts it otherwise; false shows nothing from this path.
                            boolean postDelay = WidgetRegistry.getInstance().bindWidget(getRequestCode(VivoComponentActivity.this), getComponentName(), getWidgetId(VivoComponentActivity.this), getProvider(VivoComponentActivity.this));
                            VivoLog.d(TAG, "onStart isEqual 1" + wasEqual + ";widgetId:" + getWidgetId(VivoComponentActivity.this) + ":post delay " + postDelay);
                            if (postDelay) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showWidget(VivoComponentActivity.this);
                                    }
                                });
                            }
                        }
                    }, delayMillis);
                } else {
                    pendingStartRunnable = new Runnable() {
                        @Override
                        public void run() {
                            boolean postDelay = WidgetRegistry.getInstance().bindWidget(getRequestCode(VivoComponentActivity.this), getComponentName(), getWidgetId(VivoComponentActivity.this), getProvider(VivoComponentActivity.this));
                            VivoLog.d(TAG, "onStart isEqual 2" + wasEqual + ";widgetId:" + getWidgetId(VivoComponentActivity.this) + ":post delay " + postDelay);
                            if (postDelay) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showWidget(VivoComponentActivity.this);
                                    }
                                });
                            }
                        }
                    };
                    // Posted without delay through the registry; the reference stays in the field
                    // for onDestroy.
                    WidgetRegistry.getInstance().post(pendingStartRunnable);
                }

            } else {
                // The id is already bound to the expected provider, so the view is created right
                // away without binding.
                showWidgetHost();
            }
        }

        // Reported on every start, including restarts where the view already exists.
        WidgetRegistry.getInstance().onActivityStarted(this, widgetId, provider);
        VivoLog.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (widgetView != null) {
            widgetView.onStop();
        }
        WidgetRegistry.getInstance().onActivityStopped(this, widgetId, provider);
        VivoLog.d(TAG, "onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        VivoLog.d(TAG, "onWindowFocusChanged hasWindowFocus " + hasWindowFocus());
    }

    public int getWidgetId() {
        return widgetId;
    }

    /**
     * Static accessors let the anonymous runnables in onStart read fields at run time, after
     * allocation has replaced widgetId.
     */
    public static int getWidgetId(VivoComponentActivity activity) {
        return activity.widgetId;
    }

    public static int getRequestCode(VivoComponentActivity activity) {
        return activity.requestCode;
    }


    public static ComponentName getProvider(VivoComponentActivity activity) {
        return activity.provider;
    }

    public static void showWidget(VivoComponentActivity activity) {
        activity.showWidgetHost();
    }

    public static WidgetHostView getWidgetView(VivoComponentActivity activity) {
        return activity.widgetView;
    }


    /**
     * Builds the widget view from the registry host for the current widgetId and its provider
     * info, assigning the field first so lifecycle forwarding reaches it. onStart calls this
     * directly only while widgetView is null. The view is sized to fill rootLayout, then prepared,
     * marked active and shown, and the registry is told last.
     */
    private void showWidgetHost() {

        AppWidgetHost widgetHost = WidgetRegistry.getInstance().getHost();
        AppWidgetManager appWidgetManager = WidgetRegistry.getInstance().getAppWidgetManager();
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId);

        widgetView = (WidgetHostView) widgetHost.createView(getApplication(), widgetId, appWidgetInfo);
        if (widgetIdMap != null) {
            // The intent's bundle is updated in place, pairing its old_widget_id with the id
            // actually shown.
            widgetIdMap.putInt("new_widget_id", widgetId);
            VivoLog.d(TAG, "mOldNewWidgetIdMap new widget id " + widgetId);
            widgetView.setOldNewWidgetIdMap(widgetIdMap);
        }
        widgetView.setAppWidget(widgetId, appWidgetInfo);
        // Padding is cleared so the widget content fills the whole root layout.
        widgetView.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(widgetView, lp);
        VivoLog.d(TAG, "showWidgetHost widgetId:" + widgetId + ":" + widgetView + ":" + widgetView.getChildCount());

        widgetView.prepare();
        // Marks the view active with pid 0 and uid -1; onWidgetActive later makes the same call
        // with caller-supplied values.
        widgetView.setWidgetActive(true, 0, -1);
        widgetView.onShown();
        WidgetRegistry.getInstance().onWidgetShown(this, widgetId, provider);

    }

    public ComponentName getProvider() {
        return provider;
    }

    /**
     * Returns null until the widget view exists.
     */
    public List<String> getDeepShortcutData(int widgetId, ComponentName className) {
        VivoLog.d(TAG, "onGetDeepShortcutData " + widgetView);
        if (widgetView != null) {
            return widgetView.getDeepShortcutData();
        }
        return null;
    }

    /**
     * Codes 31 to 34 do their work through runOnUiThread, and 32, 33 and 34 do nothing when extras
     * is null. Codes 32 and 34 pass the method's widgetId argument, not the field, on to
     * WidgetCmdHandle.
     */
    public void onCommandToWidget(int cmd, int widgetId, final Bundle extras) {
        VivoLog.d(TAG, "onCommandToWidget " + cmd + "; " + widgetId);
        switch (cmd) {
            case 31: { // set widget freeze
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (widgetView != null && extras != null) {
                            // A missing frozen key means unfrozen.
                            boolean frozen = extras.getBoolean("frozen", false);
                            widgetView.setFrozen(frozen);
                        }
                    }
                };
                runOnUiThread(runnable);
                break;
            }
            case 32: {
                if (extras != null) {
                    boolean expand = extras.getBoolean("pip", false);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            WidgetCmdHandle.getInstance().onAllowEnterPip(expand, widgetId, extras);
                        }
                    };
                    runOnUiThread(runnable);
                }
                break;
            }
            case 33: {
                if (extras != null) {
                    // The status value itself is sent to the view as the command code, with no
                    // extras; a missing key gives 0.
                    final int keyLauncherAnimStatus = extras.getInt("keyLauncherAnimStatus");
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (widgetView != null) {
                                widgetView.onCommand(keyLauncherAnimStatus, null);
                            }
                        }
                    };
                    runOnUiThread(runnable);
                }
                break;
            }
            case 34: {
                if (extras != null) {
                    boolean expand = extras.getBoolean("expand_pip", false);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            WidgetCmdHandle.getInstance().onExpandPip(expand, widgetId, extras);
                        }
                    };
                    runOnUiThread(runnable);
                }
                break;
            }
            default:
                // Unlisted codes reach the view on the caller's thread, without runOnUiThread.
                if (widgetView != null) {
                    widgetView.onCommand(cmd, extras);
                }
                break;
        }
    }

    /**
     * Every call applies the frozen flag, defaulting to false, the same way code 31 does.
     */
    public void onCommand(int cmd, Bundle extras) {
        VivoLog.d(TAG, "onCommand " + widgetView);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (widgetView != null && extras != null) {
                    boolean frozen = extras.getBoolean("frozen", false);
                    widgetView.setFrozen(frozen);
                }
            }
        };
        runOnUiThread(runnable);
    }

    /**
     * Runs on the UI thread and does nothing until the widget view exists.
     */
    public void onWidgetColorChanged(int cmd, String from, Bundle bundle) {
        VivoLog.d(TAG, "onWidgetColorChanged " + widgetView);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (widgetView != null) {
                    widgetView.onColorChanged(from, bundle);
                }
            }
        };
        runOnUiThread(runnable);
    }

    /**
     * active, pid and uid reach setWidgetActive on the UI thread once the view exists.
     */
    public void onWidgetActive(int cmd, final boolean active, int pid, int uid) {
        VivoLog.d(TAG, "onWidgetActive " + widgetView);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (widgetView != null) {
                    widgetView.setWidgetActive(active, pid, uid);
                }
            }
        };
        runOnUiThread(runnable);
    }

    /**
     * Calls updateFrozen directly on the caller's thread, unlike the setFrozen path used by code
     * 31 and onCommand.
     */
    public void setFrozen(boolean isFreeze) {
        if (widgetView != null) {
            widgetView.updateFrozen(isFreeze);
        }
    }


    /**
     * Always returns true as soon as the event is queued; the result of dispatchKeyEvent is
     * discarded.
     */
    public boolean onKeyEvent(ComponentName className, int widgetId, final KeyEvent event) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dispatchKeyEvent(event);
            }
        };
        runOnUiThread(runnable);
        return true;
    }

    /**
     * Same pattern for touch: returns true before dispatchTouchEvent has run.
     */
    public boolean onTouchEvent(ComponentName className, int widgetId, final MotionEvent motionEvent) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dispatchTouchEvent(motionEvent);
            }
        };
        runOnUiThread(runnable);
        return true;
    }


}
