/*
 * Hosts one VEditLayoutButton inside a toolbar frame and forwards text, icon, colour, size and
 * loading-animation calls to it. createChildView builds the button, stores it in mChildView and
 * adds it to this group. Every method other than getImageDrawable, setFontLimitedLevel and
 * setChildViewMaxWidth assumes that has already happened. Start and end margins come from the
 * toolbar's relative padding, which is read once and cached. Loading begins with
 * startRightButtonLoading, which restarts or swaps the drawable animation, and ends with
 * stopButtonLoading or finishButtonLoading.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.NumberUtils;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.ToolbarPaddings;
import com.torviria.widget.toolbar.IconHelper;
import com.torviria.widget.toolbar.ToolbarStyles;

public class VEditButtonViewGroup extends VToolbarFrameLayoutMergVCheckBox<VEditLayoutButton> {

	/**
	 * Cached copy of the toolbar's relative padding. It stays null until the first
	 * getCurChildPaddingRelative call and nothing here resets it, so later toolbar padding changes
	 * are not picked up.
	 */
	private Rect originPaddingRect = null;

	public VEditButtonViewGroup(Context context, VToolbar toolbar) {
		super(context, toolbar, ToolbarStyles.defStyleAttr, 0);
	}

	public void finishButtonLoading(CharSequence text) {
		mChildView.setTextByAnim(text);
	}

	public CharSequence getButtonText() { return mChildView.getText();}

	// 获取编辑按钮的布局参数
	@Override
	public FrameLayout.LayoutParams getChildViewLayoutPrams(View child) {
		ViewGroup.LayoutParams viewGroupParams = getLayoutParams();
		// Copies this group's own width and height, so the group must already have layout params
		// when this runs.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewGroupParams.width, viewGroupParams.height);
		params.gravity = Gravity.CENTER;
		// UI modes 1 and 2 both inset the child by the cached start and end padding; any other
		// mode leaves no margins.
		if (mViewGroupUIMode == 1) {
			Rect paddingRect = getCurChildPaddingRelative();
			params.setMarginStart(paddingRect.left);
			params.setMarginEnd(paddingRect.right);
		}else if(mViewGroupUIMode == 2){
			Rect paddingRect = getCurChildPaddingRelative();
			params.setMarginStart(paddingRect.left);
			params.setMarginEnd(paddingRect.right);
		}
		return params;
	}

	public Rect getCurChildPaddingRelative(){
		if(originPaddingRect != null){
			return originPaddingRect;
		}
		// The copy is cached and the same instance is handed to every caller, so a caller that
		// mutates it changes the cached margins.
		originPaddingRect = new Rect(ToolbarPaddings.getRelativePadding(mVToolbar));
		return originPaddingRect;
	}

	public int getCurChildPaddingStartEndCount(){
		Rect paddingRect = getCurChildPaddingRelative();
		// For example, start padding 16 and end padding 24 give 40.
		return paddingRect.left + paddingRect.right;
	}

	public int getEditBtnViewUIMode() {
		return mChildView.getCurMenuViewUIMode();
	}

	public Drawable getImageDrawable(){
		if(mChildView == null){
			return null;
		}
		return mChildView.getImageDrawable();
	}

	@Override
	public int getPaddingLeft() {
		return super.getPaddingLeft();
	}

	public boolean isButtonLoading(){
		return mChildView.isDrawableAnimationRunning();
	}

	@Override
	public void resetDefColor() {
		super.resetDefColor();
		mChildView.resetDefColor();
	}

	public void restartButtonLoading(){
		mChildView.restartDrawableAnimationRunning();
	}

	public void setBtnIcon(int iconId) {
		int newId = IconHelper.resolveIconRes(iconId, mContext, mVToolbar.getRomVersion(), iconId);
		// An invalid resolved id hides both the group and the child, but the id is still passed to
		// the child below.
		ViewUtils.setVisibility(this, ResourceUtils.isResourceValid(newId) ? View.VISIBLE : View.GONE);
		ViewUtils.setVisibility(mChildView, ResourceUtils.isResourceValid(newId) ? View.VISIBLE : View.GONE);
		mChildView.setImageDrawable(newId);
	}

	public void setButtonAppearance(int textAppearanceResId) {
		mChildView.setButtonAppearance(textAppearanceResId);
	}

	public void setButtonBackground(int backgroundResId) {
		mChildView.setButtonBackground(backgroundResId);
	}

	public void setButtonIconColor(ColorStateList tint) {
		mChildView.setButtonIconColor(tint);
	}

	public void setButtonLoadingDrawableWidth(int drawableWidth){
		mChildView.setImageDrawableWidth(drawableWidth);
	}

	/**
	 * Sizes and offsets are in dp, and -1 or less leaves that aspect unchanged.
	 */
	public void setButtonStyle(int backgroundResId, int topWidth, int topHeight, int topLeftOffset, int topRightOffset){
		mChildView.setButtonBackground(backgroundResId);
		mChildView.setGravity(Gravity.CENTER);
		mChildView.setPaddingRelative(0, 0,0,0);
		if(topWidth > -1){
			// The minimum is lowered to at most the target so it cannot keep the view wider. For
			// example, with a minimum of 48px and 32dp at density 2 (64px), the minimum stays 48.
			ViewUtils.applyMinimumWidth(mChildView, Math.min(mChildView.getMinimumWidth(), DensityUtils.dp2px(mContext,topWidth)));
			mChildView.setWidth(DensityUtils.dp2px(mContext,topWidth));
		}
		if(topHeight > -1){
			ViewUtils.applyMinimumHeight(mChildView, Math.min(mChildView.getMinimumHeight(), DensityUtils.dp2px(mContext,topHeight)));
			mChildView.setHeight(DensityUtils.dp2px(mContext,topHeight));
		}
		// A start offset drops this group's start padding and shifts the child toward the end. If
		// both offsets are given, the end offset runs last, so its translation is the one that
		// remains.
		if(topLeftOffset > -1){
			setPaddingRelative(0, this.getPaddingTop(), this.getPaddingEnd(), this.getPaddingBottom());
			mChildView.setTranslationX(DensityUtils.dp2px(mContext,topLeftOffset));
		}
		if(topRightOffset > -1){
			setPaddingRelative(this.getPaddingStart(), this.getPaddingTop(), 0, this.getPaddingBottom());
			mChildView.setTranslationX(- DensityUtils.dp2px(mContext,topRightOffset));
		}
	}

	public void setButtonText(CharSequence text, boolean isAnim) {
		// String.valueOf turns null text into the string "null" before the blank check.
		ViewUtils.setVisibility(mChildView, NumberUtils.isBlank(String.valueOf(text)) ? View.GONE : View.VISIBLE);
		mChildView.setButtonText(text, isAnim);
	}

	public void setButtonTextColor(ColorStateList textColor, boolean isAnim) {
		mChildView.setButtonTextColor(textColor, isAnim);
	}

	public void setChildViewMaxWidth(int maxWidth) {
		// The instanceof test is also false when mChildView is null, so this returns early before
		// any child exists.
		if(!(mChildView instanceof VEditLayoutButton)){ return; }
		ViewUtils.applyTextMaxWidth(mChildView, maxWidth);
	}

	public void setCurMenuViewUIMode(int uiMode) {
		mChildView.setCurMenuViewUIMode(uiMode);
	}

	public void setEditButtonMarqueeCount(int marqueeTime){
		mChildView.setEditButtonMarqueeCount(marqueeTime);
	}

	public void setFontLimitedLevel(int limitedLevel) {
		if(mChildView == null){
			return;
		}
		mChildView.setFontLimitedLevel(limitedLevel);
	}

	public void setRightButtonLoadingDrawableHeight(int drawableHeight){
		mChildView.setImageDrawableHeight(drawableHeight);
	}

	/**
	 * The loading flag is set before any check, so it stays set even when both drawables are null
	 * and the method returns early. When the same drawable is already shown, the text is cleared
	 * and its animation restarted; otherwise the new drawable is swapped in by animation.
	 */
	public void startRightButtonLoading(Drawable currentDrawable){
		mChildView.setIsStartLoading(true);
		if(mChildView.getImageDrawable() == currentDrawable){
			if(currentDrawable == null){
				return;
			}
			mChildView.setButtonText("", true);
			restartButtonLoading();
		}else{
			mChildView.setImageDrawableByAnim(currentDrawable);
		}
	}

	public void stopButtonLoading(){
		mChildView.stopDrawableLoading();
	}

	@Override
	public VEditLayoutButton createChildView() {
		mChildView = new VEditLayoutButton(mContext, null, ToolbarStyles.defStyleAttr, 0, mVToolbar);
		// The button wraps its content and is centred vertically until getChildViewLayoutPrams
		// supplies other params.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		addView(mChildView, params);
		return mChildView;
	}
}
