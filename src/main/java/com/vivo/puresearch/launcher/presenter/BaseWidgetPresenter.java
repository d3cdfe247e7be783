package com.vivo.puresearch.launcher.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;

import widget.OriginOsWidgetStyle;

/**
 * Base of the widgets that show hot words. It keeps the scene and page state the launcher sends
 * and joins the presenter to the global carousel as a listener.
 */
public abstract class BaseWidgetPresenter extends BaseViewPresenter {

    /** 1 shows the fixed pure-search label instead of hot words; 6 is the OS1 page. */
    protected int mPageType;
    /** Scene code from the launcher; bit 4 blocks activation (live wallpaper scenes). */
    protected int mSceneCode;
    /** Whether scene-code changes drive active and inactive. */
    protected boolean mHandleVisibility;
    /** elapsedRealtime of the last state code 41 (animation end). */
    protected long mLastAnimTime;
    /** Token of the delayed activation posted on LauncherWordThread. */
    protected final Object mDelayToken = new Object();
    protected boolean darkBackground;
    protected String defaultStyleId = "BaseWidgetPresenter";

    public BaseWidgetPresenter(View rootView, Context context, int componentStyle) {
        super(rootView, context, componentStyle);
    }

    public OriginOsWidgetStyle getOriginOsWidgetStyle() {
        return getOriginVersion();
    }

    @Override
    public void onUpdateSettings(Bundle bundle) {
        if (bundle.containsKey("pendant_style")) {
            mPageType = bundle.getInt("pendant_style");
        }
        mHandleVisibility = bundle.getBoolean("handle_visibility", mHandleVisibility);
    }

    public boolean postActiveCheck() {
        return true;
    }

    protected void onClickAction(int action) {
    }

    public String getHotWord() {
        CharSequence text = getInitialText();
        return text == null ? "" : text.toString();
    }

    public void initDefaultHotWord() {
    }

    /** Shows a word on the widget; hot-word presenters draw it in their own container. */
    protected void updateHotWordText(String hotWord) {
        clearFirstLoad(hotWord);
    }

    public void clearFirstLoad(String hotWord) {
        TextView hotWordView = getHotWordView();
        if (hotWordView != null && !TextUtils.isEmpty(hotWord)) {
            hotWordView.setText(hotWord);
        }
    }

    /** Going inactive stops this widget's part of the carousel. */
    protected void releaseHotWord() {
        GlobalCarouselPresenter.getInstance(context).pauseCarousel("releaseHotWord", widgetStyle, functionButton);
    }

    public void onReceiveInactive() {
        onReceiveInactive(-1);
    }

    public void onPauseCarousel() {
    }

    public void onSceneCodeChange(int sceneCode) {
        mSceneCode = sceneCode;
    }

    /** True when the widget sits on the minus-one screen rather than on the desktop. */
    public boolean isFromBackground() {
        return isShownInHiboard;
    }

    public boolean isViewVisibleOnScreen() {
        return rootView != null && rootView.getLocalVisibleRect(new Rect());
    }

    public int getAnimDuration() {
        return 3000;
    }

    public int getFontLevel() {
        return -1;
    }

    @Override
    public int getDefaultState() {
        return getFontLevel();
    }

    public String getExtraSearchParams() {
        return "";
    }

    /** Applies a text colour type ("black_no_shadow", "white_have_shadow", ...). */
    public void applyColorType(String colorType) {
        onColorChange(colorType);
    }
}
