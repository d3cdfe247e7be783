/*
 * Text view for RemoteViews layouts that draws in a medium sans-serif face and keeps a text shadow
 * in step with its color. Every setTextColor call re-applies the shadow, which is on only when the
 * color is exactly opaque white. The color itself comes from updateTextColor or a theme change:
 * the color type, simple mode, forced and background colors set through the setters feed
 * ThemeColorUtils, and a non-system theme swaps in a fixed black or white resource. So the setters
 * must run before updateTextColor for their values to take effect.
 */
package com.vivo.puresearch.originos.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.style.ColorStyleUtils;
import com.vivo.puresearch.utils.DarkModeUtils;
import com.vivo.puresearch.utils.LogUtils;
import com.vivo.puresearch.utils.ThemeColorUtils;

import theme.ThemeChangeObserver;

import widgetstyle.OriginOsWidgetStyle;

/**
 * 集合显示字体重写,增加文字阴影效果
 */
@RemoteViews.RemoteView
public class SearchTextView extends TextView {

    private static final String TAG = "SearchTextView";

    /**
     * Built once and shared by all instances; applied in onFinishInflate.
     */
    private static final Typeface FOLDER_TITLE_TYPEFACE = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    private Context mContext;
    private int mAppWidgetId;
    /**
     * Color type string passed to ThemeColorUtils and ColorStyleUtils; the theme listener rewrites
     * it to one of the two values seen in this class.
     */
    private String mColorType = "white_have_shadow";
    private String mWidgetStyle = "app_widget_OS_VERSION_2_STYLE";
    private OriginOsWidgetStyle mOriginOsWidgetStyle = OriginOsWidgetStyle.ONE_LN_TWO_COL;
    private boolean mIsSimpleMode = false;
    /**
     * 配置的强制颜色
     */
    private int mForceColor = Color.WHITE;
    /**
     * 配置的背景色
     */
    private int mBackColor = Color.WHITE;
    /**
     * 主题标识，true - 系统主题，false - 非系统主题
     */
    private boolean mIsSystemTheme = true;

    public SearchTextView(Context context) {
        super(context);
        init(context);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * 设置字体阴影
     */
    private void setTextShadowFontColorSettingFinish() {
        Resources r = getResources();
        if (null == r) {
            return;
        }

        float radius = 0.0f;
        float dy = 0.0f;
        int shadowColor = Color.TRANSPARENT;
        int fontColor = getCurrentTextColor();
        // Exact match only: any other color, even near-white or translucent white, gets radius 0
        // and a transparent color, which clears the shadow.
        if (fontColor == Color.WHITE) {
            radius = 4.0f;
            dy = 1.0f;
            shadowColor = r.getColor(R.color.normal_white_shadow_color_black, null);
        }

        setShadowLayer(radius, 0, dy, shadowColor);

        LogUtils.debug(TAG, "radius = " + radius + " mColorType = " + mColorType);
    }

    public int getAppWidgetId() {
        return mAppWidgetId;
    }

    /**
     * 获取 {@link OriginOsWidgetStyle}
     *
     * @return {@link OriginOsWidgetStyle}
     */
    public OriginOsWidgetStyle getOriginOsWidgetStyle() {
        return mOriginOsWidgetStyle;
    }

    /**
     * 获取当前主题颜色
     *
     * @return 全局主题颜色
     */
    public int getTextColorWithGlobalTheme() {
        int fontcolor = ThemeColorUtils.getTextColor(getContext(), mColorType, mIsSimpleMode,
                mForceColor, mBackColor);

        // For a non-system theme the computed color is discarded and a fixed resource is used: the
        // black font resource when the color type counts as black, otherwise the white one.
        if (!mIsSystemTheme) {
            int globalColType = (ColorStyleUtils.isBlackColorType(mColorType))
                   ? R.color.global_theme_font_black_os2 : R.color.global_theme_font_white_os2;
            fontcolor = getResources().getColor(globalColType, null);
        }

        LogUtils.debug(TAG, "color is : " + fontcolor + " " + mIsSystemTheme);

        return fontcolor;
    }

    public String getWidgetStyle() {
        return mWidgetStyle;
    }

    public boolean isSystemTheme() {
        return mIsSystemTheme;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new listener is passed on each attach; its callback reads and writes mColorType on
        // this view.
        ThemeChangeObserver.observe(mContext,
                new ThemeChangeObserver.ThemeChangeListener() {
                    @Override
                    public void onThemeChanged(boolean isWhiteTheme) {
                        // Changes reported as a white theme leave the text color as it is.
                        if (isWhiteTheme) {
                            return;
                        }

                        try {
                            // The dark-mode check picks the color type, then the color is
                            // recomputed and set, which also refreshes the shadow; any error is
                            // only logged.
                            mColorType = (DarkModeUtils.shouldUseBlackFont(mContext))
                                    ? "black_no_shadow" : "white_have_shadow";
                            LogUtils.debug(TAG, "mColorType = " + mColorType);
                            setTextColor(getTextColorWithGlobalTheme());
                        } catch (Exception e) {
                            LogUtils.error(TAG, e.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only for views inflated from XML, so the first shadow follows the color the layout
        // gave.
        setTypeface(FOLDER_TITLE_TYPEFACE);
        setTextShadowFontColorSettingFinish();
    }

    public void setAppWidgetId(int appWidgetId) {
        mAppWidgetId = appWidgetId;
    }

    public void setColorType(String colorType) {
        mColorType = colorType;
    }

    public void setSimpleMode(boolean isSimpleMode) {
        mIsSimpleMode = isSimpleMode;
    }

    public void setSystemTheme(boolean flag) {
        mIsSystemTheme = flag;
    }

    @Override
    public void setTextColor(int color) {
        // The shadow depends on the new color, so it is refreshed after the super call.
        super.setTextColor(color);
        setTextShadowFontColorSettingFinish();
    }

    /**
     * Only stores the values; they reach the text on the next updateTextColor or theme change.
     */
    public void setThemeColor(int forceColor, int backColor) {
        mForceColor = forceColor;
        mBackColor = backColor;
    }

    public void updateTextColor() {
        setTextColor(getTextColorWithGlobalTheme());
    }
}
