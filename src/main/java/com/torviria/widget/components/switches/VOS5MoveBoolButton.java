/*
 * Draws a switch as a rounded track with a circular thumb, where one progress value, ratio, drives
 * both the colors and the thumb position. init sizes the view and sets up the animation.
 * initColors and the setSwitchColors overloads fill the per-state color lists, and setupColors
 * resolves those lists into begin and end colors. computerParametersForOS2_0 blends each pair by
 * ratio and invalidates, and drawThumbAndTrackForOS2_0 paints the result. onMeasure resets ratio
 * to the checked state before recomputing, and the dynamic-color methods replace the colors with
 * theme palette values.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewConfiguration;

import android.view.animation.PathInterpolator;
import com.torviria.core.utils.VThemeIconUtils;

import res.Colors;
import res.Dimens;

import vivo.util.VLog;

public class VOS5MoveBoolButton extends VMoveBoolButton {

    private static final String TAG = "VOS5MoveBoolButton";
    /**
     * Default content size in pixels, read from resources in init; onMeasure adds padding to it.
     */
    private int mWidth, mHeight;
    /**
     * Track color blended between bg_beginColor and bg_endColor; it is computed in
     * computerParametersForOS2_0 and read by the draw step.
     */
    private int cur_bg_color;

    public VOS5MoveBoolButton(Context context) {
        super(context);
    }

    @Override
    protected void computerParametersForOS2_0() {
        // computerColor picks each color from its begin and end pair using ratio as it is; only
        // the radius below is clamped.
        cur_ring_color = computerColor(ratio, ring_beginColor, ring_endColor);
        // 半径随进度（限制在 0~1）从 ring_off_r 过渡到 ring_on_r
        cur_ring_r = ring_off_r + (ring_on_r - ring_off_r) * (ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio));
        cur_thumb_color = computerColor(ratio, thumb_beginColor, thumb_endColor);
        cur_bg_color = computerColor(ratio, bg_beginColor, bg_endColor);
        // Requests a redraw so drawThumbAndTrackForOS2_0 picks up the new values.
        invalidate();
    }

    @Override
    protected void drawThumbAndTrackForOS2_0(Canvas canvas) {
        // Track size is read again from resources on every draw rather than cached in init.
        bg_on_height = getResources().getDimensionPixelSize(Dimens.moveBoolButtonTrackHeight);
        bg_width = getResources().getDimensionPixelOffset(Dimens.moveBoolButtonWidth);
        bg_radio = ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio);
        // This is the vertical center: the track spans bg_on_height around it, and corners use
        // half that height, which gives fully rounded ends.
        int h = getHeight() / 2;
        float a = bg_on_height / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cur_bg_color);
        canvas.drawRoundRect(new RectF(mPaddingLeft, h - bg_on_height / 2, mPaddingLeft + bg_width, h + bg_on_height / 2), a, a, paint);

        // The thumb center moves from ring_off_r to bg_width minus ring_on_r, past the left
        // padding. For example, bg_width 100 with both radii 12 gives x 12 at ratio 0 and x 88 at
        // ratio 1. Unlike the radius, ratio is not clamped here.
        float x_pos = mPaddingLeft + ring_off_r + ratio * (bg_width - ring_off_r - ring_on_r);
        paint.setColor(cur_thumb_color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(x_pos, h, cur_ring_r, paint);
    }

    @Override
    protected void init(Context context) {
        mWidth = getResources().getDimensionPixelOffset(Dimens.moveBoolButtonWidth);
        mHeight = getResources().getDimensionPixelOffset(Dimens.moveBoolButtonHeight);
        // The toggle animation lasts 350 ms and is eased by a cubic Bezier curve. Touch slop is
        // widened to 1.5 times the system value, so a slop of 8 becomes 12.
        anim_Duration = 350;
        interpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1);
        this.mTouchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 1.5f);
        density = getContext().getResources().getDisplayMetrics().density;
        // When mMaxHandWidth is 0, setup goes to the global theme path and none of the sizing
        // below runs; onMeasure then takes its size from mOnBgDrawable.
        if (mMaxHandWidth == 0) {
            super.init_globaltheme(context);
            return;
        }

        // Padding is zero at any density, so the track starts at the left edge.
        mPaddingRight = mPaddingLeft = (int) (0 * density);
        mPaddingTop = mPaddingBottom = (int) (0 * density);
        setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        bg_off_line_width = getResources().getDimension(Dimens.moveBoolButtonBgOffLineWidth);
        ring_line_width = getResources().getDimension(Dimens.moveBoolButtonRingLineWidth);
        bg_off_height_os2 = getResources().getDimension(Dimens.moveBoolButtonBgOffHeight);
        // Both radii are half the view height by integer division, so the thumb keeps one size
        // across the toggle and fills the view height.
        ring_off_r = mHeight / 2;
        ring_on_r = mHeight / 2;
        setImageState(new int[]{android.R.attr.state_checked}, true);
        initOS11Style();
    }

    @Override
    protected void initColors() {
        // Each list wraps one resource color, so every drawable state resolves to the same value
        // in setupColors.
        bg_beginColor_List = ColorStateList.valueOf(mContext.getResources().getColor(Colors.moveBoolButtonBgBegin));
        bg_endColor_List = ColorStateList.valueOf(mContext.getResources().getColor(Colors.moveBoolButtonBgEnd));
        thumb_beginColor_List = ColorStateList.valueOf(mContext.getResources().getColor(Colors.moveBoolButtonThumbBegin));
        thumb_endColor_List = ColorStateList.valueOf(mContext.getResources().getColor(Colors.moveBoolButtonThumbEnd));
        ring_beginColor_List = ColorStateList.valueOf(mContext.getResources().getColor(Colors.moveBoolButtonRingBegin));
        ring_endColor_List = ColorStateList.valueOf(mContext.getResources().getColor(Colors.moveBoolButtonRingEnd));

        mDefaultColor = true;// 标识原始色
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the view always asks for its default size plus padding, so a
        // width of 48 with zero padding measures 48.
        int defaultWidth = mWidth;
        int defaultHeight = mHeight;
        if (mMaxHandWidth == 0) {
            defaultWidth = mOnBgDrawable.getIntrinsicWidth();
            defaultHeight = mOnBgDrawable.getIntrinsicHeight();
        }
        int desiredWidth = defaultWidth + mPaddingLeft + mPaddingRight;
        int desiredHeight = defaultHeight + mPaddingTop + mPaddingBottom;

        setMeasuredDimension(desiredWidth, desiredHeight);

        // ratio snaps to 0 or 1 from the checked state on each measure, so a measure pass resets
        // any partial progress to one end.
        ratio = mChecked ? 1 : 0;
        if (isOs2_0) computerParametersForOS2_0();
        // Caches the layout direction on each measure.
        isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void setMyDynamicColor() {
        thumb_endColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.PALETTE_ACCENT, VThemeIconUtils.TONE_ACCENT);
        // The track on-color is the accent color with its alpha scaled to 20 percent while RGB is
        // kept: alpha 255 gives (int) 51.0 = 51, or 0x33.
        bg_endColor = (0x00ffffff & thumb_endColor) | ((int) (Color.alpha(thumb_endColor) * 0.2f) << 24);

        thumb_beginColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_LIGHTEST);
        bg_beginColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_LIGHT);

        // Recomputes the blended colors for the current ratio and redraws.
        computerParametersForOS2_0();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        thumb_endColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.PALETTE_ACCENT, VThemeIconUtils.TONE_ACCENT_NIGHT);
        // Night mode uses 40 percent instead, so alpha 255 gives 102, or 0x66.
        bg_endColor = (0x00ffffff & thumb_endColor) | ((int) (Color.alpha(thumb_endColor) * 0.4f) << 24);

        thumb_beginColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_LIGHTEST);
        bg_beginColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_LIGHT);

        computerParametersForOS2_0();
    }

    @Override
    public void setSwitchColors(ColorStateList bg_beginColor_List_i, ColorStateList bg_endColor_List_i, ColorStateList thumb_beginColor_List_i, ColorStateList thumb_endColor_List_i, ColorStateList ring_beginColor_List_i, ColorStateList ring_endColor_List_i) {
        // Custom colors apply only in the OS11 style; otherwise the call does nothing, not even a
        // refresh.
        if (!isOS11Style) {
            return;
        }
        // A null argument keeps the current list.
        if (bg_beginColor_List_i != null) bg_beginColor_List = bg_beginColor_List_i;
        if (bg_endColor_List_i != null) bg_endColor_List = bg_endColor_List_i;
        if (thumb_beginColor_List_i != null) thumb_beginColor_List = thumb_beginColor_List_i;
        if (thumb_endColor_List_i != null) thumb_endColor_List = thumb_endColor_List_i;
        // The ring lists are set from the thumb arguments.
        if (thumb_beginColor_List_i != null)
            ring_beginColor_List = thumb_beginColor_List_i;
        if (thumb_endColor_List_i != null) ring_endColor_List = thumb_endColor_List_i;
        mDefaultColor = false;// 不是原始色
        VLog.d(TAG, "-->setSwitchColors(), mDefaultColor=" + mDefaultColor);
        // With mDefaultColor cleared, setupColors keeps these lists instead of replacing them with
        // theme colors; refreshState applies them.
        refreshState();
    }

    @Override
    public void setViewDefaultColor() {
        WidgetRefresher.log(TAG, "-->setViewDefaultColor()");
        refreshState();
    }

    @Override
    protected void setupColors() {
        // Resolves each list for the current drawable state, falling back to 0 (transparent) when
        // a list has no match.
        bg_beginColor = bg_beginColor_List.getColorForState(getDrawableState(), 0);
        bg_endColor = bg_endColor_List.getColorForState(getDrawableState(), 0);

        thumb_beginColor = thumb_beginColor_List.getColorForState(getDrawableState(), 0);
        thumb_endColor = thumb_endColor_List.getColorForState(getDrawableState(), 0);

        ring_beginColor = ring_beginColor_List.getColorForState(getDrawableState(), 0);
        ring_endColor = ring_endColor_List.getColorForState(getDrawableState(), 0);
        WidgetRefresher.log(TAG, "-->setupColors(), (1): mDefaultColor=" + mDefaultColor + " bg_beginColor=" + Integer.toHexString(bg_beginColor) + " bg_endColor=" + Integer.toHexString(bg_endColor) + " thumb_beginColor=" + Integer.toHexString(thumb_beginColor) + " thumb_endColor=" + Integer.toHexString(thumb_endColor) + " ring_beginColor=" + Integer.toHexString(ring_beginColor) + " ring_endColor=" + Integer.toHexString(ring_endColor));

        // Custom colors stop here. Default colors are replaced by resource values, and the theme
        // may override each of these by key.
        if (!mDefaultColor) return;
        bg_beginColor_os4 = mContext.getResources().getColor(Colors.moveBoolButtonBgBegin);
        bg_beginColor_os4 = VThemeIconUtils.getGlobalThemeColor("torviria.moveboolbutton.bg_beginColor", bg_beginColor_os4);

        bg_endColor_os4 = mContext.getResources().getColor(Colors.moveBoolButtonBgEnd);
        bg_endColor_os4 = VThemeIconUtils.getGlobalThemeColor("torviria.moveboolbutton.bg_endColor", bg_endColor_os4);

        thumb_beginColor_os4 = mContext.getResources().getColor(Colors.moveBoolButtonThumbBegin);
        thumb_beginColor_os4 = VThemeIconUtils.getGlobalThemeColor("torviria.moveboolbutton.ring_beginColor", thumb_beginColor_os4);

        thumb_endColor_os4 = mContext.getResources().getColor(Colors.moveBoolButtonThumbEnd);
        thumb_endColor_os4 = VThemeIconUtils.getThemeColor(mContext, "torviria.moveboolbutton.ring_endColor", thumb_endColor_os4);

        ring_beginColor_os4 = mContext.getResources().getColor(Colors.moveBoolButtonRingBegin);
        ring_beginColor_os4 = VThemeIconUtils.getGlobalThemeColor("torviria.moveboolbutton.ring_beginColor", ring_beginColor_os4);

        ring_endColor_os4 = mContext.getResources().getColor(Colors.moveBoolButtonRingEnd);
        ring_endColor_os4 = VThemeIconUtils.getThemeColor(mContext, "torviria.moveboolbutton.ring_endColor", ring_endColor_os4);

        bg_beginColor = bg_beginColor_os4;
        bg_endColor = bg_endColor_os4;

        thumb_beginColor = thumb_beginColor_os4;
        thumb_endColor = thumb_endColor_os4;

        ring_beginColor = ring_beginColor_os4;
        ring_endColor = ring_endColor_os4;
        WidgetRefresher.log(TAG, "-->setupColors(), (2): bg_beginColor=" + Integer.toHexString(bg_beginColor) + " bg_endColor=" + Integer.toHexString(bg_endColor) + " thumb_beginColor=" + Integer.toHexString(thumb_beginColor) + " thumb_endColor=" + Integer.toHexString(thumb_endColor) + " ring_beginColor=" + Integer.toHexString(ring_beginColor) + " ring_endColor=" + Integer.toHexString(ring_endColor));
    }

    @Override
    public void setSwitchColors(ColorStateList... colors) {
        if (!isOS11Style) {
            return;
        }
        // Only a six-element array is applied, ordered bg begin, bg end, thumb begin, thumb end;
        // entries 2 and 3 also set the ring lists. Other lengths change no list but still clear
        // mDefaultColor and refresh.
        if (colors.length == 6) {
            if (colors[0] != null) bg_beginColor_List = colors[0];
            if (colors[1] != null) bg_endColor_List = colors[1];
            if (colors[2] != null) thumb_beginColor_List = colors[2];
            if (colors[3] != null) thumb_endColor_List = colors[3];
            if (colors[2] != null) ring_beginColor_List = colors[2];
            if (colors[3] != null) ring_endColor_List = colors[3];
        }
        mDefaultColor = false;// 不是原始色
        VLog.d(TAG, "-->setSwitchColors(), mDefaultColor=" + mDefaultColor + " colorsLength=" + colors.length);
        refreshState();
    }
}
