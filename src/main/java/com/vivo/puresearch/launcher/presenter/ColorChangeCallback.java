/*
 * Handles the result of ColorSuitManager.checkColorSelf for requestColorChange. When no self
 * colouring is needed, an active-origin request restores the system colour type (only if the
 * presenter was self-colouring) and clears mIsColorSelf. When it is needed, page type 6 continues
 * only with the default transparent style, then mIsColorSelf is set and a ColorChangeRunnable is
 * posted to the root view.
 */
package com.vivo.puresearch.launcher.presenter;

import android.view.View;

import com.vivo.puresearch.client.utils.PureSearchLog;

import app.font.ColorSuitManager;

class ColorChangeCallback implements ColorSuitManager.ColorStateCallback {
    final BasePureSearchPresenter presenter;
    final boolean fromActive;
    final View rootView;

    ColorChangeCallback(final BasePureSearchPresenter basePureSearchPresenter, final boolean fromActive,
            final View rootView) {
        this.presenter = basePureSearchPresenter;
        this.fromActive = fromActive;
        this.rootView = rootView;
    }

    @Override
    public void onColorState(boolean isNeedColorSelf) {
        if (!isNeedColorSelf) {
            if (this.fromActive) {
                if (this.presenter.mIsColorSelf) {
                    String wallPaper = this.presenter.getSystemColor();
                    PureSearchLog.logDebug("BasePureSearchViewPrese", "os2 notifyColorChange resetSystemColor = " + wallPaper + "-----" + this.presenter.widgetId);
                    this.presenter.applyColorType(wallPaper);
                }
                this.presenter.mIsColorSelf = false;
            }
            PureSearchLog.logDebug("BasePureSearchViewPrese", "notifyColorChange return isNeedColorSelf = false" + this);
            return;
        }
        if (this.presenter.mPageType == 6 && !this.presenter.widgetStyle.equals("app_widget_transparent_style_default")) {
            PureSearchLog.logDebug("BasePureSearchViewPrese", "notifyColorChange return os1 not default style " + this);
            return;
        }
        this.presenter.mIsColorSelf = true;
        PureSearchLog.logInfo("BasePureSearchViewPrese", "notifyColorChange " + " widgetId = " + this.presenter.widgetId);
        // View.post runs the sampling on the UI thread; for a view that is not yet attached, it
        // waits until attachment.
        this.rootView.post(new ColorChangeRunnable(this));
    }

}
