package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.ComponentReportUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewOutlineUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import springanim.SpringAnimationBase;
import springanim.SpringAnimationWrapper;
import springanim.SpringValueHolder;
import springbuilder.SpringAnimBuilder;

/**
 * Abstract seek bar base; subclasses supply initVSeekbar and isShowProgress and extend
 * updateThumbAndTrackPos to place the thumb and track for the current progress, heights and
 * stretch distances kept here.
 */
public abstract class VBaseSeekbar extends IUniqueSeekbar implements VigourSeekbarApi {

    /**
     * The context passed to the constructor; mContext is derived from it through
     * ResMapManager.byRomVer and, when a global theme applies, additionally loads the isolated
     * seekbar style resources, so dimensions read from the two contexts can differ.
     */
    protected Context mOriginalContext;
    protected Context mContext;
    /**
     * Set once in the constructor from ResourceLookupUtils; together with mGlobalThemeDrawable or
     * mGlobalThemeProgressDrawable it makes the color paths hand over the theme drawables instead
     * of generated ones.
     */
    public boolean isApplyGlobalTheme;
    /**
     * Interpolator given to shrinkThumbAnimator only when that animator is first created in
     * doStrengthenThumbAnimator, so it must hold its value before the first shrink runs.
     */
    protected PathInterpolator mShrinkPathInterpolator;
    protected PathInterpolator mStrengthenPathInterpolator;
    private static final String TAG = "VBaseSeekbar_" + "vseekbar_6.1.0.1";
    /**
     * Sentinel for mMovingX meaning no drag position is recorded; far outside any real view
     * coordinate.
     */
    protected static final int INVALID_MOVING_X = -10000;
    /**
     * Resting maximum and minimum track heights from resources; setMaxHeight and setMinHeight
     * overwrite them only while the stretch animator is allowed.
     */
    protected int DEFAULT_MAX;
    protected int DEFAULT_MIN;
    /**
     * Heights reached at a full stretch: STRETCH_MAX for the track and thumb, STRETCH_MIN for the
     * background band when the start side is pulled.
     */
    protected final int STRETCH_MAX;
    protected final int STRETCH_MIN;
    /**
     * Caps on the damped stretch in pixels; the plain value applies when an icon view was
     * registered for the stretched side, the NO_ICON value otherwise.
     */
    protected int MAX_STRETCHING_DISTANCE;
    protected int MAX_STRETCHING_DISTANCE_NO_ICON;
    protected final int MAX_STRETCH_HEIGHT_RIGHT_DIFF;
    protected final int MAX_STRETCH_HEIGHT_LEFT_DIFF;
    /**
     * Thumb height at rest; 18dp on fixed thumb size devices when osEnabled, otherwise a resource
     * dimension. Shrink and rebound animations return the thumb to it.
     */
    protected int MIN_THUMB_HEIGHT;
    protected int DEFAULT_PADDING_START_END;
    /**
     * When true the progress ends under the thumb center and mThumbOffset is half the thumb width;
     * when false the offset is forced to 0 and the drawn progress is clamped so the thumb still
     * fits.
     */
    protected boolean isProgressInThumbCenter = true;
    public CustomLogicListener mCustomLogicListener;
    protected int mDisableColor;
    protected String mBroadcastComponentName;

    protected int mAmbientLightEffectColor;
    protected int mThumbAmbientLightEffectColor;
    /**
     * One-shot flag consumed by initStretchDownX: armed by initSeekbarBound when progress sits
     * exactly at min or max, and by trackStretchEvent when progress is strictly inside the range.
     */
    protected boolean isRecodeLastDownX = false;
    /**
     * Rounded mask bitmap rebuilt by resetSrcBitmap and makeCircleSrc; minSrcHeight and
     * midSrcHeight are the heights resetSrcBitmap derives for it.
     */
    protected Bitmap mMidSrcBitmap;
    protected int minSrcHeight;
    protected int midSrcHeight;

    //上次down事件x轴位置
    protected float stretchDownX;
    protected float mTouchDownX;
    private Drawable mUserOriginalProgressDrawable;

    /**
     * Calculation mode values stored in mCalculateMode; the default mode is 0.
     */
    public static final int DEFAULT_CALCULATE_MODE = 0;
    public static final int NEW_CALCULATE_MODE = 2;

    /**
     * When true, dispatchTouchEvent leaves the parent free to intercept touches instead of
     * blocking interception between down and up.
     */
    protected boolean allowDispatchTouchEvent = false;
    protected boolean mTouchable = true;
    protected boolean mIsTouching;
    protected int currentThumbPosition = 0;

    //拖动中的x轴坐标点
    protected float mMovingX = INVALID_MOVING_X;
    protected int mAnimEndThumbHeight;

    //拉伸阻尼系数的上下限
    private final float MAX_STRETCH_RATE;
    /**
     * Lower bound of the damping rate; mStretchRate moves from MAX_STRETCH_RATE toward this value
     * as the stretch grows, so further overshoot gains less distance.
     */
    private final float MIN_STRETCH_RATE;

    protected int mMin = 0;

    protected long strengthen_anim_time = 200L;
    protected boolean startStrengthenAnim = false;
    /**
     * Size of a negative minimum passed to setMin; the range is shifted so the platform minimum
     * stays 0 and setMax adds this amount back.
     */
    protected int setMinValue = 0;

    protected int mCalculateMode = DEFAULT_CALCULATE_MODE;
    protected float mStretchRate;

    protected boolean isSetThumbColor = false;
    protected boolean isThumbFromUser = false;

    protected int mUserThumbId = 0;

    protected boolean isSetProgressColor = false;
    protected boolean isProgressDrawableFromUser = false;
    private int mUserProgressDrawableId = 0;

    protected boolean isSetTickMarkColor = false;
    protected boolean isSetTickMarkDrawableFromUser = false;
    private Drawable mUserTickMarkDrawable;

    /**
     * User-supplied colors; Integer.MIN_VALUE means not set, and the color paths fall back to
     * palette or resource colors in that case.
     */
    protected int mUserThumbInnerColor = Integer.MIN_VALUE;
    protected int mUserThumbColor = Integer.MIN_VALUE;
    protected int mUserProgressBgColor = Integer.MIN_VALUE;
    protected int mUserProgressColor = Integer.MIN_VALUE;
    protected int mUserSecondColor = Integer.MIN_VALUE;


    /**
     * Tinted tick mark built by setTickMarkColor; it replaces mTickMark only when no tint index
     * was given.
     */
    protected Drawable mTintTickMark = null;

    /**
     * Whether colors follow the system palette; it picks between setColorFromSystem and
     * setSeekbarViewDefaultColor on configuration changes.
     */
    protected boolean isFollowSystemColor = VThemeIconUtils.isFollowSystemColorByDefault();

    protected boolean isSetToastColor = false;

    /**
     * Exclusion rectangles supplied by callers; updateGestureExclusionRects appends them after the
     * thumb's own rectangle.
     */
    protected List<Rect> mUserGestureExclusionRects = Collections.emptyList();

    /**
     * Colors last applied to the paints by updatePaintColor; Integer.MIN_VALUE makes
     * setEnableBackgroundCorner use resource colors instead.
     */
    protected int mProgressBgColor = Integer.MIN_VALUE;
    protected int mProgressColor = Integer.MIN_VALUE;
    protected int mSecondaryProgressColor = Integer.MIN_VALUE;
    protected int mEnableColor = Integer.MIN_VALUE;

    protected int currentHeight;
    protected int currentProgressBgHeight;

    /**
     * Track heights, -1 until onAttachedToWindow or the height setters assign them; resetSrcBitmap
     * and the draw paths read them.
     */
    protected int maxHeight = -1;
    protected int minHeight = -1;

    /**
     * Rounds the thickened or stretched progress bar and the mask bitmaps with a radius of half
     * their height; when false they are drawn square.
     */
    protected boolean strengthRoundEnable = true;
    /**
     * Whether the resting background and progress bars get rounded corners; read from
     * SeekbarDrawableUtils in the constructor.
     */
    protected boolean mEnableBackgroundCorner;

    /**
     * Progress and thumb drawables generated from palette colors; restoreOriginProgressDrawable
     * and restoreOriginThumb fall back to them.
     */
    protected Drawable mOriginDrawable;
    protected Drawable mOriginThumb;
    protected StateListDrawable mGlobalThemeDrawable;
    protected LayerDrawable mGlobalThemeProgressDrawable;
    protected int mGlobalThemeToastBgId;
    protected Drawable mUserProgressDrawable;
    protected StringBuilder accessibilityBuilder = new StringBuilder();
    protected AccessibilityManager mAccessibilityManager;

    /**
     * Progress LayerDrawable cached by changeProgressBgHeight so layer 0 can be resized; cleared
     * on configuration change so the current drawable is picked up again.
     */
    private LayerDrawable bgLayerDrawable;
    protected final Rect mThumbRect = new Rect();
    protected int thumbInnerRadius;
    protected int mCurrentThumbHeight;
    protected int mCurrentThumbWidth;
    protected int mThumbHeight;
    protected int mThumbWidth;
    private int mToastLeftPadding;
    private int mToastRightPadding;
    protected SpringAnimationWrapper dynamicAnimationWrapper;
    /**
     * Screen x of the track's two ends, set in initSeekbarBound; trackStretchEvent measures
     * overshoot from them when no down position was stored.
     */
    protected float maxProgressX, minProgressX;
    protected ValueAnimator mStickAnimator;
    protected int mCircleRectTop = 0;
    /**
     * Damped stretch widths added beyond the left and right ends of the track when drawn;
     * setStartEndStretchWidth assigns them from logical start and end values, swapped for RTL.
     */
    protected int currentStartStretchDistance = 0, currentEndStretchDistance = 0;
    /**
     * Set to isLayoutRtl() when the max-x edge is pulled and to its negation when the min-x edge
     * is pulled, so it is true when the stretch is on the layout's start side.
     */
    protected boolean isAtStretchingStart = false;
    /**
     * Raw finger overshoot in pixels before damping; 0 when the finger is back inside the recorded
     * bound.
     */
    protected int stretchDistance = 0;

    /**
     * True only when a global theme applies and its thumb drawable exists; it disables the custom
     * thumb and the stretch animator.
     */
    protected boolean isUsingGlobalTheme;
    protected int mTickMarkColor = -1;
    protected int mTickMarkTintIndex = -1;
    //判断是否是手指在进度条的点击事件。
    protected boolean isFirstTouch = true;

    protected CircleThumbDrawable mStretchSeekbarThumbDrawable;
    /**
     * Extra padding for effect drawing, read from resources; its use lies in subclasses.
     */
    protected final int SEEKBAR_EFFECT_PADDING;
    protected boolean enableVibrator = true;
    private View startView, endView;
    protected boolean isHadStartView = false, isHadEndView = false;
    /**
     * Fraction of the stretch applied as translation to the registered icon views: a 20px stretch
     * moves the icon 11px.
     */
    private final float SEEKBAR_ICON_STRETCH_RATE = 0.55f;

    protected SeekbarTalkbackCallback mTalkCallback;
    protected boolean mMirrorForRtl = true;
    protected View mToastView = null;
    protected TextView mToastTextView;
    protected int mToastYOffset;
    protected GearSeekbarChangeListener mOnSeekBarChangeListener;
    /**
     * 是否强制每次进度是在变动都回调进度变化方法
     */
    protected boolean isForceSeekbarChangeCallback = false;
    protected boolean mUseAllCallbackForAccessibility = true;
    protected VAbsSeekbar.DeprecatedMarker mVAbsSeekbarChangeListener;
    protected Drawable mThumb;
    protected int mThumbLeft = 0;
    protected Vibrator mVibrator;
    /**
     * Reused array of background, progress and secondary colors passed to
     * SeekbarDrawableUtils.applyLayerColors.
     */
    private final int[] layerColor = new int[3];
    protected int mThumbOffset;
    protected int mThumbExclusionMaxSize;

    protected Drawable mTickMark;
    /**
     * Inner dot diameters of the circular thumb: START at rest, ENLARGED when no progress is
     * shown, NARROW when progress is shown; getThumbInnerRadius interpolates between them.
     */
    private final int START_THUMB_INNER, ENLARGED_THUMB_INNER, NARROW_THUMB_INNER;
    protected Drawable mUserThumb;
    protected Drawable mUserOriginalThumb;
    protected int mToastBgColor;
    protected boolean isCompatible = true;
    protected boolean vigourStyle = true;
    /**
     * Reused list rebuilt on every updateGestureExclusionRects call; it holds mThumbRect plus the
     * user rectangles.
     */
    protected final List<Rect> mGestureExclusionRects = new ArrayList<>();

    /**
     * Track and thumb heights captured as the baseline for stretch interpolation and the rebound
     * spring; -1 until the first capture.
     */
    protected int animationEndTrackHeight = -1;
    protected int animationEndThumbHeight = -1;

    protected long shrink_anim_time = 200L;
    /**小球缩进动画**/
    protected ValueAnimator shrinkThumbAnimator;
    /**
     * Animator checked and cancelled by fastStretchInterceptAnimator and
     * doStrengthenThumbAnimator; its creation lies in subclasses.
     */
    protected ValueAnimator strengthenThumbAnimator;

    /**
     * Thumb height growth over which the no-progress inner dot grows from START_THUMB_INNER to
     * ENLARGED_THUMB_INNER.
     */
    protected final int INCREMENTAL;
    protected boolean isAllowStretch = true;
    protected boolean isAtStretching = false;
    //松手后，进行弹性拉伸的回复动画
    protected boolean isRunningReboundAnim = false;
    protected PopupWindow mToastWindow = null;
    private SpringValueHolder reboundValueHolder;
    /**
     * Eight radii, an x/y pair per corner in Path order top-left, top-right, bottom-right,
     * bottom-left, filled by setRoundCornerRadii.
     */
    private final float[] mCornerRadii = new float[8];
    private final RectF mRoundRectF = new RectF();
    private final Path mPath = new Path();
    private boolean isCustomThumbAllChangeColor = false;
    private boolean isCustomProgressChangeColor = true;
    /**
     * Allowed toast overhang beyond the seek bar's right and left screen edges; -1 or 0 disables
     * the limit in handleTruncationCase.
     */
    protected int mToastRightOverSeekbar = -1;
    protected int mToastLeftOverSeekbar = -1;

    protected float stretchProgressX;
    protected boolean mIsContinuous = false;
    protected int mAnimEndHeight;
    protected long stretchDownTime = 0L;
    protected VigourSeekbar.SeekbarStyle mVigourSeekBarChangeListener;
    protected FrameLayout mToastRootView = null;
    protected ViewGroup mCustomAnchor = null;
    protected boolean mUseDisableAlpha = true;
    protected boolean isToastEnabled = false;
    protected boolean isToastValid = false;
    protected boolean isFollowRadius;
    protected Paint mPaint;
    protected Paint mBgPaint;

    /**
     * Chained constructors end in the four-argument one with null attributes and zero style
     * values.
     */
    public VBaseSeekbar(Context context) {
        this(context, null);
    }

    public VBaseSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Damping rate bounds depend on osEnabled; the current rate starts at the upper bound.
        MAX_STRETCH_RATE = SeekbarDrawableUtils.osEnabled ? 0.07f : 0.08f;
        MIN_STRETCH_RATE = SeekbarDrawableUtils.osEnabled ? 0.02f : 0.03f;
        mStretchRate = MAX_STRETCH_RATE;

        mOriginalContext = context;
        // Without a global theme the mapped context is used as is; with one, the isolated seekbar
        // style resources are loaded into it.
        if (!ResourceLookupUtils.isApplyGlobalTheme(mOriginalContext)) {
            isApplyGlobalTheme = false;
            mContext = ResMapManager.byRomVer(mOriginalContext);
        } else {
            isApplyGlobalTheme = true;
            mContext = ResMapManager.byRomVer(mOriginalContext).loadIsolateResourceXml(SeekbarStyleRes.seekbarStyle);
        }
        mEnableBackgroundCorner = SeekbarDrawableUtils.isBackgroundCornerEnabled(mOriginalContext);

        // Most dimensions come from the original context, while the toast offset and the thumb
        // inner sizes come from the mapped context.
        DEFAULT_MAX = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.trackMaxHeight);
        DEFAULT_MIN = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.trackMinHeight);
        STRETCH_MAX = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.stretchMaxHeight);
        STRETCH_MIN = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.stretchMinHeight);
        MAX_STRETCHING_DISTANCE = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.maxStretchDistance);
        MAX_STRETCHING_DISTANCE_NO_ICON = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.maxStretchDistanceNoIcon);
        mToastLeftPadding = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.toastPadding);
        // Both toast edge paddings start equal; setCustomAnchor and the padding setters may change
        // them.
        mToastRightPadding = mToastLeftPadding;
        mToastYOffset = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.toastYOffset);
        MAX_STRETCH_HEIGHT_RIGHT_DIFF = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.stretchHeightRightDiff);
        MAX_STRETCH_HEIGHT_LEFT_DIFF = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.stretchHeightLeftDiff);
        // Fixed-size devices take hard-coded dp values for the resting thumb and its inner dot
        // instead of resources.
        if (DeviceUtils.isFixedThumbSizeDevice() && SeekbarDrawableUtils.osEnabled) {
            MIN_THUMB_HEIGHT = DensityUtils.dp2px(mContext, 18);
            START_THUMB_INNER = DensityUtils.dp2px(mContext, 12);
        } else {
            MIN_THUMB_HEIGHT = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.minThumbHeight);
            START_THUMB_INNER = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.startThumbInner);
        }
        DEFAULT_PADDING_START_END = ResourceUtils.getDimensionPixelSize(mOriginalContext, SeekbarDimens.paddingStartEnd);
        SEEKBAR_EFFECT_PADDING = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.effectPadding);
        INCREMENTAL = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.thumbIncremental);
        NARROW_THUMB_INNER = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.narrowThumbInner);
        ENLARGED_THUMB_INNER = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.enlargedThumbInner);
        isFollowRadius = VThemeIconUtils.isFollowSystemRadiusByDefault();

        if (null != mOriginalContext) {
            // Fetched once here for the view's accessibility checks.
            mAccessibilityManager = (AccessibilityManager) mOriginalContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }
        OsVersionUtils.applyViewMode(this, 0);

        // Attributes are read before initVSeekbar so the subclass hook already sees isCompatible,
        // isProgressInThumbCenter and isAllowStretch from XML.
        initAttributes(mOriginalContext, attrs, defStyleAttr, defStyleRes);

        // Paints must exist before setColorFromSystem, since updatePaintColor writes colors into
        // them.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initVSeekbar();
        // Computed after initVSeekbar, so a global theme thumb drawable assigned during that hook
        // switches the custom thumb and stretching off.
        isUsingGlobalTheme = (isApplyGlobalTheme && mGlobalThemeDrawable != null);
        // 提前创建拉伸拖动小球
        initStretchThumbDrawable();
        // Colors are applied after the stretch thumb exists so changeThumbColor can install it
        // directly.
        setColorFromSystem();

        ComponentReportUtils.report(this, "6.1.0.1");
        // The background band starts at half the minimum height when compatible, osEnabled and not
        // on overseas vos6; with DEFAULT_MIN of 6px that gives 3px.
        currentProgressBgHeight = (isCompatible && SeekbarDrawableUtils.osEnabled && !SeekbarDrawableUtils.isOverseasVos6(mContext)) ? (DEFAULT_MIN / 2) : DEFAULT_MIN;
        // Parent clipping is turned off so the stretched track and enlarged thumb can draw outside
        // this view's bounds.
        setSeekbarClip();
    }

    protected abstract boolean isShowProgress();

    /**
     * VBaseSeekbar的初始化方法
     */
    protected abstract void initVSeekbar();

    //关闭父布局的裁剪
    protected void setSeekbarClip() {
        // Posted because the parent is only reachable once the view has been attached; at
        // construction time getParent() has nothing to adjust.
        post(() -> setClipView());
    }

    /**
     * Only the direct parent is changed; ancestors further up can still clip the overdraw.
     */
    private void setClipView() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).setClipToPadding(false);
            ((ViewGroup) viewParent).setClipChildren(false);
        }
    }

    /**
     * Derives three colors from one: background at 38% alpha in night mode or 30% by day,
     * secondary at 46%, progress unchanged.
     */
    public Drawable getTintProgressDrawable(int defStyle) {
        return getTintProgressDrawable(
                VThemeIconUtils.isNightMode(mContext) ? SeekbarDrawableUtils.withAlpha(defStyle, 0.38f) : SeekbarDrawableUtils.withAlpha(defStyle, 0.3f),
                SeekbarDrawableUtils.withAlpha(defStyle, 0.46f),
                defStyle);
    }

    public Drawable getTintProgressDrawable(int progressBgColor, int secondColor, int progressColor) {
        // Continuous mode builds a layered bar from the three colors; otherwise a rounded copy of
        // the pressed thumb-ring drawable with radius minHeight/2 is returned and the color
        // arguments are not used.
        return mIsContinuous ? SeekbarDrawableUtils.createSeekbarDrawable(mContext, progressBgColor, progressColor, secondColor) :
                SeekbarDrawableUtils.createRoundedDrawable(mContext, getResources().getDrawable(SeekbarDrawableRes.thumbRingPressedRes), minHeight / 2);
    }

    @Deprecated
    public void setOnSeekBarChangeListener(VigourSeekbar.SeekbarStyle l) {
    }

    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
    }

    /**
     * Changes only the stored offset and redraws; setThumbInternal and drawThumb recompute the
     * offset from the thumb and isProgressInThumbCenter.
     */
    public void setThumbOffset(int thumbOffset) {
        mThumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * Re-applies colors for the current mode and then refreshes geometry so drawables rebuilt by
     * the color paths get positioned.
     */
    public void updateConfigurationChanged() {
        if (isFollowSystemColor) {
            setColorFromSystem();
        } else {
            setSeekbarViewDefaultColor();
        }
        refreshTrackAndThumb();
    }

    public void setBroadcastComponentName(String name) {
        this.mBroadcastComponentName = name;
    }

    public void enableVibrator(boolean enableVibrator) {
        this.enableVibrator = enableVibrator;
    }

    /**
     * After a resize the thumb and track are repositioned first, then the mask bitmap is rebuilt
     * for the new width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateThumbAndTrackPos(w, h);
        resetSrcBitmap();
    }

    protected boolean isOverSeas6() {
        // True on overseas vos6 or when compatibility is off; startShrinkAnim uses it to allow the
        // shrink animation when osEnabled.
        if (SeekbarDrawableUtils.isOverseasVos6(mContext) || !isCompatible) {
            return true;
        } else {
            return false;
        }
    }

    protected void initColorEffect() {
    }

    /**
     * Draws a pill of size w by h in the current paint color into a new ARGB bitmap; the radius is
     * h/2 only when strengthRoundEnable, else the corners are square.
     */
    protected Bitmap makeSrc(int w, int h) {
        if (mPaint == null) {
            return null;
        }
        Bitmap bm = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        OsVersionUtils.applyCanvasMode(c, 0);
        int r = strengthRoundEnable ? h / 2 : 0;
        c.drawRoundRect(0, 0, w, h, r, r, mPaint);
        return bm;
    }

    /**
     * Needs a positive content width and track height. With maxHeight 12 and minHeight 4,
     * minSrcHeight is 8 and midSrcHeight is 10, so the mask sits between the middle and the
     * maximum height.
     */
    protected void resetSrcBitmap() {
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0 && currentHeight > 0) {
            minSrcHeight = (maxHeight + minHeight) / 2;
            midSrcHeight = (maxHeight + minSrcHeight) / 2;
            if (midSrcHeight > 0) {
                mMidSrcBitmap = makeSrc(width, midSrcHeight);
            }
        }
    }

    /**
     * Heights are reset from the mapped context on every attach, replacing values from
     * setMaxHeight or setMinHeight made earlier, and currentHeight restarts at the minimum.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContext == null) {
            return;
        }
        maxHeight = mContext.getResources().getDimensionPixelSize(SeekbarDimens.trackMaxHeight);
        currentHeight = minHeight = mContext.getResources().getDimensionPixelSize(SeekbarDimens.trackMinHeight);
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forces changeProgressBgHeight to pick up whichever progress drawable the color refresh
        // installs.
        bgLayerDrawable = null;
        updateConfigurationChanged();
    }

    /**
     * Single-argument form leaves disable color and inner color at -1.
     */
    public void setThumbColor(int threeColor) {
        setThumbColor(threeColor, -1);
    }

    public void setThumbColor(int twoColor, int threeColor) {
        setThumbColor(twoColor, threeColor, -1);
    }

    /**
     * Stores the colors as user overrides so later palette changes still use them, switches off
     * any user thumb drawable and recolors the thumb immediately.
     */
    @Override
    public void setThumbColor(int thumbColor, int disableColor, int thumbInnerColor) {
        isThumbFromUser = false;
        isSetThumbColor = true;
        mUserThumbColor = thumbColor;
        mEnableColor = thumbColor;
        mDisableColor = disableColor;
        mUserThumbInnerColor = thumbInnerColor;
        changeThumbColor(thumbColor, thumbInnerColor);
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * With mirroring off, isLayoutRtl reports false, so stretch sides, toast placement and mask
     * offsets all use LTR geometry.
     */
    void setMirrorForRtl(boolean mirrorForRtl) {
        mMirrorForRtl = mirrorForRtl;
        refreshTrackAndThumb();
    }

    /**
     * Sends a state-description content change only when accessibility is on and the bar is
     * determinate.
     */
    void onProgressRefresh() {
        if (AccessibilityManager.getInstance(mContext).isEnabled() && !isIndeterminate()) {
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setAction(Integer.MAX_VALUE);
            event.setEventType(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            event.setContentChangeTypes(AccessibilityEvent.CONTENT_CHANGE_TYPE_STATE_DESCRIPTION);
            sendAccessibilityEventUnchecked(event);
        }
    }

    public void setThumbResId(int resId) {
        setThumbResId(resId, false);
    }

    void onKeyChange() {

    }

    /**
     * The resource id is kept so changeThumbColor can reload a fresh, untinted drawable instead of
     * reusing one that was color-filtered.
     */
    public void setThumbResId(int resId, boolean enableThumbColor) {
        if (mContext == null) {
            return;
        }
        mUserThumbId = resId;
        setThumb(ResourceUtils.getDrawable(mContext, resId), enableThumbColor);
    }

    public void setTickMarkColor(int tintColor) {
        setTickMarkColor(tintColor, -1);
    }

    /**
     * Integer.MIN_VALUE is ignored. A tinted dot is built only when a tick mark already exists;
     * with tint index -1 the tick mark is replaced by mTintTickMark, which keeps its earlier value
     * if none was built.
     */
    public void setTickMarkColor(int tintColor, int tintIndex) {
        if(tintColor == Integer.MIN_VALUE) {
            return;
        }
        isSetTickMarkColor = true;
        isSetTickMarkDrawableFromUser = false;
        mTickMarkColor = tintColor;
        mTickMarkTintIndex = tintIndex;
        if (mTickMark != null) {
            final int mSeekBarSplitArea = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.tickMarkSize);
            mTintTickMark = SeekbarDrawableUtils.createGradientDrawable(mSeekBarSplitArea,
                    mSeekBarSplitArea, mTickMarkColor, false, 0);
        }
        if (mTickMarkTintIndex == -1 &&  mTickMarkColor != Integer.MIN_VALUE) {
            mTickMark = mTintTickMark;
        }

    }

    /**
     * Null is ignored; a supplied drawable cancels any tick color so updateTickMarkDrawable keeps
     * reinstalling this drawable.
     */
    public void setTickMark(Drawable tickMark) {
        if(tickMark == null) {
            return;
        }
        isSetTickMarkColor = false;
        mUserTickMarkDrawable = tickMark;
        isSetTickMarkDrawableFromUser = true;
        setTickMarkInternal(tickMark);
    }

    /**
     * Detaches the old drawable's callback, then attaches the new one to this view and syncs its
     * layout direction and drawable state before redrawing.
     */
    public void setTickMarkInternal(Drawable tickMark) {
        if (mTickMark != null) {
            mTickMark.setCallback(null);
        }
        mTickMark = tickMark;

        if (tickMark != null) {
            tickMark.setCallback(this);
            tickMark.setLayoutDirection(getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(getDrawableState());
            }
        }

        invalidate();
    }

    /**
     * Priority: an explicit tick color, then a user tick drawable, then the given color, then a
     * resource default chosen by osEnabled; a missing inner color reuses the outer one.
     */
    private void updateTickMarkDrawable(int color, int innerColor) {
        if (isSetTickMarkColor) {
            setTickMarkColor(mTickMarkColor, mTickMarkTintIndex);
            return;
        }
        if (isSetTickMarkDrawableFromUser && mUserTickMarkDrawable != null) {
            setTickMarkInternal(mUserTickMarkDrawable);
            return;
        }
        if (color == Integer.MIN_VALUE) {
            color = ResourceUtils.getColor(mContext,
                    SeekbarDrawableUtils.osEnabled ? SeekbarColors.overseasTickMark : SeekbarColors.tickMark);
        }
        changeTickMarkColor(color, innerColor == Integer.MIN_VALUE ? color : innerColor);
    }

    @Override
    public void changeTickMarkColor(int color, int innerColor) {
        if (mTickMark == null) {
            return;
        }
        int tickColor = color == Integer.MIN_VALUE ? ResourceUtils.getColor(mContext, SeekbarColors.tickMark) : color;
        Resources resources = getResources();
        int sizeRes = SeekbarDimens.tickMarkSize;
        mTickMark = SeekbarDrawableUtils.createGradientDrawable(resources.getDimensionPixelSize(sizeRes),
                getResources().getDimensionPixelSize(sizeRes), tickColor, false, 0);
        setTickMarkInternal(mTickMark);
    }

    /**
     * Colors are re-applied because getTintProgressDrawable builds different drawables in
     * continuous mode.
     */
    public void setContinuous(boolean enable) {
        mIsContinuous = enable;
        setColorFromSystem();
    }

    /**
     * Delegates to setEnableBackgroundCorner.
     */
    @Override
    public void setNeedRadius(boolean needRadius) {
        setEnableBackgroundCorner(needRadius);
    }

    /**
     * Returns early when unchanged. The flag is always stored, but the origin drawable is rebuilt
     * only when rounding is not locked in compatible mode and one already exists, using the stored
     * colors or resource defaults.
     */
    public void setEnableBackgroundCorner(boolean enable) {
        if (mEnableBackgroundCorner == enable) {
            return;
        }
        mEnableBackgroundCorner = enable;
        if (SeekbarDrawableUtils.isRoundCornerLocked(mContext) && isCompatible || mOriginDrawable == null) {
            return;
        }
        int bgColor = mProgressBgColor == Integer.MIN_VALUE
                ? mContext.getResources().getColor(SeekbarColors.progressBackground) : mProgressBgColor;
        int progressColor = mProgressColor == Integer.MIN_VALUE
                ? mContext.getResources().getColor(SeekbarColors.thumbColor) : mProgressColor;
        int secondColor = mSecondaryProgressColor == Integer.MIN_VALUE
                ? mContext.getResources().getColor(SeekbarColors.secondaryProgress) : mSecondaryProgressColor;
        mOriginDrawable = SeekbarDrawableUtils.createSeekbarLayers(mContext, bgColor, progressColor, secondColor,
                minHeight, mEnableBackgroundCorner, mUseDisableAlpha);
        setProgressDrawableInternal(mOriginDrawable);
    }

    public void setCompatible(boolean enable) {
        isCompatible = enable;
        setColorFromSystem();
    }

    public void setCustomAnchor(ViewGroup customAnchor) {
        setCustomAnchor(customAnchor, false);
    }

    /**
     * The anchor becomes the root view or the parent of the given view; only when that is not a
     * ViewGroup and no anchor was set earlier is the view itself used, with the anchor-specific
     * toast padding.
     */
    public void setCustomAnchor(ViewGroup customAnchor, boolean useRootView) {
        if (useRootView) {
            if (customAnchor.getRootView() instanceof ViewGroup) {
                mCustomAnchor = (ViewGroup) customAnchor.getRootView();
            }
        } else if (customAnchor.getParent() instanceof ViewGroup) {
            mCustomAnchor = (ViewGroup) customAnchor.getParent();
        }
        if (mCustomAnchor == null) {
            mCustomAnchor = customAnchor;
            mToastLeftPadding = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.anchorToastPadding);
            mToastRightPadding = mToastLeftPadding;
        }
        initToastView();
    }

    protected void initToastView() {
        // No-op
    }

    /**
     * Clears every user override before re-applying colors, since the color paths skip palette
     * values while any override flag is set.
     */
    public void resetSeekbar() {
        isThumbFromUser = false;
        isSetThumbColor = false;
        isSetProgressColor = false;
        isProgressDrawableFromUser = false;
        isSetToastColor = false;
        vigourStyle = true;
        mUserThumb = null;
        isProgressInThumbCenter = true;
        mUserProgressDrawable = null;
        isAllowStretch = true;
        // Thumb height returns to the origin thumb's size, or 0 when no origin thumb exists yet.
        mCurrentThumbHeight = mOriginThumb != null ? mOriginThumb.getIntrinsicHeight() : 0;
        initColorEffect();
        setColorFromSystem();//需要全局初始化的在此之前调用
        refreshTrackAndThumb();
    }

    @Override
    public void refreshTrackAndThumb() {
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * Only stores the flag; it takes effect through isUseOldDrawStyle and isAllowStretchAnimator
     * on the next draw or touch.
     */
    public void setVigourStyle(boolean enable) {
        if (vigourStyle == enable) {
            return;
        }
        vigourStyle = enable;
    }

    /**
     * @param disableProgressColor progress background color
     * @param enableProgressColor progress enable color
     * @param secondaryProgressColor secondary progress color
     */
    public void setProgressColor(int disableProgressColor, int enableProgressColor, int secondaryProgressColor) {
        // When all three colors are Integer.MIN_VALUE, only the global theme drawable is
        // reinstalled (if present) and the existing user flags stay untouched.
        if (disableProgressColor == Integer.MIN_VALUE && enableProgressColor == Integer.MIN_VALUE &&
                secondaryProgressColor == Integer.MIN_VALUE) {
            if (isApplyGlobalTheme && mGlobalThemeProgressDrawable != null) {
                setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            }
            return;
        }
        // Storing the colors makes later calls to changeProgressColor reuse them instead of
        // palette colors.
        isProgressDrawableFromUser = false;
        isSetProgressColor = true;
        mUserProgressBgColor = disableProgressColor;
        mUserProgressColor = enableProgressColor;
        mUserSecondColor = secondaryProgressColor;

        updatePaintColor(enableProgressColor, disableProgressColor);
        // osEnabled builds a height-aware drawable kept as the origin; otherwise a layered
        // drawable is installed without updating mOriginDrawable.
        if (SeekbarDrawableUtils.osEnabled) {
            mOriginDrawable = SeekbarDrawableUtils.createSeekbarDrawableWithHeight(mContext, disableProgressColor,
                    enableProgressColor, secondaryProgressColor, minHeight, mEnableBackgroundCorner);
            setProgressDrawableInternal(mOriginDrawable);
        } else {
            setProgressDrawableInternal(SeekbarDrawableUtils.createSeekbarLayers(mContext,
                    disableProgressColor, enableProgressColor, secondaryProgressColor, minHeight, mEnableBackgroundCorner, mUseDisableAlpha));
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * Two-color form passes 0 (transparent) as the secondary color.
     */
    protected void changeProgressColor(int progressBgColor, int progressColor) {
        changeProgressColor(progressBgColor, progressColor, 0);
    }

    /**
     * Priority: user colors recolor the current drawable's layers, a user drawable is recolored or
     * restored, a global theme drawable is reinstalled, and only otherwise is a new origin
     * drawable built from the arguments.
     */
    protected void changeProgressColor(int progressBgColor, int progressColor, int secondaryColor) {
        layerColor[0] = progressBgColor;
        layerColor[1] = progressColor;
        layerColor[2] = secondaryColor;
        if (isSetProgressColor) {
            updatePaintColor(mUserProgressColor, mUserProgressBgColor);
            layerColor[0] = mUserProgressBgColor;
            layerColor[1] = mUserProgressColor;
            layerColor[2] = mUserSecondColor;
            // If the layers cannot be recolored one by one, only the progress layer is tinted.
            if (!SeekbarDrawableUtils.applyLayerColors(getCurrentDrawableCompat(), layerColor)) {
                SeekbarDrawableUtils.tintProgressLayer(getCurrentDrawableCompat(), progressColor);
            }
            setProgressDrawableInternal(getCurrentDrawableCompat());
            return;
        }
        // User progress drawable: without recoloring the untouched copy is restored; a missing
        // progress color restores it too, reloaded from its resource id when known.
        if (isProgressDrawableFromUser && mUserProgressDrawable != null && mUserOriginalProgressDrawable != null) {
            if (!isCustomProgressChangeColor) {
                setProgressDrawableInternal(mUserOriginalProgressDrawable);
                return;
            }
            if (progressColor == Integer.MIN_VALUE) {
                if (mUserProgressDrawableId != 0) {
                    mUserOriginalProgressDrawable = ResourceUtils.getDrawable(mContext, mUserProgressDrawableId);
                }
                setProgressDrawableInternal(mUserOriginalProgressDrawable);
                return;
            }
            if (!SeekbarDrawableUtils.applyLayerColors(mUserProgressDrawable, layerColor)) {
                SeekbarDrawableUtils.tintProgressLayer(mUserProgressDrawable, progressColor);
            }
            setProgressDrawableInternal(mUserProgressDrawable);
            return;
        }
        if (isApplyGlobalTheme && mGlobalThemeProgressDrawable != null) {
            setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            return;
        }
        // Paints are updated before the drawable so the custom draw path and the drawable agree on
        // colors.
        updatePaintColor(progressColor, progressBgColor);
        if (SeekbarDrawableUtils.osEnabled) {
            mOriginDrawable = SeekbarDrawableUtils.createSeekbarDrawableWithHeight(mContext, progressBgColor, progressColor,
                    SeekbarDrawableUtils.withAlpha(progressColor, 0.3f), minHeight, mEnableBackgroundCorner);
        } else {
            // When progress is hidden, progress and secondary layers get color 0, so only the
            // background shows.
            mOriginDrawable = SeekbarDrawableUtils.createSeekbarLayers(mContext, progressBgColor,
                    isShowProgress() ? progressColor : 0,
                    isShowProgress() ? SeekbarDrawableUtils.withAlpha(progressColor, 0.46f) : 0,
                    minHeight, mEnableBackgroundCorner, mUseDisableAlpha);
        }
        setProgressDrawableInternal(mOriginDrawable);
    }

    /**
     * The shift stored by setMin is added back: after setMin(-10), setMax(50) sets the platform
     * maximum to 60 over a platform minimum of 0.
     */
    @Override
    public synchronized void setMax(int max) {
        super.setMax(max + setMinValue);
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * A negative minimum is stored as a shift and the platform minimum becomes 0; a positive
     * minimum also sets the secondary progress to it.
     */
    @Override
    public synchronized void setMin(int min) {
        if (min < 0) {
            setMinValue = Math.abs(min);
            min = 0;
        } else {
            setMinValue = 0;
        }
        super.setMin(min);
        if (min > 0) {
            setSecondaryProgress(min);
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * DEFAULT_MAX follows only while stretching is allowed, because stretch interpolation starts
     * from it.
     */
    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        if (isAllowStretchAnimator()) {
            DEFAULT_MAX = maxHeight;
        }
    }

    /**
     * Also resets the current track height; with stretching allowed, the stretch baseline and the
     * background band height follow too.
     */
    @Override
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        currentHeight = minHeight;
        if (isAllowStretchAnimator()) {
            DEFAULT_MIN = minHeight;
            currentProgressBgHeight = minHeight;
        }
    }

    /**
     * Hook for subclasses; the base forwards to the platform setProgress with the animate flag.
     */
    protected void setProgressCompat(int progress, boolean animate) {
        setProgress(progress, animate);
    }

    /**
     * Single-argument form keeps palette recoloring on.
     */
    @Override
    public void setProgressDrawable(Drawable progressDrawable) {
        setProgressDrawable(progressDrawable, true);
    }

    /**
     * Null is ignored. A mutated copy made from the constant state is kept as the original, so
     * recoloring the given drawable never loses its first look, and the layer type is re-chosen
     * for the user drawable.
     */
    public void setProgressDrawable(Drawable progressDrawable, boolean needChangeColor) {
        if(progressDrawable == null) {
            return;
        }
        isCustomProgressChangeColor = needChangeColor;
        isSetProgressColor = false;
        isProgressDrawableFromUser = true;
        mUserOriginalProgressDrawable = progressDrawable.getConstantState().newDrawable().mutate();
        mUserProgressDrawable = progressDrawable;
        setLayerType();

        setProgressDrawableInternal(mUserProgressDrawable);
        if (isCustomProgressChangeColor) {
            setColorFromSystem();
        }
    }

    /**
     * Bypasses the user-drawable bookkeeping of setProgressDrawable; internal color paths call
     * this.
     */
    protected void setProgressDrawableInternal(Drawable progressDrawable) {
        super.setProgressDrawable(progressDrawable);
    }

    /**
     * Keeps the id so changeProgressColor can reload a fresh copy when the progress color becomes
     * unset.
     */
    public void setProgressDrawableResId(int resId) {
        if (mContext == null) {
            return;
        }
        mUserProgressDrawableId = resId;
        setProgressDrawable(ResourceUtils.getDrawable(mContext, resId));
    }

    /**
     * Turning it off zeroes mThumbOffset at once; turning it on leaves the offset to the next
     * setThumbInternal.
     */
    public void setProgressInThumbCenter(boolean enable) {
        if (enable == isProgressInThumbCenter) {
            return;
        }
        isProgressInThumbCenter = enable;
        if (!isProgressInThumbCenter) {
            mThumbOffset = 0;
        }
    }

    /**
     * Only stores the flag; isAllowStretchAnimator reads it on each stretch step.
     */
    public void setAllowStretch(boolean enable) {
        if (isAllowStretch == enable) {
            return;
        }
        isAllowStretch = enable;
    }

    @Deprecated(since = "6.0.2.4")
    public void setThumb(Drawable thumb) {
        setThumb(thumb, false);
    }

    /**
     * Null is ignored. A user thumb disables the circular stretch thumb; with system-following
     * colors and enableThumbColor, the thumb is tinted through changeThumbColor instead of
     * installed as is.
     */
    @Deprecated(since = "6.0.2.4")
    public void setThumb(Drawable thumb, boolean enableThumbColor) {
        if(thumb == null) {
            return;
        }
        isSetThumbColor = false;
        isThumbFromUser = true;
        mUserThumb = thumb;
        mUserOriginalThumb = thumb.getConstantState().newDrawable().mutate();
        //在重新设置Thumb的时候，注意需要同步更新mThumb的专属宽高
        mThumbWidth = thumb.getIntrinsicWidth();
        mThumbHeight = thumb.getIntrinsicHeight();
        mCurrentThumbWidth = mThumbWidth;
        mCurrentThumbHeight = mThumbHeight;
        isCustomThumbAllChangeColor = enableThumbColor;
        if (isFollowSystemColor && enableThumbColor) {
            changeThumbColor(mThumbAmbientLightEffectColor);
        } else {
            setThumbInternal(thumb);
        }
    }

    /**
     * Single-color form leaves the inner color unset.
     */
    protected void changeThumbColor(int color) {
        changeThumbColor(color, Integer.MIN_VALUE);
    }

    /**
     * Explicit user colors replace the arguments. The inner color falls back to the resource color
     * when unset, or when neither user colors nor a user thumb are active.
     */
    protected void changeThumbColor(int color, int innerColor) {
        if (isSetThumbColor) {
            color = mUserThumbColor;
            innerColor = mUserThumbInnerColor;
        }
        mThumbAmbientLightEffectColor = color;
        if (innerColor == Integer.MIN_VALUE || !isSetThumbColor && !isThumbFromUser) {
            innerColor = ResourceUtils.getColor(mContext, SeekbarColors.thumbInner);
        }
        LogUtils2.d(TAG, " changeThumbColor isApplyGlobalTheme :" + isApplyGlobalTheme
                + " isOverSeas:" + SeekbarDrawableUtils.osEnabled
                + " VSeekbarUtil.isOverseasVos6(mContext):" + SeekbarDrawableUtils.isOverseasVos6(mContext)
                + " isCompatible:" + isCompatible);
        // The circular stretch thumb takes the color when allowed; the remaining branches run only
        // for user thumbs, the global theme or the origin thumb.
        if (setAllowStretchThumbDrawable(color, innerColor)) {
            return;
        }
        // A user thumb is tinted with SRC_IN only when recoloring was requested and a color
        // exists; otherwise its untinted copy, reloaded from its id when known, is reinstalled.
        if (isThumbFromUser && mUserThumb != null) {
            if (isCustomThumbAllChangeColor && color != Integer.MIN_VALUE) {
                mUserThumb.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                setThumbInternal(mUserThumb);
            } else {
                if (mUserThumbId != 0) {
                    mUserOriginalThumb = ResourceUtils.getDrawable(mContext, mUserThumbId);
                }
                setThumbInternal(mUserOriginalThumb);
            }
            return;
        }
        if (isApplyGlobalTheme && mGlobalThemeDrawable != null) {
            setThumbInternal(mGlobalThemeDrawable);
            return;
        }
        setOriginThumbColor(color, innerColor);
    }

    /**
     * osEnabled builds a compat-aware thumb; if the factory returns null the current thumb stays.
     */
    private void setOriginThumbColor(int color, int innerColor) {
        if (SeekbarDrawableUtils.osEnabled) {
            mOriginThumb = SeekbarDrawableUtils.createCompatThumbDrawable(mContext, color, innerColor, isCompatible);
        } else {
            mOriginThumb = SeekbarDrawableUtils.createThumbDrawable(mContext, color, innerColor);
        }
        if (mOriginThumb != null) {
            setThumbInternal(mOriginThumb);
        }
    }

    /**
     * Three-argument form passes -1, meaning the text color follows darkTextColor.
     */
    protected void changeToastColor(int toastBgColor, boolean darkTextColor) {
        changeToastColor(toastBgColor, -1, darkTextColor);
    }

    /**
     * The background is a plain rectangle in the toast color, since rounding comes from the
     * outline set by checkFollowRadius; the radius is refreshed even when no toast text view
     * exists.
     */
    protected void changeToastColor(int toastBgColor, int textColor, boolean darkTextColor) {
        if (mToastTextView != null) {
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setShape(GradientDrawable.RECTANGLE);
            bgDrawable.setCornerRadius(ResourceUtils.dp2Px(0));
            bgDrawable.setColor(toastBgColor);
            mToastTextView.setBackground(bgDrawable);
            if (textColor != -1) {
                mToastTextView.setTextColor(textColor);
            } else if (darkTextColor) {
                mToastTextView.setTextColor(Color.parseColor("#000000"));
            } else {
                mToastTextView.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        checkFollowRadius();
    }


    /**
     * Resizes layer 0 of the progress LayerDrawable to the band height; only while stretching is
     * allowed, and with a non-layered drawable only currentProgressBgHeight changes.
     */
    protected void changeProgressBgHeight(int totalHeight) {
        if (!isAllowStretchAnimator()) {
            return;
        }
        currentProgressBgHeight = totalHeight;
        if (bgLayerDrawable == null) {
            final Drawable d = getProgressDrawable();
            if (d instanceof LayerDrawable) {
                bgLayerDrawable = (LayerDrawable) d;
                bgLayerDrawable.setLayerHeight(0, currentProgressBgHeight);
            }
        } else {
            bgLayerDrawable.setLayerHeight(0, totalHeight);
        }
    }

    /**
     * Uses the system radius type when following is on and rounding is not locked; 1 falls into
     * the default case of setToastRadius.
     */
    protected void checkFollowRadius() {
        if (isFollowRadius && !SeekbarDrawableUtils.isRoundCornerLocked(mContext)) {
            setToastRadius(VThemeIconUtils.getSystemRadius());
        } else {
            setToastRadius(1);
        }
    }

    /**
     * Pushes the view's drawable state into the stateful thumb and tick mark, redrawing each only
     * if its state changed.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable thumb = mThumb;
        if (thumb != null && thumb.isStateful()) {
            if (thumb.setState(getDrawableState())) {
                invalidateDrawable(thumb);
            }
        }
        final Drawable tickMark = mTickMark;
        if (tickMark != null && tickMark.isStateful()) {
            if (tickMark.setState(getDrawableState())) {
                invalidateDrawable(tickMark);
            }
        }
    }

    /**
     * Runs once per arming: records the finger's raw x when progress is at or past an end,
     * otherwise stores 0 so the track bound is used instead.
     */
    protected void initStretchDownX(MotionEvent ev) {
        if (!isRecodeLastDownX) {
            return;
        }
        isRecodeLastDownX = false;
        if (getProgress() <= getMinCompat() || getProgress() >= getMax()) {
            stretchDownX = ev.getRawX();
        } else {
            stretchDownX = 0;
        }
    }

    /**
     * Skipped while the stick animator runs so bounds stay stable mid-animation; otherwise records
     * the ends' screen x and arms the down-x record when progress is exactly at min or max.
     */
    protected void initSeekbarBound() {
        if (mStickAnimator != null && mStickAnimator.isRunning()) {
            return;
        }
        minProgressX = getLocationOnScreen()[0] + getPaddingStart();
        maxProgressX = getLocationOnScreen()[0] + getWidth() - getPaddingEnd();
        isRecodeLastDownX = (getProgress() == getMinCompat()) || (getProgress() == getMax());
    }

    /**
     * Returns true when a circular thumb took the color and radius, so the caller stops; false
     * when custom thumbs are not drawn or none could be built.
     */
    protected boolean setAllowStretchThumbDrawable(int color, int innerColor) {
        if (!isDrawThumb()) {
            return false;
        }
        float outerRadius = mCurrentThumbHeight / 2F;
        if (mThumb instanceof CircleThumbDrawable) {
            CircleThumbDrawable circleThumbDrawable = (CircleThumbDrawable) mThumb;
            circleThumbDrawable.setColorAndRadius(color, innerColor, outerRadius, getThumbInnerRadius());
            return true;
        }
        if (mStretchSeekbarThumbDrawable == null) {
            initStretchThumbDrawable();
        }
        if (mStretchSeekbarThumbDrawable != null) {
            mStretchSeekbarThumbDrawable.setColorAndRadius(color, innerColor, outerRadius, getThumbInnerRadius());
            setThumbInternal(mStretchSeekbarThumbDrawable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Only the circular thumb is resized, to half the current thumb height and the interpolated
     * inner radius.
     */
    protected void changeStretchThumbOutInnerSize() {
        if (mThumb instanceof CircleThumbDrawable) {
            CircleThumbDrawable circleThumbDrawable = (CircleThumbDrawable) mThumb;
            circleThumbDrawable.setRadius((float) mCurrentThumbHeight / 2F, getThumbInnerRadius());
        }
    }

    /**
     * Without progress the inner dot grows with the thumb: START 12, ENLARGED 16, MIN_THUMB_HEIGHT
     * 18, INCREMENTAL 4 and a 20px thumb give ratio 0.5, diameter 14 and radius 7. With progress
     * it moves from START at MIN_THUMB_HEIGHT toward NARROW as the thumb nears DEFAULT_MAX.
     */
    protected float getThumbInnerRadius() {
        int innerSize;
        float ratio;
        if (!isShowProgress()) {
            innerSize = ENLARGED_THUMB_INNER;
            ratio = (float) (mCurrentThumbHeight - MIN_THUMB_HEIGHT) / (float) INCREMENTAL;
        } else {
            float currentLevel = (float) (mCurrentThumbHeight - DEFAULT_MAX) / (float) (MIN_THUMB_HEIGHT - DEFAULT_MAX);
            innerSize = NARROW_THUMB_INNER;
            ratio = Math.max(1 - currentLevel, 0);
        }
        float currentInner = START_THUMB_INNER + ratio * (innerSize - START_THUMB_INNER);
        return currentInner / 2F;
    }

    /**
     * Called from updateThumbAndTrackPos so the circular thumb follows height changes from
     * animations.
     */
    protected void changeThumbRes() {
        if (mThumb instanceof CircleThumbDrawable) {
            changeStretchThumbOutInnerSize();
        }
    }

    /**
     * Created once, only when custom thumbs are drawn; it also resets the current thumb height to
     * the resting height.
     */
    protected void initStretchThumbDrawable() {
        if (isDrawThumb()) {
            if (mStretchSeekbarThumbDrawable == null) {
                thumbInnerRadius = START_THUMB_INNER / 2;
                mCurrentThumbHeight = MIN_THUMB_HEIGHT;
                mStretchSeekbarThumbDrawable = new CircleThumbDrawable(mContext);
                mStretchSeekbarThumbDrawable.setRadius(MIN_THUMB_HEIGHT, thumbInnerRadius);
            }
        }
    }

    /**
     * Linear interpolation for each pair, skipped when either endpoint is not positive: start 12,
     * end 4 and fraction 0.25 give 10.
     */
    private void changeTrackAnThumbHeight(float fraction, int startTrackHeight, int endTrackHeight,
                                          int startThumbHeight, int endThumbHeight) {
        if (startTrackHeight > 0 && endTrackHeight > 0) {
            currentHeight = (int) (startTrackHeight + (endTrackHeight - startTrackHeight) * fraction);
        }
        if (startThumbHeight > 0 && endThumbHeight > 0) {
            mCurrentThumbHeight = (int) (startThumbHeight + fraction * (endThumbHeight - startThumbHeight));
        }
    }

    /**
     * Rounds an odd value up and clamps to max: 5 with max 8 gives 6, while 7 with max 6 gives 6;
     * a value equal to max is returned unchanged even if odd.
     */
    private int makeEven(int value, int max) {
        if (value == max) {
            return max;
        }
        if (value % 2 != 0) {
            value++;
            value = Math.min(value, max);
        }
        return value;
    }

    /**
     * VSeekbar的Seekbar绘制方法
     *
     * @param canvas
     */
    protected void drawCircleRect(Canvas canvas) {
        // With the base isSupportShowEffectColor returning true this always draws with
        // drawCircleRectOther; the old-style masking path runs only when a subclass returns false
        // and isUseOldDrawStyle holds.
        if (mPaint == null) {
            return;
        }
        if (isSupportShowEffectColor()) {
            drawCircleRectOther(canvas);
        } else {
            if (isUseOldDrawStyle()) {
                drawCircleRectGlobalThemeOrCustom(canvas);
            } else {
                drawCircleRectOther(canvas);
            }
        }
    }

    /**
     * Draws the background band and then the progress bar with the two paints, each vertically
     * centered and extended by the stretch distances on both sides.
     */
    protected void drawCircleRectOther(Canvas canvas) {
        if (mPaint == null) {
            return;
        }
        final int minw = getWidth() - getPaddingLeft() - getPaddingRight();
        int saveCount = canvas.save();
        float radiusBg = 0;
        // Background corners are rounded only when enabled, with radius half the band height.
        if (mEnableBackgroundCorner) {
            final float radius = currentProgressBgHeight / 2.0f;
            radiusBg = radius;
        }
        final int top = (getHeight() - currentProgressBgHeight) / 2;
        // Canvas moves to the content start and the band's top, so the band spans from -left
        // stretch to content width plus right stretch.
        canvas.translate(getPaddingStart(), top);
        //背景刻度
        canvas.drawRoundRect(-currentStartStretchDistance, 0, minw + currentEndStretchDistance,
                currentProgressBgHeight, radiusBg, radiusBg, mBgPaint);
        canvas.restoreToCount(saveCount);
        //进度条
        if (isShowProgress()) {
            // The resting bar follows the background corner setting; a thickened or stretching bar
            // uses strengthRoundEnable.
            saveCount = canvas.save();
            float radius = 0;
            final boolean enableRadius = (currentHeight <= minHeight && !isAtStretching) ? mEnableBackgroundCorner : strengthRoundEnable;
            if (enableRadius) {
                radius = currentHeight / 2.0f;
            }
            final float top1 = (getHeight() - currentHeight) / 2.0f;
            canvas.translate(getPaddingStart(), top1);
            // Progress width is content width times scale plus the right stretch: 200px at scale
            // 0.5 with no stretch gives 100px.
            float progressStretchWidth = minw * getScale() + currentEndStretchDistance;
            boolean isPathProgress = !isProgressInThumbCenter || progressStretchWidth > (mCurrentThumbHeight / 2F);
            // With a centered thumb, a bar no longer than half the thumb height is skipped since
            // the thumb covers it.
            if (isPathProgress) {
                //拖动条
                mPath.reset();
                //圆角需要保证能够容纳Thumb，最少需要保留1/4的空间
                if (!isProgressInThumbCenter) {
                    // Off-center bars keep at least a quarter thumb height at each end, so the
                    // thumb still fits inside the rounded end.
                    progressStretchWidth = Math.min(Math.max(progressStretchWidth, mCurrentThumbHeight / 4F), minw - mCurrentThumbHeight / 4F);
                }
                mRoundRectF.set(-currentStartStretchDistance, 0, progressStretchWidth, currentHeight);
                // A color of 0 draws all four corners rounded; otherwise only the left corners are
                // rounded, leaving a square right end under the thumb.
                if (mEnableColor == 0) {
                    canvas.drawRoundRect(mRoundRectF, radius, radius, mPaint);
                } else {
                    setRoundCornerRadii(radius, radius);
                    mPath.addRoundRect(mRoundRectF, mCornerRadii, Path.Direction.CW);
                    canvas.drawPath(mPath, mPaint);
                }
            }
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Masking path: when the track is thicker than its minimum, a pill bitmap drawn with DST_IN
     * keeps existing pixels only inside the pill. Its width adds half the thumb (or the thumb
     * offset) and the stretch to the content width.
     */
    protected void drawCircleRectGlobalThemeOrCustom(Canvas canvas) {
        final int stretchPadding = getStretchWidth();
        final int minw = getWidth() - getPaddingLeft() - getPaddingRight() + (isAllowStretchAnimator() ? mCurrentThumbHeight / 2 : mThumbOffset) + stretchPadding;
        if (minHeight > 0 && currentHeight > minHeight && minw > 0) {
            mMidSrcBitmap = makeCircleSrc(minw, currentHeight);
            if (mMidSrcBitmap == null) {
                return;
            }
            int top = (getHeight() - currentHeight) / 2;
            if (getCurrentDrawableCompat() != null) {
                // The mask top follows the current progress drawable's bounds when one exists, so
                // it lines up with the drawn track.
                top = getCurrentDrawableCompat().getBounds().top;
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // In mirrored RTL the mask starts left of the start padding by the same extra width so
            // it covers the extended end.
            if (isLayoutRtl() && mMirrorForRtl) {
                canvas.drawBitmap(mMidSrcBitmap, getPaddingStart() - (isAllowStretchAnimator() ? (mCurrentThumbHeight / 2 + stretchPadding) : mThumbOffset), top, mPaint);
            } else {
                canvas.drawBitmap(mMidSrcBitmap, getPaddingLeft(), top, mPaint);
            }
            mPaint.setXfermode(null);
        }
    }

    /**
     * Before API 29 these getters are unavailable, so width stands in for the width limits and
     * fixed 2dp and 4dp for the height limits.
     */
    protected int getMinWidthCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMinWidth();
        } else {
            return getWidth();
        }
    }

    protected int getMinHeightCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMinHeight();
        } else {
            return ResourceUtils.dp2Px(2);
        }
    }

    protected int getMaxHeightCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMaxHeight();
        } else {
            return ResourceUtils.dp2Px(4);
        }
    }

    protected int getMaxWidthCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMaxWidth();
        } else {
            return getWidth();
        }
    }

    /**
     * Rounds only top-left and bottom-left; the right corners stay square.
     */
    private void setRoundCornerRadii(float topRadius, float bottomRadius) {
        mCornerRadii[1] = mCornerRadii[0] = topRadius;
        mCornerRadii[3] = mCornerRadii[2] = 0F;
        mCornerRadii[5] = mCornerRadii[4] = 0F;
        mCornerRadii[7] = mCornerRadii[6] = bottomRadius;
    }

    /**
     * Moves the background ripple hotspot only when osEnabled and hotspots are not disabled.
     */
    protected void setHotspot(float x, float y) {
        if (SeekbarDrawableUtils.osEnabled && !SeekbarDrawableUtils.isHotspotDisabled(mContext)) {
            final Drawable bg = getBackground();
            if (bg != null) {
                bg.setHotspot(x, y);
            }
        }
    }

    /**
     * Recycles the previous mask before replacing it, so callers must not keep older references;
     * returns the new mask stored in the field.
     */
    protected Bitmap makeCircleSrc(int w, int h) {
        if (mPaint == null) {
            return null;
        }
        if (mMidSrcBitmap != null) {
            mMidSrcBitmap.recycle();
        }
        mMidSrcBitmap = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mMidSrcBitmap);
        OsVersionUtils.applyCanvasMode(c, 0);
        c.drawRoundRect(0, 0, w, h,
                strengthRoundEnable ? h / 2 : 0,
                strengthRoundEnable ? h / 2 : 0, mPaint);
        return mMidSrcBitmap;
    }

    /**
     * Acts only near an end: with min 0 and max 100 the margin is 100/20 = 5, so progress 6
     * through 94 returns at once. Integer division makes the margin 0 for ranges under 20.
     */
    protected void trackStretchEvent(MotionEvent ev) {
        if (getProgress() > getMinCompat() + (getMax() - getMinCompat()) / 20
                && getProgress() < getMax() - (getMax() - getMinCompat()) / 20) {
            return;
        }
        if (!isAllowStretchAnimator()) {
            return;
        }
        if (ev == null) {
            return;
        }

        // Ignored while the stick animator runs; the overshoot is measured from the recorded down
        // x, or from the track edge when none was recorded.
        if (mStickAnimator == null || !mStickAnimator.isRunning()) {
            initStretchDownX(ev);
            stretchProgressX = ev.getRawX();
            // Past the max-x edge: a finger that moved back before the recorded down x yields
            // distance 0, and the damped distance goes to the end argument.
            if ((isToEndStretch() && stretchProgressX > (stretchDownX == 0 ? maxProgressX : stretchDownX))) {
                isAtStretching = true;
                isAtStretchingStart = isLayoutRtl();
                if (stretchDownX != 0) {
                    stretchDistance = (int) Math.abs(stretchDownX - stretchProgressX);
                    if (stretchDownX >= stretchProgressX) {
                        stretchDistance = 0;
                    }
                } else {
                    stretchDistance = (int) Math.abs(maxProgressX - stretchProgressX);
                }
                int damp = getDampingDistance(stretchDistance);
                setStartEndStretchWidth(0, damp);
            } else if ((isToStartStretch() && stretchProgressX < (stretchDownX == 0 ? minProgressX : stretchDownX))) {
                isAtStretching = true;
                isAtStretchingStart = !isLayoutRtl();
                if (stretchDownX != 0) {
                    stretchDistance = (int) Math.abs(stretchDownX - stretchProgressX);
                    if (stretchDownX <= stretchProgressX) {
                        stretchDistance = 0;
                    }
                } else {
                    stretchDistance = (int) Math.abs(minProgressX - stretchProgressX);
                }
                int damp = getDampingDistance(stretchDistance);
                setStartEndStretchWidth(damp, 0);
            } else {
                // Inside the bounds the stretch collapses; with progress strictly interior, a
                // fresh down x is recorded for the next overshoot.
                isAtStretching = false;
                stretchDistance = 0;
                if (getProgress() > getMinCompat() && getProgress() < getMax()) {
                    isRecodeLastDownX = true;
                    initStretchDownX(ev);
                }
                setStartEndStretchWidth(stretchDistance, stretchDistance);
            }
            // Track and thumb heights are then resized from the new stretch width.
            stretchTrackAnimator(ev);
        }
    }

    /**
     * Arguments are logical start and end, swapped in RTL and capped at the current maximum, which
     * is 0 when not stretching. Only one icon view moves per call, outward by 55% of the stretch.
     */
    protected void setStartEndStretchWidth(int start, int end) {
        int maxDistance = getCurrentMaxStretchDistance();
        currentStartStretchDistance = Math.min(!isLayoutRtl() ? start : end, maxDistance);
        currentEndStretchDistance = Math.min(!isLayoutRtl() ? end : start, maxDistance);
        if (isAtStretchingStart && startView != null) {
            int sign = isLayoutRtl() ? 1 : -1;
            int move = sign * currentStartStretchDistance;
            startView.setTranslationX(SEEKBAR_ICON_STRETCH_RATE * move);
        } else if (endView != null) {
            int sign = isLayoutRtl() ? -1 : 1;
            int move = sign * currentEndStretchDistance;
            endView.setTranslationX(SEEKBAR_ICON_STRETCH_RATE * move);
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * Null is ignored; registering a view raises the start-side stretch cap and lets
     * isDownInSeekbar bound touches on that side.
     */
    public void setStartStretchView(View startView) {
        if (startView == null) {
            return;
        }
        this.startView = startView;
        this.isHadStartView = true;
    }

    /**
     * Null is ignored; registering a view raises the end-side stretch cap and lets isDownInSeekbar
     * bound touches on that side.
     */
    public void setEndStretchView(View endView) {
        if (endView == null) {
            return;
        }
        this.endView = endView;
        this.isHadEndView = true;
    }

    /**
     * 0 while not stretching, so setStartEndStretchWidth clamps both sides to 0; otherwise the cap
     * for the stretched side, larger when an icon view exists.
     */
    protected int getCurrentMaxStretchDistance() {
        if (!isAtStretching) {
            return 0;
        }
        if (isAtStretchingStart) {
            return isHadStartView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        } else {
            return isHadEndView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        }
    }

    private int getMaxStretchDistance() {
        if (!isAtStretching) {
            return 0;
        }
        if (isAtStretchingStart) {
            return isHadStartView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        } else {
            return isHadEndView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        }
    }

    /**
     * Before API 26 there is no platform minimum, so 0 is used.
     */
    private boolean isMinProgress() {
        int min;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            min = getMin();
        } else {
            min = 0;
        }
        return getProgress() <= min;
    }

    private boolean isMaxProgress() {
        int max = getMax();
        return getProgress() >= max;
    }

    /**
     * In RTL the maximum lies at the start side, so start stretching needs max progress there and
     * min progress otherwise.
     */
    private boolean isToStartStretch() {
        return isLayoutRtl() ? isMaxProgress() : isMinProgress();
    }

    private boolean isToEndStretch() {
        return isLayoutRtl() ? isMinProgress() : isMaxProgress();
    }

    protected float getScale() {
        return getScale(getProgress());
    }

    /**
     * Fraction of the range: min 0, max 200 and progress 50 give 0.25; an empty or inverted range
     * gives 0.
     */
    protected float getScale(float progress) {
        int min = getMinCompat();
        final int range = getMax() - min;
        return range > 0 ? (progress - min) / (float) range : 0;
    }

    /**
     * 调整拉伸拽动的效果，使得超过最大宽度不会出现弹性效果
     *
     * @param distance 拖动跟手的时候的原始距离
     */
    protected int getDampingDistance(int distance) {
        // Asymptotic damping toward the cap M plus DAMPING_EXTRA_DISTANCE: the rate slides from
        // max to min as the stretch grows, and the result is M·(1 − 100^(−d·rate/M)). With M 100,
        // rate 0.08 and d 500 this gives about 84, then capped at the stretch maximum.
        if (!isAllowStretchAnimator()) {
            return 0;
        }
        final int maxStretchingDistance = getCurrentMaxStretchDistance() + SeekbarDrawableUtils.DAMPING_EXTRA_DISTANCE;
        int dragProgress = (int) getStretchWidth();
        mStretchRate = MAX_STRETCH_RATE + (dragProgress / (float) maxStretchingDistance) * (MIN_STRETCH_RATE - MAX_STRETCH_RATE);
        int currentStretchMaxDistance = (int) (maxStretchingDistance * (1 - Math.pow(100, -Math.max(0, distance * mStretchRate) / (float) (maxStretchingDistance))));
        return Math.min(currentStretchMaxDistance, getMaxStretchDistance());
    }

    /**
     * Cancels any rebound and captures baseline heights, then scales heights by ratio = stretch /
     * cap (0 when the cap is 0).
     */
    protected void stretchTrackAnimator(MotionEvent ev) {
        if (!isAllowStretchAnimator() || ev == null) {
            return;
        }
        fastStretchInterceptAnimator();
        int locationStatus = -1;
        if (isAtStretching) {
            boolean isLocation = isAtStretchingStart;
            locationStatus = isLocation ? 1 : 0;
        }
        final int maxDistance = getMaxStretchDistance();
        float ratio;
        if (maxDistance == 0) {
            //不做处理
            ratio = 0;
        } else {
            ratio = getStretchWidth() / (float) maxDistance;
        }
        // End-side stretch: track and thumb grow from baseline toward STRETCH_MAX, so baseline 8,
        // STRETCH_MAX 16 and ratio 0.5 give 12; the background band stays at DEFAULT_MIN.
        if (locationStatus == 0) {
            //结束端拉伸
            currentHeight = (int) (animationEndTrackHeight + (STRETCH_MAX - animationEndTrackHeight) * ratio);
            //控制拖动点的变化
            int currentThumbHeight = (int) (animationEndThumbHeight + (STRETCH_MAX - animationEndThumbHeight) * ratio);
            // The thumb never becomes thinner than the track.
            mCurrentThumbHeight = currentThumbHeight > currentHeight ? currentThumbHeight : currentHeight;
            //控制背景条的变化
            changeProgressBgHeight(DEFAULT_MIN);
        } else if (locationStatus == 1) {
            //开始端拉伸
            currentHeight = DEFAULT_MAX;
            // Start-side stretch: the track stays at DEFAULT_MAX while the background band moves
            // from DEFAULT_MIN toward STRETCH_MIN.
            final int currentBgHeight = (int) (DEFAULT_MIN + (STRETCH_MIN - DEFAULT_MIN) * ratio);
            currentProgressBgHeight = currentBgHeight;
            //控制拖动点的变化
            if (animationEndThumbHeight > 0) {
                // Thumb grows only once a baseline was captured; with the initial -1 it keeps its
                // height.
                mCurrentThumbHeight = (int) (animationEndThumbHeight + (STRETCH_MAX - animationEndThumbHeight) * ratio);
            }
            //控制背景条的变化
            changeProgressBgHeight(currentBgHeight);
        } else {
            mCurrentThumbHeight = currentHeight = DEFAULT_MAX;
            // Not stretching: track and thumb both sit at DEFAULT_MAX, and the band returns to
            // DEFAULT_MIN.
            changeProgressBgHeight(DEFAULT_MIN);
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * Old style means masking a drawable instead of painting: used with osEnabled outside vos6
     * when compatibility is off, with a global theme, without vigour style, or with a user
     * progress drawable.
     */
    protected boolean isUseOldDrawStyle() {
        if ((SeekbarDrawableUtils.osEnabled && !SeekbarDrawableUtils.isOverseasVos6(mContext)) && !isCompatible
                || isUsingGlobalTheme || !vigourStyle) {
            return true;
        }
        if (isProgressDrawableFromUser && mUserProgressDrawable != null) {
            return true;
        }
        return false;
    }

    /**
     * Total extra width from both sides; 0 whenever stretching is not allowed, so the layout
     * ignores leftover distances.
     */
    protected int getStretchWidth() {
        if (!isAllowStretchAnimator()) {
            return 0;
        }
        final int stretchPadding = currentEndStretchDistance + currentStartStretchDistance;
        return stretchPadding;
    }

    /**
     * Any running rebound spring is cancelled. While stretching, the baseline is taken only once
     * per touch, when the strengthen animator is interrupted; otherwise the current heights become
     * the baseline on every call.
     */
    protected void fastStretchInterceptAnimator() {
        if ((dynamicAnimationWrapper != null && dynamicAnimationWrapper.isRunning())) {
            dynamicAnimationWrapper.cancel();
        }
        if (isAtStretching) {
            if (strengthenThumbAnimator != null && strengthenThumbAnimator.isRunning()) {
                strengthenThumbAnimator.cancel();
                if (isFirstTouch) {
                    // Taking the mid-animation heights keeps a fast drag from jumping to the
                    // animator's end size.
                    animationEndTrackHeight = currentHeight;//这个部分需要再快速拖动的时候打断
                    animationEndThumbHeight = mCurrentThumbHeight;
                    isFirstTouch = false;
                }
            }
        }
        if (!isAtStretching) {
            animationEndTrackHeight = currentHeight;//这个部分需要再快速拖动的时候打断
            animationEndThumbHeight = mCurrentThumbHeight;
        }
    }

    /**
     * Stretching needs platform support, the stretch and vigour flags, a centered thumb, and no
     * user thumb, global theme or user progress drawable.
     */
    protected boolean isAllowStretchAnimator() {
        boolean value = SeekbarDrawableUtils.isStretchSupported(mContext) && isAllowStretch && vigourStyle && isProgressInThumbCenter
                && !isThumbFromUser && !isUsingGlobalTheme && !isProgressDrawableFromUser;
        return value;
    }

    protected int getMinCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getMin();
        } else {
            return 0;
        }
    }

    /**
     * Before API 29 the current layer is taken from the progress drawable's getCurrent, or null
     * without a drawable.
     */
    protected Drawable getCurrentDrawableCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getCurrentDrawable();
        } else {
            return getProgressDrawable() != null ? getProgressDrawable().getCurrent() : getProgressDrawable();
        }
    }

    /**
     * True when the toast is hosted in a view tree, either the root view or a custom anchor,
     * rather than a popup window.
     */
    protected boolean isToastRootView() {
        return mToastRootView != null || mCustomAnchor != null;
    }

    /**
     * Visible means a showing popup, or a view-hosted toast view set to VISIBLE.
     */
    protected boolean isShow() {
        return (mToastWindow != null && mToastWindow.isShowing())
                || ((mToastRootView != null || mCustomAnchor != null) && mToastView != null && mToastView.getVisibility() == View.VISIBLE);
    }

    /**
     * Fills startPoint with a position above the track: y is minus the offset and toast height, x
     * centers the toast, so a 80px toast at 150 starts at 110. An unmeasured toast is measured
     * unconstrained first.
     */
    protected void transToastLocation(int[] startPoint, int percentStartX) {
        if (mToastView == null) {
            return;
        }
        if (mToastView.getMeasuredWidth() == 0 || mToastView.getMeasuredHeight() == 0) {
            mToastView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        startPoint[1] = -mToastYOffset - mToastView.getMeasuredHeight();
        startPoint[0] = percentStartX - mToastView.getMeasuredWidth() / 2;
    }

    /**
     * Clamps the toast start x. An anchor keeps it inside the anchor's padding; positive overhang
     * limits keep it near the seek bar's screen edges, mirrored in RTL; otherwise it stays within
     * the edge paddings of the anchor or screen.
     */
    protected int handleTruncationCase(int start) {
        int toastWidth = mToastView.getWidth();
        if (mCustomAnchor != null) {
            int customRightMax = mCustomAnchor.getWidth() - mCustomAnchor.getPaddingStart();
            if (start <= mToastLeftPadding) {
                return mToastLeftPadding;
            }
            if (start + toastWidth + mToastRightPadding >= customRightMax) {
                return customRightMax - toastWidth - mToastRightPadding;
            }
        }
        if (isLayoutRtl() && mMirrorForRtl) {
            if (mToastRightOverSeekbar > 0 && start + toastWidth > DeviceUtils.getScreenWidth(mContext)
                    - getLocationOnScreen()[0] + mToastRightOverSeekbar) {
                return DeviceUtils.getScreenWidth(mContext)
                        - getLocationOnScreen()[0] + mToastRightOverSeekbar - toastWidth;
            } else if (mToastLeftOverSeekbar > 0 && start < DeviceUtils.getScreenWidth(mContext)
                    - (getLocationOnScreen()[0] + getWidth() + mToastLeftOverSeekbar)) {
                return DeviceUtils.getScreenWidth(mContext)
                        - (getLocationOnScreen()[0] + getWidth() + mToastLeftOverSeekbar);
            }
        } else {
            if (mToastLeftOverSeekbar > 0 && start < getLocationOnScreen()[0] - mToastLeftOverSeekbar) {
                return getLocationOnScreen()[0] - mToastLeftOverSeekbar;
            } else if (mToastRightOverSeekbar > 0 && start + toastWidth > getLocationOnScreen()[0]
                    + getWidth() + mToastRightOverSeekbar) {
                return getLocationOnScreen()[0] + getWidth() + mToastRightOverSeekbar - toastWidth;
            }
        }

        if (start <= mToastLeftPadding) {
            start = mToastLeftPadding;
        } else if (mCustomAnchor != null) {
            if (start + toastWidth + mToastRightPadding >= mCustomAnchor.getMeasuredWidth()) {
                start = mCustomAnchor.getMeasuredWidth() - toastWidth - mToastRightPadding;
            }
        } else {
            // Screen 1080, toast 200, padding 24 and start 900 overflow, so start becomes 1080 −
            // 200 − 24 = 856.
            if (start + toastWidth + mToastRightPadding >= DeviceUtils.getScreenWidth(mContext)) {
                start = DeviceUtils.getScreenWidth(mContext) - toastWidth - mToastRightPadding;
            }
        }
        return start;
    }

    /**
     * Writes the clamped x as start margin and y as top margin; the toast's layout params must be
     * margin params.
     */
    protected void resetToastParam(int[] toastLoc) {
        final int location = handleTruncationCase(toastLoc[0]);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToastView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMarginStart(location);
            layoutParams.topMargin = toastLoc[1];
            mToastView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the track's top-left offset plus centerPadding relative to the anchor, or to the
     * root view when no anchor is set, so mToastRootView must exist in that case; the top uses
     * maxHeight so the toast clears the thickest track.
     */
    protected int[] getToastLoc(int[] centerPadding) {
        int[] parentLoc = new int[2];
        int[] currentLoc = new int[2];
        int[] toastLoc = new int[2];
        int top = (getHeight() - maxHeight) / 2;
        if (mCustomAnchor != null) {
            mCustomAnchor.getLocationOnScreen(parentLoc);
            getLocationOnScreen(currentLoc);
            toastLoc[0] = currentLoc[0] - parentLoc[0] - mCustomAnchor.getPaddingStart() + getPaddingStart() + centerPadding[0];
            toastLoc[1] = currentLoc[1] - parentLoc[1] + centerPadding[1] + top;
            return toastLoc;
        }
        mToastRootView.getLocationOnScreen(parentLoc);
        getLocationOnScreen(currentLoc);
        if (isLayoutRtl()) {
            // In RTL the x is measured from the screen's right edge to the view's start edge.
            toastLoc[0] = DeviceUtils.getScreenWidth(mContext) - (currentLoc[0] + getWidth() - getPaddingStart()) + centerPadding[0] - parentLoc[0];
        } else {
            toastLoc[0] = currentLoc[0] + getPaddingStart() + centerPadding[0] - parentLoc[0];
        }
        toastLoc[1] = currentLoc[1] + top + centerPadding[1];
        return toastLoc;
    }

    /**
     * Feeds the two paints used by drawCircleRectOther; the progress color also becomes the
     * ambient light color before the effect hook runs.
     */
    protected void updatePaintColor(int progressColor, int progressBgColor) {
        mProgressColor = progressColor;
        mProgressBgColor = progressBgColor;
        if (mPaint != null) {
            mPaint.setColor(progressColor);
            mAmbientLightEffectColor = progressColor;
            updateEffectColor();
        }
        if (mBgPaint != null) {
            mBgPaint.setColor(progressBgColor);
        }
    }

    protected void updateEffectColor() {
    }

    /**
     * Base version only resizes the circular thumb; subclasses extend it to place thumb and track.
     * Nearly every color, height and stretch change ends here.
     */
    protected void updateThumbAndTrackPos(int w, int h) {
        changeThumbRes();
    }

    public void setToastRightPadding(int rightPadding) {
        mToastRightPadding = rightPadding;
    }

    public void setToastLeftPadding(int leftPadding) {
        mToastLeftPadding = leftPadding;
    }

    public void setToastMinWidth(int minWidth) {
        if (mToastTextView == null) {
            return;
        }
        ViewUtils.setMinWidth(mToastTextView, minWidth);
    }

    /**
     * Min width is the measured text width plus horizontal padding, so the toast does not resize
     * as values change; empty or null text is ignored.
     */
    public void setToastMinWidthFormString(String minWidth) {
        if (mToastTextView == null || minWidth == null || minWidth.isEmpty()) {
            return;
        }
        int width = 0;
        Paint paint = mToastTextView.getPaint();
        if (paint == null) {
            return;
        }
        width = (int) (paint.measureText(minWidth) + mToastTextView.getPaddingStart() + mToastTextView.getPaddingEnd());
        if (mToastTextView != null) {
            ViewUtils.setMinWidth(mToastTextView, width);
        }

    }

    /**
     * The touch window extends half a thumb past the content edges, but a side is bounded only
     * when an icon view is registered there; with no icons any x counts.
     */
    protected boolean isDownInSeekbar(MotionEvent event) {
        int halfThumb = mCurrentThumbHeight / 2;
        int start = getPaddingStart() - halfThumb;
        int end = getWidth() - getPaddingEnd() + halfThumb;
        if (isHadStartView && isHadEndView) {
            return event.getX() >= start && event.getX() <= end;
        }
        if (isHadStartView) {
            return event.getX() >= start;
        }
        if (isHadEndView) {
            return event.getX() <= end;
        }
        return true;
    }

    /**
     * RTL is taken from the view or the context configuration, and always reported false when
     * mirroring is off.
     */
    @Override
    public boolean isLayoutRtl() {
        boolean layoutRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                || (mContext != null && mContext.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL);
        return layoutRtl && mMirrorForRtl;
    }

    public void setAllowDispatchTouchEvent(boolean allow) {
        LogUtils2.d(TAG, "setAllowDispatchTouchEvent allow:" + allow);
        allowDispatchTouchEvent = allow;
    }

    public void setTouchable(boolean touchable) {
        LogUtils2.log(TAG + " setTouchable touchable:" + touchable);
        mTouchable = touchable;
    }

    /**
     * Clears both progress override flags so palette changes can apply again, and reinstalls the
     * origin drawable.
     */
    @Override
    public void restoreOriginProgressDrawable() {
        isSetProgressColor = false;
        isProgressDrawableFromUser = false;
        setProgressDrawableInternal(mOriginDrawable);
    }

    /**
     * Clears thumb overrides and reinstalls the origin thumb at its intrinsic height, or 0 when
     * none exists.
     */
    @Override
    public void restoreOriginThumb() {
        isSetThumbColor = false;
        isThumbFromUser = false;
        mCurrentThumbHeight = mOriginThumb != null ? mOriginThumb.getIntrinsicHeight() : 0;
        setThumbInternal(mOriginThumb);
    }

    @Override
    public void setUseAllCallbackForAccessibility(boolean useAllCallback) {
        LogUtils2.d(TAG, " setUseAllCallbackForAccessibility:" + useAllCallback);
        mUseAllCallbackForAccessibility = useAllCallback;
    }

    public void setUseDisableAlpha(boolean useDisableAlpha) {
        mUseDisableAlpha = useDisableAlpha;
    }

    @Deprecated
    public void enableFollowSystemColor(boolean enable) {
        setFollowSystemColor(enable);
    }

    /**
     * Returns early when unchanged; otherwise colors are re-applied at once.
     */
    public void setFollowSystemColor(boolean enable) {
        LogUtils2.d(TAG, "setFollowSystemColor enable:" + enable);
        if (isFollowSystemColor == enable) {
            return;
        }
        isFollowSystemColor = enable;
        setColorFromSystem();
    }

    /**
     * VThemeIconUtils decides which palette case applies and calls back into exactly one of the
     * six routines below.
     */
    protected void setColorFromSystem() {
        if (mContext == null) {
            return;
        }
        VThemeIconUtils.applySystemColor(mContext, isFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                setSeekbarSystemColorByDayModeRom14(systemColor);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                setSeekbarSystemColorNightModeRom14(systemColor);
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                setSeekbarSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setMyDynamicColor() {
                setDynamicColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                setDynamicColorNightMode();
            }

            @Override
            public void setViewDefaultColor() {
                setSeekbarViewDefaultColor();
            }
        });
    }

    /**
     * Night-mode palette: the accent comes from entry 2 and colors thumb, progress and toast, with
     * text darkness chosen from the palette; tick marks use entry 9.
     */
    private void setSeekbarSystemColorNightModeRom14(int[] systemColor) {
        LogUtils2.d(TAG, "setSeekbarSystemColorNightModeRom14");
        int accentColor = VThemeIconUtils.getNightModeColor(systemColor[2]);
        changeThumbColor(accentColor);
        changeProgressColor(mContext.getResources().getColor(SeekbarColors.progressBackground),
                accentColor);
        changeToastColor(accentColor, VThemeIconUtils.useDarkText(systemColor));
        int colorTrack = systemColor[9];
        updateTickMarkDrawable(colorTrack, colorTrack);
    }

    /**
     * Day-mode palette: entry 2 colors thumb, progress and toast with light text; entry 9 colors
     * the tick marks.
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] systemColor) {
        LogUtils2.d(TAG, "setSeekbarSystemColorByDayModeRom14");
        changeThumbColor(systemColor[2]);
        changeProgressColor(mContext.getResources().getColor(SeekbarColors.progressBackground),
                systemColor[2]);
        changeToastColor(systemColor[2], false);
        int colorTrack = systemColor[9];
        updateTickMarkDrawable(colorTrack, colorTrack);
    }

    /**
     * On vos6 or without compatibility every part gets night tones: progress background at 20%
     * alpha, tick marks at 35% and 40%. Otherwise only progress and thumb change, with the
     * background from mUserProgressBgColor, which stays Integer.MIN_VALUE until setProgressColor
     * stores a value.
     */
    private void setDynamicColorNightMode() {
        LogUtils2.d(TAG, " setDynamicColorNightMode");
        if (SeekbarDrawableUtils.isOverseasVos6(mContext) || !isCompatible) {
            int accentColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.MAIN_PALETTE, VThemeIconUtils.NIGHT_MAIN_TONE);
            int notClickColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.SUB_PALETTE, VThemeIconUtils.NIGHT_SUB_TONE);
            int toastColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.MAIN_PALETTE, VThemeIconUtils.NIGHT_TEXT_TONE);
            int tickMarkColor = ViewUtils.colorWithAlpha(notClickColor, 0.35f);
            int tickMarkInnerColor = ViewUtils.colorWithAlpha(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.MAIN_PALETTE, VThemeIconUtils.NIGHT_TEXT_TONE), 0.4f);
            changeProgressColor(ViewUtils.colorWithAlpha(notClickColor, 0.2f), accentColor);
            changeToastColor(accentColor, toastColor, false);
            updateTickMarkDrawable(tickMarkColor, tickMarkInnerColor);
            changeThumbColor(accentColor);
        } else {
            int accentColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.MAIN_PALETTE, VThemeIconUtils.NIGHT_MAIN_TONE);
            changeProgressColor(mUserProgressBgColor, accentColor);
            changeThumbColor(accentColor, Integer.MIN_VALUE);
        }
    }

    /**
     * Tones switch to night values when night mode is on. The background takes the accent at 10%
     * alpha and tick marks 25% alpha; the non-vos6 compatible branch colors only progress and
     * thumb.
     */
    private void setDynamicColor() {
        LogUtils2.d(TAG, " setDynamicColor");
        if (SeekbarDrawableUtils.isOverseasVos6(mContext) || !isCompatible) {
            int primaryColor = VThemeIconUtils.DAY_MAIN_TONE;
            int accentColor = VThemeIconUtils.DAY_SUB_TONE;
            if (VThemeIconUtils.isNightMode(mContext)) {
                primaryColor = VThemeIconUtils.NIGHT_MAIN_TONE;
                accentColor = VThemeIconUtils.NIGHT_SUB_TONE;
            }
            int primary = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.MAIN_PALETTE, primaryColor);
            int accent = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.SUB_PALETTE, accentColor);
            int popupPrimary = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.MAIN_PALETTE, VThemeIconUtils.DAY_TEXT_TONE);
            int popupAccent = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.SUB_PALETTE, VThemeIconUtils.DAY_SUB_TONE);
            int tickMarkColor = ViewUtils.colorWithAlpha(popupAccent, 0.25f);
            changeProgressColor(ViewUtils.colorWithAlpha(accent, 0.10f), primary);
            changeToastColor(primary, popupPrimary, false);
            updateTickMarkDrawable(tickMarkColor, popupAccent);
            changeThumbColor(primary);
        } else {
            int primary = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.MAIN_PALETTE, VThemeIconUtils.DAY_MAIN_TONE);
            changeProgressColor(mUserProgressBgColor, primary);
            changeThumbColor(primary, Integer.MIN_VALUE);
        }
    }

    private void setSeekbarViewDefaultColor() {
        // 默认颜色使用VThemeIconUtils.getThemeAttrColor获取，如果不可用就用资源文件默认值兜底
        int defaultColor = VThemeIconUtils.getThemeAttrColor(mContext);
        // Theme attribute color when enabled; otherwise Integer.MIN_VALUE while a user progress
        // drawable exists, so changeProgressColor restores it untinted, else the resource thumb
        // color.
        int nowThumbColor = VThemeIconUtils.useThemeAttrColor ? defaultColor :
                ((isProgressDrawableFromUser && mUserProgressDrawable != null) ? Integer.MIN_VALUE :
                        ResourceUtils.getColor(mContext, SeekbarColors.thumbColor));
        changeThumbColor(nowThumbColor, Integer.MIN_VALUE);
        updateTickMarkDrawable(Integer.MIN_VALUE, Integer.MIN_VALUE);
        // Overseas background applies only with osEnabled, outside vos6, in compatible mode.
        boolean isOverseas = SeekbarDrawableUtils.osEnabled && !SeekbarDrawableUtils.isOverseasVos6(mContext) && isCompatible;
        int accentColor = isOverseas ? mContext.getResources().getColor(SeekbarColors.overseasProgressBackground) :
                mContext.getResources().getColor(SeekbarColors.progressBackground);
        int backgroundColor = mContext.getResources().getColor(SeekbarColors.progressBackground);
        final int selectColor = isShowProgress() ? mContext.getResources().getColor(SeekbarColors.selectedProgress) : 0;
        // Hidden progress gets color 0 for the progress and selection layers.
        changeProgressColor((isOverseas ? accentColor : backgroundColor), (!isShowProgress() ? 0 : nowThumbColor),
                selectColor);
        // A toast color set earlier wins; otherwise the theme attribute color, or the resource
        // color when that is 0.
        if (isSetToastColor) {
            changeToastColor(mToastBgColor, false);
        } else {
            int nowToastColor = VThemeIconUtils.getThemeAttrColor(mContext);
            if (nowToastColor == 0) {
                nowToastColor = mContext.getResources().getColor(SeekbarColors.toastBackground);
            }
            changeToastColor(nowToastColor, false);
        }
    }

    /**
     * An accent of -1 means none is available, and nothing is changed.
     */
    private void setSeekbarSystemColorRom13AndLess(float alpha) {
        int accentColor = VThemeIconUtils.getRom13AccentColor();
        if (accentColor == -1) {
            return;
        }
        changeThumbColor(accentColor);
        changeProgressColor(mContext.getResources().getColor(SeekbarColors.progressBackground),
                accentColor);
        changeToastColor(accentColor, false);
    }

    /**
     * Missing attributes default to true for all three flags; the TypedArray is recycled right
     * after reading.
     */
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, SeekbarAttrs.styleableAttrs, defStyleAttr,
                defStyleRes);
        isCompatible = a.getBoolean(SeekbarAttrs.isCompatibleAttr, true);
        isProgressInThumbCenter = a.getBoolean(SeekbarAttrs.progressInThumbCenterAttr, true);
        isAllowStretch = a.getBoolean(SeekbarAttrs.allowStretchAttr, true);
        a.recycle();
    }

    /**
     * Stores the caller's rectangles and rebuilds the list so the thumb rectangle stays included.
     */
    @Override
    public void setSystemGestureExclusionRects(List<Rect> rects) {
        mUserGestureExclusionRects = rects;
        updateGestureExclusionRects();
    }

    /**
     * Without a thumb only the user rectangles are set. Otherwise the thumb bounds are shifted
     * into view coordinates, grown to the smaller of view height and mThumbExclusionMaxSize, and
     * listed before the user rectangles; API 29+ only.
     */
    protected void updateGestureExclusionRects() {
        if (mThumb == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setSystemGestureExclusionRects(mUserGestureExclusionRects);
            }
            return;
        }
        mGestureExclusionRects.clear();

        mThumb.copyBounds(mThumbRect);
        mThumbRect.offset(getPaddingStart() - mThumbOffset, getPaddingTop());
        growRectTo(mThumbRect, Math.min(getHeight(), mThumbExclusionMaxSize));
        mGestureExclusionRects.add(mThumbRect);
        mGestureExclusionRects.addAll(mUserGestureExclusionRects);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setSystemGestureExclusionRects(mGestureExclusionRects);
        }
    }

    /**
     * Grows only, never shrinks, and an odd difference puts the extra pixel on top or left: height
     * 10 grown to 15 moves top up 3 and bottom down 2.
     */
    public void growRectTo(Rect r, int size) {
        final int heightDifference = size - r.height();
        if (heightDifference > 0) {
            r.top -= (heightDifference + 1) / 2;
            r.bottom += heightDifference / 2;
        }

        final int widthDifference = size - r.width();
        if (widthDifference > 0) {
            r.left -= (widthDifference + 1) / 2;
            r.right += widthDifference / 2;
        }
    }

    /**
     * Custom circular thumbs need stretch support, no global theme, and no user thumb.
     */
    protected boolean isDrawThumb() {
        if (!SeekbarDrawableUtils.isStretchSupported(mContext) || isUsingGlobalTheme) {
            return false;
        }
        if (isThumbFromUser && mUserThumb != null) {
            return false;
        }
        return true;
    }

    public Drawable getTickMark() {
        return mTickMark;
    }

    public Drawable getThumb() {
        return mThumb;
    }


    /**
     * A different old thumb loses its callback. A layout is requested when the intrinsic size
     * changes, and the offset becomes half the new width when the progress is centered.
     */
    public void setThumbInternal(Drawable thumb) {
        boolean needUpdate;
        // This way, calling setThumb again with the same bitmap will result in
        // it recalculating mThumbOffset (if for example it the bounds of the
        // drawable changed)
        if (mThumb != null && thumb != mThumb) {
            mThumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }

        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection()) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            if (needUpdate && (thumb.getIntrinsicWidth() != mThumb.getIntrinsicWidth()
                    || thumb.getIntrinsicHeight() != mThumb.getIntrinsicHeight())) {
                requestLayout();
            }
        }

        mThumb = thumb;

        if (isProgressInThumbCenter && mThumb != null) {
            mThumbOffset = mThumb.getIntrinsicWidth() / 2;
        } else {
            mThumbOffset = 0;
        }

        invalidate();

        if (needUpdate) {
            updateThumbAndTrackPos(getWidth(), getHeight());
            if (thumb != null && thumb.isStateful()) {
                // Note that if the states are different this won't work.
                // For now, let's consider that an app bug.
                thumb.setState(getDrawableState());
            }
        }
    }

    /**
     * A software layer is chosen only when progress is shown, effect color is off and the old
     * masking style applies; every other case uses no layer.
     */
    protected void setLayerType() {
        if (!isShowProgress()) {
            setLayerType(LAYER_TYPE_NONE, null);
        } else if (isSupportShowEffectColor()) {
            setLayerType(LAYER_TYPE_NONE, null);
        } else {
            if (isUseOldDrawStyle()) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            } else {
                setLayerType(LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Base always returns true, which routes drawing to drawCircleRectOther; subclasses may
     * override.
     */
    protected boolean isSupportShowEffectColor() {
        return true;
    }

    public void setForceSeekbarChangeCallback(boolean enable) {
        isForceSeekbarChangeCallback = enable;//为true时，每次进度是在变动都回调进度变化方法
    }

    /**
     * The circular thumb is placed at mThumbLeft and centered vertically; other thumbs already
     * carry mThumbLeft in their bounds and are only shifted by the padding and offset.
     */
    protected void drawThumb(Canvas canvas) {
        if (mThumb != null) {
            int saveCount = canvas.save();
            //确定thumb占用中间位置
            float thumbSHalfInner = mCurrentThumbHeight / 2F;
            // Before any height is known, half the intrinsic width is used.
            if (thumbSHalfInner == 0) {
                thumbSHalfInner = mThumb.getIntrinsicWidth() / 2;
            }
            float thumbSHalfOffset = isProgressInThumbCenter ? thumbSHalfInner : 0;
            mThumbOffset = isProgressInThumbCenter ? mThumbOffset : 0;
            if (!(mThumb instanceof CircleThumbDrawable)) {
                canvas.translate(getPaddingStart() - mThumbOffset, getPaddingTop());
            } else {
                canvas.translate(getPaddingStart() - thumbSHalfOffset + (mThumbLeft), (getHeight() - mCurrentThumbHeight) / 2F);
            }
            mThumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Available width is content width plus stretch, minus the thumb height when off-center: 300px
     * with 20px paddings gives 260, and scale 0.5 puts the thumb at 130. Integer.MIN_VALUE as
     * offset keeps the old vertical bounds.
     */
    protected void setStretchThumbPos(int width, Drawable thumb, float scale, int offset) {
        if (thumb == null) {
            LogUtils2.info(TAG, "setStretchThumbPos thumb is null");
            return;
        }
        int thumbHeight = mCurrentThumbHeight;
        if (thumbHeight == 0) {
            thumbHeight = thumb.getIntrinsicHeight();
        }
        float available = width - getPaddingLeft() - getPaddingRight() + getStretchWidth()
                + (!isProgressInThumbCenter ? -mCurrentThumbHeight : 0);
        int thumbPos = (int) (scale * available + 0.5F);
        currentThumbPosition = thumbPos;
        int top;
        int bottom;
        if (offset == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = offset;
            bottom = offset + thumbHeight;
        }
        int centerOffset = isProgressInThumbCenter && !(mThumb instanceof CircleThumbDrawable)
                ? mThumbOffset - mCurrentThumbHeight / 2 : 0;
        // The left stretch is subtracted so the thumb follows the track when the start side is
        // pulled.
        mThumbLeft = currentThumbPosition - currentStartStretchDistance + centerOffset;
        // Off-center thumbs are pulled back to stay beside the progress end and capped at the
        // available width.
        if (!isProgressInThumbCenter) {
            if (mThumbLeft >= thumbPos) {
                mThumbLeft = Math.max(0, thumbPos - currentHeight / 2);
            }
            if (mThumbLeft + thumbHeight >= thumbPos) {
                mThumbLeft = (int) Math.min(available, mThumbLeft + thumbHeight * scale);
            }
        }
        int right = mThumbLeft + thumbHeight;
        final Drawable background = getBackground();
        if (background != null) {
            final int offsetX = getPaddingLeft() - mThumbOffset;
            final int offsetY = getPaddingTop();
            // The background hotspot follows the thumb so ripples start under it.
            background.setHotspotBounds(mThumbLeft + offsetX, top + offsetY, offsetX + right, offsetY + bottom);
        }
        thumb.setBounds(mThumbLeft, top, right, bottom);
        updateGestureExclusionRects();
    }

    /**
     * Animated states on the thumb and tick mark jump to their end too, matching the platform call
     * on the view's own drawables.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mThumb != null) mThumb.jumpToCurrentState();
        if (mTickMark != null) mTickMark.jumpToCurrentState();
    }

    /**
     * Forwards the hotspot to the thumb.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        final Drawable thumb = mThumb;
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    @Override
    public void setSeekBarTalkCallback(SeekbarTalkbackCallback callback) {
    }

    @Override
    public void setTalkbackCallback(SeekbarTalkbackCallback callback) {
    }

    @Deprecated
    public void setOnSeekBarChangeListener(VAbsSeekbar.DeprecatedMarker l) {
    }

    /**
     * The listener is only stored here; calls to it happen in subclasses.
     */
    @Override
    public void setOnSeekBarChangeListener(GearSeekbarChangeListener l) {
        this.mOnSeekBarChangeListener = l;
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        return VigourSeekbarApi.super.setProgressInternal(progress, fromUser, animate);
    }

    protected synchronized int getProgressInternal() {
        return super.getProgress();
    }

    protected int getRealMin() {
        return mMin;
    }

    boolean canUserSetProgress() {
        return !isIndeterminate() && isEnabled();
    }

    /**
     * Unless allowed, the parent may not intercept between down and up, so scrolling containers do
     * not steal a drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (allowDispatchTouchEvent) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Disabled bars fade to 30% alpha when mUseDisableAlpha. Mid-touch, 100ms later a disabled bar
     * shrinks or springs back, while an enabled one is laid out again.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled && mUseDisableAlpha) {
            setAlpha(0.3F);
        } else {
            setAlpha(1.0F);
        }
        super.setEnabled(enabled);
        if (mIsTouching) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!enabled) {
                        startStretchShrinkAnim();
                    } else {
                        updateThumbAndTrackPos(getWidth(), getHeight());
                    }
                }
            }, 100L);
        }
    }

    public int getSetMinValue() {
        return setMinValue;
    }

    /**
     * Empty text is ignored; posted so the announcement runs after the current frame's work.
     */
    protected void postAnnounceForAccessibility(String announce) {
        if (NumberUtils.isEmpty(announce)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                announceForAccessibility(announce);
            }
        });
    }

    /**
     * Skipped for user thumbs. Animates the track from its current height to minHeight and the
     * thumb to MIN_THUMB_HEIGHT; listeners are cleared each time so repeated calls do not stack.
     */
    protected void doStrengthenThumbAnimator() {
        if (isThumbFromUser) {
            return;
        }
        if (strengthenThumbAnimator != null && strengthenThumbAnimator.isRunning()) {
            strengthenThumbAnimator.cancel();
        }
        if (shrinkThumbAnimator == null) {
            shrinkThumbAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            shrinkThumbAnimator.setInterpolator(mShrinkPathInterpolator);
            shrinkThumbAnimator.setDuration(shrink_anim_time);
        }
        mAnimEndHeight = currentHeight;
        mAnimEndThumbHeight = mCurrentThumbHeight;
        shrinkThumbAnimator.removeAllUpdateListeners();
        shrinkThumbAnimator.start();
        shrinkThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = (Float) animator.getAnimatedValue();
                currentHeight = (int) (mAnimEndHeight + (minHeight - mAnimEndHeight) * fraction);
                mCurrentThumbHeight = (int) (mAnimEndThumbHeight
                        + fraction * (MIN_THUMB_HEIGHT - mAnimEndThumbHeight));
                updateThumbAndTrackPos(getWidth(), getHeight());
            }
        });
    }

    /**
     * Springs the stretch back once per stretch: heights move from the captured baseline to
     * DEFAULT_MIN and MIN_THUMB_HEIGHT while the distance shrinks as stretch·(1 − value), so 40px
     * at value 0.25 is 30px.
     */
    protected void startReboundAnimator() {
        if (!isAtStretching || isRunningReboundAnim) {
            return;
        }
        if (reboundValueHolder == null) {
            reboundValueHolder = new SpringValueHolder();
        }
        reboundValueHolder.setValue(0.0F);
        final int stretchWidth = getStretchWidth();
        animationEndTrackHeight = currentHeight;
        animationEndThumbHeight = mCurrentThumbHeight;
        final int startBgHeight = currentProgressBgHeight;
        isRunningReboundAnim = true;
        SpringAnimationWrapper wrapper = SpringAnimBuilder.create(reboundValueHolder)
                .withSpring(null, 1.0F, 0.6F, 0.0F)
                .withThreshold(null, 0.01F)
                .withStartValue(0.0F)
                .withUpdateListener(null, new SpringAnimationBase.UpdateListener() {
                    @Override
                    public void onUpdate(SpringAnimationBase animation, float value, float velocity) {
                        // Frames after a reset or cancellation are ignored.
                        if (!isAtStretching || !isRunningReboundAnim) {
                            return;
                        }
                        int distance = (int) (stretchWidth * (1.0F - value));
                        if (isAtStretchingStart) {
                            changeTrackAnThumbHeight(value, animationEndTrackHeight, DEFAULT_MIN,
                                    animationEndThumbHeight, MIN_THUMB_HEIGHT);
                            currentProgressBgHeight = (int) (startBgHeight + value * (DEFAULT_MIN - startBgHeight));
                            changeProgressBgHeight(currentProgressBgHeight);
                            setStartEndStretchWidth(isLayoutRtl() ? 0 : distance, !isLayoutRtl() ? 0 : distance);
                        } else {
                            changeTrackAnThumbHeight(value, animationEndTrackHeight, DEFAULT_MIN,
                                    animationEndThumbHeight, MIN_THUMB_HEIGHT);
                            setStartEndStretchWidth(isLayoutRtl() ? distance : 0, isLayoutRtl() ? 0 : distance);
                        }
                    }
                })
                .withEndListener(null, new SpringAnimationBase.EndListener() {
                    @Override
                    public void onEnd(SpringAnimationBase animation, boolean canceled, float value, float velocity) {
                        isRunningReboundAnim = false;
                        isAtStretching = false;
                    }
                });
        dynamicAnimationWrapper = wrapper;
        if (wrapper != null) {
            wrapper.start();
        }
    }

    /**
     * With osEnabled the shrink runs only under isOverSeas6; otherwise it runs unless a global
     * theme thumb is in use.
     */
    protected void startShrinkAnim() {
        if (SeekbarDrawableUtils.osEnabled) {
            if (!isOverSeas6()) {
                return;
            }
            doStrengthenThumbAnimator();
        } else if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
            doStrengthenThumbAnimator();
        }
    }

    /**
     * A stretched bar springs back; otherwise the thumb shrinks.
     */
    protected void startStretchShrinkAnim() {
        startStrengthenAnim = false;
        if (isAllowStretchAnimator() && isAtStretching) {
            startReboundAnimator();
        } else {
            startShrinkAnim();
        }
    }

    /**
     * Obtains the vibrator lazily and vibrates only when a system property enables it and haptic
     * feedback is on (assumed on when unset); the call goes through reflection and failures are
     * only logged.
     */
    protected void vibrate() {
        if (!enableVibrator) {
            return;
        }
        if (mVibrator == null) {
            mVibrator = getContext().getSystemService(Vibrator.class);
        }
        boolean supportLra = "1".equals(SeekbarDrawableUtils.getSystemProperty("persist.vivo.support.lra", "0"));
        if (mVibrator != null && supportLra
                && Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
            Class<?> vibratorClass = mVibrator.getClass();
            try {
                Method method = vibratorClass.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                if (method != null) {
                    method.invoke(mVibrator, 113, -1, -1);
                }
            } catch (Exception e) {
                LogUtils2.d(TAG, "trigger vibrate error");
            }
        }
    }

    /**
     * Types 0, 2 and 3 map to 3, 11 and 15dp; any other type, including 1, uses 9dp with osEnabled
     * or 8dp without.
     */
    public void setToastRadius(int radiusType) {
        if (mToastTextView == null || mToastView == null) {
            return;
        }
        switch (radiusType) {
            case 0:
                setViewRadius(mToastView, ResourceUtils.dp2Px(3));
                break;
            case 2:
                setViewRadius(mToastView, ResourceUtils.dp2Px(11));
                break;
            case 3:
                setViewRadius(mToastView, ResourceUtils.dp2Px(15));
                break;
            default:
                setViewRadius(mToastView, ResourceUtils.dp2Px(SeekbarDrawableUtils.osEnabled ? 9 : 8));
                break;
        }
    }

    /**
     * The outline reads the view's size when computed, so later resizes keep the same corner
     * radius.
     */
    protected void setViewRadius(View view, float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                ViewOutlineUtils.setRoundRectOutline(outline, 0, 0, v.getWidth(), v.getHeight(), radius, v);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * 跟随系统圆角方法
     *
     * @param enable
     */
    public void setFollowRadius(boolean enable) {
        // Applies the new setting to the toast radius at once.
        isFollowRadius = enable;
        checkFollowRadius();
    }

    /**
     * The next getDampingDistance recalculates the rate, replacing this value.
     */
    public void setStretchRate(float stretchRate) {
        mStretchRate = stretchRate;
    }

    public void setToastRightOverSeekbar(int rightDistance) {
        mToastRightOverSeekbar = rightDistance;
    }

    public void setToastLeftOverSeekbar(int leftDistance) {
        mToastLeftOverSeekbar = leftDistance;
    }

    public int getThumbOffset() {
        return mThumbOffset;
    }
}
