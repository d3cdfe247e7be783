/*
 * Draws a plain line whose thickness comes from mHeight and whose background is recomputed from
 * shared fields by checkFollowColor. The constructor reads color, thickness and orientation from
 * styled attributes, stores the id returned by com.torviria.core.utils.e_2.b, then calls
 * checkFollowColor. That method runs again on every configuration change, whenever the view
 * becomes visible and on setFollowColor. onMeasure pins the thickness axis to mHeight and takes
 * the other axis from the parent's spec.
 */
package com.torviria.widget.components.divider;

import a2.a_2;
import a2.b_2;
import a2.d_2;
import a2.e_2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.f_2;
import com.torviria.core.utils.j_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.p_2;

public class VDivider extends View {
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private boolean followColor;
    private int globalThemeDividerResId;
    private boolean isApplyGlobalTheme;
    private final Context mContext;
    private int mCurrentUiMode;
    private int mCustomColor;
    private int mColor;
    private int mColorResId;
    private int mHeight;
    private int mOrientation;

    // Background priority: global theme drawable, custom color, styled color, then system color.
    private void checkFollowColor() {
        if (this.globalThemeDividerResId != 0) {
            setBackground(k_2.f(getContext(), this.globalThemeDividerResId));
            return;
        }
        if (this.mCustomColor != 0) {
            setBackgroundColor(this.mCustomColor);
            return;
        }
        // Only a styled color equal to the default resource's color is handed on to p_2.v with
        // followColor and the callbacks below; any other styled color is applied directly.
        if (this.mColor != this.mContext.getResources().getColor(a_2.torviria_divider_default_rom13_0)) {
            setBackgroundColor(this.mColor);
        } else {
            p_2.v(getContext(), this.followColor, new p_2.d_2() {
                @Override // com.torviria.core.utils.p_2.d_2
                public void setSystemColorNightModeRom14(int[] mColorArray) {
                    // The two system-color callbacks index into the supplied array, so the
                    // day-mode path needs at least 13 entries.
                    VDivider.this.setBackgroundColor(mColorArray[6]);
                }

                @Override // com.torviria.core.utils.p_2.d_2
                public void setSystemColorByDayModeRom14(int[] mColorArray) {
                    VDivider.this.setBackgroundColor(mColorArray[12]);
                }

                @Override // com.torviria.core.utils.p_2.d_2
                public void setSystemColorRom13AndLess(float mColor) {
                    // The float argument is ignored; this path ends by applying mColor.
                    setViewDefaultColor();
                }

                @Override // com.torviria.core.utils.p_2.d_2
                public void setViewDefaultColor() {
                    VDivider.this.setBackgroundColor(VDivider.this.mColor);
                }
            });
        }
    }

    public VDivider(Context context) {
        this(context, null);
    }

    public void setDividerColor(int color) {
        // Zero is treated as "no custom color" by checkFollowColor, so after setDividerColor(0)
        // the next recompute falls back to the styled or system color.
        if (this.mCustomColor != color) {
            this.mCustomColor = color;
            setBackgroundColor(this.mCustomColor);
        }
    }

    public void setDividerHeight(int height) {
        if (this.mHeight != height) {
            this.mHeight = height;
            // A new layout pass is required because onMeasure reads mHeight directly.
            requestLayout();
        }
    }

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.isApplyGlobalTheme = false;
        this.globalThemeDividerResId = 0;
        this.followColor = true;
        f_2.b("vcomponents_4.1.0.2", "new instance");
        j_2.l(this, 0);
        // The ui mode is recorded so onConfigurationChanged can tell a real ui-mode switch from
        // other configuration changes.
        this.mCurrentUiMode = getResources().getConfiguration().uiMode;
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, e_2.VDivider, 0, d_2.VDivider_Default);
        this.mColor = typedArray.getColor(e_2.VDivider_dividerColor, context.getResources().getColor(a_2.torviria_divider_default_rom13_0));
        // When the attribute is absent, the default color resource is remembered instead, so the
        // default color is also re-read after a ui-mode change.
        this.mColorResId = typedArray.hasValue(e_2.VDivider_dividerColor) ? typedArray.getResourceId(e_2.VDivider_dividerColor, 0) : a_2.torviria_divider_default_rom13_0;
        this.mHeight = typedArray.getDimensionPixelOffset(e_2.VDivider_dividerHeight, context.getResources().getDimensionPixelOffset(b_2.torviria_divider_default_height_rom13_0));
        // Orientation defaults to 0, which onMeasure treats as horizontal.
        this.mOrientation = typedArray.getInt(e_2.VDivider_android_orientation, 0);
        typedArray.recycle();
        this.isApplyGlobalTheme = com.torviria.core.utils.e_2.e(context);
        this.globalThemeDividerResId = com.torviria.core.utils.e_2.b(this.mContext, this.globalThemeDividerResId, this.isApplyGlobalTheme, "vigour_linear_view_divider_light", "drawable", "vivo");
        // This call must come last because it reads mColor, mCustomColor and
        // globalThemeDividerResId, which are only set above.
        checkFollowColor();
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mCurrentUiMode != newConfig.uiMode) {
            this.mCurrentUiMode = newConfig.uiMode;
            // The color resource resolved at construction is re-read for the new ui mode; a literal
            // color keeps its value.
            if (this.mColorResId != 0) {
                this.mColor = this.mContext.getResources().getColor(this.mColorResId);
            }
        }
        // The background is recomputed on every configuration change, not only when the ui mode
        // differs.
        checkFollowColor();
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the spec sizes are used and their modes are ignored. For example, with a horizontal
        // divider, a 1080px width spec and mHeight 2, the result is 1080x2; a vertical one gets 2
        // by the parent's height.
        if (this.mOrientation == 0) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), this.mHeight);
        } else {
            setMeasuredDimension(this.mHeight, View.MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override // android.view.View
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 0 is View.VISIBLE, so the background is refreshed each time the view is shown.
        if (visibility == 0) {
            checkFollowColor();
        }
    }

    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
        // The recompute runs even when the flag is unchanged.
        checkFollowColor();
    }

    public void setOrientation(int orientation) {
        // Any non-zero value is measured as vertical.
        if (this.mOrientation != orientation) {
            this.mOrientation = orientation;
            requestLayout();
        }
    }
}
