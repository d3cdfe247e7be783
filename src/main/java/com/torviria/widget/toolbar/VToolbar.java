/*
 * Builds the bar in code as a FrameLayout that holds a navigation ImageButton, a title TextView
 * and a divider, with a 56dp minimum height. Setting the navigation icon shows or hides the button
 * and moves the title's start margin with it. The background setters share one stored, clamped
 * alpha; the blur alpha setter works only once the blur call has reported success; and the status
 * bar fitting flag sets the top padding, which is set again on configuration changes and counted
 * into the measured height.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.vivo.puresearch.client.utils.StatusBarUtils;
import com.vivo.puresearch.R;

/**
 * The title bar of the settings pages: a navigation button at the start, the title after it and a
 * divider line along the bottom, over a background that can be blurred where the ROM blurs. With
 * fitting on, the bar reaches up under the status bar and keeps its content below it.
 */
public class VToolbar extends FrameLayout {

    /**
     * The built-in navigation icon that goes back.
     */
    public static final int ICON_BACK = 3859;

    private final ImageButton mNavigationView;
    private final TextView mTitleView;
    private final View mTitleDivider;
    /**
     * The drawable last given to setCustomVToolBarBackground; the alpha setters change only this
     * one, so a background set through plain setBackground is not affected by them.
     */
    private Drawable mCustomBackground;
    private int mLeftButtonTextColor;
    private boolean mFollowSystemColor = true;
    private boolean mNightModeFollowConfigurationChange = true;
    /**
     * Set only by the blur callback, so it stays false until the blur call reports that blur took
     * effect.
     */
    private boolean mViewBlurEnabled;
    private boolean mFitSystemBarHeight;
    private float mBackgroundAlpha = 1f;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 56dp is both the navigation button's square size and the bar's minimum height, e.g.
        // 168px at density 3.
        int barHeight = DensityUtils.dp2px(context, 56f);
        mNavigationView = new ImageButton(context);
        mNavigationView.setBackground(null);
        mNavigationView.setVisibility(GONE);
        addView(mNavigationView, new LayoutParams(barHeight, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitleView = new TextView(context);
        mTitleView.setSingleLine(true);
        // One line with an end ellipsis, so a long title is cut off rather than wrapping onto a
        // second line.
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        mTitleView.setTextColor(ResourceUtils.getColor(context, R.color.vtoolbar_title));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        titleParams.setMarginStart(DensityUtils.dp2px(context, 24f));
        addView(mTitleView, titleParams);
        mTitleDivider = new View(context);
        mTitleDivider.setBackgroundColor(ResourceUtils.getColor(context, R.color.vtoolbar_divider));
        // Math.max keeps the divider at least 1px high where 0.5dp would convert to 0px at a low
        // density.
        addView(mTitleDivider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, DensityUtils.dp2px(context, 0.5f)), Gravity.BOTTOM));
        setMinimumHeight(barHeight);
        setCustomVToolBarBackground(new ColorDrawable(ResourceUtils.getColor(context, R.color.vtoolbar_background)));
        OsVersionUtils.setNightMode(this, 0);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setTitleContentDescription(CharSequence description) {
        mTitleView.setContentDescription(description);
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setLeftButtonTextColor(int color) {
        mLeftButtonTextColor = color;
    }

    /**
     * ICON_BACK shows the back arrow; any other value is a drawable resource.
     */
    public void setNavigationIcon(int icon) {
        // ICON_BACK loads the built-in back arrow; any other value is loaded as a drawable id, and
        // both go through the Drawable overload.
        setNavigationIcon(ResourceUtils.getDrawable(getContext(), icon == ICON_BACK ? R.drawable.vtoolbar_icon_back : icon));
    }

    public void setNavigationIcon(Drawable icon) {
        mNavigationView.setImageDrawable(icon);
        mNavigationView.setVisibility(icon != null ? VISIBLE : GONE);
        LayoutParams titleParams = (LayoutParams) mTitleView.getLayoutParams();
        // With an icon the title starts after the button's 56dp width, so the two never overlap;
        // with null it goes back to 24dp.
        titleParams.setMarginStart(icon != null ? mNavigationView.getLayoutParams().width : DensityUtils.dp2px(getContext(), 24f));
        mTitleView.setLayoutParams(titleParams);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        mNavigationView.setOnClickListener(listener);
    }

    public View getNavigationView() {
        return mNavigationView;
    }

    public void setNavigationIconTint(ColorStateList tint) {
        setNavigationIconTint(tint, PorterDuff.Mode.SRC_IN);
    }

    public void setNavigationIconTint(ColorStateList tint, PorterDuff.Mode mode) {
        mNavigationView.setImageTintList(tint);
        mNavigationView.setImageTintMode(mode);
    }

    public void setTitleDividerColor(int color) {
        mTitleDivider.setBackgroundColor(color);
    }

    public void setTitleDividerVisibility(boolean visible) {
        mTitleDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleDividerAlpha(float alpha) {
        mTitleDivider.setAlpha(alpha);
    }

    /**
     * The background is drawn at the bar's background alpha; setting a new one keeps that alpha.
     */
    public void setCustomVToolBarBackground(Drawable background) {
        mCustomBackground = background;
        // The new drawable is set first and then given the stored alpha, so it draws at that alpha
        // straight away.
        setBackground(background);
        setVToolBarBackgroundAlpha(mBackgroundAlpha);
    }

    public void setVToolBarBackgroundAlpha(float alpha) {
        // Clamped: 1.4 becomes 1 and -0.2 becomes 0; then 0.5 gives Math.round(127.5), which is
        // 128 of 255.
        mBackgroundAlpha = Math.max(0f, Math.min(1f, alpha));
        if (mCustomBackground != null) {
            // mutate keeps the alpha change from reaching other drawables that share this one's
            // constant state.
            mCustomBackground.mutate().setAlpha(Math.round(mBackgroundAlpha * 255));
        }
    }

    /**
     * The blur shows through the background, so its alpha follows the blur's.
     */
    public void setVToolbarBlureAlpha(float alpha) {
        // Ignored until blur is on; after that it sets the same background alpha as
        // setVToolBarBackgroundAlpha.
        if (mViewBlurEnabled) {
            setVToolBarBackgroundAlpha(alpha);
        }
    }

    /**
     * Where the ROM has no background blur the bar stays on its solid background.
     */
    public void setViewBlurEnabled(boolean enabled) {
        // The flag takes the callback's result rather than enabled, so a request the blur call
        // could not carry out leaves it false.
        BlurUtils.setBlurEffect(this, 1, false, enabled, false, false, 1, blurred -> mViewBlurEnabled = blurred);
    }

    public void setFollowSystemColor(boolean follow) {
        mFollowSystemColor = follow;
    }

    public void setNightModeFollowwConfigurationChange(boolean follow) {
        mNightModeFollowConfigurationChange = follow;
    }

    public void setVToolbarFitSystemBarHeight(boolean fit) {
        mFitSystemBarHeight = fit;
        // Only the top padding changes; passing false sets it to 0, which also drops any top
        // padding set earlier.
        setPadding(getPaddingLeft(), getMergePaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * The space kept above the content: the status bar's height while the bar fits under it.
     */
    public int getMergePaddingTop() {
        return mFitSystemBarHeight ? StatusBarUtils.getStatusBarHeight(getContext()) : 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status bar height can change with the configuration, such as on rotation, so the top
        // padding is worked out again.
        setPadding(getPaddingLeft(), getMergePaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a wrap or unspecified height the bar gets exactly its minimum plus padding, e.g.
        // 168px plus an 80px status bar padding is 248px; an exact height from the parent is left
        // as it is.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight() + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
