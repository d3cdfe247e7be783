/*
 * Hosts a screen for editing a widget's tool functions and hands the editing work to a
 * ToolsFunctionPresenter built over the root view. onCreate inflates the layout, reads the widget
 * type from the launch intent and builds the presenter. onNewIntent reads the type again and
 * replaces the presenter only when the type has changed. Night-mode and UI-mode callbacks are
 * forwarded to the presenter, and onDestroy releases it.
 */
package com.vivo.puresearch.client.pendant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.function.BaseSKinActivity;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.NavigationBarUtils2;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.StatusBarUtils;

import functionedit.ToolsFunctionPresenter;

import org.json.JSONObject;

public class FunctionEditPageActivity extends BaseSKinActivity {
    private View mRootView;
    private ToolsFunctionPresenter mFunctionEditor;
    /**
     * Last widget type read from an intent. It starts at 0, but the first read builds the
     * presenter anyway because the presenter is still null.
     */
    private int mWidgetType;

    @Override
    protected void onUiModeChanged() {
        if (mFunctionEditor != null) {
            mFunctionEditor.refreshScroll();
        }
    }

    @Override
    public void onNightModeUpdated() {
        super.onNightModeUpdated();
        if (mFunctionEditor != null) {
            mFunctionEditor.onSkinChanged(mIsNight);
        }

        // The bar styles are set after the presenter has been reskinned, using the same night
        // flag.
        StatusBarUtils.setStatusBarMode(getWindow(), mIsNight, true);
        NavigationBarUtils2.applyNavBarStyleBasic(this, getWindow(), mIsNight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_tools_edit_function_layout);
        // This lookup must come before updateWidgetType, because the presenter is built over this
        // view.
        mRootView = findViewById(R.id.root_view);
        updateWidgetType(getIntent());
        StatusBarUtils.enableEdgeToEdge(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFunctionEditor != null) {
            mFunctionEditor.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateWidgetType(intent);
    }

    private void updateWidgetType(Intent intent) {
        if (intent == null) {
            return;
        }
        // A non-empty JSON "value" extra wins. The plain int extra, defaulting to -1, is read only
        // when "value" is null or empty.
        String stringExtra = IntentUtils.getStringExtra(intent, "value");
        int widgetType = -1;
        if (TextUtils.isEmpty(stringExtra)) {
            widgetType = IntentUtils.getIntExtra(intent, "function_widget_type", -1);
        } else {
            try {
                JSONObject json = new JSONObject(stringExtra);
                widgetType = JsonParserUtils.getIntOrMinusOne(json, "key_widget_type");
            } catch (Exception e) {
                PureSearchLog.logError("FunctionEditPageActivit", e.getMessage());
            }
        }

        // The presenter is built on the first call or when the type differs. For example, a second
        // intent with the same type keeps the current presenter. An old presenter is released
        // before it is replaced.
        if (mWidgetType != widgetType || mFunctionEditor == null) {
            mWidgetType = widgetType;
            if (mFunctionEditor != null) {
                mFunctionEditor.release();
            }

            mFunctionEditor = new ToolsFunctionPresenter(this, mRootView,
                            widgetType, mIsNight);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so the bars match the current theme after the user returns to
        // the screen.
        StatusBarUtils.setStatusBarColorByTheme(this, !mIsNight);
        NavigationBarUtils2.applyNavBarStyleBasic(this, getWindow(), mIsNight);
    }
}
