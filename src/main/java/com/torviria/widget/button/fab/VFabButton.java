/*
 * A FrameLayout‑based floating action button that stacks its look from child layers: a fallback
 * shadow view, a blur layer, two border layers, a centered icon and a translucent white overlay
 * shown while disabled. The constructor reads styled attributes into sizes, colors and shadow
 * geometry, then builds each layer, and creates an AbsFabButtonHelper only when the device
 * supports the richer effect. Once the view has a real size, onSizeChanged lets the helper set up
 * blur and borders and calls updateButtonFollowColor. That method picks colors from the system
 * color mode and pushes them through updateButtonMaterial, either into the helper or into the
 * plain round drawable and the fallback shadow. Current colors live in mBackGroundColor and
 * mShadowColor, while the mDefault pair holds what the setViewDefaultColor branch restores.
 * Touches outside the blur layer are ignored, and all others drive a press and release animation.
 */
package com.torviria.widget.button.fab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ColorEffectUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.CornerShapeDrawable;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.ButtonStyleable;
import com.torviria.widget.button.ButtonColorUtils;

public class VFabButton extends FrameLayout {
    protected static final String TAG = "vbutton_" + "6.1.0.2";

    /**
     * Static, so changing it alters the padding computed by setFabPadding for every instance, not
     * just one.
     */
    public static float shadowRadiusProportional = 0.7f;
    protected CornerShapeDrawable mFabBackGroundDrawable;
    protected AbsFabButtonHelper mAbsFabButtonHelper;
    protected ImageView mFabIconView;
    protected View mFabBlurView, mFabBorderView, mFabLeftRightBorderView;
    protected View mEnabledWhiteView;
    /**
     * Read only to decide clickability: any attribute value other than white makes the view
     * clickable in initAttributes.
     */
    protected int mBackGroundColorClicked;
    protected int mDefaultFabSize = 0;//抽屉的默认大小
    protected int mDefaultFabIconSize = 0;//图标的默认大小
    /**
     * The plain pair is what is drawn now and may be replaced by system colors; the mDefault pair
     * keeps the attribute or setter color that setViewDefaultColor falls back to.
     */
    protected int mBackGroundColor, mShadowColor, mDefaultBackGroundColor, mDefaultShadowColor;
    /**
     * Resource ids of the color attributes, or 0 when the attribute was absent or a literal, so
     * refreshNightModeColor can re-resolve them for a new configuration.
     */
    protected int mBckGroundColorResId, mShadowColorResId;
    protected float mOffsetX, mOffsetY;//阴影相对视图的偏移距离px
    protected float mShadowLimit;//阴影的半径px
    protected Drawable mDefalutIconDrawable;
    protected boolean mIsIntercept;
    protected FabAnimUtils vFabAnimUtils;
    protected int topPadding, leftPadding, rightPadding, bottomPadding;

    protected boolean mFollowColor = VThemeIconUtils.isFollowSystemColor();
    protected AbsFabButtonHelper.FabClickListener mOnClickListener;
    protected Context mContext;
    protected VFabShadowView fabLowShadowView;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    protected boolean isSupportVibrancy = ColorEffectUtils.isSupportVibrancy(getContext());//是否支持模糊
    protected boolean isSupportAmbientLight = ColorEffectUtils.isSupportAmbientLight();//是否支持氛围光
    protected boolean mIsApplyTheme;
    private boolean isFabShadowEnabled = true;//是否开启高级阴影效果
    protected boolean mShouldAutoRefreshModeColor;//是否自动刷新深色模式色值
    protected boolean mShouldAutoRefreshFollowColor;//是否自动刷新跟随系统色
    protected String mCustomContentDescription = "";
    protected boolean mIsShowShadow = true;//是否显示抽屉阴影
    protected boolean mShadowAnimClose = false;//是否关闭阴影动画

    public VFabButton(Context context) {
        this(context, null);
    }

    public VFabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Order matters: attributes must be read first because every layer is sized from
     * mDefaultFabSize, and the addView order sets the drawing order, with the shadow at the
     * bottom, then blur, border, left/right border, icon, and the white overlay on top.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mIsApplyTheme = ResourceLookupUtils.isApplyTheme(context);
        // Later resources, theme colors and child views use this mapped context rather than the
        // one passed in.
        mContext = ResMapManager.byRomVer(context);
        vFabAnimUtils = new FabAnimUtils();
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        initAbsButtonHelper();
        initFabLowShadowView();
        initFabBackGroundDrawable();
        initBlurView();
        initBorderView();
        initLeftRightBorderView();
        initIconView();
        initEnabledWhiteView();
        initAccessibilityDelegate();
    }

    /**
     * 根据属性构建按钮
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = ResMapManager.obtainTypedArray(mContext, attrs, ButtonStyleable.ATTRS, defStyleAttr, defStyleRes);
        // Without a TypedArray every field keeps its declared default, so sizes stay 0, the layers
        // are created 0 by 0, and the icon gets a 0 size rather than wrap_content because
        // mDefaultFabIconSize is 0, not -1.
        if (typedArray == null) {
            return;
        }
        try {
            mShadowLimit = typedArray.getDimension(ButtonStyleable.SHADOW_LIMIT, DensityUtils.dp2px(mContext, 15));//阴影半径默认15dp
            mOffsetX = typedArray.getDimension(ButtonStyleable.OFFSET_X, DensityUtils.dp2px(mContext, 1));//X偏移默认1dp
            mOffsetY = typedArray.getDimension(ButtonStyleable.OFFSET_Y, DensityUtils.dp2px(mContext, 8));//Y偏移默认8dp
            // The fallback color for both background and shadow; when no theme is applied, a theme
            // value under this key overrides the resource color.
            int defaultMainColor = mContext.getResources().getColor(ButtonColorUtils.getMainColorResId());
            if (!mIsApplyTheme) {
                defaultMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", defaultMainColor);
            }
            // The id is read separately from the color so a later configuration change can look
            // the same resource up again.
            mBckGroundColorResId = typedArray.getResourceId(ButtonStyleable.BACKGROUND_COLOR, 0);
            mDefaultBackGroundColor = mBackGroundColor = typedArray.getColor(ButtonStyleable.BACKGROUND_COLOR, defaultMainColor);
            mShadowColorResId = typedArray.getResourceId(ButtonStyleable.SHADOW_COLOR, 0);
            mDefaultShadowColor = mShadowColor = typedArray.getColor(ButtonStyleable.SHADOW_COLOR, defaultMainColor);
            mBackGroundColorClicked = typedArray.getColor(ButtonStyleable.BACKGROUND_COLOR_CLICKED, Color.WHITE);
            mIsIntercept = typedArray.getBoolean(ButtonStyleable.INTERCEPT, true);
            mDefaultFabSize = (int) typedArray.getDimension(ButtonStyleable.FAB_SIZE, DensityUtils.dp2px(mContext, 46));
            // -1 is the marker for wrap_content in initIconView and setFabIconSize.
            mDefaultFabIconSize = (int) typedArray.getDimension(ButtonStyleable.FAB_ICON_SIZE, -1);
            mDefalutIconDrawable = typedArray.getDrawable(ButtonStyleable.ICON);
            mFollowColor = typedArray.getBoolean(ButtonStyleable.FOLLOW_COLOR, VThemeIconUtils.isFollowSystemColor());
            // Only a clicked color other than white turns on clickability; with the default,
            // clickability is left as the base view set it.
            if (mBackGroundColorClicked != Color.WHITE) {
                setClickable(true);
            }
            if (typedArray.hasValue(ButtonStyleable.CONTENT_DESCRIPTION)) {
                mCustomContentDescription = typedArray.getString(ButtonStyleable.CONTENT_DESCRIPTION);
            }
            mIsShowShadow = typedArray.getBoolean(ButtonStyleable.SHOW_SHADOW, true);
            mShadowAnimClose = typedArray.getBoolean(ButtonStyleable.SHADOW_ANIM_CLOSE, false);
            mShouldAutoRefreshModeColor = typedArray.getBoolean(ButtonStyleable.REFRESH_MODE_COLOR, true);
            mShouldAutoRefreshFollowColor = typedArray.getBoolean(ButtonStyleable.REFRESH_FOLLOW_COLOR, true);
        } finally {
            // Recycling in finally releases the array even if a lookup throws.
            typedArray.recycle();
        }
    }

    protected void initAbsButtonHelper() {
        // The helper is created only when the device supports the fab effect, no theme is applied,
        // and vibrancy and ambient light are both supported; otherwise it stays as it was, and
        // every effect method below becomes a no-op or uses the plain drawable path.
        if (DeviceUtils2.isSupportFabEffect(mContext) && !mIsApplyTheme) {
            if (isFabShadowEnabled && isSupportVibrancy && isSupportAmbientLight) {
                mAbsFabButtonHelper = new AbsFabButtonHelper(mContext);
                mAbsFabButtonHelper.setVibrancy(isSupportVibrancy);
                mAbsFabButtonHelper.setAnimClose(mShadowAnimClose);
                mAbsFabButtonHelper.setShowShadow(mIsShowShadow);
            }
        }
    }


    /**
     * Fallback shadow layer, added first so it draws beneath the other layers;
     * updateButtonMaterial feeds it the shadow color when there is no helper.
     */
    private void initFabLowShadowView() {
        if (fabLowShadowView == null) {
            fabLowShadowView = new VFabShadowView(mContext);
            fabLowShadowView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(mDefaultFabSize, mDefaultFabSize);
            addView(fabLowShadowView, layoutParams);
        }
    }

    /**
     * Not added as a view: it is the round fill that becomes the blur layer's background when
     * there is no helper and is handed to the helper for its blur material. A radius of half the
     * size makes it a circle, for example 69px for a 138px button.
     */
    private void initFabBackGroundDrawable() {
        if (mFabBackGroundDrawable == null) {
            mFabBackGroundDrawable = new CornerShapeDrawable();
            mFabBackGroundDrawable.setCornerRadius(mDefaultFabSize / 2f);
            mFabBackGroundDrawable.setSize(mDefaultFabSize, mDefaultFabSize);
            mFabBackGroundDrawable.setColor(mBackGroundColor);
        }
    }

    private void initLeftRightBorderView() {
        if (mFabLeftRightBorderView == null) {
            mFabLeftRightBorderView = new View(getContext());
            mFabLeftRightBorderView.setId(View.generateViewId());
            mFabLeftRightBorderView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(mDefaultFabSize, mDefaultFabSize);
            addView(mFabLeftRightBorderView, layoutParams);
        }
    }


    private void initBorderView() {
        if (mFabBorderView == null) {
            mFabBorderView = new View(getContext());
            mFabBorderView.setId(View.generateViewId());
            mFabBorderView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(mDefaultFabSize, mDefaultFabSize);
            addView(mFabBorderView, layoutParams);
        }
    }


    private void initBlurView() {
        if (mFabBlurView == null) {
            mFabBlurView = new View(getContext());
            mFabBlurView.setId(View.generateViewId());
            mFabBlurView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(mDefaultFabSize, mDefaultFabSize);
            addView(mFabBlurView, layoutParams);
        }
    }


    /**
     * The icon is added with centered gravity and is either wrap_content or a fixed square,
     * depending on the -1 marker.
     */
    private void initIconView() {
        if (mFabIconView == null) {
            mFabIconView = new ImageView(getContext());
            mFabIconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams;
            // The icon drawable is applied for either size.
            if (mDefaultFabIconSize == -1) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LayoutParams(mDefaultFabIconSize, mDefaultFabIconSize);
            }
            // This runs after mFabIconView is assigned, because setIcon does nothing while the
            // view is null.
            setIcon(mDefalutIconDrawable);
            layoutParams.gravity = Gravity.CENTER;
            addView(mFabIconView, layoutParams);
        }
    }

    /**
     * White round overlay at 30% alpha, added last so it covers every other layer. It starts
     * hidden, and only setFabEnabled shows it.
     */
    private void initEnabledWhiteView() {
        if (mEnabledWhiteView == null) {
            CornerShapeDrawable drawable = new CornerShapeDrawable();
            drawable.setCornerRadius(mDefaultFabSize / 2f);
            drawable.setSize(mDefaultFabSize, mDefaultFabSize);
            drawable.setColor(Color.parseColor("#ffffff"));
            mEnabledWhiteView = new View(getContext());
            mEnabledWhiteView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            mEnabledWhiteView.setBackground(drawable);
            mEnabledWhiteView.setAlpha(0.3f);
            mEnabledWhiteView.setVisibility(GONE);
            LayoutParams layoutParams = new LayoutParams(mDefaultFabSize, mDefaultFabSize);
            addView(mEnabledWhiteView, layoutParams);
        }
    }

    /**
     * The custom node data applies only when a content description was set. With an empty one the
     * node keeps the default info, and the click action is offered only while the view is enabled.
     */
    protected void initAccessibilityDelegate() {
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        AccessibilityDelegate mAccessibilityDelegate = new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!TextUtils.isEmpty(mCustomContentDescription)) {
                    info.setContentDescription(mCustomContentDescription);
                    info.setClassName(Button.class.getName());
                    if (isEnabled()) {
                        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    } else {
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                }
            }
        };
        setAccessibilityDelegate(mAccessibilityDelegate);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils2.d(TAG, "fab onConfigurationChanged----mShouldAutoRefreshModeColor:" + mShouldAutoRefreshModeColor + "---mShouldAutoRefreshFollowColor:" + mShouldAutoRefreshFollowColor);
        //自适应深色模式
        if (mShouldAutoRefreshModeColor) {
            refreshNightModeColor();
        }
        //刷新跟随系统色
        if (mShouldAutoRefreshFollowColor) {
            updateButtonFollowColor();
        }
    }

    //刷新当前模式的色值
    public void refreshNightModeColor() {
        int mainColor = mContext.getResources().getColor(ButtonColorUtils.getMainColorResId());
        if (!mIsApplyTheme) {
            mainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", mainColor);
        }
        if (mBckGroundColorResId != 0) {//直接设置的背景色资源，则重新读取
            mDefaultBackGroundColor = mBackGroundColor = mContext.getResources().getColor(mBckGroundColorResId);
        } else {
            mBackGroundColor = mainColor;
            mDefaultBackGroundColor = mainColor;
        }
        if (mShadowColorResId != 0) {
            mDefaultShadowColor = mShadowColor = mContext.getResources().getColor(mShadowColorResId);
        } else {
            mShadowColor = mainColor;
            mDefaultShadowColor = mainColor;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "refreshNightModeColor-----mShadowColor:" + Integer.toHexString(mShadowColor) + "-------mBackGroundColor:" + Integer.toHexString(mBackGroundColor));
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            initDefaultMaterial();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Clipping is switched off after every layout, which is also when a parent is surely
        // attached.
        super.onLayout(changed, left, top, right, bottom);
        setClip();
    }


    /**
     * Turning off clipping here and on the direct parent lets layers drawn beyond the button's
     * bounds, such as the shadow, stay visible.
     */
    private void setClip() {
        setClipToPadding(false);
        setClipChildren(false);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            parentView.setClipToPadding(false);
            parentView.setClipChildren(false);
        }
    }

    /**
     * The helper prepares the blur layer before applying blur, then sets up the border and its
     * background. Colors are applied afterwards in either case, so a view without a helper still
     * gets its fill and fallback shadow.
     */
    private void initDefaultMaterial() {
        if (mAbsFabButtonHelper != null) {
            mAbsFabButtonHelper.prepareBlurView(mFabBlurView);
            mAbsFabButtonHelper.setupBlur(mFabBlurView);
            mAbsFabButtonHelper.setupBorder(mFabBorderView);
            mAbsFabButtonHelper.setupBorderBackground(mFabBorderView);
        }
        updateButtonFollowColor();
    }

    /**
     * The padding makes room for the shadow radius plus its offset, minus the margin the shadow
     * view already has. For example, at 3px per dp with defaults, the size is 138px, the limit
     * 45px, offsetX 3px and offsetY 24px. The margin is (138 - 96.6) / 2 = 20, so left and right
     * are 48 - 20 = 28 and bottom is 69 - 20 = 49.
     */
    public void setFabPadding() {
        int shadowWidthRadioOffsetFabX = (int) (mShadowLimit + Math.abs(mOffsetX));
        int shadowWidthRadioOffsetFabY = (int) (mShadowLimit + Math.abs(mOffsetY));
        int padding = (int) ((mDefaultFabSize - mDefaultFabSize * shadowRadiusProportional) / 2);//获得高质量阴影控件的边距距离
        leftPadding = shadowWidthRadioOffsetFabX - padding;
        rightPadding = leftPadding;
        bottomPadding = shadowWidthRadioOffsetFabY - padding;
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }


    /**
     * Use this instead of setEnabled alone so the white overlay appears while disabled and hides
     * again when enabled.
     */
    public void setFabEnabled(boolean enabled) {
        setEnabled(enabled);
        if (mEnabledWhiteView != null) {
            mEnabledWhiteView.setVisibility(enabled ? GONE : VISIBLE);
        }
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        mIsIntercept = interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mIsIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled view means it plays no press animation and consumes
        // nothing.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float touchX = event.getX();
                float touchY = event.getY();
                Rect rect = new Rect();
                // The hit rect is in this view's coordinates, the same space as the event's x and
                // y. A down outside the blur layer returns false, so the rest of that gesture is
                // not delivered here and no animation starts.
                mFabBlurView.getHitRect(rect);
                if (!rect.contains((int) touchX, (int) touchY)) {
                    if (LogUtils2.DEBUG) {
                        LogUtils2.d(TAG, "touch point not on view");
                    }
                    return false;
                }
                vFabAnimUtils.pressDown(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Every way a gesture can end runs the release animation, so the pressed state is
            // undone even when the gesture is cancelled.
            case MotionEvent.ACTION_OUTSIDE:
                vFabAnimUtils.release(this);
                break;
            default:
                break;
        }
        // When intercepting, the event is consumed here without reaching the base class's touch
        // handling.
        if (mIsIntercept) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Deprecated(since = "6.0.1.8")
    public void showFabEffect() {
        if (mAbsFabButtonHelper != null) {
            setFabBlurMaterial();
            setFabBorderHLShow(true);
            setFabInnerShadowShow(true);
            setFabShadowShow(true);
        }
    }

    @Deprecated(since = "6.0.1.8")
    public void clearFabEffect() {
        if (mAbsFabButtonHelper != null) {
            mAbsFabButtonHelper.clearBlur(mFabBlurView);
            mFabBlurView.setBackground(mFabBackGroundDrawable);
            setFabBorderHLShow(false);
            setFabInnerShadowShow(false);
            setFabShadowShow(false);
        }
    }


    /**
     * @param drawableResId 设置图标Drawable,建议使用一个图标
     */
    public void setIcon(Drawable drawableResId) {
        // Does nothing until the icon view exists. A null drawable hides the icon view instead of
        // leaving it empty.
        if (mFabIconView != null) {
            mDefalutIconDrawable = drawableResId;
            if (mDefalutIconDrawable == null) {
                mFabIconView.setVisibility(GONE);
            } else {
                mFabIconView.setVisibility(VISIBLE);
                mFabIconView.setImageDrawable(mDefalutIconDrawable);
            }
        }
    }


    /**
     * 设置图标大小,默认图标大小是图标的实际大小
     * showIcon等效于setFabIconSize(iconSize, true)
     */
    public void setFabIconSize(int iconSize) {
        setFabIconSize(iconSize, true);
    }

    /**
     * 设置图标大小，图标的父布局默认大小是图标的实际大小
     */
    public void setFabIconSize(int iconSize, boolean showIcon) {
        // -1 restores wrap_content, and any other value gives a square of that many pixels.
        // showIcon only ever makes the icon visible; false leaves the current visibility alone.
        if (mFabIconView != null) {
            mDefaultFabIconSize = iconSize;
            LayoutParams layoutParams;
            if (iconSize == -1) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LayoutParams(mDefaultFabIconSize, mDefaultFabIconSize);
            }
            layoutParams.gravity = Gravity.CENTER;
            mFabIconView.setLayoutParams(layoutParams);
            if (mFabIconView.getVisibility() != VISIBLE && showIcon) {
                mFabIconView.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * @param followSystem 设置按钮是否跟随系统主题色，false不跟随，true跟随
     */
    public void setFollowColor(boolean followSystem) {
        // Colors are reapplied only on a real change, so repeating the same value causes no
        // redraw.
        if (mFollowColor != followSystem) {
            mFollowColor = followSystem;
            updateButtonFollowColor();
        }
    }

    /**
     * @return 渲染的ImageView图标
     */
    public ImageView getIconView() {
        return mFabIconView;
    }


    /**
     * 点击回调监听，当前为空实现
     */
    public void setOnFabClickListener(AbsFabButtonHelper.FabClickListener onFabClickListener) {
    }

    public void setFabFillColor(int color) {
        // The default color is updated too, so the setViewDefaultColor branch keeps this color.
        // When system colors are followed, the next updateButtonFollowColor can still replace what
        // is drawn.
        if (mBackGroundColor != color) {
            LogUtils2.d(TAG, "setFabFillColor:" + Integer.toHexString(color));
            mDefaultBackGroundColor = mBackGroundColor = color;
            mFabBackGroundDrawable.setColor(mBackGroundColor);
            if (mAbsFabButtonHelper != null) {
                setFabBlurMaterial();
            } else {
                mFabBlurView.setBackground(mFabBackGroundDrawable);
            }
        }
    }

    /**
     * @param color 设置抽屉阴影的颜色
     */
    public void setFabShadowColor(int color) {
        // The same pattern as the fill color: with a helper the full shadow material is rebuilt,
        // and without one only the fallback shadow view is recolored.
        if (mShadowColor != color) {
            mDefaultShadowColor = mShadowColor = color;
            if (mAbsFabButtonHelper != null) {
                setFabShadowMaterial();
            } else {
                if (fabLowShadowView != null) {
                    fabLowShadowView.showFabShadow(mShadowColor);
                }
            }
        }
    }

    /**
     * @param borderRadius shadow radius 设置背景阴影半径(dp)
     */
    public void setFabShadowRadius(float borderRadius) {
        // The value is in dp and converted to pixels. Without a helper, mShadowLimit is left
        // unchanged as well.
        if (mAbsFabButtonHelper != null) {
            mShadowLimit = DensityUtils.dp2px(mContext, borderRadius);
            mAbsFabButtonHelper.setShadowRadius(this, mShadowLimit);
            invalidate();
        }
    }

    /**
     * @param borderRadius 阴影半径的缩放系数
     */
    public void updateShadowRadius(float borderRadius) {
        // A scale of the stored limit that is not saved back; for example, 45px × 0.5 sends 22.5px
        // to the helper and leaves mShadowLimit at 45px.
        float shadowRadius = mShadowLimit * borderRadius;
        if (mAbsFabButtonHelper != null) {
            mAbsFabButtonHelper.setShadowRadius(this, shadowRadius);
        }
    }

    /**
     * 设置背景阴影x位偏移
     */
    public void setFabShadowOffsetX(int offsetX, int shadowLimit) {
        // Both arguments are in dp. The shadow limit is replaced along with the offset before the
        // shadow material is rebuilt.
        if (mAbsFabButtonHelper != null) {
            mOffsetX = DensityUtils.dp2px(mContext, offsetX);
            mShadowLimit = DensityUtils.dp2px(mContext, shadowLimit);
            setFabShadowMaterial();
        }
    }

    /**
     * 设置背景阴影y位偏移
     */
    public void setFabShadowOffsetY(int offsetY, int shadowLimit) {
        if (mAbsFabButtonHelper != null) {
            mOffsetY = DensityUtils.dp2px(mContext, offsetY);
            mShadowLimit = DensityUtils.dp2px(mContext, shadowLimit);
            setFabShadowMaterial();
        }
    }

    /**
     * @param radius shadow radius 设置背景阴影半径
     * @param alpha  设置背景阴影参数(dp)
     * @param offsetX               设置背景阴影x位偏移
     * @param offsetY               设置背景阴影y位偏移
     * @param proportionShadowLimit 设置阴影动画圆角大小的系数
     */
    public void setFabShadow(float radius, float alpha, float offsetX, float offsetY, float proportionShadowLimit) {
        if (mAbsFabButtonHelper != null) {
            // The radius comes from the button size: 138px × 0.7 × 1 = 96.6, and half of that,
            // 48.3px, is passed on. alpha and the offsets go through dp2px, and none of these
            // values are stored in the fields, so a later setFabShadowMaterial uses the older
            // stored values.
            float shadowRadius = mDefaultFabSize * proportionShadowLimit * radius;
            mAbsFabButtonHelper.setShadowParams(this, shadowRadius / 2, DensityUtils.dp2px(mContext, alpha), mDefaultFabSize, DensityUtils.dp2px(mContext, offsetX), DensityUtils.dp2px(mContext, offsetY));
            invalidate();
        }
    }

    public void setFabInnerShadowShow(boolean isShow) {
        if (mAbsFabButtonHelper != null) {
            mAbsFabButtonHelper.setInnerShadowShow(isShow);
        }
    }

    public void setFabBorderHLShow(boolean isShow) {
        if (mAbsFabButtonHelper != null) {
            mAbsFabButtonHelper.setBorderHLShow(isShow);
        }
    }

    public void setFabShadowShow(boolean isShow) {
        // The flag is recorded only when a helper exists to apply it.
        if (mAbsFabButtonHelper != null) {
            mIsShowShadow = isShow;
            mAbsFabButtonHelper.setShadowShow(this, isShow);
        }
    }

    /**
     * The round drawable is recolored first so both paths use the current fill. The fallback path
     * sets it directly on the blur layer and colors the low shadow view.
     */
    private void updateButtonMaterial() {
        mFabBackGroundDrawable.setColor(mBackGroundColor);
        if (mAbsFabButtonHelper != null) {
            setFabShadowMaterial();
            setFabBlurMaterial();
        } else {
            mFabBlurView.setBackground(mFabBackGroundDrawable);
            fabLowShadowView.showFabShadow(mShadowColor);
        }
    }

    /**
     * 刷新按钮材质
     */
    public void refreshFabMaterial(boolean applyTheme) {
        // Support is checked again because it may have changed since construction; mIsApplyTheme
        // is still the value read in the constructor.
        isSupportVibrancy = ColorEffectUtils.isSupportVibrancy(getContext());
        isSupportAmbientLight = ColorEffectUtils.isSupportAmbientLight();
        if (applyTheme) {
            // The fallback shadow is turned off before the helper is rebuilt. If the support
            // checks now fail, any existing helper is kept as it is.
            fabLowShadowView.setEnableFabShadow(false);
            mIsShowShadow = true;
            initAbsButtonHelper();
            initDefaultMaterial();
        } else {
            if (mAbsFabButtonHelper != null) {
                //移除掉高质量按钮帮助类，清除所有效果
                mAbsFabButtonHelper.clearBlur(mFabBlurView);
                setFabBorderHLShow(false);
                setFabInnerShadowShow(false);
                setFabShadowShow(false);
                // The effects are cleared while the helper is still set, and only then is it
                // dropped, so updateButtonFollowColor paints through the plain drawable path.
                mAbsFabButtonHelper = null;
            }
            updateButtonFollowColor();
        }
    }

    /**
     * 设置背景模糊材质
     */
    public void setFabBlurMaterial() {
        // This dereferences the helper without a check, so callers must make sure it exists. The
        // old background is removed so the helper's blur material replaces it.
        if (mFabBlurView.getBackground() != null) {
            mFabBlurView.setBackground(null);
        }
        mAbsFabButtonHelper.setBlurMaterial(mFabBlurView, mBackGroundColor, mDefaultFabSize, mFabBackGroundDrawable);
    }

    /**
     * 高质量效果按钮帮助类初始化阴影参数
     */
    private void setFabShadowMaterial() {
        // Also assumes a non-null helper. The offsets are passed Y first, then X.
        mAbsFabButtonHelper.setShadowMaterial(this, mShadowLimit, mShadowColor, mDefaultFabSize, mOffsetY, mOffsetX);
    }


    public void updateButtonFollowColor() {
        // applySystemColor chooses one callback from the follow flag and system state. Every
        // branch sets the current fill and shadow colors and then calls updateButtonMaterial, so
        // the layers are redrawn whichever branch runs.
        VThemeIconUtils.applySystemColor(mContext, mFollowColor, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setMyDynamicColor() {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "fabButton setMyDynamicColor");
                }
                mBackGroundColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.DYNAMIC_COLOR_SOURCE, VThemeIconUtils.DAY_COLOR_KEY);
                mShadowColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.DYNAMIC_COLOR_SOURCE, VThemeIconUtils.DAY_COLOR_KEY);
                updateButtonMaterial();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "fabButton setMyDynamicColorNightMode");
                }
                mBackGroundColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.DYNAMIC_COLOR_SOURCE, VThemeIconUtils.NIGHT_COLOR_KEY);
                mShadowColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.DYNAMIC_COLOR_SOURCE, VThemeIconUtils.NIGHT_COLOR_KEY);
                updateButtonMaterial();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorGroup) {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "fabButton setSystemColorByDayModeRom14");
                }
                // colorGroup must have at least three entries, and the same entry is used for both
                // fill and shadow.
                mShadowColor = mBackGroundColor = colorGroup[2];
                updateButtonMaterial();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorGroup) {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "fabButton setSystemColorNightModeRom14");
                }
                // The same entry as the day branch, converted with toNightModeColor.
                mBackGroundColor = VThemeIconUtils.toNightModeColor(colorGroup[2]);
                mShadowColor = VThemeIconUtils.toNightModeColor(colorGroup[2]);
                updateButtonMaterial();
            }

            @Override
            public void setViewDefaultColor() {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "fabButton setViewDefaultColor");
                }
                // Restores the attribute or setter colors kept in the default fields.
                mBackGroundColor = mDefaultBackGroundColor;
                mShadowColor = mDefaultShadowColor;
                updateButtonMaterial();
            }
        }, 0);
    }

    /**
     * Returns null whenever the richer effect is not supported or was removed by
     * refreshFabMaterial(false).
     */
    public AbsFabButtonHelper getAbsFabButtonHelper() {
        return mAbsFabButtonHelper;
    }
}
