/*
 * Draws a radio button whose check mark is built from vector drawables recolored at runtime,
 * unless the device and compatibility settings choose a system radio drawable instead.
 * Construction resolves the compat level, picks the custom or system path, and reads the default
 * background and frame colors from attributes or the theme. Those defaults are copied into the
 * current colors that updateColor paints into the normal, disabled and animated drawables, and it
 * then rebuilds an AnimatedStateListDrawable as the button drawable. The VThemeIconUtils callbacks
 * overwrite only the current colors, so setViewDefaultColor can restore the defaults. onMeasure
 * and onDraw resize the button for font scaling and, under vertical centering, lay out the text
 * with a cached StaticLayout.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AnimDrawableUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.ComponentReportUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.DimensionUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Custom radio button with two modes chosen once in initView: a recolorable vector check mark, or
 * a system drawable that leaves every color setter inert.
 */
@SuppressLint("AppCompatCustomView")
public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    /** 背景色参数
     * @see #VRadioButton(Context, AttributeSet, int)*/
    public static final String TORVIRIA_RADIOBUTTON_BACKGROUND_COLOR = "torviria.radiobutton.background_color";
    /** 边框色参数
     * @see #VRadioButton(Context, AttributeSet, int)*/
    public static final String TORVIRIA_RADIOBUTTON_FRAME_COLOR = "torviria.radiobutton.frame_color";
    /** 不透明度
     * @see #VRadioButton(Context, AttributeSet, int)*/
    public static final int DRAWABLE_DISABLE_ALPHA = 77;

    /**
     * Tag for every debug line written through LogUtils2 in this class.
     */
    private final static String TAG = "vcheckbox_6.0.2.2";

    private static final boolean RADIO_DEBUG = LogUtils2.DEBUG_ENABLED;
    /**
     * The default colors are the configured base values; the current colors are what updateColor
     * actually paints, and the system color callbacks replace only the current pair.
     */
    private int mDefaultRadioBackgroundColor, mCurrentRadioBackgroundColor, mDefaultRadioFrameColor, mCurrentRadioFrameColor;
    private int mDefaultRadioBackgroundColorResId;
    private int mDefaultRadioFrameColorResId;
    /**
     * Starts from the global setting and may be overridden by the followSystemColor attribute or
     * setFollowSystemColor.
     */
    private boolean mFollowSystemColor = VThemeIconUtils.isFollowSystemColor();
    private Context mContext;
    private boolean mColorChanged;
    /**
     * Set by onMeasure when it did its own sizing; onDraw then scales the drawable with
     * getAutoSize so drawing matches the measured size.
     */
    private boolean mHasCustomMeasured = false;
    /**
     * The four static drawables feed CreateAnimatedSelector in the order on, off, on-disabled,
     * off-disabled; the disabled pair are alpha copies of the normal pair made in readDrawableRes.
     */
    Drawable mOnNormalDrawable = null;
    Drawable mOffNormalDrawable = null;
    Drawable mOnDisableDrawable = null;
    Drawable mOffDisableDrawable = null;
    Drawable mOnAnimDrawable = null;
    Drawable mOffAnimDrawable = null;
    /**
     * A custom background stops setRadioBtnDrawable from clearing it; a custom button drawable
     * disables own measuring, config-change recoloring and recoloring on visibility changes.
     */
    private boolean mHasCustomBackground, mHasCustomBtnDrawable;//是否已经设置了自定义背景，是否已经设置过了自定义button drawable

    public static int COMPAT_UNKNOWN = -1;//默认值,不设置时
    public static int COMPAT_LATEST = 10;//兼容最新rom版本
    public static int COMPAT_TO_ROM11 = 20;//兼容rom11

    /**
     * Style id passed to AnimDrawableUtils when loading drawables; setChecked loads animations
     * only while it is nonzero.
     */
    private int mCurrentStyleId = 0;
    /**
     * The drawable onMeasure sizes against and getDrawable returns; it stays null in system mode
     * when no system drawable is found.
     */
    private Drawable mCurrentDrawable;
    /**
     * 是否使用系统标准RadioButton
     */
    private boolean mShowSysRadioBtn = false;
    /**
     * 单选框资源配置
     */
    private WidgetRefresher mDrawableRes;

    /**
     * 动画效果各种状态下背景
     */
    private static final int NORMAL_ON_RES_INDEX = 0;
    /**
     * Each entry from getDrawableResIds is an int array laid out as on, off, on-animation and
     * off-animation resource ids, read through these indices.
     */
    private static final int NORMAL_OFF_RES_INDEX = 1;
    private static final int ANIMAL_ON_RES_INDEX = 2;
    private static final int ANIMAL_OFF_RES_INDEX = 3;
    /**
     * Keys handed to AnimDrawableUtils naming the paths or animation targets whose colors are
     * replaced.
     */
    private static final String BACKGROUND_PATH_TARGET_NAME = "RADIO_BOX_BACKGROUND";
    private static final String BACKGROUND_STROKE_PATH_TARGET_NAME = "RADIO_BOX_BACKGROUND_STROKE";
    private static final String FRAME_PATH_TARGET_NAME = "RADIO_BOX_FRAME";
    private static final String FRAME_STROKE_PATH_TARGET_NAME = "RADIO_BOX_FRAME_STROKE";
    private static final String FRAME_1_PATH_TARGET_NAME = "RADIO_BOX_FRAME_1";

    /**
     * Positions inside the boolean flag arrays from the resource config; a true flag means that
     * named part takes a view color.
     */
    private static final int BACKGROUND_PATH_TARGET_NAME_INDEX = 0;
    private static final int FRAME_PATH_TARGET_NAME_INDEX = 1;
    private static final int BACKGROUND_STROKE_PATH_TARGET_NAME_INDEX = 2;
    private static final int FRAME_STROKE_PATH_TARGET_NAME_INDEX = 3;
    private static final int FRAME_1_PATH_TARGET_NAME_INDEX = 4;
    /**
     * Must be known before showSysCheckBoxDrawable runs, because that decision depends on it; the
     * int constructor and the compatToRom attribute set it.
     */
    private int mCompatToRom = VRadioButton.COMPAT_UNKNOWN;

    private boolean mDisableAccessibility = false;
    /**
     * Read by the hasWindowFocus override, which gates animation loading in setChecked.
     */
    private boolean mAllowLoadAnimWithoutFocus = false;//强制允许在没有焦点的情况下走加载动画
    private boolean isAccessibilityHighTextEnable = false;
    /**
     * 当系统configuration发生变化时是否需要刷新默认资源
     */
    private boolean mShouldRefreshDefaultResOnConfigChanged = true;
    /**
     * 是否固定字体
     */
    private boolean mIsFontLimit;
    /**
     * 默认字体缩放限制
     */
    private int mFontLimit = 7;

    /**
     * Cached text layout used by onMeasure and by centered drawing in onDraw; onTextChanged clears
     * it so new text is laid out again.
     */
    private StaticLayout mTextStaticLayout;
    /**
     * Measured width the cached layout was built for; getOrCreateStaticLayout rebuilds the layout
     * when asked for a different width.
     */
    private int mPreviewWidth;

    public VRadioButton(Context context) {
        this(context, null);
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, com.torviria.widget.selection.JsonUtils.defaultStyle);
    }

    /**
     * 构造器
     *
     * @param context      上下文
     * @param attrs        属性集合
     * @param defStyleAttr 属性R.attr 中的属性,可以为0
     * @param defStyleRes  样式资源,可以为0
     *
     */
    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // mContext is assigned only after super returns, so anything the superclass constructor
        // calls back into sees it as null.
        super(context, attrs, defStyleAttr, defStyleRes);
        // The resource-mapped context replaces the given one for every later resource lookup in
        // this class.
        mContext = ResMapManager.byRomVer(context);

        // The typed array is recycled inside initView on both branches, so it must not be used
        // after this call.
        initView(mContext, ResMapManager.obtainTypedArray(mContext, attrs, SettingsManager.radioButtonAttrs, defStyleAttr, defStyleRes));
    }

    /**
     * Lets code pick the compat level before initView, since no attribute set is available to
     * carry compatToRom.
     */
    public VRadioButton(Context context, int compatToRom) {
        super(context, null, 0, com.torviria.widget.selection.JsonUtils.defaultStyle);
        mContext = ResMapManager.byRomVer(context);
        mCompatToRom = compatToRom;
        initView(mContext, ResMapManager.obtainTypedArray(mContext, null, SettingsManager.radioButtonAttrs, 0, com.torviria.widget.selection.JsonUtils.defaultStyle));
    }

    /**
     * Builds the selector from four drawables (on, off, on-disabled, off-disabled) and two
     * animations; only the enabled checked and unchecked states get ids 1 and 2, so transitions
     * animate only between those. The animations must be AnimatedVectorDrawable or the cast
     * throws.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable CreateAnimatedSelector(ArrayList<Drawable> drawables, ArrayList<Drawable> animDrawables) {
        AnimatedStateListDrawable res = new AnimatedStateListDrawable();
        // A non-empty list must hold all four entries, since indices 0 to 3 are read without a
        // size check.
        if (drawables != null && !drawables.isEmpty()) {
            res.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(0), 1);
            res.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(1), 2);

            // Disabled states add no id, so moving into or out of them switches drawables with no
            // transition; the window-focus and focus rows come first but map to the same drawables
            // as the general rows.
            res.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(2));
            res.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(3));
            res.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(2));
            res.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(3));

            // Catch-all disabled rows placed last, because a state list uses the first row whose
            // state set matches.
            res.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(3));
            res.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(2));
        }
        // Index 0 serves checked-to-unchecked (1 to 2) and index 1 unchecked-to-checked;
        // setRadioBtnDrawable supplies the off animation first and the on animation second to
        // match.
        if (animDrawables != null && !animDrawables.isEmpty()) {
            res.addTransition(1, 2, (AnimatedVectorDrawable) animDrawables.get(0), false);
            res.addTransition(2, 1, (AnimatedVectorDrawable) animDrawables.get(1), false);
        }
        return res;
    }

    /**
     * Places the button drawable horizontally by gravity and layout direction and draws it at the
     * given top, clamped to zero so it never starts above the view.
     */
    private void drawButtonDrawable(Canvas canvas, Drawable buttonDrawable, int drawableHeight, int drawableWidth, int top) {
        // Extra transformation in case if the button's bounds are changed by
        // the background drawable.
        top = Math.max(top, 0);
        // Default left-to-right placement pins the drawable to the left edge at its own width.
        int left = 0;
        int right = drawableWidth;
        int bottom = top + drawableHeight;
        int grave = getGravity();
        // Only gravity exactly CENTER centers the drawable; any other value, such as
        // CENTER_VERTICAL alone, keeps it at the leading edge.
        if (grave != Gravity.CENTER) {
            int layoutDirection = getLayoutDirection();
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                //rtl适配
                left = getWidth() - drawableWidth;
            }
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                //rtl适配
                right = getWidth();
            }
        } else {
            // Centers drawable plus text as one block: width 300, drawable 60 and text 120 give
            // offset (300 - 60 - 120) / 2 = 60, so bounds run from 60 to 120.
            float textWidth = getPaint().measureText(getText().toString());
            int offset = (int) (getWidth() - drawableWidth - textWidth) / 2;
            left = offset;
            right = drawableWidth + offset;
        }
        buttonDrawable.setBounds(left, top, right, bottom);
        buttonDrawable.draw(canvas);
    }

    /**
     * Scales a size by the font limit only when the font is not fixed and the font symbol version
     * is above 1; otherwise the size is returned unchanged.
     */
    private int getAutoSize(int origin) {
        if (!mIsFontLimit && ViewUtils.getFontSymbolVersion() > 1) {
            return (int) DimensionUtils.scaleByFontLimit(getContext(), origin, mFontLimit);
        }
        return origin;

    }

    /**
     * Lays the text out in the width left after padding and the drawable, reusing the cached
     * layout while the requested width equals mPreviewWidth.
     */
    private StaticLayout getOrCreateStaticLayout(int render_width, int drawableWidth) {
        // mPreviewWidth is updated only at the end of onMeasure, so a width that differs from the
        // last measured one forces a rebuild.
        if (mTextStaticLayout == null || mPreviewWidth != render_width) {
            TextPaint textPaint = getPaint();
            // For example, width 400, padding 16 on each side and drawable 60 leave 400 - 16 - 16
            // - 60 = 308 for text; a negative result is clamped to 0.
            int textWidth = render_width - getPaddingStart() - getPaddingEnd() - drawableWidth;
            // Below API 28 the plain constructor is used; from 28 the Builder also carries break
            // strategy, hyphenation, justification and max lines from the TextView.
            if (Build.VERSION.SDK_INT < 28) {
                mTextStaticLayout = new StaticLayout(getText(), textPaint, Math.max(textWidth, 0),
                        Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            } else {
                mTextStaticLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), textPaint, Math.max(textWidth, 0))
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                        .setIncludePad(getIncludeFontPadding())
                        .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                        .setBreakStrategy(getBreakStrategy())
                        .setHyphenationFrequency(getHyphenationFrequency())
                        .setJustificationMode(getJustificationMode())
                        .setMaxLines(getMaxLines())
                        .build();

            }
        }
        return mTextStaticLayout;
    }

    /**
     * Looks up a system radio drawable by name, trying a second name when the first resolves to 0;
     * returns null when neither exists.
     */
    private Drawable getSysRadioDrawable() {
        Resources resources = mContext.getResources();
        // getIdentifier returns 0 when the resource is missing, which the fallback and the > 0
        // check below rely on.
        int identifier = resources.getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (identifier == 0) {
            identifier = resources.getIdentifier("btn_radio", "drawable", "vivo");
        }
        if (identifier > 0) {
            return mContext.getDrawable(identifier);
        }
        return null;
    }

    /**
     * The resource config read here supplies the drawable ids and color flag arrays used by every
     * drawable load and recolor below.
     */
    private void initDrawableRes() {
        mDrawableRes = RadioResUtils.createDrawableRes(mContext, mCompatToRom);
    }

    /**
     * 设置默认属性值后的构造完成操作
     */
    private void initView(Context context, TypedArray attributes) {
        // A nonzero style id is what later enables animation loading in setChecked.
        mCurrentStyleId = com.torviria.widget.selection.JsonUtils.defaultStyle;

        isAccessibilityHighTextEnable = RadioResUtils.isHighTextContrastEnabled(mContext);

        // Read before showSysCheckBoxDrawable, which branches on mCompatToRom.
        if (attributes.hasValue(SettingsManager.compatToRom)) {
            mCompatToRom = attributes.getInt(SettingsManager.compatToRom, COMPAT_UNKNOWN);
        }
        // This one decision fixes the mode for the life of the view; every public color setter
        // checks mShowSysRadioBtn and does nothing in system mode.
        mShowSysRadioBtn = showSysCheckBoxDrawable();
        if (!mShowSysRadioBtn) {
            LogUtils2.d(TAG, "show VRadioButton_" + TAG);

            initDrawableRes();

            if (attributes.hasValue(SettingsManager.followSystemColor)) {
                mFollowSystemColor = attributes.getBoolean(SettingsManager.followSystemColor, mFollowSystemColor);
            }
            // The resource default is resolved first so an attribute equal to it counts as not
            // customized.
            int defaultContentColor = ResourceUtils.getColor(mContext, RadioResUtils.getBackgroundColorRes(mContext));
            if (attributes.hasValue(SettingsManager.backgroundColor)) {
                mDefaultRadioBackgroundColor = attributes.getColor(SettingsManager.backgroundColor, defaultContentColor);
            }

            // An attribute value equal to the resource default gets the theme background color
            // instead; a different value keeps its resource id so resetDefaultColor can resolve it
            // again after a configuration change.
            if (mDefaultRadioBackgroundColor == defaultContentColor) {
                mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_BACKGROUND_COLOR, VThemeIconUtils.getThemeColor(mContext));
            } else {
                // getResourceId gives 0 for a literal color, and resetDefaultColor then falls back
                // to the theme color.
                int color_id = attributes.getResourceId(SettingsManager.backgroundColor, 0);
                mDefaultRadioBackgroundColorResId = color_id;
            }

            mCurrentRadioBackgroundColor = mDefaultRadioBackgroundColor;

            // Frame color follows the same rule as the background, with a high-contrast override
            // added below.
            int defaultFrameColor = ResourceUtils.getColor(mContext, RadioResUtils.getFrameColorRes(mContext));
            if (attributes.hasValue(SettingsManager.frameColor)) {
                mDefaultRadioFrameColor = attributes.getColor(SettingsManager.frameColor, defaultFrameColor);
            }

            // The high-contrast frame color applies only when neither the attribute nor the theme
            // changed the default frame color.
            if (mDefaultRadioFrameColor == defaultFrameColor) {
                mDefaultRadioFrameColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_FRAME_COLOR, defaultFrameColor);
                if (mDefaultRadioFrameColor == defaultFrameColor) {
                    if (isAccessibilityHighTextEnable) {
                        mDefaultRadioFrameColor = RadioResUtils.getHighContrastFrameColor(mContext);
                    }
                }
            } else {
                int color_id = attributes.getResourceId(SettingsManager.frameColor, 0);
                mDefaultRadioFrameColorResId = color_id;
            }

            // The default text padding is applied only when no textPadding attribute was given,
            // and only when text is present.
            if (!attributes.hasValue(SettingsManager.textPadding)) {
                setDrawableAndTextPadding();
            }

            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            // Recycled before the drawable work, so no attribute may be read after this point.
            attributes.recycle();

            // Only entry 0 of the resource config is used; drawables must exist before updateColor
            // paints them.
            readDrawableRes(mDrawableRes.getDrawableResIds()[0]);
            // Paints the current colors into the drawables and installs the rebuilt selector,
            // which also sets mCurrentDrawable.
            updateColor();
            // May override the current colors at once through the color callbacks, according to
            // mFollowSystemColor.
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
            logInfo("initOrFillRadioBtnDrawable");
        } else {
            LogUtils2.d(TAG, "show SysRadioButton_" + TAG);
            attributes.recycle();
            // The system drawable may be missing, in which case the superclass button drawable
            // stays as it is while mCurrentDrawable becomes null.
            Drawable sysRadioDrawable = getSysRadioDrawable();
            if (sysRadioDrawable != null) {
                setButtonDrawable(sysRadioDrawable);
            }
            // Tint and background are cleared so the system drawable shows with its own colors.
            setButtonTintList(null);
            setBackground(null);
            mCurrentDrawable = sysRadioDrawable;
        }

        OsVersionUtils.setViewMode(this, 0);
        ComponentReportUtils.report(this, "6.0.2.2");
    }

    /**
     * 加载动画图
     */
    private void loadAnimRes() {
        // Loads the animations once and attaches them as transitions to the selector already
        // installed, rather than rebuilding it.
        if (!mShowSysRadioBtn) {
            // Skipped when the button drawable was replaced by something that is not an
            // AnimatedStateListDrawable, for example through setVButtonDrawable.
            if ((getButtonDrawable() instanceof AnimatedStateListDrawable)) {
                AnimatedStateListDrawable drawable = (AnimatedStateListDrawable) getButtonDrawable();
                // A non-null on animation marks the work as done; afterwards updateColor passes
                // both animations to the rebuilt selector itself.
                if (mOnAnimDrawable == null) {
                    readAnimDrawableRes(mDrawableRes.getDrawableResIds()[0]);
                    updateAnimDrawableColorRes(mDrawableRes.getOnAnimColorPaths()[0], mDrawableRes.getOnAnimColorTargets()[0], mDrawableRes.getOffAnimColorPaths()[0], mDrawableRes.getOffAnimColorTargets()[0]);
                    //动画
                    drawable.addTransition(2, 1, (AnimatedVectorDrawable) mOnAnimDrawable, false);
                    drawable.addTransition(1, 2, (AnimatedVectorDrawable) mOffAnimDrawable, false);
                }
            }
            if (RADIO_DEBUG) {
                LogUtils2.info(TAG, "loadAnimRes radio end");
            }
        }
    }

    private void logInfo(String info) {
        if (RADIO_DEBUG) {
            LogUtils2.info(TAG, info + " mCurrentRadioBackgroundColor:" + Integer.toHexString(mCurrentRadioBackgroundColor)
                    + " mDefaultRadioBackgroundColor:" + Integer.toHexString(mDefaultRadioBackgroundColor) + " mCurrentRadioFrameColor:" + Integer.toHexString(mCurrentRadioFrameColor)
                    + " mDefaultRadioFrameColor:" + Integer.toHexString(mDefaultRadioFrameColor) + " mFollowSystemColor:" + mFollowSystemColor + " text:" + getText() + " hash:" + hashCode());
        }
    }

    /**
     * 加载动画图
     */
    private void readAnimDrawableRes(int[] resId) {
        // Uses the animation slots of the same id array as readDrawableRes.
        mOnAnimDrawable = AnimDrawableUtils.loadAnimDrawable(mContext, mCurrentStyleId, resId[ANIMAL_ON_RES_INDEX]);
        mOffAnimDrawable = AnimDrawableUtils.loadAnimDrawable(mContext, mCurrentStyleId, resId[ANIMAL_OFF_RES_INDEX]);
    }

    /**
     * 选中背景资源
     */
    private void readDrawableRes(int[] resId) {
        // Each disabled drawable is an alpha copy of its normal one, made here so the two pairs
        // are loaded and later recolored together.
        mOnNormalDrawable = AnimDrawableUtils.loadDrawable(mContext, mCurrentStyleId, resId[NORMAL_ON_RES_INDEX]);
        // DRAWABLE_DISABLE_ALPHA is passed as the alpha value for the copy.
        mOnDisableDrawable = AnimDrawableUtils.createAlphaDrawable(mOnNormalDrawable, DRAWABLE_DISABLE_ALPHA);
        mOffNormalDrawable = AnimDrawableUtils.loadDrawable(mContext, mCurrentStyleId, resId[NORMAL_OFF_RES_INDEX]);
        mOffDisableDrawable = AnimDrawableUtils.createAlphaDrawable(mOffNormalDrawable, DRAWABLE_DISABLE_ALPHA);
    }

    /**
     * Sets the start padding so the text clears the button drawable; without text the padding is
     * left unchanged.
     */
    private void setDrawableAndTextPadding() {
        if (!TextUtils.isEmpty(getText())) {
            int defaultTextPadding = RadioResUtils.getTextPaddingStart(mContext);
            setPaddingRelative(defaultTextPadding, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }

    /**
     * Rebuilds the button selector from the current drawables; nothing is installed unless all
     * four static drawables are loaded.
     */
    private void setRadioBtnDrawable() {
        ArrayList<Drawable> drawables = new ArrayList<>();
        ArrayList<Drawable> animDrawables = new ArrayList<>();
        // Animations are added in off, on order because CreateAnimatedSelector maps index 0 to the
        // checked-to-unchecked transition.
        if (mOffAnimDrawable != null && mOnAnimDrawable != null) {
            animDrawables.add(mOffAnimDrawable);
            animDrawables.add(mOnAnimDrawable);
        }
        AnimatedStateListDrawable checkDrawable = null;
        if (mOnNormalDrawable != null && mOffNormalDrawable != null && mOnDisableDrawable != null && mOffDisableDrawable != null) {
            drawables.add(mOnNormalDrawable);
            drawables.add(mOffNormalDrawable);

            drawables.add(mOnDisableDrawable);
            drawables.add(mOffDisableDrawable);
            // Passes null instead of an empty list so no transitions are added before loadAnimRes
            // has run.
            if (animDrawables.isEmpty()) {
                checkDrawable = CreateAnimatedSelector(drawables, null);
            } else {
                checkDrawable = CreateAnimatedSelector(drawables, animDrawables);
            }
        }
        // Tint is cleared so the colors painted into the paths are not overridden by a tint list.
        if (checkDrawable != null) {
            setButtonDrawable(checkDrawable);
            setButtonTintList(null);
            // Clears the default background unless setVBackgroundDrawable marked a custom one.
            if (!mHasCustomBackground) {
                setBackground(null);
            }
            mCurrentDrawable = checkDrawable;
        }
        // The lists are emptied after use, while the selector keeps its references to the
        // drawables.
        drawables.clear();
        animDrawables.clear();
    }

    /**
     * Returns true to use the system drawable: never on a custom ROM, always with a global theme
     * set, otherwise by compat level and ROM version.
     */
    private boolean showSysCheckBoxDrawable() {
        // Returning here means a custom ROM always uses the custom drawable, whatever compat level
        // was requested.
        if (DeviceUtils.isCustomRom()) {
            return false;
        }
        // A global theme flag forces the system drawable even when COMPAT_LATEST was requested.
        if (ResourceLookupUtils.isGlobalThemeSet(mContext)) {
            LogUtils2.d(TAG, "user has set GlobalTheme flag");
            return true;
        }
        // With COMPAT_TO_ROM11 on ROM 12 the system drawable is used; on ROM 14 this falls through
        // to false.
        if (mCompatToRom == COMPAT_TO_ROM11 || mCompatToRom == COMPAT_LATEST) {
            if (mCompatToRom == COMPAT_LATEST) {
                LogUtils2.d(TAG, "user set COMPAT_LATEST");
                return false;
            }
            // Compared with 13, so any ROM version from 13.0 up keeps the custom drawable.
            float systemVersion = DeviceUtils2.getRomVersion();
            if (systemVersion < 13) {
                LogUtils2.d(TAG, "user set COMPAT_TO_ROM11");
                return true;
            }
        } else {
            // With COMPAT_UNKNOWN or any other value, the context's version limit decides instead
            // of the device ROM version.
            if (DeviceUtils2.getRomVersionLimit(mContext) < 13.0f) {
                LogUtils2.d(TAG, "user set torviria.version.limit");
                return true;
            }
        }
        return false;
    }

    /**
     * Recolors each animation with each flag array that is present; a missing array or an unloaded
     * animation skips that step, so calling this before loadAnimRes does nothing.
     */
    private void updateAnimDrawableColorRes(boolean[] checkOnColorPathId, boolean[] checkOnColorTargetId, boolean[] checkOffColorPathId, boolean[] checkOffColorTargetId) {
        if (checkOnColorPathId != null && mOnAnimDrawable != null) {
            updateCheckAnimatorColorByPathName(mOnAnimDrawable, checkOnColorPathId);
        }

        if (checkOnColorTargetId != null && mOnAnimDrawable != null) {
            updateCheckAnimatorColorTargetName(mOnAnimDrawable, checkOnColorTargetId);
        }

        if (checkOffColorPathId != null && mOffAnimDrawable != null) {
            updateCheckAnimatorColorByPathName(mOffAnimDrawable, checkOffColorPathId);
        }

        if (checkOffColorTargetId != null && mOffAnimDrawable != null) {
            updateCheckAnimatorColorTargetName(mOffAnimDrawable, checkOffColorTargetId);
        }
    }

    /**
     * Builds a name-to-color map from the background and frame flags (indices 0 and 1 only) and
     * applies it to the named paths of the drawable.
     */
    private void updateCheckAnimatorColorByPathName(Drawable drawable, boolean[] idColor) {
        if (idColor == null) {
            return;
        }
        HashMap<String, Integer> idMap = new HashMap<>();
        if (idColor[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            idMap.put(BACKGROUND_PATH_TARGET_NAME, mCurrentRadioBackgroundColor);
        }
        if (idColor[FRAME_PATH_TARGET_NAME_INDEX]) {
            idMap.put(FRAME_PATH_TARGET_NAME, mCurrentRadioFrameColor);
        }
        AnimDrawableUtils.setAnimPathColors(drawable, idMap);
        idMap.clear();
    }

    /**
     * Maps each flagged target to a color pair with its own color first and the opposite color
     * second; backgrounds take (background, frame) and frames take (frame, background).
     */
    private void updateCheckAnimatorColorTargetName(Drawable drawable, boolean[] idColor) {
        HashMap<String, Pair<Integer, Integer>> idMap = new HashMap<>();
        // The array needs at least two entries, and five when stroke paths exist, since indices up
        // to 4 are read then.
        if (idColor[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            idMap.put(BACKGROUND_PATH_TARGET_NAME, new Pair<>(mCurrentRadioBackgroundColor, mCurrentRadioFrameColor));
        }
        // Stroke targets are added only when the resource config has stroke paths; the && stops
        // the flag lookup otherwise, so shorter arrays are safe here.
        if (RadioResUtils.hasStrokePath(mContext, mDrawableRes) && idColor[BACKGROUND_STROKE_PATH_TARGET_NAME_INDEX]) {
            idMap.put(BACKGROUND_STROKE_PATH_TARGET_NAME, new Pair<>(mCurrentRadioBackgroundColor, mCurrentRadioFrameColor));
        }
        if (idColor[FRAME_PATH_TARGET_NAME_INDEX]) {
            idMap.put(FRAME_PATH_TARGET_NAME, new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));
        }

        if (RadioResUtils.hasStrokePath(mContext, mDrawableRes) && idColor[FRAME_STROKE_PATH_TARGET_NAME_INDEX]) {
            idMap.put(FRAME_STROKE_PATH_TARGET_NAME, new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));
        }
        if (RadioResUtils.hasStrokePath(mContext, mDrawableRes) && idColor[FRAME_1_PATH_TARGET_NAME_INDEX]) {
            idMap.put(FRAME_1_PATH_TARGET_NAME, new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));
        }
        // The map goes to AnimDrawableUtils, then is cleared after the call.
        AnimDrawableUtils.setAnimTargetColors(drawable, idMap);
        idMap.clear();
    }

    /**
     * Static counterpart of the path recolor; it also colors the background stroke path when
     * stroke paths exist, but never the frame stroke entries.
     */
    private void updateCheckDrawableColor(Drawable drawable, boolean[] idColor) {
        HashMap<String, Integer> idMap = new HashMap<>();

        if (idColor[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            idMap.put(BACKGROUND_PATH_TARGET_NAME, mCurrentRadioBackgroundColor);
        }
        if (idColor[FRAME_PATH_TARGET_NAME_INDEX]) {
            idMap.put(FRAME_PATH_TARGET_NAME, mCurrentRadioFrameColor);
        }
        // Index 2 is read only when stroke paths exist, so arrays with two entries work otherwise.
        if (RadioResUtils.hasStrokePath(mContext, mDrawableRes) && idColor[BACKGROUND_STROKE_PATH_TARGET_NAME_INDEX]) {
            idMap.put(BACKGROUND_STROKE_PATH_TARGET_NAME, mCurrentRadioBackgroundColor);
        }
        AnimDrawableUtils.setPathColors(drawable, idMap);
        idMap.clear();
    }

    /**
     * 更新单选框颜色
     */
    private void updateColor() {
        // Single entry point that paints current colors into every drawable and rebuilds the
        // selector; in system mode it does nothing.
        if (!mShowSysRadioBtn) {
            updateDrawableColorRes(mDrawableRes.getOnColorPaths()[0], mDrawableRes.getOffColorPaths()[0]);
            updateAnimDrawableColorRes(mDrawableRes.getOnAnimColorPaths()[0], mDrawableRes.getOnAnimColorTargets()[0], mDrawableRes.getOffAnimColorPaths()[0], mDrawableRes.getOffAnimColorTargets()[0]);
            // Rebuilding is needed because recoloring alone does not install a selector; it also
            // resets mCurrentDrawable to the new one.
            setRadioBtnDrawable();
        }
    }

    /**
     * Disabled copies are recolored under the same flags as their normal drawables, so enabled and
     * disabled states stay in sync.
     */
    private void updateDrawableColorRes(boolean[] checkOnColorId, boolean[] checkOffColorId) {
        if (checkOnColorId != null && mOnNormalDrawable != null) {
            updateCheckDrawableColor(mOnNormalDrawable, checkOnColorId);
            // Guarded by the normal drawable check only, relying on readDrawableRes creating both
            // members of the pair together.
            updateCheckDrawableColor(mOnDisableDrawable, checkOnColorId);
        }
        if (checkOffColorId != null && mOffNormalDrawable != null) {
            updateCheckDrawableColor(mOffNormalDrawable, checkOffColorId);
            updateCheckDrawableColor(mOffDisableDrawable, checkOffColorId);
        }
    }

    /**
     * 强制允许在没有焦点的情况下走加载动画
     */
    public void allowLoadAnimWithoutFocus(boolean allow) {
        mAllowLoadAnimWithoutFocus = allow;
    }

    /**
     * Reads background and frame colors from the given style resource, keeping the current
     * defaults for attributes it lacks.
     */
    @Deprecated
    public void changeRadioButtonColor(Context context, int resId) {
        if (!mShowSysRadioBtn) {
            TypedArray attributes = ResMapManager.obtainTypedArray(mContext, null, SettingsManager.radioButtonAttrs, 0, resId);
            if (attributes.hasValue(SettingsManager.backgroundColor)) {
                // Updates only the defaults; the colors reach the drawables through
                // applySystemColor below.
                mDefaultRadioBackgroundColor = attributes.getColor(SettingsManager.backgroundColor, mDefaultRadioBackgroundColor);
            }
            if (attributes.hasValue(SettingsManager.frameColor)) {
                mDefaultRadioFrameColor = attributes.getColor(SettingsManager.frameColor, mDefaultRadioFrameColor);
            }
            attributes.recycle();
            // Repaints through the system color path so the new defaults show or are overridden,
            // as mFollowSystemColor decides.
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 不允许无障碍读取状态
     */
    public void disableAccessibilityNodeInfo(boolean disable) {
        mDisableAccessibility = disable;
    }

    /**
     * 固定字体大小，不跟随系统设置改变
     */
    public void fixedFont(boolean fixedFont) {
        mIsFontLimit = fixedFont;
    }

    /**
     * Side effects come before the return: the argument becomes the follow-system-color setting,
     * and the animations are loaded if missing.
     */
    public Drawable getDrawable(boolean enable) {
        if (!mShowSysRadioBtn) {
            setFollowSystemColor(enable);
            //如果动画图没加载，这里加载动画图
            if (mOnAnimDrawable == null) {
                loadAnimRes();
            }
        }
        // Returns the drawable last installed by setRadioBtnDrawable or the system branch; in
        // system mode this may be null.
        return mCurrentDrawable;
    }

    /**
     * 窗口有焦点或强制允许无焦点加载动画时返回true
     */
    @Override
    public boolean hasWindowFocus() {
        // Reporting focus when forced lets setChecked load animations for views whose window has
        // no focus yet.
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    public boolean isShowSysRadioBtn() {
        return mShowSysRadioBtn;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only custom drawables that follow system color are refreshed; a custom button drawable
        // opts out.
        if (!mShowSysRadioBtn && mFollowSystemColor && !mHasCustomBtnDrawable) {
            //说明：系统切换时刷新一次默认值
            if (mShouldRefreshDefaultResOnConfigChanged) {
                // Defaults are reloaded first so resource-based colors, such as night variants,
                // are resolved under the new configuration before system colors apply.
                resetDefaultColor(mContext, true, true, true);
            }
            VThemeIconUtils.applySystemColor(mContext, true, this);
        }
    }


    /**
     * 绘制本方法为了解决绘制文本
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the button itself and, for vertically centered text, draws text through the cached
        // StaticLayout and returns early; otherwise non-empty text falls back to the superclass
        // drawing.
        OsVersionUtils.setCanvasMode(canvas, 0);
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable != null) {
            float buttonTop = 0;

            int autoButtonHeight;
            int buttonHeight;
            int buttonWidth;
            // Scaled sizes are used only after onMeasure did its own sizing, so drawing and
            // measuring agree.
            if (mHasCustomMeasured && DeviceUtils2.isFontSizeAdaptive(mContext)) {
                autoButtonHeight = getAutoSize(buttonDrawable.getIntrinsicHeight());
                buttonHeight = autoButtonHeight;
                buttonWidth = getAutoSize(buttonDrawable.getIntrinsicWidth());
            } else {
                buttonHeight = buttonDrawable.getIntrinsicHeight();
                buttonWidth = buttonDrawable.getIntrinsicWidth();
                autoButtonHeight = buttonHeight;
            }
            // Only the vertical part of gravity picks the case; top gravity falls to default and
            // keeps buttonTop at 0.
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;

            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    buttonTop = getHeight() - buttonHeight;
                    break;
                case Gravity.CENTER_VERTICAL:
                    // With empty text this branch is skipped and the drawable is only centered
                    // vertically, at the break below.
                    if (!TextUtils.isEmpty(getText())) {
                        Paint textPaint = getPaint();
                        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                        // ascent is negative, so with ascent -30, descent 8 and top -34 textHeight
                        // is -22 and textBaseline = -11 + 34 = 23.
                        float textHeight = fontMetrics.descent + fontMetrics.ascent;
                        float textBaseline = textHeight / 2 - fontMetrics.top;// 文字中心线与baseline的距离
                        float diff;// 文本绘制的纵向偏移
                        // Normally built in onMeasure; created here when measuring did not build
                        // it, for example with other gravity at measure time.
                        if (mTextStaticLayout == null) {
                            mTextStaticLayout = getOrCreateStaticLayout(getMeasuredWidth(), buttonWidth);
                        }
                        // Single line: height 100 and button 60 center it at top 20, and the text
                        // offset is 20 + 30 - 23 = 27.
                        if ((mTextStaticLayout != null && mTextStaticLayout.getLineCount() <= 1)) {
                            buttonTop = (getHeight() - buttonHeight) / 2f;
                            diff = buttonTop + autoButtonHeight / 2f - textBaseline;
                        } else {
                            // Multi-line text that fits beside the button pins the button at the
                            // top padding; taller text keeps the text at 0 and moves the button
                            // down by textBaseline minus half its height and the top padding.
                            if (textBaseline < autoButtonHeight / 2f + getPaddingTop()) {
                                buttonTop = getPaddingTop();
                                diff = buttonTop + autoButtonHeight / 2f - textBaseline;
                            } else {
                                //文本超过了button,以文本为主,计算后需要上移，不超过padding
                                buttonTop = textBaseline - autoButtonHeight / 2f - getPaddingTop();
                                diff = 0;
                            }
                        }

                        // The offset is rounded because translate and the final clamp work in
                        // whole pixels.
                        int textTop = Math.round(diff);
                        String language = mContext.getResources().getConfiguration().locale.getLanguage();
                        // On a custom ROM with a Chinese locale the text is raised by a fourteenth
                        // of the text size, for example 3 px at 42 px.
                        if (DeviceUtils.isCustomRom() && TextUtils.equals(language, "zh")) {
                            // 中文文本微调位置
                            textTop = Math.round(diff - getTextSize() / 14);
                        }

                        // Drawn with the scaled height so bounds match what onMeasure reserved.
                        drawButtonDrawable(canvas, buttonDrawable, autoButtonHeight, buttonWidth, Math.round(buttonTop));
                        if (mTextStaticLayout != null) {
                            // Keeps the bottom of the text inside the view: a 60 px layout at
                            // offset 50 in an 100 px view moves up to 40.
                            if (mTextStaticLayout.getHeight() + textTop > getMeasuredHeight()) {
                                textTop = getMeasuredHeight() - mTextStaticLayout.getHeight();
                            }

                            textPaint.setColor(getCurrentTextColor());
                            textPaint.setTextSize(getTextSize());
                            //rtl适配
                            int textX = (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ?
                                    getPaddingEnd() : getPaddingStart() + buttonWidth;
                            // Save and restore keep the translation from reaching anything drawn
                            // later on this canvas.
                            canvas.save();
                            canvas.translate(textX, textTop);
                            mTextStaticLayout.draw(canvas);
                            canvas.restore();
                        }
                        // Returns so super.onDraw does not draw the text and button a second time.
                        return;
                    }
                    // Centering without text is handled by drawButtonDrawable in the last branch.
                    buttonTop = (getHeight() - buttonHeight) / 2f;
                    break;

                default:
                    break;
            }
            // With text, bottom and top gravity leave drawing to the superclass, so the buttonTop
            // computed for BOTTOM is used only when text is empty.
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
            } else {
                // Unscaled height is used here because buttonHeight equals the scaled height only
                // when custom measuring ran.
                drawButtonDrawable(canvas, buttonDrawable, buttonHeight, buttonWidth, Math.round(buttonTop));
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Dropping the cache makes the next measure or draw lay the new text out; the width check
        // alone would keep the old text.
        mTextStaticLayout = null;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // When the flag is off and the node is enabled, a checked radio is reported as neither
        // clickable nor checkable, and its select and click actions are removed.
        if (!mDisableAccessibility && accessibilityNodeInfo.isEnabled()) {
            if (accessibilityNodeInfo.isChecked()) {
                accessibilityNodeInfo.setClickable(false);
                accessibilityNodeInfo.setCheckable(false);

                accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes from the measure specs become caps on the adjusted width and height; zero sizes
        // and UNSPECIFIED modes leave the caps at Integer.MAX_VALUE.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = Integer.MAX_VALUE;
        int maxHeight = Integer.MAX_VALUE;
        if (widthSize > 0 && widthMode != MeasureSpec.UNSPECIFIED) {
            maxWidth = widthSize;
        }
        if (heightSize > 0 && heightMode != MeasureSpec.UNSPECIFIED) {
            maxHeight = heightSize;
        }
        // The superclass result is the base every adjustment below starts from, and it is kept as
        // is when custom measuring is skipped.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // MATCH_PARENT and WRAP_CONTENT are negative, so only explicit pixel sizes, missing params
        // or a custom button drawable skip the sizing below.
        ViewGroup.LayoutParams params = getLayoutParams();
        //没有配置宽高且没有自定义button drawable时才自行测量
        if (params == null || params.width > 0 || params.height > 0 || mHasCustomBtnDrawable) {
            mHasCustomMeasured = false;
            return;
        }
        // With no current drawable no size changes, yet mHasCustomMeasured still becomes true
        // below.
        if (mCurrentDrawable != null) {
            int intrinsicHeight = mCurrentDrawable.getIntrinsicHeight();
            int measureHeight = intrinsicHeight;
            int measureWidth = mCurrentDrawable.getIntrinsicWidth();
            boolean hasChange = false;
            // When font size adapts, width and height are scaled by getAutoSize, and hasChange
            // records that for the text branch.
            if (DeviceUtils2.isFontSizeAdaptive(mContext)) {
                hasChange = true;
                measureWidth = getAutoSize(measureWidth);
                measureHeight = getAutoSize(measureHeight);
            }
            // A bare button with no text or background shrinks to the drawable size, but only when
            // the superclass measured it taller than the drawable.
            if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                if (getMeasuredHeight() > intrinsicHeight) {
                    //直接使用button的宽高
                    setMeasuredDimension(measureWidth, measureHeight);
                }
            } else {
                // Sizes change with text only when font scaling applies; otherwise the superclass
                // size stands.
                if (!TextUtils.isEmpty(getText()) && hasChange) {
                    // Too short a view is raised to the unscaled drawable height and keeps its
                    // width.
                    if (getMeasuredHeight() < intrinsicHeight) {
                        setMeasuredDimension(getMeasuredWidth(), intrinsicHeight);
                    } else {
                        // The width grows by how much scaling changed the drawable width: 60
                        // scaled to 72 adds 12, so 200 becomes 212, capped at maxWidth.
                        int diff = Math.abs(measureWidth - mCurrentDrawable.getIntrinsicWidth());
                        int width = getMeasuredWidth() + diff;
                        width = Math.min(width, maxWidth);
                        final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
                        // The layout is built only for vertical centering, at the final width, so
                        // the later cache check against mPreviewWidth matches.
                        if (verticalGravity == Gravity.CENTER_VERTICAL) {
                            getOrCreateStaticLayout(width, measureWidth);
                        }

                        int height;
                        // Without a layout, height is the scaled drawable plus vertical padding;
                        // with one, the taller of drawable and text is used, both capped at
                        // maxHeight.
                        if (mTextStaticLayout == null) {
                            height = measureHeight + getPaddingTop() + getPaddingBottom();
                            height = Math.min(height, maxHeight);
                        } else {
                            height = Math.max(measureHeight, mTextStaticLayout.getHeight()) + getPaddingTop() + getPaddingBottom();
                            height = Math.min(height, maxHeight);
                        }
                        setMeasuredDimension(width, height);
                    }
                }
            }
        }
        // onDraw reads this flag to decide whether to scale the drawable the same way.
        mHasCustomMeasured = true;
        // Recorded after any setMeasuredDimension, so it is the width a layout built here would
        // have used.
        mPreviewWidth = getMeasuredWidth();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logInfo("onVisibilityChanged");
        // Reapplies system colors each time the view becomes visible, under the same conditions as
        // onConfigurationChanged.
        if (!mShowSysRadioBtn && visibility == View.VISIBLE && mFollowSystemColor && !mHasCustomBtnDrawable) {
            VThemeIconUtils.applySystemColor(mContext, true, this);
        }
    }

    /**
     * 恢复默认的Color值
     *
     * @param backgroundId  是否需要恢复背景
     * @param frameId       是否需要恢复边框
     * @param contentTextId 是否需要恢复内容文本
     */
    public void resetDefaultColor(Context context, boolean backgroundId, boolean frameId, boolean contentTextId) {
        if (RADIO_DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtils2.info(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }

        // The flags choose which defaults to reload; a stored resource id is resolved again,
        // otherwise the theme color is taken, and colors are resolved through mContext.
        if (backgroundId) {
            if (mDefaultRadioBackgroundColorResId != 0) {
                // Re-resolving the id rather than keeping the old int is what lets a configuration
                // change pick up the matching resource variant.
                mDefaultRadioBackgroundColor = ResourceUtils.getColor(mContext, mDefaultRadioBackgroundColorResId);
            } else {
                mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_BACKGROUND_COLOR, VThemeIconUtils.getThemeColor(mContext));
            }
        }
        if (frameId) {
            if (mDefaultRadioFrameColorResId != 0) {
                mDefaultRadioFrameColor = ResourceUtils.getColor(mContext, mDefaultRadioFrameColorResId);
            } else {
                mDefaultRadioFrameColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_FRAME_COLOR, ResourceUtils.getColor(mContext, RadioResUtils.getFrameColorRes(mContext)));
            }
        }
        if (contentTextId) {
            // The text color is reset to the resource default, which overrides any color a caller
            // set.
            setTextColor(ResourceUtils.getColor(mContext, RadioResUtils.getTextColorRes(mContext)));
        }
        // The new defaults reach the drawables only through this call, through the system colors
        // or setViewDefaultColor.
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }

    @Override
    public void setChecked(boolean checked) {
        // When setChecked runs before construction has set mContext or the style id, this guard
        // skips animation loading.
        if (mContext != null && mCurrentStyleId != 0) {
            if (isEnabled() && hasWindowFocus()) {
                loadAnimRes();
            }
        }
        if (RADIO_DEBUG) {
            LogUtils2.info(TAG, "setChecked:" + checked + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + mAllowLoadAnimWithoutFocus);
        }
        // Animations are attached before the state changes so the selector can play the transition
        // for this very change.
        super.setChecked(checked);
    }


    /**
     * 是否跟随系统色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        if (!mShowSysRadioBtn) {
            mFollowSystemColor = followSystemColor;
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 设置字体最大缩放限制
     */
    public void setFontLimit(int fontLimit) {
        mFontLimit = fontLimit;
    }

    @Override
    public void setMyDynamicColor() {
        // Background and frame come from the theme's day levels, and the frame is given alpha 0.4
        // by getColorWithAlpha.
        int newBackgroundColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.BACKGROUND_COLOR_TYPE, VThemeIconUtils.DAY_BACKGROUND_LEVEL);
        // The night variant below differs only in the levels it asks for.
        int newFrameColor = ViewUtils.getColorWithAlpha(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.FRAME_COLOR_TYPE, VThemeIconUtils.DAY_FRAME_LEVEL), 0.4f);
        // Repainting happens only when a color changed, because updateColor rebuilds the whole
        // selector.
        if (mCurrentRadioBackgroundColor != newBackgroundColor || mCurrentRadioFrameColor != newFrameColor) {
            mCurrentRadioBackgroundColor = newBackgroundColor;
            mCurrentRadioFrameColor = newFrameColor;
            updateColor();
        }
        logInfo("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int newBackgroundColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.BACKGROUND_COLOR_TYPE, VThemeIconUtils.NIGHT_BACKGROUND_LEVEL);
        int newFrameColor = ViewUtils.getColorWithAlpha(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.FRAME_COLOR_TYPE, VThemeIconUtils.NIGHT_FRAME_LEVEL), 0.4f);
        if (mCurrentRadioBackgroundColor != newBackgroundColor || mCurrentRadioFrameColor != newFrameColor) {
            mCurrentRadioBackgroundColor = newBackgroundColor;
            mCurrentRadioFrameColor = newFrameColor;
            updateColor();
        }
        logInfo("setMyDynamicColorNightMode");
    }

    /**
     * 设置背景及边框
     *
     * @param backgroundColor 背景颜色
     * @param frameColor      边框颜色
     */
    public void setRadioBackgroundAndFrameColor(int backgroundColor, int frameColor) {
        logInfo("setRadioBackgroundAndFrameColor");
        if (!mShowSysRadioBtn) {
            mDefaultRadioBackgroundColor = backgroundColor;
            mDefaultRadioFrameColor = frameColor;
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 设置背景
     *
     * @param color 背景颜色
     */
    public void setRadioBackgroundColor(int color) {
        logInfo("setRadioBackgroundColor");
        if (!mShowSysRadioBtn) {
            mDefaultRadioBackgroundColor = color;
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 设置边框
     *
     * @param color 边框颜色
     */
    public void setRadioFrameColor(int color) {
        if (!mShowSysRadioBtn) {
            mDefaultRadioFrameColor = color;
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 当系统configuration发生变化时是否需要刷新默认资源
     * 默认需要刷新
     */
    public void setShouldRefreshDefaultResOnConfigChanged(boolean should) {
        mShouldRefreshDefaultResOnConfigChanged = should;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Only the background changes from this array; the current frame color is kept.
        int newBackgroundColor = colors[2];
        logInfo("setSystemColorByDayModeRom14");
        if (mCurrentRadioBackgroundColor != newBackgroundColor) {
            mCurrentRadioBackgroundColor = newBackgroundColor;
            updateColor();
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Night mode takes the background from a different position of the same array and leaves
        // the frame unchanged.
        int newBackgroundColor = colors[1];
        if (mCurrentRadioBackgroundColor != newBackgroundColor) {
            mCurrentRadioBackgroundColor = newBackgroundColor;
            updateColor();
        }
    }

    /**
     * 13及以下版本设置系统颜色值
     * {@link #setFollowSystemColor(boolean)}
     */
    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        // Background takes the system primary color while the frame returns to its default, so a
        // frame set by other callbacks is undone here.
        int newBackgroundColor = VThemeIconUtils.getSystemPrimaryColor();
        int neFrameColor = mDefaultRadioFrameColor;
        logInfo("setSystemColorRom13AndLess");
        if (mCurrentRadioBackgroundColor != newBackgroundColor || mCurrentRadioFrameColor != neFrameColor) {
            mCurrentRadioBackgroundColor = newBackgroundColor;
            mCurrentRadioFrameColor = neFrameColor;
            updateColor();
        }
    }

    @Deprecated
    public void showDrawableSize() {
    }

    public void setVBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // A null background clears the flag, so setRadioBtnDrawable clears the background again on
        // its next rebuild.
        mHasCustomBackground = background != null;
    }

    public void setVButtonDrawable(Drawable d) {
        super.setButtonDrawable(d);
        // A non-null drawable turns off own measuring and automatic recoloring on configuration
        // and visibility changes.
        mHasCustomBtnDrawable = d != null;
    }

    /**
     * Lets the caller set the flag apart from the drawable, for example keeping a null background
     * marked as custom.
     */
    public void setVBackgroundDrawable(Drawable background, boolean hasCustomBackground) {
        super.setBackgroundDrawable(background);
        mHasCustomBackground = hasCustomBackground;
    }

    public void setVButtonDrawable(Drawable d, boolean hasCustomBtnDrawable) {
        super.setButtonDrawable(d);
        mHasCustomBtnDrawable = hasCustomBtnDrawable;
    }

    @Override
    public void setViewDefaultColor() {
        logInfo("setViewDefaultColor");
        // Restores the defaults as current colors, repainting only when either one differs.
        if (mCurrentRadioBackgroundColor != mDefaultRadioBackgroundColor
                || mCurrentRadioFrameColor != mDefaultRadioFrameColor) {
            mCurrentRadioBackgroundColor = mDefaultRadioBackgroundColor;
            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            updateColor();
        }
    }

}
