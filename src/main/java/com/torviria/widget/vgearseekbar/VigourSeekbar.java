/*
 * Abstract base that builds the seekbar's appearance (thumb, progress track, tick marks) and a
 * floating toast view. initVSeekbar prefers global-theme drawables, looked up by name, when
 * isApplyGlobalTheme is set and falls back to drawables built from colour resources. It then runs
 * initToastView, setupVigourTheme and setAccessibilityDelegate in that order. The toast is hosted
 * in exactly one of three places: a custom anchor, the activity's content FrameLayout, or a
 * PopupWindow. onDetachedFromWindow hides it through whichever host was chosen.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;

public abstract class VigourSeekbar extends BaseVigourSeekbar{
    private static final String TAG = "vseekbar_6.1.0.1_Vigour";

    /**
     * Deprecated
     */
    @Deprecated
    public interface SeekbarStyle {
    }

    public VigourSeekbar(Context context) {
        this(context, null);
    }

    public VigourSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, SeekbarStyles.progressStyle);
    }

    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Initialize the Toast View
     *
     */
    @Override
    protected void initToastView() {
        // Inflated only on the first call; later calls reuse the same view and only move it to a
        // new host.
        if (mToastView == null) {
            mToastView = LayoutInflater.from(mContext).inflate(SeekbarColorRes.seekbarColor, null);
        }
        // The view is detached from any earlier parent first, because ViewGroup.addView throws
        // IllegalStateException for a view that already has a parent.
        if (mToastView != null && mToastView.getParent() != null) {
            ((ViewGroup) mToastView.getParent()).removeView(mToastView);
        }
        // Both hosts are cleared so that only the one chosen below is non-null;
        // onDetachedFromWindow branches on which host is set.
        mToastWindow = null;
        mToastRootView = null;
        // Host priority: a custom anchor first, then an Activity whose content view is a
        // FrameLayout, and otherwise a PopupWindow. A plain application Context therefore always
        // gets the popup.
        if (mCustomAnchor != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCustomAnchor.addView(mToastView, params);
            // Added invisible so it sits in the hierarchy without being seen until it is shown.
            mToastView.setVisibility(View.INVISIBLE);
        } else {
            if (getContext() instanceof Activity && ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
                mToastRootView = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mToastRootView.addView(mToastView, params);
                mToastView.setVisibility(View.INVISIBLE);
            } else {
                mToastWindow = new PopupWindow(mToastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mToastWindow.setAnimationStyle(SeekbarStyles.toastAnimationStyle);
            }
        }
        if (mToastView != null) {
            mToastView.bringToFront();
        }
        // The theme colour id is looked up on every call, but it is applied below only when the
        // text view is first resolved.
        mGlobalThemeToastBgId = ResourceLookupUtils.getGlobalThemeId(mContext, SeekbarColors.toastColor, isApplyGlobalTheme, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        // Text setup (font weight on ROM 14 or later, minimum width, background tint) runs once.
        // Re-initialising with an existing mToastTextView skips it.
        if (mToastTextView == null) {
            mToastTextView = (TextView) mToastView.findViewById(SeekbarIdRes.seekbarRes);
            OsVersionUtils.setViewOption(mToastTextView, 0);
            float osVersion = DeviceUtils2.getRomVersion(mContext);
            if (osVersion >= 14f) {
                FontWeightUtils.applyFontWeight(mToastTextView);
            }
            setToastMinWidth();
            // A tint is applied only when the theme is on, the lookup returned a positive id and a
            // background exists. SRC_ATOP keeps the background's alpha shape and replaces its
            // colour.
            if (isApplyGlobalTheme && mGlobalThemeToastBgId > 0 && mToastTextView != null && mToastTextView.getBackground() != null) {
                mToastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(ResourceUtils.getColor(mContext, mGlobalThemeToastBgId), PorterDuff.Mode.SRC_ATOP));
            }
        }
        // Runs on every call, including calls where the text setup above was skipped.
        checkFollowRadius();
    }

    /**
     * Init the seekbar color etc
     *
     */
    @Override
    protected void initVSeekbar() {
        LogUtils2.d(TAG, "init");
        int thumbColorId = -1;
        if (isApplyGlobalTheme) {
            // Thumb states come from drawables resolved by name at runtime. The colour-based thumb
            // below is used instead only when the resulting state drawable is null or the theme is
            // off.
            int vigourNormalResId = ResourceLookupUtils.getIdentifier(mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int vigourPressedResId = ResourceLookupUtils.getIdentifier(mContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int vigourDisabledResId = ResourceLookupUtils.getIdentifier(mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            StateListDrawable stateListDrawable = SeekbarDrawableUtils.createThumbStateDrawable(ResourceUtils.getDrawable(mContext, vigourNormalResId),
                    ResourceUtils.getDrawable(mContext, vigourPressedResId), ResourceUtils.getDrawable(mContext, vigourDisabledResId));
            mGlobalThemeDrawable = stateListDrawable;
            if (mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
            }
        }
        if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
            // Despite the variable name, this holds a resolved colour value, which
            // createThumbDrawable uses to paint the default thumb.
            thumbColorId = ResourceUtils.getColor(mContext, SeekbarColors.thumbColor);
            mOriginThumb = SeekbarDrawableUtils.createThumbDrawable(mContext, thumbColorId);
            setThumbInternal(mOriginThumb);
        }
        mMirrorForRtl = true;
        // The themed thumb is centred by half its intrinsic width, so a 48 px wide thumb gives an
        // offset of 24. The default thumb uses a fixed dimension resource instead.
        int thumbOffset = mGlobalThemeDrawable == null ? ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.thumbOffset) : mGlobalThemeDrawable.getIntrinsicWidth() / 2;
        setThumbOffset(thumbOffset);
        // Touch slop is scaled for screen density by ViewConfiguration.
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mThumbExclusionMaxSize = getResources().getDimensionPixelSize(SeekbarDimens.thumbExclusionMaxSize);

        if (isApplyGlobalTheme) {
            int vigourBackgroundResId = ResourceLookupUtils.getIdentifier(mContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int vigourProgressResId = ResourceLookupUtils.getIdentifier(mContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int vigourSecondaryResId = ResourceLookupUtils.getIdentifier(mContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            // The themed track uses minHeight as it stands at this point. setupVigourTheme, which
            // replaces a non-positive minHeight with the resource default, runs only after this
            // drawable is built.
            mGlobalThemeProgressDrawable = SeekbarDrawableUtils.createThemeProgressDrawable(mContext, ResourceUtils.getDrawable(mContext, vigourBackgroundResId),
                    ResourceUtils.getDrawable(mContext, vigourProgressResId), ResourceUtils.getDrawable(mContext, vigourSecondaryResId),
                    minHeight, true);
            if (mGlobalThemeProgressDrawable != null) {
                setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            }
        }
        if (!isApplyGlobalTheme || mGlobalThemeProgressDrawable == null) {
            mOriginDrawable = SeekbarDrawableUtils.createProgressDrawable(mContext, mContext.getResources().getColor(SeekbarColors.progressBackgroundColor),
                    mContext.getResources().getColor(SeekbarColors.progressColor),
                    mContext.getResources().getColor(SeekbarColors.secondaryProgressColor), minHeight, mEnableBackgroundCorner, mUseDisableAlpha);
            setProgressDrawableInternal(mOriginDrawable);
        }
        // Tick marks are square, with tickMarkSize used for both width and height.
        setTickMarkInternal(SeekbarDrawableUtils.createTickMarkDrawable(getResources().getDimensionPixelSize(SeekbarDimens.tickMarkSize), getResources().getDimensionPixelSize(SeekbarDimens.tickMarkSize),
                mContext.getResources().getColor(SeekbarColors.tickMarkColor), false, 0));
        // These steps follow the thumb and track setup above because setupVigourTheme reads
        // mThumb's intrinsic height for the shrink animation.
        initToastView();
        setupVigourTheme();
        setAccessibilityDelegate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Colours are re-read from the system on every attach only while the flag set through
        // setAllowRefreshColorWhenAttach is true.
        if (mAllowRefreshColorWhenAttach) {
            setColorFromSystem();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any pending delayed toast is cancelled first so it cannot show after the view leaves the
        // window.
        mDelayHandler.removeCallbacks(mDelayedToast);
        // The toast is hidden through the same host it was added to. An anchored toast is made
        // invisible at once and its dismiss animation flag is cleared, a root-view toast plays its
        // dismiss animation, and a popup is dismissed only if it is showing.
        if (mCustomAnchor != null) {
            dismissAnimating = false;
            mToastView.setTranslationX(mToastView.getTranslationX());
            mToastView.setTranslationY(mToastView.getTranslationY());
            mToastView.setVisibility(View.INVISIBLE);
        } else if (isToastRootView()) {
            dismissToastViewAnim();
        } else if (mToastWindow != null && mToastWindow.isShowing()) {
            mToastWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    void onStartTrackingTouch() {
        super.onStartTrackingTouch();
    }


    @Override
    void onStopTrackingTouch() {
        super.onStopTrackingTouch();
    }

    /**
     * Empty at this level, so progress changes trigger no extra work here.
     */
    @Override
    protected void vigourSeekbarProgressChange(int progress, boolean fromUser) {
    }

    /**
     * Whether to refresh the SeekBar color from the system when attached to the window
     *
     * @param allowRefreshColor true 更新，false不更新
     */
    @Override
    public void setAllowRefreshColorWhenAttach(boolean allowRefreshColor) {
        mAllowRefreshColorWhenAttach = allowRefreshColor;
    }

    /**
     * Setup for vigour seekbar
     */
    @Override
    public void setupVigourTheme() {
        oldOrientation = getResources().getConfiguration().orientation;
        // Non-positive heights are replaced by dimension resources and positive values are kept;
        // for example, maxHeight 0 becomes seekbarMaxHeight. currentHeight starts at the resolved
        // minimum.
        maxHeight = (maxHeight <= 0 ? (mContext.getResources().getDimensionPixelSize(SeekbarDimens.seekbarMaxHeight)) : maxHeight);
        int tempMinHeight = (minHeight <= 0 ? (mContext.getResources().getDimensionPixelSize(SeekbarDimens.seekbarMinHeight)) : minHeight);
        currentHeight = tempMinHeight;
        minHeight = tempMinHeight;
        // ProgressBar.setMinHeight exists only from API 29, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setMinHeight(minHeight);
        }
        // The casts require each resource to inflate a PathInterpolator; any other interpolator
        // type throws ClassCastException here.
        mStrengthenPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), SettingsManager.strengthenInterpolator);
        mShrinkPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), SettingsManager.shrinkInterpolator);
        mTranslateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), SettingsManager.translateInterpolator);
        // The strengthen, shrink and translate durations come from integer resources referenced by
        // SeekbarLayoutIds.trackId, labelId and thumbId, in that order.
        strengthen_anim_time = mContext.getResources().getInteger(SeekbarLayoutIds.trackId);
        shrink_anim_time = mContext.getResources().getInteger(SeekbarLayoutIds.labelId);
        translate_anim_time = mContext.getResources().getInteger(SeekbarLayoutIds.thumbId);
        // The shrink animator runs a 0 to 1 fraction over shrink_anim_time, and the starting thumb
        // height is taken from the thumb installed by initVSeekbar.
        shrinkThumbAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mCurrentThumbHeight = mThumb.getIntrinsicHeight();
        shrinkThumbAnimator.setInterpolator(mShrinkPathInterpolator);
        shrinkThumbAnimator.setDuration(shrink_anim_time);
        setLayerType();
    }

    /**
     * Setup if mProgressChangeImmediately
     *
     * @param progressChangeImmediately 为true时可实现在down事件中直接更新滑动进度。为false时，down事件中不会直接更新滑动进度
     * @hide
     */
    @Override
    public void setProgressChangeImmediately(boolean progressChangeImmediately) {
        mProgressChangeImmediately = progressChangeImmediately;
    }
}
