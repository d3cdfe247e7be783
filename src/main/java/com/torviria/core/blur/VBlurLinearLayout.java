/*
 * A LinearLayout that asks BlurUtils for a blurred background and reacts to the asynchronous
 * result: it makes itself transparent and tags or tints its children so they don't draw their own
 * material. It also draws an optional one-line divider over its children. Blur is requested on
 * attach, when the enabled flag changes, on a uiMode change and from refreshView;
 * setNeedCustomMaterial chooses between the material path and the VBlurParams path, and both end
 * in handleBlurResult. Blur alpha and divider alpha are kept in fields, pushed to children as view
 * tags, and reported to one BlurCallback plus a list of registered ones. Each child's own
 * LayoutParams, read from XML, controls clearing: keepBackground exempts a child, and clearDepth
 * limits how deep clearing reaches.
 */
package com.torviria.core.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.support.ColorResIds;
import app.support.DimenResIds;
import app.support.StyleableResIds;
import resources.ViewTagKeys;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VBlurLinearLayout extends LinearLayout {
    private static final String TAG = "VBlurLinearLayout";
    private Context mContext;
    /**
     * Last result handed to handleBlurResult; stays false until a blur listener has fired.
     */
    private boolean mIsBlurSuccessful;
    /**
     * Used only on the non-custom path in blurBackground; changing it has no effect until the next
     * setBlurEffect.
     */
    private int mMaterial = 2;
    private int mMaterialNightMode = 0;
    /**
     * Starts at 0, so a first setBlurAlpha(0) returns early without tagging children or notifying
     * callbacks.
     */
    private float mBlurAlpha;
    private boolean mBlurEnabled;
    /**
     * Read from the modeDefault attribute in the constructor (default 0) and passed unchanged to
     * both blur calls.
     */
    private int mBlurSource;
    /**
     * Read once at construction; dispatchDraw uses it to choose between the theme drawable and the
     * plain paint for the divider.
     */
    private boolean mIsGlobalTheme;

    // 当前的智能模式/夜间模式/深色模式
    private int mCurrentUiMode = -1;
    // 当前的模糊模式
    private int mCurrentBlurMode = 0;
    // 是否使用自定义模糊参数
    private boolean mNeedCustomMaterial = false;
    /**
     * Copied into vBlurParams right before each non-custom blur request, so setting it alone does
     * not trigger a new blur.
     */
    private boolean mUseGradientBlur = false;
    /**
     * Snapshot of each direct child's background taken on attach and used by restoreBackground;
     * keys are the child views themselves.
     */
    private Map<View, Drawable> childrenBackground = new HashMap<>();
    /**
     * -1 means no material group; any other value is re-applied by setBlurAlphaAndMaterialAlpha.
     */
    private int materialGroupId = -1;
    private VBlurMaterialGradientParam mVBlurMaterialGradientParam;

    public VBlurLinearLayout(Context context) {
        this(context, null);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: mContext and mIsGlobalTheme must be set before initDividerParams reads
     * them, and the XML attributes are read before the divider is set up.
     */
    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mBlurEnabled = BlurUtils.isBlurPermitted(getContext()) && BlurUtils.isViewBlurEnabled();
        mCurrentUiMode = context.getResources().getConfiguration().uiMode;
        mCurrentBlurMode = BlurUtils.getBlurMode(mContext);
        mIsGlobalTheme = ResourceLookupUtils.isGlobalTheme(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableResIds.roundedAttrs);
        // The modeAlternate attribute supplies a material group id, with -1 when absent, but it is
        // only stored here and applied later by setMaterialGroupId.
        materialGroupId = ta.getResourceId(StyleableResIds.modeAlternate, -1);
        mBlurSource = ta.getInt(StyleableResIds.modeDefault, 0);
        ta.recycle();
        // 设置一个空的点击监听
        ViewUtils.setClickListenerSafe(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Created once here and never replaced, so getBlurParams always returns this same
        // instance.
        vBlurParams = new VBlurParams();
        initDividerParams();
    }

    //<editor-fold desc="模糊处理材质">

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared first so that views removed while detached don't stay in the map across
        // attachments.
        childrenBackground.clear();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            childrenBackground.put(child, child.getBackground());
        }
        // Blur is requested after the snapshot, so restoreBackground can give back the backgrounds
        // children had before any clearing.
        setBlurEffect();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        childrenBackground.clear();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Grandchildren are tagged before the view joins this layout, so they already carry the
        // no-blur tag when they are first drawn.
        preSetNoBlurTag(child);
        super.addView(child, index, params);
    }

    /**
     * Tags the children of v, not v itself. A child whose LayoutParams say keepBackground is
     * skipped together with its whole subtree. A child ViewGroup is descended into only when
     * isClearInnerChildBackground allows it.
     */
    private void preSetNoBlurTag(View v) {
        if (!(v instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) v;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            boolean keepBackground = isKeepBackground(child);
            if (!keepBackground) {
                ViewUtils.setViewTag(child, ViewTagKeys.noBlurTag, true);
                if (child instanceof ViewGroup) {
                    boolean needClearBgInChild = isClearInnerChildBackground(child);
                    if (needClearBgInChild) {
                        preSetNoBlurTag(viewGroup.getChildAt(i));
                    }
                }
            }
        }
    }

    public void refreshPreSetNoBlurTag(View view) {
        preSetNoBlurTag(view);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Produced by generateLayoutParams for XML-inflated children, so isKeepBackground and
     * isClearInnerChildBackground can read the per-child attributes.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        boolean keepBackground;//保持自己默认的背景，而不是清除
        int clearDepth;//向内部清除的最大深度，如果需要不受控制，则使用-1

        @SuppressLint("CustomViewStyleable")
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableResIds.shadowAttrs);
            keepBackground = a.getBoolean(StyleableResIds.styleNone, false);
            // Default 0 means the children of this child are never cleared unless
            // mNeedClearAllChildBackground is set.
            clearDepth = a.getInt(StyleableResIds.styleFull, 0);
            a.recycle();
        }
    }

    /**
     * Views whose params are not this LayoutParams type, for example ones added in code with plain
     * params, never keep their background.
     */
    private boolean isKeepBackground(View child) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!(lp instanceof LayoutParams))
            return false;

        return ((LayoutParams) lp).keepBackground;
    }

    /**
     * Decides whether v's own children should also be cleared. The walk starts at v and goes up
     * through at most 5 views, stopping at the first whose params are
     * VBlurLinearLayout.LayoutParams; the step where it stops becomes currentDepth. That view's
     * clearDepth then decides.
     */
    private boolean isClearInnerChildBackground(View v) {
        if (mNeedClearAllChildBackground) {
            return true;
        }
        ViewGroup.LayoutParams params = null;
        int depth = 1;
        int currentDepth = -1;
        // Depth counts v itself as 1: if v carries the params, currentDepth is 1; if only its
        // parent does, it is 2. If none is found within 5 steps, or the chain leaves the view
        // tree, the result is false.
        while (depth <= 5) {
            params = v.getLayoutParams();
            if (params instanceof VBlurLinearLayout.LayoutParams) {
                currentDepth = depth;
                break;
            }
            ViewParent vParent = v.getParent();
            if (vParent instanceof View) {
                v = (View) vParent;
            } else {
                break;
            }
            depth++;
        }

        if (currentDepth < 0) {
            return false;
        }

        if (!(params instanceof VBlurLinearLayout.LayoutParams)) {
            return false;
        }
        final int clearDepth = ((VBlurLinearLayout.LayoutParams) params).clearDepth;
        if (clearDepth == 0) {
            return false;
        }
        // Example: params found at depth 2 with clearDepth 1 gives 2 <= 1, which is false; with
        // clearDepth 3 it is true, and -1 is always true.
        return clearDepth < 0 || currentDepth <= clearDepth;
    }

    // 限定条件是：得清除自己；子View配置了对应的keepBackground 属性的View不清除
    private void clearChildMaterialAndBackground(View v, boolean needClear) {
        // On success, non-kept children get the no-blur tag, a refresh and a transparent tint. On
        // failure the tag is set to false and the tint removed, which undoes an earlier success.
        // Recursion follows isClearInnerChildBackground.
        if (!(v instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) v;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            boolean keepBackground = isKeepBackground(child);
            if (!keepBackground) {
                if(needClear) {
                    ViewUtils.setViewTag(child, ViewTagKeys.noBlurTag, true);
                    BlurUtils.refreshBlurState(child);
                }else{
                    ViewUtils.setViewTag(child, ViewTagKeys.noBlurTag, false);
                }
                ViewUtils.setBackgroundTintSafe(child, needClear ? ColorStateList.valueOf(Color.TRANSPARENT) : null);
                // The current blur alpha is tagged on every non-kept child in both cases, so
                // children see the same value as this layout.
                ViewUtils.setViewTag(child, ViewTagKeys.blurAlphaTag, mBlurAlpha);
            }
            // Recursion is checked even for a child that keeps its background, so that child's
            // descendants can still be cleared.
            if (child instanceof ViewGroup) {
                boolean needClearBgInChild = isClearInnerChildBackground(child);
                if (needClearBgInChild) {
                    clearChildMaterialAndBackground(child, needClear);
                }
            }
        }
    }

    /**
     * 设置背景模糊渐变（预留接口，当前不生效）
     *
     * @param param 渐变参数
     */
    public void setGradientBlurParams(VBlurMaterialGradientParam param) {
    }

    /**
     * 设置更新渐变材质透明度
     *
     * @param blurAlpha 参数值，范围为0 ~ 1
     */
    public void setBlurAlpha(float blurAlpha) {
        // Exact float comparison: only an identical value is skipped.
        if (this.mBlurAlpha == blurAlpha) {
            return;
        }
        if (LogUtils2.enabled) {
            LogUtils2.d(TAG, "setBlurAlpha:" + blurAlpha);
        }
        this.mBlurAlpha = blurAlpha;
        BlurUtils.applyBlurAlpha(this, mBlurAlpha);
        invokeCallbackBlurAlpha(this.mBlurAlpha);
        // The divider fades with the blur alpha; setDividerAlpha clamps the value to the 0..1
        // range.
        setDividerAlpha(blurAlpha);
        // Only direct children get the alpha tag here, unlike clearChildMaterialAndBackground,
        // which tags deeper levels.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewUtils.setViewTag(child, ViewTagKeys.blurAlphaTag, mBlurAlpha);
        }
    }

    public void setBlurAlphaAndMaterialAlpha(final float blurAlpha) {
        // Passes true, which reaches the three-argument version as setDividerIsSame, so the
        // divider alpha is updated too.
        setBlurAlphaAndMaterialAlpha(blurAlpha, true);
    }

    public void setBlurAlphaAndMaterialAlpha(final float blurAlpha, final boolean ignoreRepeatSet) {
        // The flag is forwarded as the third argument, which controls the divider update, while
        // ignoreSameBlurSet is false, so repeated values are still skipped.
        setBlurAlphaAndMaterialAlpha(blurAlpha, false, ignoreRepeatSet);
    }

    /**
     * 设置模糊背景的透明度同时修改材质的透明度
     *
     * @param blurAlpha         模糊背景的透明度范围 0-1
     * @param ignoreSameBlurSet 是否忽略重复设置的模糊透明度
     * @param setDividerIsSame  是否设置给 Divider
     */
    public void setBlurAlphaAndMaterialAlpha(float blurAlpha, boolean ignoreSameBlurSet, boolean setDividerIsSame) {
        // Runs before the repeat check, so the divider is updated even when the blur alpha does
        // not change.
        if (setDividerIsSame) {
            setDividerAlpha(blurAlpha);
        }
        if (!ignoreSameBlurSet && this.mBlurAlpha == blurAlpha) {
            return;
        }
        this.mBlurAlpha = blurAlpha;
        BlurUtils.applyBlurAlpha(this, mBlurAlpha);
        invokeCallbackBlurAlpha(this.mBlurAlpha);
        // Re-applies the stored material group after the alpha change; with -1 this only stores it
        // again.
        setMaterialGroupId(materialGroupId);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewUtils.setViewTag(child, ViewTagKeys.blurAlphaTag, mBlurAlpha);
        }
    }

    /**
     * 还原保存的子View背景
     */
    public void restoreBackground() {
        // Children added after attach have no entry in the map, so HashMap.get gives null and
        // their background is removed.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setBackground(childrenBackground.get(child));
        }
    }

    /**
     * 设置材质组
     *
     * @param materialGroupId 材质组 id，-1 表示不设置
     */
    public void setMaterialGroupId(int materialGroupId) {
        // Stored before the -1 check, so -1 also forgets a previous group id without undoing it
        // through BlurUtils.
        this.materialGroupId = materialGroupId;
        if (materialGroupId == -1) {
            return;
        }
        BlurUtils.setMaterialGroup(this, materialGroupId);
        BlurUtils.setMaterialGroupEnabled(this, false);
    }

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    public void setUseGradientBlur(boolean useGradientBlur) {
        this.mUseGradientBlur = useGradientBlur;
    }

    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        this.mNeedCustomMaterial = needCustomMaterial;
    }

    /**
     * 设置材质
     *
     * @param material 材质
     */
    public void setMaterial(int material) {
        // Only stored; call setBlurEffect to request a blur with the new material.
        mMaterial = material;
    }

    /**
     * 设置夜间模式材质
     *
     * @param mode 夜间模式材质
     */
    public void setMaterialNightMode(int mode) {
        mMaterialNightMode = mode;
    }

    public void setBlurSource(int blurSource) {
        mBlurSource = blurSource;
    }

    /**
     * Non-custom path. The theme flag is looked up again on each call here, not taken from
     * mIsGlobalTheme, and the listener forwards the result to handleBlurResult.
     */
    public void blurBackground() {
        if (LogUtils2.enabled) {
            LogUtils2.d(TAG, "BlurLinearLayout" + "-blurBackground-blurEnabled:" + mBlurEnabled
                    + ",global blur enabled:" + BlurUtils.isGlobalBlurEnabled()
                    + ",view blur enabled:" + BlurUtils.isViewBlurEnabled());
        }
        // gradient 参数也会依赖在 VBlurParams 里，所以直接封装到一起，供 blur 调用
        vBlurParams.setUseGradientBlur(mUseGradientBlur);
        BlurUtils.applyBlur(this, mMaterial, vBlurParams, false, mBlurEnabled, ResourceLookupUtils.isGlobalTheme(mContext),
                false, mMaterialNightMode, mBlurSource, new BlurResultListener() {
                    @Override
                    public void onBlurResult(boolean success) {
                        if (LogUtils2.enabled) {
                            LogUtils2.d(TAG, "blurBackground-result:" + success + ",blurAlpha:" + mBlurAlpha);
                        }
                        handleBlurResult(success);
                    }

                });
    }

    public void setBlurEnabled(boolean enabled) {
        if (LogUtils2.enabled) {
            LogUtils2.d(TAG, "setBlurEnabled:" + enabled);
        }
        mBlurEnabled = enabled;
        // Re-requests the blur immediately, so the new flag takes effect without waiting for
        // reattachment.
        setBlurEffect();
    }

    /**
     * Single entry point used by attach, setBlurEnabled, configuration changes and refreshView;
     * mNeedCustomMaterial decides which request is sent.
     */
    public void setBlurEffect() {
        if (LogUtils2.enabled) {
            LogUtils2.d(TAG, "setBlurEffect-mNeedCustomMaterial:" + mNeedCustomMaterial);
        }
        if (mNeedCustomMaterial) {
            blurBackgroundCustomized();
        } else {
            blurBackground();
        }
    }

    /**
     * Shared with callers through getBlurParams; changes made to it are used by the next blur
     * request on either path.
     */
    private VBlurParams vBlurParams;

    public void blurBackgroundCustomized() {
        // Custom path: sends vBlurParams rather than mMaterial and mMaterialNightMode, and ends in
        // the same handleBlurResult.
        BlurUtils.applyCustomBlur(this, getBlurParams(), mBlurEnabled, ResourceLookupUtils.isGlobalTheme(mContext),
                false, mBlurSource, new BlurResultListener() {
                    @Override
                    public void onBlurResult(boolean success) {
                        if (LogUtils2.enabled) {
                            LogUtils2.d(TAG, "blurBackgroundCustomized-result:" + success + ",blurAlpha:" + mBlurAlpha);
                        }
                        handleBlurResult(success);
                    }

                });
    }

    public VBlurParams getBlurParams() {
        if (LogUtils2.enabled) {
            LogUtils2.d(TAG, "getBlurParams");
        }
        return vBlurParams;
    }

    public boolean isBlurSuccess() {
        return mIsBlurSuccessful;
    }

    /**
     * Stores the result first so isBlurSuccess is already up to date inside the callbacks fired at
     * the end.
     */
    private void handleBlurResult(boolean ret) {
        mIsBlurSuccessful = ret;
        if (mIsBlurSuccessful) {
            // Only on success: the current alpha is re-applied, and the layout's own background
            // becomes transparent, which also fires onBackgroundChanged through
            // setBackgroundDrawable.
            BlurUtils.applyBlurAlpha(this, mBlurAlpha);
            invokeCallbackBlurAlpha(mBlurAlpha);
            // 模糊成功后背景置为透明
            setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        // Runs for both outcomes, so a failed blur reverses the child tagging and tinting done by
        // an earlier success.
        clearChildMaterialAndBackground(this, mIsBlurSuccessful);
        // Listeners are told last, after children have already been processed.
        invokeCallbackBlurResult(mIsBlurSuccessful);
    }

    public float getBlurAlpha() {
        return mBlurAlpha;
    }

    //</editor-fold>

    //<editor-fold desc="处理子元素工具">

    public boolean isShowDivider() {
        return mShowDivider;
    }

    /**
     * Redraws the layout so dispatchDraw picks up the new flag.
     */
    public void showDivider(boolean show) {
        mShowDivider = show;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewUtils.setViewTag(child, ViewTagKeys.showDividerTag, false);
        }
        invalidate();
    }

    public float getDividerAlpha() {
        return mDividerAlpha;
    }

    public void setDividerAlpha(float dividerAlpha) {
        // Clamped first, so 1.4 becomes 1 and -0.2 becomes 0; an unchanged clamped value returns
        // early.
        dividerAlpha = Math.min(1f, Math.max(dividerAlpha, 0f));
        if (dividerAlpha == mDividerAlpha) {
            return;
        }
        if (LogUtils2.enabled) {
            LogUtils2.d(TAG, "setDividerAlpha-alpha: " + dividerAlpha + ",mDividerAlpha:" + mDividerAlpha);
        }
        mDividerAlpha = dividerAlpha;
        // A custom color of 0 counts as no custom color, so the resource color is used.
        int color = mCustomDividerColor == 0 ? mDividerColor : mCustomDividerColor;
        final int alpha = Color.alpha(color);
        // Example: a color with alpha 128 and dividerAlpha 0.5 gives a paint alpha of 64.
        mDividerPaint.setAlpha((int) (alpha * mDividerAlpha));

        invalidate();
        invokeCallbackDividerAlpha(mDividerAlpha);
    }

    public void setDividerBottom(boolean isBottom) {
        isDividerBottom = isBottom;
        invalidate();
    }

    public int getDividerHeight() {
        return mDividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
        // The height affects the drawn rectangle, so both a new layout pass and a redraw are
        // requested.
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The divider is drawn after super.dispatchDraw, so it lies on top of the children.
        super.dispatchDraw(canvas);
        OsVersionUtils.applyCanvasFlag(canvas, 0);
        if (mShowDivider) {
            mDividerStartX = 0;
            mDividerEndX = getMeasuredWidth();
            // Example: measured height 100 and divider height 2 gives a bottom divider from y 98
            // to 100, or 0 to 2 at the top.
            if (isDividerBottom) {
                mDividerStartY = getMeasuredHeight() - mDividerHeight;
                mDividerEndY = getMeasuredHeight();
            } else {
                mDividerStartY = 0;
                mDividerEndY = mDividerHeight;
            }
            // Drawable alpha runs from 0 to 255, so dividerAlpha 0.5 becomes 127 after the int
            // cast.
            if (mIsGlobalTheme && mGlobalThemeDividerDrawable != null) {
                mGlobalThemeDividerDrawable.setBounds(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY);
                // drawable 的透明度设置
                mGlobalThemeDividerDrawable.setAlpha((int) (mDividerAlpha * 255));
                mGlobalThemeDividerDrawable.draw(canvas);
            } else {
                canvas.drawRect(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY, mDividerPaint);
            }
        }
    }

    // 暴露分割线变化回调
    private List<BlurCallback> mCallbacks = new ArrayList<>();
    /**
     * Single callback, notified before the list in each invoke method; setBlurResultCallback
     * replaces it.
     */
    private BlurCallback mCallback;

    public void setBlurResultCallback(BlurCallback callback) {
        this.mCallback = callback;
    }

    public void addBlurResultCallback(BlurCallback callback) {
        addBlurResultCallback(false, callback);
    }

    public void addBlurResultCallback(boolean callback, BlurCallback ca) {
        // An instance already in the list is ignored, so it is never notified twice and gets no
        // initial replay.
        if (mCallbacks.contains(ca)) return;
        mCallbacks.add(ca);
        //是否需要对应的初始值
        if (security(ca) && callback) {
            ca.onDividerAlphaChanged(mDividerAlpha);
            ca.onBlurAlphaChanged(mBlurAlpha);
            ca.onBlurResult(isBlurSuccess());
            ca.onBackgroundChanged(getBackground());
        }
    }

    private boolean security(BlurCallback callback) {
        if (callback == null) return false;
        return true;
    }

    private void invokeCallbackDividerAlpha(float dividerAlpha) {
        // Null entries are skipped through security; list callbacks are notified in the order they
        // were added.
        if (security(mCallback)) mCallback.onDividerAlphaChanged(dividerAlpha);
        for (int i = 0; i < ListUtils.size(mCallbacks); i++) {
            if (security(ListUtils.getAt(mCallbacks, i))) {
                mCallbacks.get(i).onDividerAlphaChanged(dividerAlpha);
            }
        }
    }

    private void invokeCallbackBlurAlpha(float blurAlpha) {
        if (security(mCallback)) mCallback.onBlurAlphaChanged(blurAlpha);
        for (int i = 0; i < ListUtils.size(mCallbacks); i++) {
            if (security(ListUtils.getAt(mCallbacks, i))) {
                mCallbacks.get(i).onBlurAlphaChanged(blurAlpha);
            }
        }
    }

    private void invokeCallbackBlurResult(boolean isBlurSuccess) {
        if (security(mCallback)) mCallback.onBlurResult(isBlurSuccess);
        for (int i = 0; i < ListUtils.size(mCallbacks); i++) {
            if (security(ListUtils.getAt(mCallbacks, i))) {
                mCallbacks.get(i).onBlurResult(isBlurSuccess);
            }
        }
    }

    private void invokeBackgroundDrawable(Drawable drawable) {
        if (security(mCallback)) {
            mCallback.onBackgroundChanged(drawable);
        }
        for (int i = 0; i < ListUtils.size(mCallbacks); i++) {
            if (security(ListUtils.getAt(mCallbacks, i))) mCallbacks.get(i).onBackgroundChanged(drawable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The background is read back after the call, so callbacks get the drawable the platform
        // built for the color.
        invokeBackgroundDrawable(getBackground());
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        invokeBackgroundDrawable(background);
    }

    //</editor-fold>

    public void setJudgeNightModeBySettings(boolean judgeNightModeBySettings) {
        // When true, every configuration change recolors the divider and re-requests the blur,
        // even if uiMode is unchanged.
        mJudgeNightModeBySettings = judgeNightModeBySettings;
    }

    /**
     * 设置模糊效果回调
     */
    public interface BlurCallback {
        /**
         * 分割线透明度更改
         *
         * @param alpha 透明度值，范围为0 ~ 1
         */
        default void onDividerAlphaChanged(float alpha) {
        }

        /**
         * 模糊背景透明度更改
         *
         * @param alpha 透明度值，范围为0 ~ 1
         */
        default void onBlurAlphaChanged(float alpha) {
        }

        /**
         * 背景更改
         *
         * @param background 背景Drawable
         */
        default void onBackgroundChanged(Drawable background) {
        }

        /**
         * 模糊效果更改
         */
        void onBlurResult(boolean ret);
    }

    //<editor-fold desc="处理全局模式分割线样式">

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LogUtils2.enabled) {
            LogUtils2.d(TAG, "BlurLinearLayout" + "-blurBackground-blurEnabled:" + mBlurEnabled
                    + ",global blur enabled:" + BlurUtils.isBlurPermitted(getContext())
                    + ",view blur enabled:" + BlurUtils.isViewBlurEnabled());
        }
        // Acts only when uiMode differs from the stored value or when forced by
        // mJudgeNightModeBySettings; other configuration changes leave divider and blur alone.
        if (newConfig.uiMode != mCurrentUiMode || mJudgeNightModeBySettings) {
            mCurrentUiMode = newConfig.uiMode;
            // 更新颜色
            mDividerColor = ResourceUtils.getColor(mContext, mDividerColorResId);
            int color = mCustomDividerColor == 0 ? mDividerColor : mCustomDividerColor;
            mDividerPaint.setColor(color);
            //同时单独 Paint 的透明度
            final int alpha = Color.alpha(color);
            // Paint.setColor also replaces the alpha, so the scaled alpha has to be applied again
            // afterwards.
            mDividerPaint.setAlpha((int) (mDividerAlpha * alpha));
            // 同时更新绘制 drawable 透明度
            if (mGlobalThemeDividerDrawable != null) {
                mGlobalThemeDividerDrawable.setAlpha((int) (mDividerAlpha * 255));
            }
            // Refresh and then request a new blur, whose result again passes through
            // handleBlurResult.
            BlurUtils.refreshBlurState(this);
            setBlurEffect();
        }
    }

    /**
     * Same recoloring and re-blur as a uiMode change, but unconditional, and it does not touch the
     * theme divider drawable's alpha.
     */
    public void refreshView() {
        // 更新颜色
        mDividerColor = ResourceUtils.getColor(mContext, mDividerColorResId);
        int color = mCustomDividerColor == 0 ? mDividerColor : mCustomDividerColor;
        mDividerPaint.setColor(color);
        final int alpha = Color.alpha(color);
        mDividerPaint.setAlpha((int) (mDividerAlpha * alpha));
        BlurUtils.refreshBlurState(this);
        setBlurEffect();
    }

    private Drawable mGlobalThemeDividerDrawable = null;
    /**
     * Starts at 0 to match the paint alpha set in initDividerParams, so the divider is invisible
     * until a nonzero alpha arrives.
     */
    private float mDividerAlpha = 0;
    private boolean mShowDivider;
    // 分割线高度
    private int mDividerHeight;
    private int mDividerHeightResId;
    // 分割线默认颜色
    private int mDividerColor;
    private int mDividerColorResId;
    private Paint mDividerPaint;
    // 分割线绘制坐标
    private int mDividerStartX;
    private int mDividerStartY;
    private int mDividerEndX;
    private int mDividerEndY;
    /**
     * Defaults to the bottom edge; setDividerBottom(false) moves it to the top.
     */
    private boolean isDividerBottom = true;

    /**
     * Chooses color and height resources by screen size, then builds the paint. The theme drawable
     * is looked up by name only when mIsGlobalTheme is set.
     */
    private void initDividerParams() {
        mDividerColorResId = ColorResIds.firstColorRes;
        mDividerHeightResId = DimenResIds.firstDimenRes;
        // 根据大屏属性区分
        if (DeviceUtils2.isLargeScreen(mContext)) {
            mDividerColorResId = ColorResIds.secondColorRes;
            mDividerHeightResId = DimenResIds.secondDimenRes;
        }
        if (mIsGlobalTheme) {
            final String dividerName = "vigour_linear_view_divider_light";
            int resId = ResourceLookupUtils.findResourceId(mContext, dividerName, "drawable", "vivo");
            mGlobalThemeDividerDrawable = ResourceUtils.getDrawable(mContext, resId);
        }
        mDividerColor = ResourceUtils.getColor(mContext, mDividerColorResId);
        mDividerHeight = ResourceUtils.getDimensionPixelSize(mContext, mDividerHeightResId);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStrokeWidth(mDividerHeight);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setColor(mDividerColor);
        // Hidden at first; setDividerAlpha or setBlurAlpha make it visible.
        mDividerPaint.setAlpha(0);
    }

    // 自定义的分割线颜色
    private int mCustomDividerColor;

    /**
     * Immediately repaints with the given color, scaled by the current divider alpha; later
     * recolors also use it unless it is 0.
     */
    public void setCustomDividerColor(int customColor) {
        mCustomDividerColor = customColor;
        // 同时更新 paint 的颜色
        mDividerPaint.setColor(mCustomDividerColor);
        //同时单独 Paint 的透明度
        final int alpha = Color.alpha(mCustomDividerColor);
        mDividerPaint.setAlpha((int) (alpha * mDividerAlpha));
        invalidate();
    }

    /**
     * When true, isClearInnerChildBackground returns true at once, so clearing and tagging reach
     * every nesting level and clearDepth is ignored.
     */
    private boolean mNeedClearAllChildBackground = false;

    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        mNeedClearAllChildBackground = needClearAllChildBackground;
    }

    /**
     * Read in onConfigurationChanged to force a refresh on every configuration change.
     */
    private boolean mJudgeNightModeBySettings = false;
}
