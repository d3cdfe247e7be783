/*
 * A RelativeLayout that hosts one seekbar, either a custom VBaseSeekbar made by
 * DefaultSeekbarFactory or a platform SeekBar, with optional start and end stretch views placed on
 * either side of it. The constructor only reads XML attributes into fields. The seekbar is built
 * later by initOnceBase or initProgressBar, which clear all children, resolve the stretch views,
 * then add them and place the seekbar between them with RelativeLayout rules. Almost every public
 * method then forwards to whichever inner seekbar exists, checking mBaseSeekbar first. Many
 * options apply only to the custom seekbar, platform-only extras are reached by reflection, and
 * values read from the custom seekbar are shifted by its setMinValue.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The RangeSeekbarApi default methods supply getMax and getMin when no inner seekbar exists. Its
 * setMax and setMin defaults also run before those calls are forwarded.
 */
abstract class VSeekbarBaseCompat extends RelativeLayout implements RangeSeekbarApi {

    private static final String TAG = "VSeekbarBaseCompat_vseekbar_6.1.0.1";
    protected Context mContext;
    protected VBaseSeekbar mBaseSeekbar;
    protected SeekBar mSeekbar;
    /**
     * Set by initProgressBar from its argument. It selects which factory branch builds the seekbar
     * and is also passed to the factory itself.
     */
    protected boolean isCompatible = false;
    /**
     * Starts from SeekbarDrawableUtils.osEnabled and is passed as the style flag to every factory
     * call that takes one.
     */
    protected boolean isNewStyle = SeekbarDrawableUtils.osEnabled;
    protected boolean vigourStyle = false;
    /**
     * Both flags default to true, are overwritten from XML in initAttributes, and are pushed into
     * the custom seekbar each time initProgressBar builds it.
     */
    protected boolean isProgressInThumbCenter = true;//进度是否包含滑块尺寸
    protected boolean isAllowStretch = true;//是否允许执行拉伸动画
    /**
     * Applied in addViewInVerticalCenter through setShowEffectColor and setShowThumbMaterial,
     * which only act on a VSeekbarColorEffect.
     */
    protected boolean isShowEffectColor = true;
    protected boolean isShowThumbMaterial = false;
    /**
     * Read once from DeviceUtils2 in initAttributes. setVigourStyle compares it against 13 before
     * it reflects on a platform seekbar.
     */
    protected float mCurrentRomVersion;
    /**
     * Guards initOnceBase only. A direct call to initProgressBar rebuilds the content regardless
     * of this flag.
     */
    private boolean isInited = false;
    private boolean isAdapterFontSize = false;//seekbar是否适配大字体
    /**
     * Stays -1 when the attribute is absent and is passed unchanged to ViewUtils.setDpSize.
     */
    private int limitFontSize = -1;
    /**
     * Current stretch views. initProgressBar replaces them, and changeStretchStartEndView swaps
     * them one side at a time.
     */
    private View mStartStretchView;//拉伸动画前面的布局
    private View mEndStretchView;//拉伸动画后面的布局

    /**
     * Stretch view sizes and margins in pixels. Defaults come from the dimension constants, XML
     * overrides them, and addStretchStartEndView overwrites them from a view's existing
     * RelativeLayout params. The inner margins (startViewMarginEnd, endViewMarginStart) are never
     * set on the stretch views. addViewInVerticalCenter uses them as the seekbar's start and end
     * margins instead.
     */
    private int startViewWith, startViewHeight,startViewMarginStart,startViewMarginEnd;
    private int endViewWidth, endViewHeight, endViewMarginStart,endViewMarginEnd;

    /**
     * Resolved in the constructor before initAttributes runs, because they serve as that method's
     * attribute defaults.
     */
    private final int START_AND_END_MARGIN;
    private final int START_END_VIEW_WITH;
    private final int STRETCH_VIEW_MARGIN_SEEKBAR;

    /**
     * XML drawables that are wrapped in ImageViews to serve as stretch views when initProgressBar
     * receives no view for a side.
     */
    private Drawable startViewDrawable, endViewDrawable;
    protected DefaultSeekbarFactory vSeekbarFactory;
    /**
     * Height of the seekbar's layout params. It is kept so changeStretchStartEndView can re-add
     * the seekbar at the same height.
     */
    private int seekbarHeight;
    /**
     * Defaults to true. It is given to the factory and to a custom seekbar whenever that seekbar
     * is laid out.
     */
    private boolean mirrorForRtl;
    public VSeekbarBaseCompat(Context context) {
        this(context, null);
    }

    public VSeekbarBaseCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSeekbarBaseCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The dimension constants must be read first, since initAttributes uses them as defaults. No
     * seekbar is created here: only attributes are read and clipping is scheduled.
     */
    public VSeekbarBaseCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        START_AND_END_MARGIN = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.startAndEndMargin);
        START_END_VIEW_WITH = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.startEndViewWidth);
        STRETCH_VIEW_MARGIN_SEEKBAR = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.stretchViewMarginSeekbar);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        setSeekbarClip();
    }

    private void setAndroidSeekbar(SeekBar seekbar) {

    }

    /**
     * Posted so it runs after attachment, when getParent returns the real parent. View queues a
     * post made before attachment until the view is attached.
     */
    protected void setSeekbarClip() {
        post(new Runnable() {
            @Override
            public void run() {
                setClipView();
            }
        });
    }
    /**
     * Re-adds whatever stretch views are currently stored in the fields.
     */
    private void addStretchStartEndView() {
        addStretchStartEndView(mStartStretchView,mEndStretchView);
    }

    /**
     * Handles each non-null view in turn. It optionally resizes the view for font size and gives
     * it an id when it has none, because the seekbar's END_OF/START_OF rules need one. It reuses
     * the view's params or builds them from the stored size, detaches the view from any old
     * parent, and adds it at the matching edge, vertically centred. Only the outer margin is set
     * here.
     */
    private void addStretchStartEndView(View startView, View endView) {
        setAutoSizeView(startView,endView);
        if (startView != null) {
            if (startView.getId() == NO_ID) {
                startView.setId(View.generateViewId());
            }
            LayoutParams lp = getLeftOrRightViewLayoutParams(startView);
            if (lp == null) {
                lp = new LayoutParams(startViewWith, startViewHeight);
            } else {
                // Reused params are copied back into the fields. For example, a view already
                // carrying 24x24 px RelativeLayout params makes startViewWith and startViewHeight
                // both 24, and later layouts keep that size.
                startViewWith = lp.width;
                startViewHeight = lp.height;
                startViewMarginStart = lp.getMarginStart();
                startViewMarginEnd = lp.getMarginEnd();
            }
            lp.addRule(ALIGN_PARENT_START);
            lp.addRule(CENTER_VERTICAL);
            lp.setMarginStart(startViewMarginStart);
            // addView throws if the child still has a parent, so the view is detached first. This
            // also covers a view that already belongs to this layout.
            if(startView.getParent() instanceof ViewGroup){
                ((ViewGroup) startView.getParent()).removeView(startView);//移除已有的父布局
            }
            addView(startView, lp);
            // Stored for the getters and for re-layout, and handed to the custom seekbar when one
            // exists.
            mStartStretchView = startView;
            if (mBaseSeekbar != null) {
                mBaseSeekbar.setStartStretchView(startView);
            }
        }
        if (endView != null) {
            if (endView.getId() == NO_ID) {
                endView.setId(View.generateViewId());
            }
            LayoutParams lp = getLeftOrRightViewLayoutParams(endView);
            if (lp == null) {
                lp = new LayoutParams(endViewWidth, endViewHeight);
            } else {
                endViewWidth = lp.width;
                endViewHeight = lp.height;
                endViewMarginStart = lp.getMarginStart();
                endViewMarginEnd = lp.getMarginEnd();
            }
            lp.addRule(ALIGN_PARENT_END);
            lp.addRule(CENTER_VERTICAL);
            lp.setMarginEnd(endViewMarginEnd);
            if(endView.getParent() instanceof ViewGroup){
                ((ViewGroup) endView.getParent()).removeView(endView);//移除已有的父布局
            }
            addView(endView, lp);
            mEndStretchView = endView;
            if (mBaseSeekbar != null) {
                mBaseSeekbar.setEndStretchView(endView);
            }
        }
    }
    /**
     * Runs only when adapterFontSize is enabled, a custom seekbar exists, and that seekbar is not
     * in global-theme mode. Positive param sizes win over the stored ones, while MATCH_PARENT or
     * WRAP_CONTENT (both negative) fall back to the stored size. For example, width WRAP_CONTENT
     * and height 30 with a stored 48x48 calls setDpSize(view, 48, 30, limitFontSize).
     */
    private void setAutoSizeView(View startView, View endView) {
        if (!isAdapterFontSize || mBaseSeekbar == null || mBaseSeekbar.isApplyGlobalTheme) {
            return;
        }
        if (startView != null) {
            LayoutParams lp = getLeftOrRightViewLayoutParams(startView);
            int finalStartViewWidth = startViewWith;
            int finalStartViewHeight = startViewHeight;
            // A view without RelativeLayout params gets new ones with the stored size and both
            // margins. addStretchStartEndView then finds and reuses those params.
            if (lp == null) {
                lp = new LayoutParams(startViewWith,startViewHeight);
                lp.setMarginStart(startViewMarginStart);
                lp.setMarginEnd(startViewMarginEnd);
                startView.setLayoutParams(lp);
            } else {
                if (lp.width > 0) {
                    finalStartViewWidth = lp.width;
                }
                if (lp.height > 0) {
                    finalStartViewHeight = lp.height;
                }
            }
            ViewUtils.setDpSize(startView, finalStartViewWidth, finalStartViewHeight, limitFontSize);
        }
        if (endView != null) {
            LayoutParams lp = getLeftOrRightViewLayoutParams(endView);
            int finalEndViewWidth = endViewWidth;
            int finalEndViewHeight = endViewHeight;
            if (lp == null) {
                lp = new LayoutParams(endViewWidth, endViewHeight);
                lp.setMarginStart(endViewMarginStart);
                lp.setMarginEnd(endViewMarginEnd);
                endView.setLayoutParams(lp);
            }else {
                if (lp.width>0){
                    finalEndViewWidth = lp.width;
                }
                if (lp.height>0){
                    finalEndViewHeight = lp.height;
                }
            }
            ViewUtils.setDpSize(endView, finalEndViewWidth, finalEndViewHeight, limitFontSize);
        }
    }

    /**
     * Wraps the drawable in a new ImageView. Returns null when no drawable was given in XML, or
     * before initAttributes has set the context.
     */
    private View getStartOorEndView(Drawable startViewDrawable) {
        if (startViewDrawable != null && mContext != null) {
            ImageView stretchEndView = new ImageView(mContext);
            stretchEndView.setImageDrawable(startViewDrawable);
            return stretchEndView;
        }
        return null;
    }

    private View getStartView() {
        return getStartOorEndView(startViewDrawable);
    }

    private View getEndView() {
        return getStartOorEndView(endViewDrawable);
    }

    /**
     * Only RelativeLayout.LayoutParams count. Params from any other layout type are treated as
     * absent, so callers build fresh ones.
     */
    private LayoutParams getLeftOrRightViewLayoutParams(View endStretchView) {
        if (endStretchView == null) {
            return null;
        }
        if (endStretchView.getLayoutParams() instanceof LayoutParams) {
            return (LayoutParams) endStretchView.getLayoutParams();
        }
        return null;
    }


    /**
     * Called from the constructor. Sizes come back in pixels. Missing start/end sizes fall back to
     * START_END_VIEW_WITH, outer margins to START_AND_END_MARGIN, and inner margins to
     * STRETCH_VIEW_MARGIN_SEEKBAR.
     */
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, SeekbarAttrs.styleable, defStyleAttr, defStyleRes);
        isProgressInThumbCenter = ta.getBoolean(SeekbarAttrs.progressInThumbCenter, true);
        isAdapterFontSize = ta.getBoolean(SeekbarAttrs.adapterFontSize, false);
        limitFontSize = ta.getInt(SeekbarAttrs.limitFontSize, -1);
        isAllowStretch = ta.getBoolean(SeekbarAttrs.allowStretch, true);
        isShowEffectColor = ta.getBoolean(SeekbarAttrs.showEffectColor, true);
        isShowThumbMaterial = ta.getBoolean(SeekbarAttrs.showThumbMaterial, false);

        startViewWith = ta.getDimensionPixelSize(SeekbarAttrs.startViewWidth, START_END_VIEW_WITH);
        startViewHeight = ta.getDimensionPixelSize(SeekbarAttrs.startViewHeight, START_END_VIEW_WITH);
        startViewMarginStart = ta.getDimensionPixelSize(SeekbarAttrs.startViewMarginStart, START_AND_END_MARGIN);
        startViewMarginEnd = ta.getDimensionPixelSize(SeekbarAttrs.startViewMarginEnd, STRETCH_VIEW_MARGIN_SEEKBAR);
        startViewDrawable = ta.getDrawable(SeekbarAttrs.startViewDrawable);

        endViewWidth = ta.getDimensionPixelSize(SeekbarAttrs.endViewWidth, START_END_VIEW_WITH);
        endViewHeight = ta.getDimensionPixelSize(SeekbarAttrs.endViewHeight, START_END_VIEW_WITH);
        endViewMarginEnd = ta.getDimensionPixelSize(SeekbarAttrs.endViewMarginEnd, START_AND_END_MARGIN);
        endViewMarginStart = ta.getDimensionPixelSize(SeekbarAttrs.endViewMarginStart, STRETCH_VIEW_MARGIN_SEEKBAR);
        endViewDrawable = ta.getDrawable(SeekbarAttrs.endViewDrawable);
        mirrorForRtl = ta.getBoolean(SeekbarAttrs.mirrorForRtl,true);

        // The TypedArray is recycled only after both drawables have been taken out of it.
        ta.recycle();
        mCurrentRomVersion = DeviceUtils2.getRomVersion();
    }

    /**
     * Builds the seekbar once, at full width (-1 equals MATCH_PARENT) and WRAP_CONTENT height,
     * with no explicit stretch views, so only XML drawables can supply them. Later calls only log.
     */
    protected void initOnceBase(boolean isCompatible, boolean isFollowSystemColor) {
        LogUtils2.d(TAG, " initOnce compatible:" + isCompatible + " isInited:" + isInited);
        if (isInited) {
            return;
        }
        initProgressBar(isCompatible, -1, LayoutParams.WRAP_CONTENT, isFollowSystemColor);
        isInited = true;
    }

    protected void initProgressBar(boolean compatible, int viewWidth, int viewHeight, boolean isFollowSystemColor) {
        initProgressBar(compatible, viewWidth, viewHeight, isFollowSystemColor, null, null);
    }

    /**
     * Rebuilds the whole content: it creates a new factory, removes all children, takes stretch
     * views from the arguments or XML, then creates and adds one seekbar. With osEnabled a custom
     * seekbar is always requested. Otherwise a custom one is made unless compatible mode is on and
     * isWidthAtLeast14 is false, in which case a platform SeekBar is used. If either stretch view
     * exists, the seekbar is sized MATCH_PARENT to fill the gap between them, and viewWidth is
     * ignored.
     */
    protected void initProgressBar(boolean compatible, int viewWidth, int viewHeight, boolean isFollowSystemColor, View startView, View endView) {
        isCompatible = compatible;
        vSeekbarFactory = new DefaultSeekbarFactory(mirrorForRtl,isCompatible);
        // Remembered so changeStretchStartEndView can re-add the seekbar at this same height.
        seekbarHeight = viewHeight;//记录seekbar高度
        removeAllViews();
        this.mStartStretchView = startView;
        this.mEndStretchView = endView;
        verificationStartEndView();//验证缺省视图
        try {
            // Compatible mode picks createSeekbarWithStyle, otherwise createStyledSeekbar. Both
            // receive the follow-system-color and new-style flags.
            if (SeekbarDrawableUtils.osEnabled) {
                if (isCompatible) {
                    mBaseSeekbar = vSeekbarFactory.createSeekbarWithStyle(mContext, isFollowSystemColor, isNewStyle);
                } else {
                    mBaseSeekbar = vSeekbarFactory.createStyledSeekbar(mContext, isFollowSystemColor, isNewStyle);
                }
                mBaseSeekbar.setAllowStretch(isAllowStretch);
                mBaseSeekbar.setProgressInThumbCenter(isProgressInThumbCenter);
                if (mStartStretchView != null || mEndStretchView != null){
                    addViewInVerticalCenter(mBaseSeekbar, LayoutParams.MATCH_PARENT, seekbarHeight);
                }else {
                    addViewInVerticalCenter(mBaseSeekbar, viewWidth, seekbarHeight);
                }
            } else {
                // For example, compatible false always takes this branch, while compatible true
                // takes it only when isWidthAtLeast14 returns true.
                if (!isCompatible || SeekbarDrawableUtils.isWidthAtLeast14(mContext)) {
                    if (isFollowSystemColor) {
                        mBaseSeekbar = vSeekbarFactory.createSeekbarWithStyle(mContext, true, isNewStyle);
                    } else {
                        mBaseSeekbar = vSeekbarFactory.createSeekbar(mContext, false);
                    }
                    if (mBaseSeekbar == null) {
                        return;
                    }
                    mBaseSeekbar.setAllowStretch(isAllowStretch);
                    mBaseSeekbar.setProgressInThumbCenter(isProgressInThumbCenter);
                    if (mStartStretchView != null || mEndStretchView != null){
                        addViewInVerticalCenter(mBaseSeekbar, LayoutParams.MATCH_PARENT, seekbarHeight);
                    }else {
                        addViewInVerticalCenter(mBaseSeekbar, viewWidth, seekbarHeight);
                    }
                } else {
                    // Platform fallback. Following system color uses the factory's SeekBar.
                    // Otherwise a style is looked up by name, and if that lookup returns 0,
                    // SeekbarStyles.defaultSeekbarStyle is used.
                    if (isFollowSystemColor) {
                        mSeekbar = vSeekbarFactory.createAndroidSeekbar(mContext);
                    } else {
                        int style = ResourceUtils.getIdentifier(mContext, "vivo:style/Widget.Vigour.SeekBar.Light", "null", "vivo");
                        mSeekbar = new SeekBar(mContext, null, 0, style == 0 ? SeekbarStyles.defaultSeekbarStyle : style);
                    }
                    if (mSeekbar == null) {
                        return;
                    }
                    if (mStartStretchView != null || mEndStretchView != null){
                        addViewInVerticalCenter(mSeekbar, LayoutParams.MATCH_PARENT, seekbarHeight);
                    }else {
                        addViewInVerticalCenter(mSeekbar, viewWidth, seekbarHeight);
                    }
                }
            }
        } catch (Exception e) {
            // A failure during creation is only logged. Whatever seekbar was already created stays
            // in place.
            LogUtils2.e(TAG, "init error:" + e.getMessage());
        }
        if (mBaseSeekbar != null) {
            // Applied to the custom seekbar after every path, including one that threw after the
            // seekbar was created.
            OsVersionUtils.setViewMode(mBaseSeekbar, 0);
        }
    }

    /**
     * 验证拉伸动画视图是否为空，如果是空就读取xml里面的内容
     */
    private void verificationStartEndView() {
        // Views passed in take precedence. XML drawables only fill a side that has no view.
        if (mStartStretchView == null) mStartStretchView = getStartView();//验证更新拉伸视图
        if (mEndStretchView == null) mEndStretchView = getEndView();//验证更新拉伸视图
    }

    /**
     * Stretch views are added first so they already have ids when the seekbar's END_OF/START_OF
     * rules refer to them. The seekbar gets startViewMarginEnd as its start margin and
     * endViewMarginStart as its end margin, each only when the matching stretch view exists. With
     * no XML margins, both equal STRETCH_VIEW_MARGIN_SEEKBAR.
     */
    private void addViewInVerticalCenter(View view, int viewWidth, int viewSeekbarHeight) {
        if (view == null) {
            return;
        }
        addStretchStartEndView();
        // Reapplies the XML effect flags every time the seekbar is laid out again.
        setShowEffectColor(isShowEffectColor);
        setShowThumbMaterial(isShowThumbMaterial);
        LayoutParams lp = new LayoutParams(viewWidth, viewSeekbarHeight);
        if (mStartStretchView != null){
            lp.setMarginStart(startViewMarginEnd);
        }
        if (mEndStretchView != null){
            lp.setMarginEnd(endViewMarginStart);
        }
        // Both seekbar types get the same placement rules. Only the custom one also receives the
        // RTL mirror flag.
        if(view instanceof VBaseSeekbar){
            if (mStartStretchView != null) lp.addRule(END_OF,mStartStretchView.getId());
            if (mEndStretchView != null) lp.addRule(START_OF,mEndStretchView.getId());
            ((VBaseSeekbar) view).setMirrorForRtl(mirrorForRtl);
        }
        if(view instanceof SeekBar){
            if (mStartStretchView != null) lp.addRule(END_OF,mStartStretchView.getId());
            if (mEndStretchView != null) lp.addRule(START_OF,mEndStretchView.getId());
        }
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
    }

    /**
     * Lets children draw outside this layout's bounds and padding, and outside its direct
     * parent's. Only that one parent level is changed.
     */
    private void setClipView() {
        setClipToPadding(false);
        setClipChildren(false);

        // 设置父容器也是如此
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup p = ((ViewGroup) parent);
            p.setClipToPadding(false);
            p.setClipChildren(false);
        }
    }

    public void clearSeekbarChangeListener() {
        if (isCustomSeekbar()) {
            // The cast selects the GearSeekbarChangeListener overload for the null argument.
            mBaseSeekbar.setOnSeekBarChangeListener((GearSeekbarChangeListener) null);
        }
    }

    public void setBroadcastComponentName(String componentName) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setBroadcastComponentName(componentName);
        }
    }

    @Override
    public void dismissToast(){
        if (isCustomSeekbar()) {
            mBaseSeekbar.dismissToast();
        }
    }

    /**
     * Custom seekbar values are offset by its setMinValue: a raw max of 120 with setMinValue 20
     * returns 100. With no seekbar, the interface default is returned.
     */
    @Override
    public int getMax() {
        if (mBaseSeekbar != null) {
            return mBaseSeekbar.getMax() - mBaseSeekbar.setMinValue;
        } else if (mSeekbar != null) {
            return mSeekbar.getMax();
        }
        return RangeSeekbarApi.super.getMax();
    }

    @Override
    public int getMin() {
        // ProgressBar.getMin exists only from API 26 (O). Below that level, or with no seekbar,
        // the interface default is returned.
        if (mBaseSeekbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return mBaseSeekbar.getMin() - mBaseSeekbar.setMinValue;
        } else if (mSeekbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return mSeekbar.getMin();
        }
        return RangeSeekbarApi.super.getMin();
    }

    public void setMinMax(int min, int max) {
        // Only the custom seekbar is changed. A platform SeekBar is left as it is.
        if (mBaseSeekbar != null) {
            // ProgressBar clamps a new min to the current max, and a new max to the current min,
            // so the order decides which value survives. Setting max first when min exceeds the
            // current max avoids the clamp. For example, min 150 and max 300 against a current
            // max of 100 would otherwise leave min at 100. Below API 26 the min is not set at all.
            if(min > mBaseSeekbar.getMax()){
                mBaseSeekbar.setMax(max);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBaseSeekbar.setMin(min);
                }
            } else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBaseSeekbar.setMin(min);
                }
                mBaseSeekbar.setMax(max);
            }
        }
    }
    /**
     * Does nothing without a custom seekbar. The default is clamped into [min, max] before it is
     * set: with min 0 and max 10, a default of 15 sets 10 and a default of -3 sets 0.
     */
    public void setMinMax(int min, int max,int defaultValue) {
        if (mBaseSeekbar == null) {
            return;
        }
        setMinMax(min,max);
        int value = defaultValue;
        if (defaultValue < min) {
            value = min;
        } else if (defaultValue > max) {
            value = max;
        }
        setProgress(value);
    }
    /**
     * Uses the same setMinValue offset as getMax: a raw progress of 50 with setMinValue 20 returns
     * 30. Logs and returns 0 when no seekbar exists.
     */
    public int getProgress() {
        if (isCustomSeekbar()) {
            return mBaseSeekbar.getProgress() - mBaseSeekbar.setMinValue;
        } else if (mSeekbar != null) {
            return mSeekbar.getProgress();
        } else {
            LogUtils2.e(TAG, " mSeekbar is null");
            return 0;
        }
    }

    /**
     * The custom seekbar is set through setProgressInternalThroughMode with all flags false, so
     * there is no animation. The platform SeekBar takes the value directly.
     */
    public void setProgress(int progress) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setProgressInternalThroughMode(progress, false, false, false);
        } else if (mSeekbar != null) {
            mSeekbar.setProgress(progress);
        } else {
            LogUtils2.e(TAG, " mSeekbar is null");
        }
    }

    @Override
    public void setMax(int max) {
        // The interface default runs first, then every seekbar that exists is updated. The
        // getters, by contrast, read only one seekbar.
        RangeSeekbarApi.super.setMax(max);
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMax(max);
        }
        if (mSeekbar != null) {
            mSeekbar.setMax(max);
        }
    }
    @Override
    public void setMin(int min) {
        // The platform SeekBar's setMin requires API 26, hence the version check on that branch.
        RangeSeekbarApi.super.setMin(min);
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMin(min);
        }
        if(mSeekbar!= null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mSeekbar.setMin(min);
        }
    }
    @Override
    public boolean isEnabled() {
        // Reports the inner seekbar's state first and falls back to this layout's own state.
        if (mBaseSeekbar != null) {
            return mBaseSeekbar.isEnabled();
        } else if (mSeekbar != null) {
            return mSeekbar.isEnabled();
        }
        return super.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setEnabled(enabled);
        } else if (mSeekbar != null) {
            mSeekbar.setEnabled(enabled);
        }
        // The layout itself is also updated so its state matches the inner seekbar.
        super.setEnabled(enabled);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwarded to the custom seekbar once this layout is attached.
        if (mBaseSeekbar != null) {
            mBaseSeekbar.onAttachedToWindow();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 将触摸事件转交给内部的seekbar
        if (mBaseSeekbar != null) {
            // Touches that reach this layout itself, such as on margins or stretch views, are
            // passed unchanged in this layout's coordinates to the inner seekbar. They are always
            // reported as consumed while a seekbar exists.
            mBaseSeekbar.dispatchTouchEvent(event);
            return true;
        } else if (mSeekbar != null) {
            mSeekbar.dispatchTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setProgress(int progress, boolean animate) {
        LogUtils2.d(TAG, " setProgress:" + progress);
        if (mBaseSeekbar != null) {
            // Same path as setProgress(int), except that animate is passed as the third flag.
            mBaseSeekbar.setProgressInternalThroughMode(progress, false, animate, false);
        } else if (mSeekbar != null) {
            mSeekbar.setProgress(progress, animate);
        }
    }

    public void setUseDisableAlpha(boolean viewDisableAlpha) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setUseDisableAlpha(viewDisableAlpha);
        }
    }

    public void setThumb(Drawable thumb) {
        setThumb(thumb, false);
    }

    /**
     * After any thumb change, the stored style flag is reapplied so it survives the new drawable.
     */
    public void setThumb(Drawable thumb, boolean changeThumbSize) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumb(thumb, changeThumbSize);
        } else if (mSeekbar != null) {
            mSeekbar.setThumb(thumb);
        } else {
            LogUtils2.e(TAG, " mSeekbar is null");
        }
        setVigourStyle(vigourStyle);
    }

    public void updateConfigurationChanged() {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.updateConfigurationChanged();
        }
    }

    /**
     * Every seekbar that exists receives the drawable.
     */
    public void setProgressDrawable(Drawable progressDrawable) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setProgressDrawable(progressDrawable);
        }
        if (mSeekbar != null) {
            mSeekbar.setProgressDrawable(progressDrawable);
        }
    }

    public void setProgressDrawable(Drawable progressDrawable, boolean listenerConfigChange) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setProgressDrawable(progressDrawable, listenerConfigChange);
        }
        if (mSeekbar != null) {
            mSeekbar.setProgressDrawable(progressDrawable);
        }
    }

    /**
     * Rounded corners need both the radius flag and the corner flag on the custom seekbar.
     */
    public void setEnableBackgroundCorner(boolean enableRoundCorner) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setNeedRadius(enableRoundCorner);
            mBaseSeekbar.setEnableBackgroundCorner(enableRoundCorner);
        }
    }

    /**
     * The arguments are color resource ids resolved through ResourceUtils. setProgressColorInt
     * takes ready color ints instead.
     */
    public void setProgressColor(int firstColor, int secondColor, int surColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setProgressColor(ResourceUtils.getColor(mContext, firstColor), ResourceUtils.getColor(mContext, secondColor), ResourceUtils.getColor(mContext, surColor));
        }
    }

    public void setProgressColorInt(int firstColor, int secondColor, int surColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setProgressColor(firstColor, secondColor, surColor);
        }
    }

    public void setProgressDrawableResId(int resId) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setProgressDrawableResId(resId);
        }
    }

    public void setThumbResId(int resId) {
        setThumbResId(resId, false);
    }

    public void setThumbResId(int resId, boolean changeThumbSize) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setThumbResId(resId, changeThumbSize);
        }
    }

    public void setMinHeight(int minHeight) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMinHeight(minHeight);
        }
    }

    @Override
    public void setAnimDistance(int animDistance) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setAnimDistance(animDistance);
        }
    }

    public void setCustomAnchor(ViewGroup viewGroup) {
        setCustomAnchor(viewGroup, false);
    }

    public void setCustomAnchor(ViewGroup viewGroup, boolean showAnim) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setCustomAnchor(viewGroup, showAnim);
        }
    }

    public void setFollowSystemCallback(boolean isFollowSystemTalkback) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setFollowSystemTalkback(isFollowSystemTalkback);
        }
    }

    /**
     * Kept as an alias of setFollowSystemColor.
     */
    @Deprecated
    public void enableFollowSystemColor(boolean enabled) {
        setFollowSystemColor(enabled);
    }

    @Override
    public void enableTrackAndThumbAnim(boolean enabled) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableTrackAndThumbAnim(enabled);
        }
    }

    @Override
    public void enableClickAnim(boolean enabled) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableClickAnim(enabled);
        }
    }


    /**
     * 设置跟随系统的颜色
     */
    public void setFollowSystemColor(boolean enabled){
        if (isCustomSeekbar()) {
            mBaseSeekbar.setFollowSystemColor(enabled);
        }
    }

    public void setSeekbarTalkbackCallback(SeekbarTalkbackCallback seekbarTalkcallback) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setSeekBarTalkCallback(seekbarTalkcallback);
        }
    }

    /**
     * This and the next two setters act only when the custom seekbar is a VSeekbarColorEffect. Any
     * other seekbar ignores them.
     */
    public void setShowBorderLight(boolean enabled) {
        if (mBaseSeekbar instanceof VSeekbarColorEffect) {
            ((VSeekbarColorEffect) mBaseSeekbar).setShowBorderLight(enabled);
        }
    }

    /**
     * 设置是否跑彩蛋特效
     */
    public void setShowEffectColor(boolean enabled) {
        if (mBaseSeekbar instanceof VSeekbarColorEffect) {
            ((VSeekbarColorEffect) mBaseSeekbar).setShowEffectColor(enabled);
        }
    }

    public void setShowThumbMaterial(boolean enabled) {
        if (mBaseSeekbar instanceof VSeekbarColorEffect) {
            ((VSeekbarColorEffect) mBaseSeekbar).setShowThumbMaterial(enabled);
        }
    }

    public void setForceSeekbarChangeCallback(boolean forceSeekbarChangeCallback) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setForceSeekbarChangeCallback(forceSeekbarChangeCallback);
        }
    }

    public void setToastLeftPadding(int value) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastLeftPadding(value);
        }
    }

    public void setToastRightPadding(int value) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastRightPadding(value);
        }
    }

    @Override
    public void setToastColor(int value) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastColor(value);
        }
    }

    @Override
    public void setToastTextColor(int value) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastTextColor(value);
        }
    }

    /**
     * Toast sizing is forwarded only to the custom seekbar.
     */
    public void setToastMinWidth(int toastWidth) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastMinWidth(toastWidth);
        }
    }

    public void setToastMinWidthFormString(String determineIntelligent) {
        // Null or empty strings are ignored.
        if(determineIntelligent ==null || determineIntelligent.isEmpty()){
            return;
        }
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastMinWidthFormString(determineIntelligent);
        }
    }

    public void setToastLeftOverSeekbar(int toastLeftOverSeekbar) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastLeftOverSeekbar(toastLeftOverSeekbar);
        }
    }

    public void setToastRightOverSeekbar(int toastRightOverSeekbar) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastRightOverSeekbar(toastRightOverSeekbar);
        }
    }

    @Override
    @Deprecated
    public void setToastListener(SeekbarToastListener seekbarToastListener) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastListener(seekbarToastListener);
        }
    }

    @Override
    public void setToastListener(ToastListener seekbarToastListener) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastListener(seekbarToastListener);
        }
    }

    public Drawable getThumb() {
        if (isCustomSeekbar()) {
            return mBaseSeekbar.getThumb();
        } else {
            if (mSeekbar != null) {
                return mSeekbar.getThumb();
            } else {
                LogUtils2.e(TAG, " mSeekbar is null");
                return null;
            }
        }
    }

    public int getThumbOffset() {
        if (isCustomSeekbar()) {
            return mBaseSeekbar.getThumbOffset();
        } else {
            if (mSeekbar != null) {
                return mSeekbar.getThumbOffset();
            } else {
                LogUtils2.e(TAG, " mSeekbar is null");
                return 0;
            }
        }
    }

    public void setThumbOffset(int resId) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbOffset(resId);
        } else {
            if (mSeekbar != null) {
                mSeekbar.setThumbOffset(resId);
            } else {
                LogUtils2.e(TAG, " mSeekbar is null");
            }
        }
    }

    /**
     * The single color fills both thumb slots.
     */
    public void setThumbColor(int thumbColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(ResourceUtils.getColor(mContext, thumbColor), ResourceUtils.getColor(mContext, thumbColor));
        }
    }

    public void setThumbColor(int thumbColor, int casesThumbColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(ResourceUtils.getColor(mContext, thumbColor), ResourceUtils.getColor(mContext, casesThumbColor));
        }
    }

    /**
     * thumbColor fills the first two slots and thumbEdgeColor the third.
     */
    public void setThumbAllColor(int thumbColor, int thumbEdgeColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(ResourceUtils.getColor(mContext, thumbColor), ResourceUtils.getColor(mContext, thumbColor), ResourceUtils.getColor(mContext, thumbEdgeColor));
        }
    }

    public void setThumbAllColor(int thumbColor, int casesThumbColor, int thumbEdgeColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(ResourceUtils.getColor(mContext, thumbColor), ResourceUtils.getColor(mContext, casesThumbColor), ResourceUtils.getColor(mContext, thumbEdgeColor));
        }
    }

    /**
     * 设置滑块颜色
     */
    public void setThumbColorInt(int thumbColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(thumbColor, thumbColor);
        }
    }

    /**
     * 设置滑块颜色
     */
    public void setThumbColorInt(int thumbColor, int casingColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(thumbColor, casingColor);
        }
    }

    /**
     * 设置滑块颜色
     */
    public void setThumbAllColorInt(int thumbColor, int casingColor) {
        // thumbColor fills the first two slots and casingColor the third.
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(thumbColor, thumbColor, casingColor);
        }
    }

    /**
     * 设置滑块颜色
     */
    public void setThumbAllColorInt(int thumbColor, int casingColor, int thumbEdgeColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(thumbColor, casingColor, thumbEdgeColor);
        }
    }

    /**
     * 设置滑过的部分以及未滑过的部分刻度颜色
     */
    public void setTickMarkColor(int leftColor, int rightColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickMarkColor(leftColor, rightColor);
        }
    }

    /**
     * 设置滑过的部分以及未滑过的部分刻度颜色（共用一个颜色）
     */
    public void setTickMarkColor(int color) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickMarkColor(color);
        }
    }

    /**
     * The SDK SeekBar has no public setTickCount, so the method is looked up by reflection. If it
     * is absent or fails, the exception is swallowed and nothing changes.
     */
    @Override
    public void setTickCount(int tickcount) {
        LogUtils2.d(TAG, "setTickCount :" + tickcount);
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setTickCount(tickcount);
        } else if (mSeekbar != null) {
            try {
                Method setTickCountMethod = mSeekbar.getClass().getMethod("setTickCount", new Class[]{int.class});
                setTickCountMethod.invoke(mSeekbar, new Object[]{tickcount});
            } catch (Exception e) {

            }
        } else {
            LogUtils2.e(TAG, "setTickCount mSeekbar is null");
        }
    }

    /**
     * Same reflective path as setTickCount, passing the list through unchanged.
     */
    @Override
    public void setTickContentDes(List<String> list) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickContentDes(list);
        } else if (mSeekbar != null) {
            try {
                Method setTickCountMethod = mSeekbar.getClass().getMethod("setTickContentDes", new Class[]{List.class});
                setTickCountMethod.invoke(mSeekbar, list);
            } catch (Exception e) {

            }
        } else {
            LogUtils2.e(TAG, "setTickContentDes mSeekbar is null");
        }
    }

    @Override
    public void enableStrengthRound(boolean enable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableStrengthRound(enable);
        }
    }

    /**
     * Returns 0 if the reflective lookup or call fails, or if no seekbar exists.
     */
    @Override
    public int getCurrentTickLevel() {
        if (mBaseSeekbar != null) {
            return mBaseSeekbar.getCurrentTickLevel();
        } else if (mSeekbar != null) {
            try {
                Method getMethod = mSeekbar.getClass().getMethod("getCurrentTickLevel");
                return (Integer) getMethod.invoke(mSeekbar);
            } catch (Exception e) {
                return 0;
            }
        } else {
            LogUtils2.e(TAG, "getCurrentTickLevel mSeekbar is null");
            return 0;
        }
    }

    @Override
    public void setCurrentTickLevel(final int tickLevel) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setCurrentTickLevel(tickLevel);
        } else if (mSeekbar != null) {
            try {
                Method setCurrentTickLevel = mSeekbar.getClass().getMethod("setCurrentTickLevel", new Class[]{int.class});
                setCurrentTickLevel.invoke(mSeekbar, new Object[]{tickLevel});
            } catch (Exception e) {

            }
        } else {
            LogUtils2.e(TAG, "setCurrentTickLevel mSeekbar is null");
        }
    }

    /**
     * The platform path calls the one-argument setCurrentTickLevel, so isFromUser is dropped
     * there.
     */
    @Override
    public void setCurrentTickLevel(final int tickLevel, boolean isFromUser) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setCurrentTickLevel(tickLevel, isFromUser);
        } else if (mSeekbar != null) {
            try {
                Method setCurrentTickLevelFromUser = mSeekbar.getClass().getMethod("setCurrentTickLevel", new Class[]{int.class});
                setCurrentTickLevelFromUser.invoke(mSeekbar, new Object[]{tickLevel});
            } catch (Exception e) {

            }
        } else {
            LogUtils2.e(TAG, "setCurrentTickLevel mSeekbar is null");
        }
    }

    public void enableHighlightProgress(boolean enable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setEnableHighlightProgress(enable);
        }
    }

    @Override
    public void enableStick(boolean stickOn) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableStick(stickOn);
        }
    }

    /**
     * 将 seekbar 设置为粘性滑动模式
     *
     * @param enableStick 是否开启粘性滑动模式
     */
    @Override
    public void setEnableStick(boolean enableStick) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setEnableStick(enableStick);
        }
    }

    public void setTouchable(boolean touchable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTouchable(touchable);
        }
    }

    /**
     * 设置是否强制显示刻度
     *
     * @param forceShow 是否强制显示
     */
    public void setForceShowTickMark(boolean forceShow) {
        // Acts only when the custom seekbar is a VAbsSeekbarNewStyle.
        if (mBaseSeekbar instanceof VAbsSeekbarNewStyle) {
            ((VAbsSeekbarNewStyle) mBaseSeekbar).setForceShowTickMark(forceShow);
        }
    }

    @Override
    public void enableToast(boolean enable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableToast(enable);
        }
    }

    public void enableVibrator(boolean enable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableVibrator(enable);
        }
    }

    @Override
    public void setProgressChangeImmediately(boolean immediately) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setProgressChangeImmediately(immediately);
        }
    }

    @Override
    public void setAllowRefreshColorWhenAttach(boolean allowRefreshColorWhenAttach) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setAllowRefreshColorWhenAttach(allowRefreshColorWhenAttach);
        }
    }

    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setCustomLogicListener(customLogicListener);
        }
    }

    /**
     * True whenever a custom seekbar exists. Most forwarding methods check only this, so options
     * with no platform counterpart do nothing on a platform SeekBar.
     */
    protected boolean isCustomSeekbar() {
        return mBaseSeekbar != null;
    }

    /**
     * Returns null when initialization has built no seekbar.
     */
    public ProgressBar getProgressBar() {
        if (isCustomSeekbar()) {
            return mBaseSeekbar;
        } else {
            if (mSeekbar == null) {
                LogUtils2.e(TAG, "getProgressBar mSeekbar is null");
            }
            return mSeekbar;
        }
    }

    public void setStretchRate(float stretchRate) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setStretchRate(stretchRate);
        }

    }

    /**
     * 设置是否允许拉伸动画
     */
    public void setAllowStretchAnimator(boolean allowStretch) {
        // Changes only the seekbar, not isAllowStretch, so a later rebuild through initProgressBar
        // restores the XML value.
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setAllowStretch(allowStretch);
        }
    }

    public void setTickMark(Drawable tickMark) {

        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickMark(tickMark);
        } else if (mSeekbar != null) {
            mSeekbar.setTickMark(tickMark);
        } else {
            LogUtils2.e(TAG, "setTickMark mSeekbar is null");
        }
    }

    /**
     * Returns the stored views, which may have come from XML drawables. Null when that side has
     * none.
     */
    public View getStretchStartView() {
        return mStartStretchView;
    }

    public View getStretchEndView() {
        return mEndStretchView;
    }

    /**
     * Only forwards to the custom seekbar. The layout and the stored stretch views stay unchanged;
     * changeStretchStartEndView is what replaces views on screen.
     */
    public void setStartStretchView(View mStartStretchView) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setStartStretchView(mStartStretchView);
        }
    }

    public void setEndStretchView(View mEndStretchView) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setEndStretchView(mEndStretchView);
        }
    }

    /**
     * <p>
     * 用于替换拉伸滑块，但是不一定必须替换两个视图
     * </p>
     */
    public void changeStretchStartEndView(View startView, View endView) {
        // Each non-null argument replaces the current view on its side, and a null side keeps its
        // view. For example, passing only an end view leaves the start view in place.
        if (startView == null && endView == null) {
            return;
        }
        if (startView != null) {
            if (startView.getParent() instanceof ViewGroup) {
                ((ViewGroup) startView.getParent()).removeView(startView);//防止出现已添加父视图的情况
            }
            removeView(mStartStretchView);
            addStretchStartEndView(startView,null);
        }
        if (endView != null) {
            if (endView.getParent() instanceof ViewGroup) {
                ((ViewGroup) endView.getParent()).removeView(endView);//防止出现已添加父视图的情况
            }
            removeView(mEndStretchView);
            addStretchStartEndView(null,endView);
        }
        // The seekbar is re-added at MATCH_PARENT width so its END_OF/START_OF rules point at the
        // new ids. addViewInVerticalCenter also re-adds the stored stretch views.
        if (mBaseSeekbar != null){
            removeView(mBaseSeekbar);
            addViewInVerticalCenter(mBaseSeekbar,LayoutParams.MATCH_PARENT,seekbarHeight);
        }
        if (mSeekbar != null){
            removeView(mSeekbar);
            addViewInVerticalCenter(mSeekbar,LayoutParams.MATCH_PARENT,seekbarHeight);
        }
    }

    public void setVigourStyle(boolean isVigour) {
        // The flag is stored first so setThumb can reapply it. The platform path is attempted only
        // when mCurrentRomVersion is at least 13, and reflection failures are ignored.
        vigourStyle = isVigour;
        if (isCustomSeekbar()) {
            mBaseSeekbar.setVigourStyle(isVigour);
        } else if (mSeekbar != null) {
            if (mCurrentRomVersion >= 13) {
                try {
                    mSeekbar.getClass().getMethod("setVigourStyle", new Class[]{boolean.class}).invoke(mSeekbar, new Object[]{isVigour});
                } catch (Exception e) {

                }
            }
        }
    }

    public void resetSeekbar() {
        // Acts only on the custom seekbar.
        if (mBaseSeekbar != null) {
            mBaseSeekbar.resetSeekbar();
        }
    }

    public void setContinuous(boolean isContinuous) {
        // Takes effect only when SeekbarDrawableUtils.osEnabled is true and a custom seekbar
        // exists.
        if(SeekbarDrawableUtils.osEnabled){
            if (mBaseSeekbar != null) {
                mBaseSeekbar.setContinuous(isContinuous);
            }
        }
    }

}
