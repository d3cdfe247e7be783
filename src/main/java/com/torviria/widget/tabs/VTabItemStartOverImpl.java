/*
 * Provides one tab of a tab strip: a FrameLayout around an inflated TextView, plus an indicator
 * line that it draws under the text. A single selection progress value, curProgress, runs from 0
 * (normal) to 1 (selected). It is set directly or by the select and normal animators, and
 * computeParams turns it into the text color, scale and minimum width, while onDraw turns it into
 * the indicator's length and alpha. On effect-style devices the indicator is a trimmed,
 * width-capped rounded rectangle. It can carry a paint shadow halo driven by two chained
 * animators, or ambient-light and inner-border EffectDrawables that the owning tab layout hands
 * in. onFinishInflate must run before computeParams, setColors or setSelected, since those use the
 * text view without a null check.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.AmbientLightUtils;
import com.torviria.core.utils.LightEffectUtils;
import com.torviria.core.utils.RtlUtils;
import com.torviria.resmap.ResMapManager;

import org.jetbrains.annotations.NotNull;

import effect.EffectDrawable;

public class VTabItemStartOverImpl extends FrameLayout implements TabItem{
    /**
     * Set once in the constructor, and true only when the device is not effect style but reports
     * overseas. It enables the minimum height, the width recalculation in onMeasure and a
     * left-aligned line in animType 1.
     */
    private final boolean mIsOverSeas;

    /**
     * Values for mTabLayoutArea, compared in onDraw and getBaseY.
     */
    protected static final int AREA_TABLAYOUT_DEMESTIC = 100;
    protected static final int AREA_TABLAYOUT_OVERSEAS = 200;
    private TextView mTextView;
    private float mNormalSize;
    private float mSelectSize;
    private int mNormalColor;
    private int mSelectColor;
    /**
     * Selection progress, from 0 (normal) to 1 (selected). It is written by the two animators or
     * snapped in setSelected, and read by computeParams, onDraw and the ambient-light positioning.
     */
    private float curProgress = 0;
    /**
     * 0 means the text scales and the line spans the text; 1 means a fixed-width line centered
     * under the text with a fixed tab height. onDraw draws no line for any other value.
     */
    private int animType = 0;
    /**
     * minWidth and maxWidth are the text widths at normal and selected size, each capped by the
     * TextView maximum width, from updateWidth; currentWidth lies between them according to
     * curProgress.
     */
    float currentWidth,minWidth,maxWidth;
    private int mLineColor,mCurrentColor;
    /**
     * When positive, replaces minWidth as the line length in animType 1.
     */
    private int mLineWidth = 0;
    private int mLineOffsetY;
    /**
     * Text scale factor from computeParams; in the unselected state it also bounds the line length
     * in onDraw.
     */
    private float curScale;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mSelectAnimator,mNormalAnimator;
    private com.torviria.widget.tabs.internal.StartOverEffectCallback mStartOverEffectCallback;
    private boolean enableSelectAni;
    /**
     * mShadowEndDuration is the length of the fading half of the halo, which starts once the
     * growing half (mShadowStartDuration) has finished.
     */
    private int mDuration = 350,mShadowStartDuration = 350,mShadowEndDuration = 400;//动画时长
    public final Interpolator mInterpolator = androidx.core.view.animation.PathInterpolatorCompat.create(0.36f,0.30f, 0.10f, 1);
    //光晕动画插值器
    private final Interpolator mTabHaloStartInterpolator =androidx.core.view.animation.PathInterpolatorCompat.create(0.25f,0.35f,0.25f,1);
    private final Interpolator mTabHaloEndInterpolator =androidx.core.view.animation.PathInterpolatorCompat.create(0.01f,0.01f,0.25f,1);
    private Context mContext;
    //global
    private boolean mIsGlobalTheme = false;
    private int mIndicatorHeight = 0;
    protected int mTabLayoutArea = AREA_TABLAYOUT_DEMESTIC;//tab layout 区域：AREA_TABLAYOUT_DEMESTIC 或 AREA_TABLAYOUT_OVERSEAS
    /**
     * The share trimmed from each end of the indicator on effect style: a 100px span loses 10px at
     * each side, leaving 80px.
     */
    private static final float INDICATION_WIDTH_PROPORTION_VALUE = 1f / 10f;
    private int[] arrayColor;
    private float[] arrayPos;
    //光晕效果
    private final float minShadowRadius = 0f;
    /**
     * Placeholder 0 that initTab replaces with a dimension; it is the halo's peak radius and is
     * also added to the bottom padding and the measured height.
     */
    private float maxShadowRadius = 0 * minShadowRadius;
    private float currentShadowRadius = minShadowRadius;
    //左右光晕相对于指示线起点终点的偏移量
    private final float leftAndRightShadowOffset = 10.0f;
    private ValueAnimator shadowStartAnimator;
    private ValueAnimator shadowEndAnimator;
    private float mIndicatorRadius;
    /**
     * True by default, so initTab, which runs in the constructor, always takes the collapsing
     * branch; setCollapsingTabLayout(false) switches to a fixed height and a fixed indicator
     * height.
     */
    private boolean isCollapsingTabLayout = true;
    //遮罩效果相关参数
    private EffectDrawable mTabLayoutAmbientDrawable;// 环境光
    private EffectDrawable mTabLayoutBorderDrawable;// 内描边
    private float mTabLayoutEffectWidth;// 控件有效宽度
    private float mTabLayoutCenterX;// 中点x
    private float mTabLayoutCenterY;// 中点y
    private float mTabLayoutEffectHeight;// 控件过度动画高度
    /**
     * Starts from device support, then initTab clears it for a global theme or a non-effect style;
     * together with the sizes it gates the halo animation.
     */
    private boolean isLightEffectEnable = AmbientLightUtils.isSupportLightEffect(getContext());
    /**
     * Chooses between the ambient and border drawables (true) and a paint shadow layer on the
     * indicator (false).
     */
    private final boolean isSupportNewAmbientLight = AmbientLightUtils.isSupportNewAmbientLight();
    /**
     * Two-stop light gradient: updateAmbientLightColor sets both stops to the line color,
     * changeMode swaps the alpha pair, and the stop positions stay 0 and 1.
     */
    private final int[] colors = new int[]{Color.TRANSPARENT,Color.TRANSPARENT};
    private float[] alphas = new float[]{0.3f,0.2f};
    protected final float[] effectAlphasNightYes = new float[] { 50f / 100, 30f / 100 };//黑暗模式时光暗度值
    protected final float[] effectAlphasNightNo = new float[] { 30f / 100, 20f / 100 }; ////默认(正常模式)时光暗度值
    private final float[] positions = new float[] { 0f, 1f };
    protected int mCurrentUIMode;//当前模式
    /**
     * Offsets of the ambient light center from the indicator center, scaled in setAnimType.
     */
    private float effectTransitionX = 0f, effectTransitionY = 0f;//光带偏离控件中心间距

    /**
     * Chains to the three-argument constructor with no attributes.
     */
    public VTabItemStartOverImpl(@NonNull @NotNull Context context) {
        this(context,null);
    }

    /**
     * Chains to the three-argument constructor with no default style.
     */
    public VTabItemStartOverImpl(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Order matters: mContext and the overseas flag are resolved first, then the night-mode
     * alphas, then initTab reads dimensions through mContext. setWillNotDraw(false) is needed
     * because a ViewGroup skips onDraw by default, and the indicator is drawn there.
     */
    public VTabItemStartOverImpl(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = ResMapManager.byRomVer(context);
        mIsOverSeas = !DeviceUtils2.isEffectStyle(mContext) && DeviceUtils2.isOverseas();
        mCurrentUIMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        changeMode(mCurrentUIMode);
        initTab(context);
        setWillNotDraw(false);
        // The minimum height comes from a float dp resource converted to pixels.
        if(mIsOverSeas){//海外高度自适应
            setMinimumHeight(DensityUtils.dp2px(mContext,ResourceUtils.getFloat(mContext, TabSizeRes.overseas_min_height)));
        }
    }

    /**
     * Night mode selects alphas of 0.5 and 0.3, any other mode 0.3 and 0.2. The array reference
     * itself is swapped, and later light updates pass whichever array is current.
     */
    private void changeMode(int currentUIMode) {
        if (currentUIMode == Configuration.UI_MODE_NIGHT_YES) {
            alphas = effectAlphasNightYes;
        } else {
            alphas = effectAlphasNightNo;
        }
    }

    /**
     * Reads the text sizes and indicator geometry. On an effect-style, collapsing layout it adds
     * bottom padding equal to the halo radius so the glow under the line has room; otherwise it
     * turns the light effect off. The two text sizes come from the view's own resources, the other
     * values from mContext.
     */
    private void initTab(Context context) {
        mIsGlobalTheme = com.torviria.core.utils.ResourceLookupUtils.isGlobalTheme(context);
        mContext = ResMapManager.byRomVer(context);
        if(mIsGlobalTheme) {
            //global不支持指示灯效果
            this.isLightEffectEnable =false;
        }
        mNormalSize = getResources().getDimensionPixelOffset(TabDimenRes.normal_text_size);
        mSelectSize = getResources().getDimensionPixelOffset(TabDimenRes.select_text_size);
        mIndicatorRadius = ResourceUtils.getDimensionPixelSize(mContext, TabDimens.getIndicatorRadiusId());
        maxShadowRadius = ResourceUtils.getDimensionPixelSize(mContext, TabDimens.getShadowRadiusId());
        if (DeviceUtils2.isEffectStyle(context) && isCollapsingTabLayout) {
            int bottom = (int)(maxShadowRadius);
            setPadding(0, 0, 0, bottom);
        } else {
            this.isLightEffectEnable = false;
        }
        mIndicatorHeight = ResourceUtils.getDimensionPixelSize(mContext, TabDimens.getIndicatorHeightId());
        mLinePaint.setStrokeWidth(mIndicatorHeight);
        mLineColor = androidx.core.content.ContextCompat.getColor(mContext, TabColorRes.indicator_color);
        mLinePaint.setColor(mLineColor);
        mLineOffsetY = getResources().getDimensionPixelOffset(TabDimenRes.indicator_offset_y);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs a child with the tab_text id. The normal color always ends up as the
        // normal_text_color resource, and the selected color is replaced only on effect style or a
        // global theme. mCurrentColor is recomputed by computeParams.
        mTextView = findViewById(TabViewIds.tab_text);
        mCurrentColor = mNormalColor = mTextView.getTextColors().getColorForState(ENABLED_STATE_SET, mTextView.getCurrentTextColor());
        mSelectColor = mTextView.getTextColors().getColorForState(ENABLED_SELECTED_STATE_SET, mTextView.getCurrentTextColor());
        if (DeviceUtils2.isEffectStyle(mContext)) {
            mSelectColor = ResourceUtils.getColor(mContext, TabColorRes.select_text_color);
            setClipChildren(false);
        }
        mNormalColor = ResourceUtils.getColor(mContext, TabColorRes.normal_text_color);
        if (mIsGlobalTheme) {
            // With a global theme, the selected, normal and line colors are looked up by name in
            // another resource package instead.
            mSelectColor = ResourceUtils.getColor(mContext, com.torviria.core.utils.ResourceLookupUtils.getIdentifier(mContext, "text_menu_color", "color", "vivo"));
            mCurrentColor = mNormalColor = ResourceUtils.getColor(mContext, com.torviria.core.utils.ResourceLookupUtils.getIdentifier(mContext, "vigour_tmbsel_text_color_light", "color", "vivo"));
            mLineColor = ResourceUtils.getColor(mContext, com.torviria.core.utils.ResourceLookupUtils.getIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo"));
            mLinePaint.setColor(mLineColor);
        }

        FontWeightUtils.setRegular(mTextView);
        // Each text change recomputes the normal and selected widths, so the indicator and minimum
        // width follow the new text.
        mTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateWidth();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Deferred to the message queue so it runs after inflation, when the item is normally
        // attached; if the parent is not a ViewGroup at that moment, only this item is unclipped.
        post(new Runnable() {
            @Override
            public void run() {
                setClip();
            }
        });
    }

    /**
     * 取消自身及父布局的裁剪，避免包含阴影在内的子view显示不全
     */
    private void setClip() {
        // Calls FrameLayout's setters directly. With clipping off on this view and its parent, the
        // indicator halo and scaled text can draw outside the bounds.
        super.setClipToPadding(false);
        super.setClipChildren(false);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentParent = (ViewGroup) parent;
            parentParent.setClipToPadding(false);
            parentParent.setClipChildren(false);
        }
    }

    /**
     * Acts only once an ambient drawable is set. On a day/night switch it recomputes the alphas
     * and pushes them to the drawable; other configuration changes are ignored.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mTabLayoutAmbientDrawable != null) {
            //检测到白天黑夜模式变化
            int currentUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mCurrentUIMode != currentUIMode) {
                changeMode(currentUIMode);
                mCurrentUIMode = currentUIMode;
                mTabLayoutAmbientDrawable.setLightColors(vTabLayoutAmbientLightId, colors, alphas, positions);
            }
        }
    }

    /**
     * The indicator baseline is shared by both modes. In each mode an effect-style device draws a
     * rounded rectangle through canvasIndicator, and other devices draw a plain stroked line.
     */
    @Override
    public void onDraw(Canvas canvas) {
        float y = getBaseY();
        if (animType == 0) {
            // The line is drawn for the domestic area, or for the overseas area only where the
            // device supports an indicator.
            if (mTabLayoutArea == AREA_TABLAYOUT_DEMESTIC || (mTabLayoutArea == AREA_TABLAYOUT_OVERSEAS && DeviceUtils2.isIndicatorSupported(mContext))) {
                //国内或者满足条件的海外区域绘制指示线
                float startX = mTextView.getLeft(), stopX;
                // When selected, the line grows from the text's left edge with progress: maxWidth
                // 120 and progress 0.5 give stopX 60 at full alpha.
                if (isSelected()) {
                    stopX = curProgress * maxWidth;
                    mLinePaint.setAlpha(255);
                } else {
                    // When not selected, the length is capped by the text's content width and the
                    // alpha fades with progress: while deselecting from 1 to 0, progress 0.4 gives
                    // an alpha of 102.
                    stopX = Math.min(mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight(), curScale * maxWidth);
                    mLinePaint.setAlpha((int) (curProgress * 255));
                }
                if (DeviceUtils2.isEffectStyle(mContext)) {
                    canvasIndicator(canvas, startX, stopX, y);
                } else {
                    canvas.drawLine(startX, y, stopX, y, mLinePaint);
                }
            }
        } else if (animType == 1) {
            if (mLineWidth > 0) {
                minWidth = mLineWidth;
            }
            // Centered on the text unless overseas: a 200px text with minWidth 40 starts at 80
            // and, when selected, ends at 80 + progress * 40.
            float startX = mIsOverSeas ? 0f : (mTextView.getWidth() - minWidth) / 2f;
            float stopX = startX + (isSelected()?curProgress*minWidth:minWidth);
            mLinePaint.setAlpha(isSelected()?255:(int) (curProgress * 255));
            if (DeviceUtils2.isEffectStyle(mContext)) {
                canvasIndicator(canvas, startX, stopX, y);
            } else {
                canvas.drawLine(startX, y, stopX, y, mLinePaint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 绘制指示线，选中态下叠加环境光和内描边效果
     *
     * @param canvas 画布
     * @param start  起点x
     * @param end    终点x
     * @param basey  基线y
     */
    private void canvasIndicator(Canvas canvas, float start, float end, float basey) {
        // Trims 10% from each end, then caps the width at indicator_max_width around the same
        // center. Example: 0..200 trims to 20..180 (160 wide), and a cap of 100 moves it to
        // 50..150. mTabLayoutEffectWidth keeps the final width for the light and border drawables.
        if (DeviceUtils2.isEffectStyle(mContext)) {
            float indicatorWidth = end - start;
            indicatorWidth = INDICATION_WIDTH_PROPORTION_VALUE * indicatorWidth;
            start += indicatorWidth;
            end -= indicatorWidth;
            //限制了大字体情况下,指示灯最大宽度
            int indiMaxWidth = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.indicator_max_width);
            mTabLayoutEffectWidth = end - start;
            if (mTabLayoutEffectWidth > indiMaxWidth) {
                start += (mTabLayoutEffectWidth - indiMaxWidth) / 2f;
                end = start + indiMaxWidth;
                mTabLayoutEffectWidth = indiMaxWidth;
            }

            // A span that is empty or reversed, such as progress 0, draws nothing, not even the
            // light.
            if (end <= start) {
                return;
            }

            // The ambient light is drawn before the bar so it sits behind it, and only while
            // selected.
            if (mTabLayoutAmbientDrawable != null && isSelected() && isSupportNewAmbientLight) {
                mTabLayoutAmbientDrawable.draw(canvas);
            }

            if(!isSupportNewAmbientLight) {
                // Without the new ambient light, the halo is a shadow layer on the line paint
                // whose radius the halo animators change.
                mLinePaint.setShadowLayer(currentShadowRadius, 0, 0, mLineColor);
            }
            canvas.drawRoundRect(start, (basey - mIndicatorHeight / 2f), end, (basey + mIndicatorHeight / 2f), mIndicatorRadius, mIndicatorRadius, mLinePaint);

            // The border is drawn after the bar so it lies on top. The canvas is moved to the
            // bar's top-left corner and the border is resized to the bar's width and height; the
            // save and restore keep that translation from reaching later drawing.
            if (mTabLayoutBorderDrawable != null && isSelected() && isSupportNewAmbientLight) {
                int offset = canvas.save();
                //横向内描边效果
                canvas.translate(start, basey - mIndicatorHeight / 2f);
                mTabLayoutBorderDrawable.resize((int) mTabLayoutEffectWidth, mIndicatorHeight).draw(canvas);
                canvas.restoreToCount(offset);
            }
        } else {
            // Non-effect style draws the untrimmed rounded bar.
            canvas.drawRoundRect(start, (basey - mIndicatorHeight / 2f), end, (basey + mIndicatorHeight / 2f), mIndicatorRadius, mIndicatorRadius, mLinePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured 100, scaleY 1.2, offset 4, indicator 6 and halo 10 give 120 + 4 + 6 +
        // 10 = 140. A non-collapsing layout replaces this with a fixed height, and animType 1
        // overrides both with a dp height.
        if (mTextView != null) {
            //高度包含缩放后的内容、指示线偏移、指示线高度和光晕半径
            int height = (int) (getMeasuredHeight() * mTextView.getScaleY()) + mLineOffsetY + mIndicatorHeight + (int) maxShadowRadius;
            if (!isCollapsingTabLayout) {
                height = ResourceUtils.getDimensionPixelSize(getContext(), TabDimenRes.tab_height_fixed);
            }
            if (animType == 1) {
                height = DensityUtils.dp2px(mContext, ResourceUtils.getFloat(mContext, TabSizeRes.line_tab_height));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
        // For overseas tabs the widths are recomputed on every measure pass; updateWidth itself
        // calls requestLayout.
        if (mIsOverSeas) {
            updateWidth();
        }
    }

    /**
     * Only false has an effect: it switches to the fixed indicator height, sets a bottom padding
     * that is nonzero only on overseas effect-style devices, and reapplies the progress-derived
     * values.
     */
    protected void setCollapsingTabLayout(boolean isCollapsingTabLayout) {
        this.isCollapsingTabLayout = isCollapsingTabLayout;
        if (!isCollapsingTabLayout) {
            mIndicatorHeight = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.indicator_height_fixed);
            int btom = 0;
            if(DeviceUtils2.isOverseas() && DeviceUtils2.isEffectStyle(mContext)) {
                btom = (int) DensityUtils.dp2px(mContext, ResourceUtils.getFloat(mContext, TabSizeRes.padding_bottom));
            }
            setPadding(0, 0, 0, btom);
            setIndicatorHeight(ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.indicator_height_fixed));
            computeParams();
        }
    }

    /**
     * For animType 0 it measures the text with the paint set to the selected size and then to the
     * normal size, and leaves the paint at the normal size. The font weight is set first, so both
     * measurements use it. Example: 90px and 75px with a maximum width of 80 give maxWidth 80 and
     * minWidth 75. The text view's minimum width is then set to whichever matches the current
     * state.
     */
    private void updateWidth() {
        VTabLayout.disableFLayout(mContext,mTextView);
        if(animType == 0) {
            if(DeviceUtils2.getRomVersion(mContext) > 15 && !DeviceUtils2.isWeightLocked()){
                //按系统版本调整字重
                setTextWeight(mTextView.isSelected());
            }
            mTextView.getPaint().setTextSize(mSelectSize);
            int maxWidthValue = mTextView.getMaxWidth();
            float textWidth = mTextView.getPaint().measureText(mTextView.getText().toString());
            maxWidth = Math.min(textWidth, maxWidthValue);
            mTextView.getPaint().setTextSize(mNormalSize);
            float textWidthTmp = mTextView.getPaint().measureText(mTextView.getText().toString());
            minWidth = Math.min(textWidthTmp, maxWidthValue);
            mTextView.setMinWidth((int) (isSelected() ? maxWidth : minWidth));
        }
        requestLayout();
    }

    /**
     * animType 0 uses the full light height and offsets, any other type uses 75%: an effect height
     * of 40 becomes 30.
     */
    @Override
    public void setAnimType(int animType) {
        this.animType = animType;
        float ratio = animType == 0 ? 1f:0.75f;
        mTabLayoutEffectHeight = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.effect_height) * ratio;
        effectTransitionX = ResourceUtils.getFloat(mContext, TabSizeRes.effect_offset_x) * ratio;
        effectTransitionY = ResourceUtils.getFloat(mContext, TabSizeRes.effect_offset_y) * ratio;
    }

    /**
     * Updates the selection animators and the growing halo half; the fading halo half keeps its
     * own duration.
     */
    @Override
    public void setAnimationDuration(int duration) {
        mShadowStartDuration = duration;
        this.mDuration = duration;
        if (null != mSelectAnimator) {
            mSelectAnimator.setDuration(duration);
        }
        if (null != mNormalAnimator) {
            mNormalAnimator.setDuration(duration);
        }
    }

    /**
     * Applies curProgress to the text: the color is blended, and in animType 0 the scale and
     * minimum width are interpolated. Example: sizes 40 and 48 at progress 0.5 give a scale of 1 +
     * 8/40 * 0.5 = 1.1.
     */
    private void computeParams() {
        //color
        int currentColor = mCurrentColor = computeColor(curProgress, mNormalColor, mSelectColor);
        mTextView.setTextColor(currentColor);
        if (animType == 0) {
            //size
            curScale = 1f + (mSelectSize - mNormalSize) / mNormalSize * curProgress;
            // Pivoting on the baseline keeps the text's baseline in place as it scales; a baseline
            // of 0 or less leaves the pivot as it was.
            int baseline = mTextView.getBaseline();
            if (baseline > 0) {
                mTextView.setPivotY(baseline);
            }
            mTextView.setScaleX(curScale);
            mTextView.setScaleY(curScale);
            //width
            currentWidth = minWidth + curProgress * (maxWidth - minWidth);
            // The horizontal pivot sits at the start edge, which is the right end of currentWidth
            // for right-to-left text, so scaled text grows away from that edge.
            mTextView.setPivotX(isTextRtl(mTextView)?currentWidth:0);
            mTextView.setMinWidth((int) (currentWidth));
        }
        requestLayout();
    }

    /**
     * True if the text content or the layout direction is right-to-left.
     */
    public boolean isTextRtl(TextView tv) {
        return NumberUtils.isTextRtl(tv) || RtlUtils.isRtl();
    }

    /**
     * Reapplies the progress-derived values whenever the view's size changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeParams();
    }

    /**
     * The ambient light colors are refreshed along with the paint, so the glow follows the new
     * line color.
     */
    @Override
    public void setIndicatorColor(int color) {
        mLineColor = color;
        updateAmbientLightColor();
        mLinePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        mLinePaint.setStrokeWidth(height);
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    @Override
    public void setIndicatorOffsetY(int offsetY) {
        mLineOffsetY = offsetY;
        invalidate();
    }

    /**
     * Effect style puts the line at the text bottom plus the offset; the domestic area without
     * effect style adds half the indicator height plus 1. Otherwise (overseas, no effect style)
     * the line sits half an indicator height above getBottom().
     */
    private float getBaseY() {
        return (mTabLayoutArea == AREA_TABLAYOUT_DEMESTIC || DeviceUtils2.isEffectStyle(mContext)) ? (DeviceUtils2.isEffectStyle(mContext) ? mTextView.getBottom() + mLineOffsetY : mTextView.getBottom() + mLineOffsetY + (mIndicatorHeight / 2f) + 1)
                : (getBottom() - mIndicatorHeight / 2f);
    }

    /**
     * Blends each of the four bytes of the packed color on its own, with the rate clamped to 0..1.
     * A byte going from 0x00 to 0xFF at rate 0.5 gives 127.5, which rounds to 128.
     */
    private int computeColor(float rate, int start, int end) {
        rate = rate < 0f ? 0f : (rate > 1 ? 1f : rate);
        float r1 = start >> 24 & 0xff;
        float g1 = start >> 16 & 0xff;
        float b1 = start >> 8 & 0xff;
        float a1 = start & 0xff;
        int r2 = end >> 24 & 0xff;
        int g2 = end >> 16 & 0xff;
        int b2 = end >> 8 & 0xff;
        int a2 = end & 0xff;

        r1 += (r2 - r1) * rate;
        g1 += (g2 - g1) * rate;
        b1 += (b2 - b1) * rate;
        a1 += (a2 - a1) * rate;

        return Math.round(r1) << 24 | Math.round(g1) << 16 | Math.round(b1) << 8 | Math.round(a1);
    }

    /**
     * 设置字体颜色
     */
    @Override
    public void setColors(@NotNull @NonNull ColorStateList colors) {
        // Takes the enabled and the enabled-selected colors from the list, falling back to the
        // current text color, then reapplies them at the current progress.
        mCurrentColor = mNormalColor = colors.getColorForState(ENABLED_STATE_SET, mTextView.getCurrentTextColor());
        mSelectColor = colors.getColorForState(ENABLED_SELECTED_STATE_SET, mTextView.getCurrentTextColor());
        computeParams();
    }

    /**
     * Does nothing if the state is unchanged. The callback is told before any change, and
     * super.setSelected runs last, so isSelected() still returns the old state up to that point.
     * With animation disabled, running animators are cancelled and progress jumps straight to 0 or
     * 1.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected == isSelected()) {
            return;
        }

        if (mStartOverEffectCallback != null) {
            //通知tablayout, select发生变化了
            mStartOverEffectCallback.onStartOverEffect(this);
        }
        mTextView.setSelected(selected);
        // On the newer system versions the weight changes with the state, and the widths are
        // measured again at that weight.
        if(DeviceUtils2.getRomVersion(mContext) > 15 && animType == 0 && !DeviceUtils2.isWeightLocked()){
            //按系统版本调整字重
            setTextWeight(selected);
            updateWidth();
        }
        if (!this.enableSelectAni) {//禁止selected动画
            endAnimator(mSelectAnimator, mNormalAnimator);
            this.curProgress = selected ? 1.0f : 0f;
            computeParams();
            super.setSelected(selected);
            return;
        }
        //enable selected动画
        if (selected) {
            // Only creates the halo animators here; they are started after the select animator.
            if (isRunnableHaloAnim()) {
                animateIndicationHalo();
            }
            //选中动画
            if (mSelectAnimator == null) {
                mSelectAnimator = new ValueAnimator();
                mSelectAnimator.setInterpolator(mInterpolator);
                mSelectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The key matches the name of the PropertyValuesHolder set below. Each
                        // frame reapplies the text values and moves the ambient light along the
                        // growing line.
                        curProgress = (float) animation.getAnimatedValue("progress");
                        computeParams();
                        updateAmbientLightPositionAndSize();
                    }
                });
                mSelectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        if (mTabLayoutAmbientDrawable != null) {
                            mTabLayoutAmbientDrawable.endLightAnim(vTabLayoutAmbientLightId);
                        }
                        if (mTabLayoutBorderDrawable != null) {
                            mTabLayoutBorderDrawable.endBorderAnim();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mTabLayoutAmbientDrawable != null) {
                            mTabLayoutAmbientDrawable.endLightAnim(vTabLayoutAmbientLightId);
                        }
                        if (mTabLayoutBorderDrawable != null) {
                            mTabLayoutBorderDrawable.endBorderAnim();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (mTabLayoutAmbientDrawable != null) {
                            mTabLayoutAmbientDrawable.startLightAnim(vTabLayoutAmbientLightId);
                        }
                        if (mTabLayoutBorderDrawable != null) {
                            mTabLayoutBorderDrawable.startBorderAnim();
                        }
                    }
                });
            }

            // A running deselect animation is cancelled, and selection always restarts from
            // progress 0.
            if (mNormalAnimator != null && mNormalAnimator.isRunning()) {
                mNormalAnimator.cancel();
            }
            PropertyValuesHolder progressHolder = PropertyValuesHolder.ofFloat("progress", 0f, 1f);
            mSelectAnimator.setValues(progressHolder);
            mSelectAnimator.setDuration(mDuration);
            mSelectAnimator.start();
            // The halo grows over mShadowStartDuration, and the fade starts after that same delay
            // and lasts mShadowEndDuration.
            if (isRunnableHaloAnim()) {
                if (shadowStartAnimator != null) {
                    shadowStartAnimator.setDuration(mShadowStartDuration);
                    shadowStartAnimator.start();
                }
                if (shadowEndAnimator != null) {
                    shadowEndAnimator.setStartDelay(mShadowStartDuration);
                    shadowEndAnimator.setDuration(mShadowEndDuration);
                    shadowEndAnimator.start();
                }
            }
        } else {
            //取消选中动画
            if (mNormalAnimator == null) {
                mNormalAnimator = new ValueAnimator();
                mNormalAnimator.setInterpolator(mInterpolator);
                mNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        curProgress = (float) animation.getAnimatedValue("progress");
                        computeParams();
                    }
                });
            }
            // Cancelling the select animator triggers its cancel listener, which stops the light
            // and border animations. Any halo is stopped and its radius set to 0 before the 1-to-0
            // animation starts.
            if (mSelectAnimator != null && mSelectAnimator.isRunning()) {
                mSelectAnimator.cancel();
            }
            if (shadowStartAnimator != null && shadowStartAnimator.isRunning()) {
                shadowStartAnimator.cancel();
                currentShadowRadius = 0;
            }
            if (shadowEndAnimator != null) {
                shadowEndAnimator.cancel();
                currentShadowRadius = 0;
            }
            PropertyValuesHolder progressHolder = PropertyValuesHolder.ofFloat("progress", 1f, 0f);
            mNormalAnimator.setValues(progressHolder);
            mNormalAnimator.setDuration(mDuration);
            mNormalAnimator.start();
        }
        super.setSelected(selected);
    }

    /**
     * Null-safe: cancels only the animators that are started or running.
     */
    private void endAnimator(Animator... animators) {
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            if (animator != null && (animator.isStarted() || animator.isRunning())) {
                animator.cancel();
            }
        }
    }

    /**
     * 70 for the selected state and 60 for the normal state, passed to FontWeightUtils.
     */
    private void setTextWeight(boolean isWeight) {
        if (isWeight) {
            FontWeightUtils.setFontWeight(mTextView, 70);
        } else {
            FontWeightUtils.setFontWeight(mTextView, 60);
        }
    }

    /**
     * Before inflation this does nothing; afterwards the text watcher recalculates the widths.
     */
    @Override
    public void setText(CharSequence text) {
        if (null != mTextView) {
            mTextView.setText(text);
        }
    }

    public void setIcon(Drawable drawable) {

    }

    /**
     * 开始指示线光晕的动画
     */
    private void animateIndicationHalo() {
        // Created lazily, once. The 0-to-peak range is fixed at creation, so later changes to
        // maxShadowRadius do not reach an existing animator.
        if (shadowStartAnimator == null) {
            shadowStartAnimator = ValueAnimator.ofFloat(0, maxShadowRadius);
            shadowStartAnimator.setInterpolator(mTabHaloStartInterpolator);
            shadowStartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentShadowRadius = (float) animation.getAnimatedValue();
                }
            });
        }
        if (shadowEndAnimator == null) {
            shadowEndAnimator = ValueAnimator.ofFloat(maxShadowRadius, 0);
            shadowEndAnimator.setInterpolator(mTabHaloEndInterpolator);
            // Only the fading half calls invalidate; the growing half updates the radius but waits
            // for another redraw.
            shadowEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentShadowRadius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
    }

    /**
     * 是否需要执行光晕渐变动画
     */
    private boolean isRunnableHaloAnim() {
        // Needs a visible indicator, a nonzero peak radius and the light effect enabled.
        return mIndicatorHeight > 0 && maxShadowRadius > 0 && isLightEffectEnable;
    }

    @Override
    public void setTabLayoutBorderDrawable(EffectDrawable drawable) {
        this.mTabLayoutBorderDrawable = drawable;
    }

    @Override
    public void setTabLayoutAmbientDrawable(EffectDrawable drawable) {
        this.mTabLayoutAmbientDrawable = drawable;
    }

    /**
     * Stored and later passed with computed positions to the border drawable.
     */
    protected void setInnerBorderEffectColors(int... colors) {
        this.arrayColor = colors;
    }

    protected void setTabLayoutAmbientLightId(int vTabLayoutAmbientLightId) {
        this.vTabLayoutAmbientLightId = vTabLayoutAmbientLightId;
    }

    /**
     * Identifies the light in every EffectDrawable light call; it is 0 until
     * setTabLayoutAmbientLightId runs.
     */
    private int vTabLayoutAmbientLightId;

    /**
     * Both stops get the line color, so the gradient varies only in alpha.
     */
    private void updateAmbientLightColor(){
        if(mTabLayoutAmbientDrawable == null){
            return;
        }
        colors[0] = colors[1]= mLineColor;
        mTabLayoutAmbientDrawable.setLightColors(vTabLayoutAmbientLightId, colors, alphas, positions);
    }

    /**
     * Called on every frame of the select animation. The center X is the midpoint of the trimmed
     * line plus the X offset, and the center Y is half an indicator height below the baseline plus
     * the Y offset. The width is mTabLayoutEffectWidth as last set by canvasIndicator.
     */
    private void updateAmbientLightPositionAndSize(){
        updateAmbientLightColor();
        if(mTextView ==null){
            return;
        }
        float[] startAndEnd = getLimitStartAndEndX(mTextView.getLeft(), curProgress * maxWidth);
        float currentW = startAndEnd[1] - startAndEnd[0];
        if (mTabLayoutAmbientDrawable != null) {
            float y  = getBaseY();
            //中心点坐标替换
            mTabLayoutCenterX = startAndEnd[0] + currentW / 2f + effectTransitionX;
            mTabLayoutCenterY = y + mIndicatorHeight / 2f + effectTransitionY;
            mTabLayoutAmbientDrawable.setLightColors(vTabLayoutAmbientLightId, colors, alphas, positions).setLightBounds(
                    vTabLayoutAmbientLightId, mTabLayoutEffectWidth, mTabLayoutEffectHeight, mTabLayoutCenterX, mTabLayoutCenterY);
        }
        if (mTabLayoutBorderDrawable != null) {
            arrayPos = LightEffectUtils.calculateBorderPositions(mTabLayoutEffectWidth,mIndicatorHeight);
            mTabLayoutBorderDrawable.setBorderColors(arrayColor, arrayPos).setBorderRadius(mIndicatorRadius,mIndicatorRadius);
        }
    }

    /**
     * Applies the same 10% trim as canvasIndicator, but caps the width only for animType 0. If the
     * span ends up reversed, it is widened to 0.5px: start 10 and stop 5 trim to 9.5 and 5.5, so
     * the end becomes 10.0.
     */
    private float[] getLimitStartAndEndX(float startX,float stopX) {
        float[] result = new float[]{startX, stopX};
        if (DeviceUtils2.isEffectStyle(mContext)) {
            float indicatorWidth = result[1] - result[0];
            indicatorWidth = INDICATION_WIDTH_PROPORTION_VALUE * indicatorWidth;
            result[0] = startX + indicatorWidth;
            result[1] = stopX - indicatorWidth;
            if(animType == 0) {
                // 限制了大字体情况下,指示灯最大宽度
                int indiMaxWidth = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.indicator_max_width);
                // 控件的有效宽度
                float indiWidth = result[1] - result[0];
                if (indiWidth > indiMaxWidth) {
                    result[0] += (indiWidth - indiMaxWidth) / 2f;
                    result[1] = result[0] + indiMaxWidth;
                }
            }
        }
        if(result[1] < result[0]){
            result[1] = result[0] + 0.5f;
        }
        return result;
    }


    @Override
    public TextView getTextView() {
        return mTextView;
    }

    /**
     * 设置字体缩放等级
     *
     * @param context        上下文
     * @param fontScaleLevel 字体缩放等级
     */
    public void setFontScaleLevel(Context context, int fontScaleLevel) {
        // Hands the scale level to DimensionUtils for the inner text view.
        com.torviria.core.utils.DimensionUtils.setFontScaleLevel(context, mTextView, fontScaleLevel);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }
    
    @Override
    public boolean isLightEffectEnable() {
        return isLightEffectEnable;
    }

    /**
     * Can turn the effect back on even after initTab cleared it.
     */
    @Override
    public void setLightEffectEnable(boolean isLightEffectEnable) {
        this.isLightEffectEnable = isLightEffectEnable;
    }

    public EffectDrawable getTabLayoutAmbientDrawable() {
        return mTabLayoutAmbientDrawable;
    }

    public EffectDrawable getTabLayoutBorderDrawable() {
        return mTabLayoutBorderDrawable;
    }

    /**
     * Changes where and whether the line is drawn, from the next draw onward.
     */
    @Override
    public void setTabLayoutArea(int area) {
        mTabLayoutArea = area;
    }

    @Override
    public void setSize(float normalSize, float selectSize) {
        this.mNormalSize = normalSize;
        this.mSelectSize = selectSize;
        updateWidth();
        computeParams();
    }

    @Override
    public void setStartOverEffectCallback(com.torviria.widget.tabs.internal.StartOverEffectCallback callback) {
        this.mStartOverEffectCallback = callback;
    }

    /**
     * 设置TabItem 是否执行动画
     *
     * @param below true:选中时,执行动画，否则，不执行动画
     */
    @Override
    public void enableSelectAni(boolean below) {
        this.enableSelectAni = below;
    }

}
