/*
 * A vertical title bar that inflates title_view_layout into itself and keeps its height equal to a
 * base bar height plus an optional status bar inset. The constructor finds the child views, sizes
 * the left button from its background, applies fake-bold text and a fixed text size, and then
 * redelivers the current configuration once after the first layout. onMeasure forces the height
 * from getTitleHeight and getStatusBarHeight and pushes the same inset into the top spacer's
 * margin. Public setters show, hide, label and wire the left, right, second-right, title, subtitle
 * and custom center views, and onSkinChanged reapplies skin colors and drawables.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.SkinUtils;
import com.vivo.puresearch.client.utils.StatusBarUtils;

import app.attrs.AttributeIds;
import app.font.FontScaleUtils;

public class CommonTitleView extends LinearLayout {
    public static final int DOC_TITLE_LEFT_TEXT = 15;
    /**
     * Text-size multiplier used by updateTextSize on foldable devices, so the 15 dp base becomes
     * 15 × 1.12 = 16.8 dp.
     */
    public static final float FOLDER_DEFAULT_TEXT_RATIO = 1.12f;
    public static final float NORMAL_DEFAULT_TEXT_RATIO = 1.0f;

    /**
     * Read from the styled attributes in the constructor. When false, getStatusBarHeight returns
     * 0, so the bar adds no status bar inset and the top spacer gets no margin.
     */
    private boolean mResizeHeight = true;
    /**
     * Replaces the status bar height from StatusBarUtils when positive; 0 or less falls back to
     * it. It is only read during measure, so a change shows after the next layout pass.
     */
    private int mFixedStatusBarHeight = 0;
    /**
     * Base bar height in px when positive; -1 or any other non-positive value selects the height42
     * dimension instead.
     */
    private int mCustomHeight = -1;

    private BottomShadowTextView mTitleView;
    private TextView mTitleViewLeft;
    private TextView mTitleViewSub;
    private TextView mTvLeft;
    private TextView mTvRight;
    private View mTvLeftHotSpot;
    private ImageView mImageRight;
    private ImageView mSecondRightImage;
    private FrameLayout mCenterView;
    /**
     * Captured once at construction. When true, updateTextSize leaves every text size as the
     * layout defines it.
     */
    private boolean mIsBiggestMode;

    private RelativeLayout mTitleBarContainer;

    // 标题文字缩放比例（折叠屏上更大）
    private float mRatio;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the constructor stops here, so every child field stays null; many
        // setters guard against that.
        if (isInEditMode()) {
            return;
        }

        setOrientation(LinearLayout.VERTICAL);

        // Only index 1 of this attribute set is read, and it defaults to true when absent; the
        // array is recycled in finally even if reading throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, AttributeIds.attrIdSet27, 0, 0);
        try {
            mResizeHeight = a.getBoolean(1, true);
        } finally {
            a.recycle();
        }

        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below resolve against them.
        inflate(getContext(), R.layout.title_view_layout, this);

        mTvLeftHotSpot = findViewById(R.id.title_view_left_hotspot);
        // The hotspot, not the left button, carries the spoken label: the back string followed by
        // the button string.
        mTvLeftHotSpot.setContentDescription(getContext().getResources().getString(R.string.talkback_return) + getContext().getResources().getString(R.string.talk_back_button));
        mTvLeft = (TextView) findViewById(R.id.title_view_left);
        // Runs before any other change to the left button, so its size matches its background
        // drawable's current bounds.
        adjustLeftTvSize(mTvLeft.getBackground());
        // 左按钮本身不被无障碍服务读出，由热区提供描述
        mTvLeft.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        mTvRight = (TextView) findViewById(R.id.title_view_right);
        mTitleView = (BottomShadowTextView) findViewById(R.id.title_view_title);
        mTitleViewLeft = (TextView) findViewById(R.id.title_view_title_left);
        mTitleViewSub = (TextView) findViewById(R.id.title_view_title_sub);
        mCenterView = (FrameLayout) findViewById(R.id.center_view);

        mImageRight = findViewById(R.id.title_view_right_image);
        mSecondRightImage = findViewById(R.id.title_view_second_right_image);
        mIsBiggestMode = FontScaleUtils.isExtraLargeFont(getContext());
        mTitleBarContainer = findViewById(R.id.content_area);
        // Must be set before updateTextSize, which multiplies the base size by it.
        mRatio = CommonUtils.isFoldableDevice() ? FOLDER_DEFAULT_TEXT_RATIO : NORMAL_DEFAULT_TEXT_RATIO;
        // Both calls dereference the left, right and title views without null checks, so those
        // views must be found first.
        updateTextFont();
        updateTextSize();

        // 首次布局完成后同步一次当前配置，随后移除监听
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onConfigurationChanged(context.getResources().getConfiguration());
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Copies the drawable's bound width and height into the left button's layout params. If the
     * drawable is null or its bounds are empty, e.g. 0×0 before setBounds, nothing changes. The
     * cast assumes the button sits in a RelativeLayout, and fresh WRAP_CONTENT params are made
     * only when none exist.
     */
    private void adjustLeftTvSize(Drawable drawable) {
        if (drawable != null) {
            if (drawable.getBounds() == null) {
                return;
            }
            int currentHeight = drawable.getBounds().bottom - drawable.getBounds().top;
            int currentWidth = drawable.getBounds().right - drawable.getBounds().left;

            if (currentHeight > 0 && currentWidth > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvLeft.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.height = currentHeight;
                layoutParams.width = currentWidth;
                mTvLeft.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height the parent offers is replaced by an EXACTLY spec. For example, a 126 px
        // base and a 72 px status bar measure the bar at 198 px.
        int height = getTitleHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Runs after super.onMeasure, so the top spacer's margin tracks the same inset that was
        // just added to the height.
        changeSpaceTopHeight();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets the space_top view's top margin to the status bar inset, which pushes the visible bar
     * content below the status bar; when the inset is 0 the content starts at the top.
     */
    private void changeSpaceTopHeight() {
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) findViewById(R.id.space_top)
                .getLayoutParams();
        layoutParam.topMargin = getStatusBarHeight();
        findViewById(R.id.space_top).setLayoutParams(layoutParam);
    }

    /**
     * Returns 0 if status bar tinting is unsupported or mResizeHeight is false. Otherwise a
     * positive mFixedStatusBarHeight wins over the height that StatusBarUtils reports.
     */
    public int getStatusBarHeight() {
        boolean isSupported = StatusBarUtils.isStatusBarTintSupported();
        int info = mFixedStatusBarHeight > 0 ? mFixedStatusBarHeight : StatusBarUtils.getStatusBarHeight(getContext());
        int statusBarHeight = (!isSupported || !mResizeHeight) ? 0 : info;
        return statusBarHeight;
    }

    /**
     * Adds the base height (mCustomHeight if positive, else the height42 dimension) to
     * getStatusBarHeight; onMeasure uses the sum as the exact height.
     */
    public int getTitleHeight() {
        int height = mCustomHeight > 0 ? mCustomHeight : getResources().getDimensionPixelSize(
                R.dimen.height42);
        return height + getStatusBarHeight();
    }

    /**
     * Writes the same text to the centered and the left-aligned title, so switching which one is
     * visible needs no new text.
     */
    public void setCenterTitleText(CharSequence text) {
        mTitleView.setText(text);
        mTitleViewLeft.setText(text);
    }

    public void setCenterTextColor(int color) {
        if (mTitleView == null) {
            return;
        }

        mTitleView.setTextColor(color);
    }

    public void setCenterShadowColor(int color) {
        if (mTitleView == null) {
            return;
        }
        mTitleView.setShadowColor(color);
    }

    /**
     * @param left 中间视图距离左右边界的边距
     */
    public void setCenterView(View view, int left) {
        // Hides both text titles and adds the view so it fills the center frame, with the same
        // margin on the left and the right. Each call adds another child, and earlier children
        // stay in the frame.
        mCenterView.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.GONE);
        mTitleViewLeft.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = left;
        params.rightMargin = left;
        mCenterView.addView(view, params);
        // Only the frame itself is skipped by accessibility services; the added view's own
        // importance still applies.
        mCenterView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void setCenterView(View view) {
        // The default side margin is the height42 dimension, the same value used as the default
        // bar height.
        setCenterView(view, getContext().getResources().getDimensionPixelSize(
                R.dimen.height42));
    }

    public void setCenterViewMargin(View view) {
        // Unlike setCenterView, the added view keeps its own width, is centered and gets a
        // margin10 bottom margin; only the centered title is hidden here, not the left-aligned
        // one.
        mCenterView.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.bottomMargin = getContext().getResources().getDimensionPixelSize(
                R.dimen.margin10);
        mCenterView.addView(view, params);
        mCenterView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void setSecondRightClickListener(OnClickListener l) {
        // A null listener is ignored rather than clearing an existing one.
        if (l != null && mSecondRightImage != null) {
            mSecondRightImage.setOnClickListener(l);
        }
    }

    public void setSecondRightImageVisibility(boolean needVisible) {
        if (mSecondRightImage == null) {
            return;
        }
        mSecondRightImage.setVisibility(needVisible ? View.VISIBLE : View.GONE);
    }

    public void setSecondRightImageDrawable(Drawable drawable) {
        if (mSecondRightImage == null) {
            return;
        }
        mSecondRightImage.setImageDrawable(drawable);
    }

    public void setSecondRightImageContentDescription(String str) {
        if (mSecondRightImage == null) {
            return;
        }
        mSecondRightImage.setContentDescription(str);
    }

    public void setSubTitleText(CharSequence text) {
        mTitleViewSub.setText(text);
    }

    public void setSubTitleTextColor(int color) {
        if (mTitleViewSub == null) {
            return;
        }
        mTitleViewSub.setTextColor(color);
    }

    /**
     * Shows only the subtitle and anchors the left button to its start through
     * controlLeftTitleView.
     */
    public void showSubTitleAndhideTitle() {
        mTitleViewSub.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.GONE);
        mTitleViewLeft.setVisibility(View.GONE);
        controlLeftTitleView(R.id.title_view_title_sub);
    }

    /**
     * Always clears the left button's START_OF rule, then adds it back only when resId is the
     * subtitle id; any other id leaves the button unanchored. Without existing RelativeLayout
     * params it returns with no change.
     */
    private void controlLeftTitleView(int resId) {
        if (mTvLeft == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvLeft
                .getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.removeRule(RelativeLayout.START_OF);
        if (resId == R.id.title_view_title_sub) {
            layoutParams.addRule(RelativeLayout.START_OF, resId);
        }
        mTvLeft.setLayoutParams(layoutParams);
    }

    public void showSubTitle() {
        mTitleViewSub.setVisibility(View.VISIBLE);
    }

    public void hideSubTitle() {
        mTitleViewSub.setVisibility(View.GONE);
    }

    /**
     * The button and its hotspot are enabled together, so clicks through either view follow the
     * same state.
     */
    public void setLeftButtonEnable(boolean e) {
        if (mTvLeft != null) {
            mTvLeft.setEnabled(e);
        }
        if (mTvLeftHotSpot != null) {
            mTvLeftHotSpot.setEnabled(e);
        }
    }

    public void setLeftButtonClickListener(OnClickListener l) {
        // A null listener is ignored. Otherwise both the button and its hotspot get it, so a tap
        // on either one calls the same listener.
        if (l == null) {
            return;
        }
        if (mTvLeft != null) {
            mTvLeft.setOnClickListener(l);
        }
        if (mTvLeftHotSpot != null) {
            mTvLeftHotSpot.setOnClickListener(l);
        }
    }

    public void setLeftButtonTextColor(int color) {
        if (mTvLeft == null) {
            return;
        }
        mTvLeft.setTextColor(color);
    }

    public void setLeftButtonTextColor(ColorStateList color) {
        if (mTvLeft == null) {
            return;
        }
        mTvLeft.setTextColor(color);
    }

    /**
     * The hotspot is hidden too, so it cannot still be tapped or read by accessibility while the
     * button is gone.
     */
    public void hideLeftButton() {
        if (mTvLeft != null) {
            mTvLeft.setVisibility(View.GONE);
        }
        if (mTvLeftHotSpot != null) {
            mTvLeftHotSpot.setVisibility(View.GONE);
        }
    }

    public void showLeftButton() {
        if (mTvLeft != null) {
            mTvLeft.setVisibility(View.VISIBLE);
        }
        if (mTvLeftHotSpot != null) {
            mTvLeftHotSpot.setVisibility(View.VISIBLE);
        }
    }

    public void setRightButtonTextColor(int color) {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setTextColor(color);
    }

    public void setRightButtonTextColor(ColorStateList color) {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setTextColor(color);
    }

    public void setRightButtonText(String s) {
        // Null text is ignored and the current text stays; an empty string is still applied.
        if (s == null) {
            return;
        }
        if (mTvRight == null) {
            return;
        }
        mTvRight.setText(s);
    }

    public void hideRightButton() {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setVisibility(View.GONE);
    }

    public void showRightButton() {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setVisibility(View.VISIBLE);
    }

    public TextView getRightButton() {
        return mTvRight;
    }

    public ImageView getRightImage() {
        return mImageRight;
    }

    public void setRightButtonEnable(boolean e) {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setEnabled(e);
    }

    public void setRightButtonClickListener(OnClickListener l) {
        if (l == null) {
            return;
        }
        mTvRight.setOnClickListener(l);
    }

    public void setRightImageClickListener(View.OnClickListener l) {
        if (l == null) {
            return;
        }
        mImageRight.setOnClickListener(l);
    }

    public void hideRightImage() {
        if (mImageRight == null) {
            return;
        }
        mImageRight.setVisibility(View.GONE);
    }

    public void showRightImage() {
        if (mImageRight == null) {
            return;
        }
        mImageRight.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the drawable as the view background, not as its image source, so it stretches to the
     * view bounds.
     */
    public void setRightImageViewDrawable(Drawable d) {
        if (mImageRight == null) {
            return;
        }
        mImageRight.setBackground(d);
    }

    public void setRightImageContentDescription(String description) {
        mImageRight.setContentDescription(description);
    }

    public void showRightImageContentDescription(CharSequence description) {
        // Null or empty descriptions are ignored and the current one stays, whereas
        // setRightImageContentDescription applies any value.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        if (mImageRight == null) {
            return;
        }
        mImageRight.setContentDescription(description);
    }

    public void hideTitle() {
        mTitleView.setVisibility(View.GONE);
        mTitleViewLeft.setVisibility(View.GONE);
    }

    /**
     * Switches from a custom center view back to the centered text title; the custom view stays in
     * the frame and is only hidden.
     */
    public void showCenterTitle() {
        mCenterView.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleViewLeft.setVisibility(View.GONE);
    }

    /**
     * Makes all five text views fake-bold; onSkinChanged repeats the same calls.
     */
    public void updateTextFont() {
        setTextBoldTypeface(mTvLeft);
        setTextBoldTypeface(mTvRight);
        setTextBoldTypeface(mTitleView);
        setTextBoldTypeface(mTitleViewLeft);
        setTextBoldTypeface(mTitleViewSub);
    }

    /**
     * Sets each of the five text views to 15 dp times mRatio, converted to px, e.g. 15 × 1.12 =
     * 16.8 dp on a foldable. Because the unit is px, the system font scale is not applied on top.
     * In extra-large font mode nothing is changed.
     */
    public void updateTextSize() {
        int minFontSize = 15;
        if (!mIsBiggestMode) {
            mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    BrowserUtils.dpToPx(getContext(), minFontSize * mRatio));
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    BrowserUtils.dpToPx(getContext(), minFontSize * mRatio));
            mTitleViewLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    BrowserUtils.dpToPx(getContext(), minFontSize * mRatio));
            mTitleViewSub.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    BrowserUtils.dpToPx(getContext(), minFontSize * mRatio));
            mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    BrowserUtils.dpToPx(getContext(), minFontSize * mRatio));
        }
    }

    /**
     * 设置立即加粗字体
     *
     * @param textView 要加粗的文本控件
     */
    public void setTextBoldTypeface(TextView textView) {
        // Sets the paint's fake-bold flag instead of swapping the typeface, so the font family and
        // size stay. postInvalidate then requests a redraw and may be called off the UI thread.
        if (textView == null) {
            return;
        }
        Paint paint = textView.getPaint();
        if (paint != null) {
            paint.setFakeBoldText(true);
        }
        textView.postInvalidate();
    }

    private int dp2px(int dp) {
        // The cast truncates toward zero, e.g. 15 dp at density 2.75 gives 41.25 and returns 41.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setTitleViewMargin(int leftMargin) {
        // Replaces the title's layout params entirely with WRAP_CONTENT, vertical centering and a
        // left margin converted from dp; any other rules the layout gave it are dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(dp2px(leftMargin), 0, 0, 0);
        mTitleView.setLayoutParams(params);
    }

    public void setTitleViewLeftMargin(int leftMargin) {
        // Works like setTitleViewMargin but on the content_area container at full width, so the
        // margin shifts everything inside it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(dp2px(leftMargin), 0, 0, 0);
        mTitleBarContainer.setLayoutParams(params);
    }

    public void setFixedStatusBarHeight(int height) {
        // No relayout is requested; the value takes effect on the next measure.
        mFixedStatusBarHeight = height;
    }

    public void setCustomHeight(int height) {
        // Like the fixed status bar height, this is read only in getTitleHeight during measure.
        mCustomHeight = height;
    }

    public void onSkinChanged() {
        // Defaults to the light skin.
        onSkinChanged(false);
    }

    public void onSkinChanged(boolean isDarkMode) {
        setTextBoldTypeface(mTvLeft);
        setTextBoldTypeface(mTvRight);
        setTextBoldTypeface(mTitleView);
        setTextBoldTypeface(mTitleViewLeft);
        setTextBoldTypeface(mTitleViewSub);
        if (mTitleView != null) {
            mTitleView.onSkinChanged();
        }
        // The background and text colors are resolved per skin through SkinUtils for the given
        // mode.
        setBackgroundColor(SkinUtils.getSkinColor(R.color.global_bg_white, isDarkMode));
        if (mTitleView != null) {
            mTitleView.setTextColor(SkinUtils.getSkinColor(R.color.title_view_text_globar_color, isDarkMode));
        }
        if (mTitleViewLeft != null) {
            mTitleViewLeft.setTextColor(SkinUtils.getSkinColor(R.color.title_view_text_globar_color, isDarkMode));
        }
        if (mTitleViewSub != null) {
            mTitleViewSub.setTextColor(SkinUtils.getSkinColor(R.color.title_view_text_globar_color, isDarkMode));
        }
        if (mTvRight != null) {
            mTvRight.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_edit_preview_color, isDarkMode));
        }
        if (mTvLeft != null) {
            // A left button with no text is treated as an icon button and gets the back drawable
            // as its background; a button with text only gets a new text color.
            if (TextUtils.isEmpty(mTvLeft.getText())) {
                mTvLeft.setBackground(SkinUtils.getSkinDrawable(R.drawable.vui_icon_title_back_normal_white, isDarkMode));
            } else {
                mTvLeft.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_edit_preview_color, isDarkMode));
            }
        }
    }

    public void setAdapterFullScreen() {
        // Both this method and onMultiWindowModeChanged only redeliver the current resource
        // configuration to onConfigurationChanged; the mode flag is not used.
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }
}
