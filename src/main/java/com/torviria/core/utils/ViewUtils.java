/*
 * Null-tolerant static helpers for Android views. Most setters return quietly on a null or
 * wrong-typed view, and skip the framework call when the value already matches, so no needless
 * relayout or redraw is triggered. A press-feedback path installs one of two shared touch
 * listeners; these run scale and alpha animators stored as view tags, then hand each event to the
 * view's earlier touch listener, which is found by reflection when not passed in. Drawable helpers
 * loop animated vectors until stopped, keyed by a per-view tag, and two fade helpers share
 * tag-stored animators so either can take over mid-fade. Color helpers build state lists and
 * lighten, darken or re-alpha colors.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import viewtag.ViewTagIds;

public class ViewUtils
{
	/**
	 * Touch listener that plays the press animation on down and the release animation on up or
	 * cancel, then forwards the event to the listener stored under the originalTouchListener tag.
	 * Only two instances exist, held in static fields and shared by every view, so it keeps no
	 * per-view state; all per-view data lives in tags.
	 */
	private static final class TouchFeedbackListener implements View.OnTouchListener
	{
		/**
		 * When true, a release inside the view triggers performClick here, and onTouch returns
		 * true when no earlier listener exists. Returning true keeps the view's own onTouchEvent
		 * from running, so the click would otherwise not happen.
		 */
		private boolean clickOnUp;

		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			// Down starts the shrink/fade animation. Up and cancel both restore the view, because
			// the up case has no break and falls into the cancel case. Other actions (move and so
			// on) only reach the forwarding step below.
			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					animatePressDown(view);
					break;

				case MotionEvent.ACTION_UP:
					// The click fires only if the finger lifts within the view's own 0..width by
					// 0..height box and this instance is the clicking one; a drag off the view
					// before lifting gives no click but still restores it.
					if(isTouchInside(view, event) && clickOnUp)
					{
						view.performClick();
					}
				case MotionEvent.ACTION_CANCEL:
					animatePressUp(view);
					break;

				default:
			}
			// The earlier listener's answer wins when one was saved, so a listener that consumes
			// events keeps doing so after feedback is added. Without one, the result is clickOnUp:
			// true consumes the event, false lets the view's normal touch handling (including its
			// own click) run.
			final Object listener = getViewTag(view, ViewTagIds.originalTouchListener);
			return listener instanceof View.OnTouchListener ? ((View.OnTouchListener) listener).onTouch(view, event) : clickOnUp;
		}

		private TouchFeedbackListener(boolean clickOnUp)
		{
			this.clickOnUp = clickOnUp;
		}
	}

	/**
	 * Cubic-bezier easings. The first drives both press animators; the second drives the drawable
	 * fades.
	 */
	private static final Interpolator outInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1);
	private static final Interpolator inOutInterpolator = new PathInterpolator(0.33f, 0.1f, 0.67f, 1f);
	/**
	 * Shared instances; setTouchFeedbackListener compares against both by identity so it never
	 * saves one of them as a view's "original" listener, which would make onTouch call itself.
	 */
	private static final TouchFeedbackListener clickableTouchListener = new TouchFeedbackListener(true);
	private static final TouchFeedbackListener nonClickableTouchListener = new TouchFeedbackListener(false);

	/**
	 * Cached reflection handles for the View's listener-info object and its touch-listener field,
	 * looked up on the first call to getOnTouchListener and reused for every view after that.
	 */
	private static Method listenerInfoMethod;
	private static Field touchListenerField;

	/**
	 * Cleared for the rest of the process the first time a transition-alpha call throws
	 * NoSuchMethodError; from then on both transition-alpha helpers use the fallbacks.
	 */
	private static boolean transitionAlphaSupported = true;

	/**
	 * Tri-state cache for isVectorCompatAvailable: -1 not yet checked, 0 class absent, 1 class
	 * present.
	 */
	private static int compatState = -1;

	private static long lastTimestamp = 0;

	private static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
	private static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

	/**
	 * -1 means not yet looked up; getFontSymbolVersion fills it once and returns the cached value
	 * afterwards.
	 */
	private static int fontVersion = -1;

	public static float getAlpha(View mControlView)
	{
		// A null view reads as fully transparent.
		if(mControlView == null)
		{
			return 0;
		}
		return mControlView.getAlpha();
	}

	public static void setAlpha(View view, float alpha)
	{
		// The equality test uses the raw argument, before clamping. For example 1.5 is not equal
		// to 1, so a view already at 1 is set to the clamped value 1 again.
		if(view == null || view.getAlpha() == alpha)
		{
			return;
		}
		// Clamps to 0..1: 1.5 becomes 1 and -0.2 becomes 0.
		view.setAlpha(Math.max(0, Math.min(1, alpha)));
	}

	public static boolean isEnabledView(View view)
	{
		return view != null && view.isEnabled();
	}

	public static boolean isClickableEnabled(View view)
	{
		return isEnabledView(view) && view.isClickable();
	}

	public static boolean isVisible(View view)
	{
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/** 获取View的可见性,View为空时返回{@link View#GONE} */
	public static int getVisibility(View view)
	{
		// A null view reports GONE, so callers treat a missing view as not laid out.
		if(view == null)
		{
			return View.GONE;
		}
		return view.getVisibility();
	}

	public static <T extends View> void setBackground(T mControlView, Drawable mBGDrawable)
	{
		if(mControlView == null)
		{
			return;
		}
		mControlView.setBackground(mBGDrawable);
	}

	public static void setEnabled(View view, boolean enabled)
	{
		if(view == null)
		{
			return;
		}
		view.setEnabled(enabled);
	}

	public static void setVisibility(View view, int visibility)
	{
		if(view == null)
		{
			return;
		}
		// The call is skipped when unchanged, so no relayout request is made for a visibility that
		// is already in place.
		if(view.getVisibility() != visibility)
		{
			view.setVisibility(visibility);
		}
	}

	public static void setClickListenerSafe(View view, View.OnClickListener onClickListener)
	{
		if(view == null)
		{
			return;
		}
		view.setOnClickListener(onClickListener);
		// Setting a listener makes the view clickable in the framework, but clearing it does not
		// undo that; the explicit setClickable(false) stops a view with no listener from still
		// taking clicks and pressed state.
		if(onClickListener == null)
		{
			view.setClickable(false);
		}
	}

	public static <T extends TextView> void setTextSafe(T view, CharSequence text)
	{
		if(view == null)
		{
			return;
		}
		view.setText(text);
	}

	public static <T extends TextView> CharSequence getViewText(T view)
	{
		if(view == null)
		{
			return null;
		}
		return view.getText();
	}

	public static <T extends View> void setContentDescription(T view, CharSequence text)
	{
		if(view == null)
		{
			return;
		}
		view.setContentDescription(text);
	}

	/** 获取View有意义的描述文本 */
	public static CharSequence getDescriptionText(View view)
	{
		if(view == null)
		{
			return null;
		}
		CharSequence contentDescription = view.getContentDescription();
		// The content description wins when its string form, built by concatenating with an empty
		// string, passes NumberUtils.isEmpty. Otherwise a TextView's text is used, if that also
		// passes the check. If neither does, the original content description (possibly null) is
		// returned.
		if(!NumberUtils.isEmpty("" + contentDescription))
		{
			return contentDescription;
		}
		if(view instanceof TextView)
		{
			CharSequence text = ((TextView) view).getText();
			if(!NumberUtils.isEmpty("" + text))
			{
				contentDescription = text;
			}
		}
		return contentDescription;
	}

	public static void setGravity(View view, int gravity)
	{
		if(view == null)
		{
			return;
		}
		// Only TextView gets the unchanged check; LinearLayout and RelativeLayout are always set.
		// Any other view type is ignored.
		if(view instanceof TextView)
		{
			TextView textView = (TextView) view;
			if(textView.getGravity() == gravity)
			{
				return;
			}
			textView.setGravity(gravity);
		}
		else if(view instanceof LinearLayout)
		{
			LinearLayout ll = (LinearLayout) view;
			ll.setGravity(gravity);
		}
		else if(view instanceof RelativeLayout)
		{
			RelativeLayout rl = (RelativeLayout) view;
			rl.setGravity(gravity);
		}
	}

	public static void setEllipsize(View view, TextUtils.TruncateAt ta)
	{
		if(view instanceof TextView)
		{
			TextView textView = (TextView) view;
			if(textView.getEllipsize() == ta)
			{
				return;
			}
			textView.setEllipsize(ta);
		}
	}

	public static TextUtils.TruncateAt getEllipsize(View view)
	{
		if(view instanceof TextView)
		{
			return ((TextView) view).getEllipsize();
		}
		return null;
	}

	public static <T extends View> void setBackgroundTintSafe(T view, ColorStateList backgroundTintList)
	{
		if(view == null)
		{
			return;
		}
		// Compares by reference, so an equal but separately built ColorStateList still goes
		// through and resets the tint.
		if(view.getBackgroundTintList() == backgroundTintList)
		{
			return;
		}
		view.setBackgroundTintList(backgroundTintList);
		// SRC_IN keeps the background's shape and alpha and replaces its colors with the tint.
		view.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
	}

	public static void performClickSafe(View view)
	{
		if(view == null)
		{
			return;
		}
		view.performClick();
	}

	public static <T extends TextView> void setTextSizeSafe(T textView, int unit, float size)
	{
		setTextSizeIfChanged(textView, unit, size);
	}

	/**
	 * 设置文字大小(带判断，如怕设置过多导致重绘可用)
	 *
	 * @return 如果大小有变化返回true，否则返回false
	 */
	public static <T extends TextView> boolean setTextSizeIfChanged(T textView, int unit, float size)
	{
		// Values below -1 are rejected; -1 and larger go on to the comparison.
		if(textView == null || size < -1)
		{
			return false;
		}
		// getTextSize reports pixels, so the requested size is converted first. For example, 14 in
		// sp units with a scaled density of 2 gives 28 px; a view already at 28 px returns false
		// without calling setTextSize.
		float pxSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
		if(textView.getTextSize() == pxSize)
		{
			return false;
		}
		textView.setTextSize(unit, size);
		return true;
	}

	public static <T extends TextView> void setTextColorSafe(T view, int textColor)
	{
		if(view == null)
		{
			return;
		}
		view.setTextColor(textColor);
	}

	public static <T extends TextView> void setTextColorList(T textView, ColorStateList defaultTextColor2)
	{
		if(textView == null || defaultTextColor2 == null)
		{
			return;
		}
		// Reference comparison, as in setBackgroundTintSafe; a null list is ignored, not applied.
		if(textView.getTextColors() == defaultTextColor2)
		{
			return;
		}
		textView.setTextColor(defaultTextColor2);
	}

	public static <T extends TextView> void setTextColorRes(T view, int textColorRes)
	{
		// The color is resolved from the view's own context, so it follows that context's theme
		// and configuration.
		if(view == null || !ResourceUtils.isResourceId(textColorRes))
		{
			return;
		}
		setTextColorSafe(view, ResourceUtils.getColor(view.getContext(), textColorRes));
	}

	public static void setTranslationX(View view, float translationX)
	{
		if(view == null || view.getTranslationX() == translationX)
		{
			return;
		}
		view.setTranslationX(translationX);
	}

	public static void setLayoutSize(View view, int width, int height)
	{
		if(view == null || view.getLayoutParams() == null)
		{
			return;
		}
		ViewGroup.LayoutParams llp = view.getLayoutParams();
		// Both dimensions must already match for the early return; otherwise both are written and
		// setLayoutParams requests a new layout.
		if(llp.width == width && llp.height == height)
		{
			return;
		}
		llp.width = width;
		llp.height = height;
		view.setLayoutParams(llp);
	}

	public static void setLayoutWidth(View view, int width)
	{
		if(view == null || view.getLayoutParams() == null)
		{
			return;
		}
		ViewGroup.LayoutParams llp = view.getLayoutParams();
		if(llp.width == width)
		{
			return;
		}
		llp.width = width;
		view.setLayoutParams(llp);
	}

	public static void setLayoutHeight(View view, int height)
	{
		if(view == null || view.getLayoutParams() == null)
		{
			return;
		}
		ViewGroup.LayoutParams llp = view.getLayoutParams();
		if(llp.height == height)
		{
			return;
		}
		llp.height = height;
		view.setLayoutParams(llp);
	}

	public static void setMarginStartAndEnd(View view, int marginStart, int marginEnd)
	{
		if(view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
		{
			return;
		}
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		mp.setMarginStart(marginStart);
		mp.setMarginEnd(marginEnd);
		// Start and end margins are stored as relative values; resolving them against the view's
		// current layout direction fills in the left and right values that the parent's layout
		// reads, before the layout request.
		mp.resolveLayoutDirection(view.getLayoutDirection());
		view.requestLayout();
	}

	public static float getTransitionAlpha(View view)
	{
		if(view == null)
		{
			return 0;
		}
		// The flag is checked first so that, once a NoSuchMethodError has been seen, every later
		// call goes straight to the 1.0 result. Below API 29 the result is always 1.0 (fully
		// opaque).
		if(transitionAlphaSupported)
		{
			if(Build.VERSION.SDK_INT >= 29)
			{
				try
				{
					return view.getTransitionAlpha();
				}
				catch(NoSuchMethodError e)
				{
					transitionAlphaSupported = false;
				}
			}
		}
		return 1.0F;
	}

	@SuppressLint({"NewApi"})
	public static void setTransitionAlphaSafe(View view, float f)
	{
		if(view == null)
		{
			return;
		}
		float alpha = Math.max(0, Math.min(1, f));
		// There is no SDK check here; an older platform is detected by catching NoSuchMethodError.
		// While transition alpha works, press animations change only that value and leave the
		// alpha set through setAlpha untouched.
		if(transitionAlphaSupported)
		{
			try
			{
				if(view.getTransitionAlpha() == alpha)
				{
					return;
				}
				view.setTransitionAlpha(alpha);
				return;
			}
			catch(NoSuchMethodError e)
			{
				transitionAlphaSupported = false;
			}
		}
		// Fallback for platforms without transition alpha; this writes the view's regular alpha
		// instead.
		setAlpha(view, alpha);
	}

	public static void setMaxWidth(View view, int maxWidth)
	{
		if(!(view instanceof TextView))
		{
			return;
		}
		TextView textView = (TextView) view;
		if(textView.getMaxWidth() == maxWidth)
		{
			return;
		}
		textView.setMaxWidth(maxWidth);
	}

	public static int getMaxWidth(View view)
	{
		if(!(view instanceof TextView))
		{
			// A non-TextView reports no limit, so callers comparing widths see it as unbounded.
			return Integer.MAX_VALUE;
		}
		TextView textView = (TextView) view;
		return textView.getMaxWidth();
	}

	public static void setMaxHeight(View view, int maxHeight)
	{
		if(!(view instanceof TextView))
		{
			return;
		}
		TextView textView = (TextView) view;
		if(textView.getMaxHeight() == maxHeight)
		{
			return;
		}
		textView.setMaxHeight(maxHeight);
	}

	public static void setMaxLines(View view, int maxLines)
	{
		if(!(view instanceof TextView))
		{
			return;
		}
		TextView textView = (TextView) view;
		if(textView.getMaxLines() == maxLines)
		{
			return;
		}
		textView.setMaxLines(maxLines);
	}

	public static void setMaxEms(View view, int maxEms)
	{
		// Zero and negative em counts are ignored, not applied.
		if(view instanceof TextView && maxEms > 0)
		{
			TextView textView = (TextView) view;
			if(textView.getMaxEms() == maxEms)
			{
				return;
			}
			textView.setMaxEms(maxEms);
		}
	}

	public static void setMarqueeRepeatLimit(View view, int marqueeRepeatLimit)
	{
		if(!(view instanceof TextView))
		{
			return;
		}
		TextView textView = (TextView) view;
		if(textView.getMarqueeRepeatLimit() == marqueeRepeatLimit)
		{
			return;
		}
		textView.setMarqueeRepeatLimit(marqueeRepeatLimit);
	}

	public static void setSingleLineIfText(View view, boolean singleLine)
	{
		if(!(view instanceof TextView))
		{
			return;
		}
		TextView textView = (TextView) view;
		// isSingleLine exists only from API 29; on older platforms the setter always runs, since
		// the current state can't be read.
		if(Build.VERSION.SDK_INT >= 29 && textView.isSingleLine() == singleLine)
		{
			return;
		}
		textView.setSingleLine(singleLine);
	}

	public static void setMinimumWidth(View view, int minimumWidth)
	{
		if(view == null)
		{
			return;
		}
		if(view.getMinimumWidth() == minimumWidth)
		{
			return;
		}
		view.setMinimumWidth(minimumWidth);
	}

	public static void setMinimumHeight(View view, int minimumHeight)
	{
		if(view == null)
		{
			return;
		}
		if(view.getMinimumHeight() == minimumHeight)
		{
			return;
		}
		view.setMinimumHeight(minimumHeight);
	}

	public static void setMinimumSize(View view, int width, int height)
	{
		if(view == null)
		{
			return;
		}
		// Height is checked and set before width; each is set only when it differs.
		if(view.getMinimumHeight() != height)
		{
			view.setMinimumHeight(height);
		}
		if(view.getMinimumWidth() != width)
		{
			view.setMinimumWidth(width);
		}
	}

	public static boolean setPaddingIfChanged(View view, int start, int top, int end, int bottom)
	{
		if(view == null)
		{
			return false;
		}
		// Compares in relative terms (start and end, not left and right) and writes with
		// setPaddingRelative, so the padding follows layout direction. The result tells the caller
		// whether anything changed.
		if(start != view.getPaddingStart() || top != view.getPaddingTop() || end != view.getPaddingEnd() || bottom != view.getPaddingBottom())
		{
			view.setPaddingRelative(start, top, end, bottom);
			return true;
		}
		return false;
	}

	public static void setHorizontalPadding(View view, int start, int end)
	{
		if(view == null)
		{
			return;
		}
		// Top and bottom are read back from the view so only the horizontal pair can change.
		setPaddingIfChanged(view, start, view.getPaddingTop(), end, view.getPaddingBottom());
	}

	public static int[] getHorizontalPadding(View view)
	{
		// Result is [start, end]; a null view gives [0, 0].
		int[] posStart = new int[2];
		if(view == null)
		{
			return posStart;
		}
		posStart[0] = view.getPaddingStart();
		posStart[1] = view.getPaddingEnd();
		return posStart;
	}

	public static int[] getVerticalPadding(View view)
	{
		int[] posStart = new int[2];
		if(view == null)
		{
			return posStart;
		}
		posStart[0] = view.getPaddingTop();
		posStart[1] = view.getPaddingBottom();
		return posStart;
	}

	public static int[] getHorizontalMargins(View view)
	{
		int[] posStart = new int[2];
		// left and right of the Rect from getMargins hold start and end, so this returns [start,
		// end] in relative terms.
		Rect mHorizontalPos = getMargins(view);
		posStart[0] = mHorizontalPos.left;
		posStart[1] = mHorizontalPos.right;
		return posStart;
	}

	public static int[] getVerticalMargins(View view)
	{
		int[] posStart = new int[2];
		Rect mHorizontalPos = getMargins(view);
		posStart[0] = mHorizontalPos.top;
		posStart[1] = mHorizontalPos.bottom;
		return posStart;
	}

	public static Rect getMargins(View view)
	{
		// The Rect is filled as start, top, end, bottom stored in left, top, right, bottom. It
		// stays all zeros for a null view or for layout params without margins.
		Rect mHorizontalPos = new Rect();
		if(view == null)
		{
			return mHorizontalPos;
		}
		if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
		{
			mHorizontalPos.left = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).getMarginStart();
			mHorizontalPos.top = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
			mHorizontalPos.right = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).getMarginEnd();
			mHorizontalPos.bottom = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
		}
		return mHorizontalPos;
	}

	public static int getMarginEnd(View scannerBtn)
	{
		if(scannerBtn == null || !(scannerBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
		{
			return 0;
		}
		return ((ViewGroup.MarginLayoutParams) scannerBtn.getLayoutParams()).getMarginEnd();
	}

	public static void setMarginStart(View scannerBtn, int start)
	{
		if(scannerBtn == null || !(scannerBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
		{
			return;
		}
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) scannerBtn.getLayoutParams();
		if(mp.getMarginStart() == start)
		{
			return;
		}
		mp.setMarginStart(start);
		// Same resolve-then-layout order as in setMarginStartAndEnd, so the relative start value
		// reaches the left or right margin the parent reads.
		mp.resolveLayoutDirection(scannerBtn.getLayoutDirection());
		scannerBtn.requestLayout();
	}

	public static void setMargins(View scannerBtn, int start, int top, int end, int bottom)
	{
		if(scannerBtn == null || !(scannerBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
		{
			return;
		}
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) scannerBtn.getLayoutParams();
		if(mp.topMargin == top && mp.bottomMargin == bottom && mp.getMarginStart() == start && mp.getMarginEnd() == end)
		{
			return;
		}
		mp.setMarginStart(start);
		mp.topMargin = top;
		mp.setMarginEnd(end);
		mp.bottomMargin = bottom;
		// All four values are written together, and the layout is requested once, only if at least
		// one differed.
		mp.resolveLayoutDirection(scannerBtn.getLayoutDirection());
		scannerBtn.requestLayout();
	}

	public static void setTopMargin(View scannerBtn, int top)
	{
		if(scannerBtn == null || !(scannerBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
		{
			return;
		}
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) scannerBtn.getLayoutParams();
		if(mp.topMargin == top)
		{
			return;
		}
		// topMargin is not a relative value, so no direction resolving is needed before the layout
		// request.
		mp.topMargin = top;
		scannerBtn.requestLayout();
	}

	/**
	 * Animation types are bit flags: press handlers test them with a bitwise AND, so 1 scales, 2
	 * fades and 3 does both.
	 */
	private static final class AnimationTags
	{
		/** 动画类型：缩放 */
		public static final int ANIM_TYPE_CLICK = 1;
		/** 动画类型：alpha变化 */
		public static final int ANIM_TYPE_ALPHA = 2;
	}

	/** 根据外界传入的参数来设置颜色列表
	 *
	 * @return 颜色列表 */
	public static ColorStateList createColorStateList(int normal, int disabled, int pressed)
	{
		// Arguments go into buildColorStateList in this order: pressed as the focused and default
		// color, disabled as disabled, normal as the pressed and selected color. Via
		// createColorStateListWithMode, whose call is (disableColor, disableColor, normalColor),
		// this yields focused=normalColor, disabled=disableColor, pressed=disableColor,
		// selected=disableColor, default=normalColor.
		return buildColorStateList(pressed, disabled, normal, normal, pressed);
	}

	/** 设置控件点击时的默认按压动画(alpha变化,抬起时执行点击) */
	public static void setTouchFeedback(View view)
	{
		// Default feedback is the alpha-only press with a click fired on release.
		setTouchFeedback(view, AnimationTags.ANIM_TYPE_ALPHA, true);
	}

	/** 设置控件点击压缩 Touch监听器,沿用控件原有的Touch监听器 */
	public static void setTouchFeedback(View view, int clickAnimationType, boolean isClickable)
	{
		// Passing null makes the next method read the view's current touch listener by reflection.
		setTouchFeedbackListener(view, clickAnimationType, isClickable, null);
	}

	/** 设置控件点击压缩 Touch监听器
	 *
	 * @param view 控件
	 * @param clickAnimationType 点击动画类型 见{@link AnimationTags#ANIM_TYPE_ALPHA},{@link AnimationTags#ANIM_TYPE_CLICK}
	 * @param isClickable 抬起时是否执行点击
	 * @param touchListener 原有的Touch监听器,为空时通过反射获取 */
	public static void setTouchFeedbackListener(View view, int clickAnimationType, boolean isClickable, View.OnTouchListener touchListener)
	{
		// An explicitly passed listener takes priority; otherwise the listener currently installed
		// on the view is read by reflection.
		Object listener = touchListener != null ? touchListener : getOnTouchListener(view);
		int type = clickAnimationType;
		// The animation type is updated even when feedback is already installed, so a second call
		// can change the effect without replacing the listener.
		setViewTag(view, ViewTagIds.animationType, type);
		// If the view already has one of the shared feedback listeners, the saved original and the
		// listener are left as they are. This also means a second call cannot switch between
		// clicking and non-clicking behavior.
		if(view != null && listener != clickableTouchListener && listener != nonClickableTouchListener)
		{
			setViewTag(view, ViewTagIds.originalTouchListener, listener);
			view.setOnTouchListener(isClickable ? clickableTouchListener : nonClickableTouchListener);
		}
	}

	/** 获取 View 的 Touch 监听器 */
	public static View.OnTouchListener getOnTouchListener(View view)
	{
		Object listener = null;
		if(view == null)
		{
			return null;
		}
		try
		{
			// The method and field are looked up only when the cached handle is null. A failure
			// anywhere falls to the catch block and yields null.
			if(listenerInfoMethod == null)
			{
				listenerInfoMethod = OsVersionUtils.findMethod(view, "getListenerInfo", new Class[0]);
			}
			Object mListenerInfo = null;
			if(listenerInfoMethod != null)
			{
				listenerInfoMethod.setAccessible(true);
				mListenerInfo = listenerInfoMethod.invoke(view);
			}
			if(touchListenerField == null)
			{
				touchListenerField = OsVersionUtils.findField(mListenerInfo, "mOnTouchListener");
			}
			if(touchListenerField != null)
			{
				touchListenerField.setAccessible(true);
				listener = touchListenerField.get(mListenerInfo);
			}
			// A field value of any other type (including null) is reported as no listener.
			return listener instanceof View.OnTouchListener ? (View.OnTouchListener) listener : null;
		}
		catch(Exception e)
		{
			// 反射失败时忽略
		}
		return (listener instanceof View.OnTouchListener ? (View.OnTouchListener) listener : null);
	}

	/** 判断一个触摸点是否在一个控件中 */
	public static boolean isTouchInside(View view, MotionEvent event)
	{
		return isPointInView(view, event, false);
	}

	public static boolean isPointInView(View view, MotionEvent event, boolean fromHitRect)
	{
		// getX and getY are in the view's own coordinates, which matches the 0..width box check
		// below; the hit-rect mode instead compares against bounds in the parent's coordinates.
		return isPointInView(view, new float[] {event.getX(), event.getY()}, fromHitRect);
	}

	public static boolean isPointInView(View view, float[] ptsAbs, boolean fromHitRect)
	{
		// A view with no parent, a null array or an array with fewer than two values never
		// contains the point.
		if(view == null || view.getParent() == null || ptsAbs == null || ptsAbs.length < 2)
		{
			return false;
		}
		if(fromHitRect)
		{
			Rect r = new Rect();
			view.getHitRect(r);
			// Coordinates are rounded before the test, and Rect.contains excludes the right and
			// bottom edges. For example, with a hit rect of 0..100, x = 99.6 rounds to 100 and is
			// outside.
			return r.contains(Math.round(ptsAbs[0]), Math.round(ptsAbs[1]));
		}
		else
		{
			// Local box of the view's size with no transforms applied; for a 200x80 view the point
			// (199, 79) is inside and (200, 40) is not.
			Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
			return r.contains(Math.round(ptsAbs[0]), Math.round(ptsAbs[1]));
		}
	}

	/** 按压时以中心缩放View并改变透明度 */
	public static void animatePressDown(View mControlView)
	{
		// 按压动画开启时，控件不可点击或已禁用则不显示动画
		if(NumberUtils.getBooleanOrDefault(getViewTag(mControlView, ViewTagIds.animationEnabled), true) && !isClickableEnabled(mControlView))
		{
			return;
		}
		// Both animators live in view tags, so each view keeps its own pair across touches and the
		// down and up handlers can see each other's progress.
		final Object downTag = getViewTag(mControlView, ViewTagIds.pressDownAnimator);
		final Object upTag = getViewTag(mControlView, ViewTagIds.pressUpAnimator);
		final ValueAnimator currentAnim = downTag instanceof ValueAnimator ? (ValueAnimator) downTag : null;
		final ValueAnimator touchUpAnim = upTag instanceof ValueAnimator ? (ValueAnimator) upTag : null;

		// Defaults: shrink to 90% and fade to 30% opacity with the alpha-only effect, unless the
		// pressScale, pressAlpha or animationType tags hold values of the right type.
		float toScale = 0.9f;
		float toAlpha = 0.3f;
		int animType = AnimationTags.ANIM_TYPE_ALPHA;
		Object mscale = getViewTag(mControlView, ViewTagIds.pressScale);
		Object malpha = getViewTag(mControlView, ViewTagIds.pressAlpha);
		Object aType = getViewTag(mControlView, ViewTagIds.animationType);
		if(aType instanceof Integer)
		{
			animType = (int) aType;
		}
		if(mscale instanceof Float)
		{
			toScale = (float) mscale;
		}
		if(malpha instanceof Float)
		{
			toAlpha = (float) malpha;
		}

		float fromAlpha = 1f;
		float fromScaleX = 1f, fromScaleY = fromScaleX;
		// The down animator is reused, so its old listeners are removed before a new one is added;
		// otherwise each touch would stack another update listener.
		if(currentAnim != null)
		{
			if(currentAnim.isRunning())
			{
				currentAnim.cancel();
			}
			currentAnim.removeAllUpdateListeners();
			currentAnim.removeAllListeners();
		}
		final int type = animType;
		// If a release animation is still running, the press starts from the values it had
		// reached, not from 1, so a quick re-press does not jump. For example, a view partly
		// restored to scale 0.95 shrinks from 0.95 to 0.9.
		if(touchUpAnim != null)
		{
			if(touchUpAnim.isRunning())
			{
				fromScaleX = (float) touchUpAnim.getAnimatedValue("scaleX");
				fromScaleY = (float) touchUpAnim.getAnimatedValue("scaleY");
				fromAlpha = (float) touchUpAnim.getAnimatedValue("alpha");
				touchUpAnim.cancel();
			}
			touchUpAnim.removeAllUpdateListeners();
			touchUpAnim.removeAllListeners();
		}
		// The interpolator is set only when the animator is first created; a reused animator keeps
		// the one it already has.
		ValueAnimator animator = currentAnim != null ? currentAnim : new ValueAnimator();
		if(currentAnim == null)
		{
			animator.setInterpolator(outInterpolator);
			setViewTag(mControlView, ViewTagIds.pressDownAnimator, animator);
		}
		// The press always takes 200 ms, whatever the pressDuration tag holds; that tag only
		// affects the release.
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				if((type & AnimationTags.ANIM_TYPE_CLICK) != 0)
				{
					// The pivot is recomputed on each frame as half the current size, for example
					// 60,30 for a 120x60 view, so a size change during the animation still scales
					// about the center.
					mControlView.setPivotX(mControlView.getWidth() >> 1);
					mControlView.setPivotY(mControlView.getHeight() >> 1);
					mControlView.setScaleX((Float) animation.getAnimatedValue("scaleX"));
					mControlView.setScaleY((Float) animation.getAnimatedValue("scaleY"));
				}
				if((type & AnimationTags.ANIM_TYPE_ALPHA) != 0)
				{
					setTransitionAlphaSafe(mControlView, (Float) animation.getAnimatedValue("alpha"));
				}
			}
		});
		// Holders built from View properties take their names from them ("scaleX", "scaleY",
		// "alpha"), which is what the update listener and the other press handler read with
		// getAnimatedValue.
		animator.setValues(PropertyValuesHolder.ofFloat(View.SCALE_X, fromScaleX, toScale), PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScaleY, toScale),
				PropertyValuesHolder.ofFloat(View.ALPHA, fromAlpha, toAlpha));
		animator.start();
	}

	/** 还原View */
	public static void animatePressUp(View mControlView)
	{
		// When the animationEnabled tag (default true) is set and the view is clickable and
		// enabled, the release takes the pressDuration tag's value (default 250 ms); otherwise the
		// duration is 0, which jumps straight to the restored values.
		long duration = NumberUtils.getBooleanOrDefault(getViewTag(mControlView, ViewTagIds.animationEnabled), true)
				&& isClickableEnabled(mControlView) ? NumberUtils.getLongOrDefault(getViewTag(mControlView, ViewTagIds.pressDuration), 250) : 0;
		final Object downTag = getViewTag(mControlView, ViewTagIds.pressDownAnimator);
		final Object upTag = getViewTag(mControlView, ViewTagIds.pressUpAnimator);
		final ValueAnimator currentAnim = downTag instanceof ValueAnimator ? (ValueAnimator) downTag : null;
		final ValueAnimator touchUpAnim = upTag instanceof ValueAnimator ? (ValueAnimator) upTag : null;

		final int type;
		final Object aType = getViewTag(mControlView, ViewTagIds.animationType);
		Object mscale = getViewTag(mControlView, ViewTagIds.pressScale);
		Object malpha = getViewTag(mControlView, ViewTagIds.pressAlpha);
		if(aType instanceof Integer)
		{
			type = (int) aType;
		}
		else
		{
			type = AnimationTags.ANIM_TYPE_ALPHA;
		}
		// Start values default to the pressed targets (0.9 scale, 0.3 alpha), or to the pressScale
		// and pressAlpha tags, for the case where the press animation already finished.
		float fromScale = 0.9f, fromAlpha = 0.3f;
		if(mscale instanceof Float)
		{
			fromScale = (float) mscale;
		}
		float fromScaleY = fromScale;
		if(malpha instanceof Float)
		{
			fromAlpha = (float) malpha;
		}

		// If the press is still running, the release starts from its current values. For example,
		// lifting mid-press at scale 0.95 and alpha 0.6 animates from there back to 1.
		if(currentAnim != null)
		{
			if(currentAnim.isRunning())
			{
				fromScale = (float) currentAnim.getAnimatedValue("scaleX");
				fromScaleY = (float) currentAnim.getAnimatedValue("scaleY");
				fromAlpha = (float) currentAnim.getAnimatedValue("alpha");
				currentAnim.cancel();
			}
			currentAnim.removeAllUpdateListeners();
			currentAnim.removeAllListeners();
		}
		if(touchUpAnim != null)
		{
			if(touchUpAnim.isRunning())
			{
				touchUpAnim.cancel();
			}
			touchUpAnim.removeAllUpdateListeners();
			touchUpAnim.removeAllListeners();
		}

		// The up animator is reused in the same way as the down animator. The first time, it is
		// created with the shared interpolator and stored under the pressUpAnimator tag.
		ValueAnimator animator = touchUpAnim != null ? touchUpAnim : new ValueAnimator();
		if(touchUpAnim == null)
		{
			animator.setInterpolator(outInterpolator);
			setViewTag(mControlView, ViewTagIds.pressUpAnimator, animator);
		}
		animator.setDuration(duration);
		animator.removeAllUpdateListeners();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				if((type & AnimationTags.ANIM_TYPE_CLICK) != 0)
				{
					mControlView.setPivotX(mControlView.getWidth() >> 1);
					mControlView.setPivotY(mControlView.getHeight() >> 1);
					mControlView.setScaleX((Float) animation.getAnimatedValue("scaleX"));
					mControlView.setScaleY((Float) animation.getAnimatedValue("scaleY"));
				}
				if((type & AnimationTags.ANIM_TYPE_ALPHA) != 0)
				{
					setTransitionAlphaSafe(mControlView, (Float) animation.getAnimatedValue("alpha"));
				}
			}
		});
		// Scale returns to 1 and alpha to 1. These are absolute end values, so a view whose scale
		// or transition alpha was something else before the press ends at 1.
		animator.setValues(PropertyValuesHolder.ofFloat(View.SCALE_X, fromScale, 1f), PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScaleY, 1f),
				PropertyValuesHolder.ofFloat(View.ALPHA, fromAlpha, 1f));
		animator.start();
	}

	/**
	 * Takes Object so a getParent() result can be passed directly; anything that is not a
	 * ViewGroup is ignored.
	 */
	public static void setClipChildren(Object object, boolean clipChildren)
	{
		if(!(object instanceof ViewGroup))
		{
			return;
		}
		ViewGroup parent = (ViewGroup) object;
		if(parent.getClipChildren() != clipChildren)
		{
			parent.setClipChildren(clipChildren);
		}
		// Clip-to-padding is set to the same flag, so turning clipping off also lets children draw
		// into the padding.
		if(parent.getClipToPadding() != clipChildren)
		{
			parent.setClipToPadding(clipChildren);
		}
	}

	/** 构建颜色状态列表:聚焦,禁用,按压,选中/激活,默认;颜色为0的状态不加入 */
	public static ColorStateList buildColorStateList(int colorFocused, int colorDisabled, int colorPressed, int colorSelected, int colorNormal)
	{
		// ColorStateList picks the first spec that matches the view's state, so the order here is
		// the priority: focused, disabled, pressed, selected, activated, then the catch-all. A
		// color of 0 means "leave this state out", so fully transparent black can't be assigned to
		// those states.
		List<int[]> statesList = new ArrayList<>();
		List<Integer> colorList = new ArrayList<>();
		if(colorFocused != 0)
		{
			statesList.add(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused});
			colorList.add(colorFocused);
		}
		if(colorDisabled != 0)
		{
			statesList.add(new int[] {-android.R.attr.state_enabled});
			colorList.add(colorDisabled);
		}
		if(colorPressed != 0)
		{
			statesList.add(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed});
			colorList.add(colorPressed);
		}
		if(colorSelected != 0)
		{
			statesList.add(new int[] {android.R.attr.state_enabled, android.R.attr.state_selected});
			// One selected color is stored under two specs, so both the selected and the activated
			// state show it.
			statesList.add(new int[] {android.R.attr.state_enabled, android.R.attr.state_activated});
			colorList.add(colorSelected);
			colorList.add(colorSelected);
		}
		// The empty spec matches any state, so it must stay last; any spec placed after it would
		// never be reached.
		statesList.add(new int[0]);// 默认颜色
		colorList.add(colorNormal);
		// 开始构建颜色状态列表
		int[][] states = statesList.toArray(new int[statesList.size()][0]);
		int[] colors = new int[colorList.size()];
		for(int i = 0; i < colorList.size(); i++)
		{
			colors[i] = colorList.get(i);
		}
		// Example: build(0, grey, blue, 0, black) gives {-enabled}→grey, {enabled, pressed}→blue,
		// {}→black; a focused enabled view falls through to black.
		return new ColorStateList(states, colors);
	}

	/** 将状态为{state_enabled, 指定状态}的颜色值强制为默认颜色值
	 *
	 * @param defaultTextColor2 颜色列表
	 * @param stateDisabled 与state_enabled组合的状态 */
	public static void setStateDefaultColor(ColorStateList defaultTextColor2, int stateDisabled)
	{
		// Searches for the first spec whose first two entries are state_enabled followed by the
		// given state, matching how buildColorStateList lays out its specs. If none is found
		// nothing changes.
		int[][] states = defaultTextColor2.getStates();
		int index = -1;
		for(int i = 0; i < states.length; i++)
		{
			if(states[i] != null && states[i].length > 1 && states[i][0] == android.R.attr.state_enabled && states[i][1] == stateDisabled)
			{
				index = i;
				break;
			}
		}
		if(index == -1)
		{
			return;
		}
		((int[]) defaultTextColor2.getColors())[index] = defaultTextColor2.getDefaultColor();
	}

	/** 变浅
	 *
	 * @param color 原有颜色
	 * @param amout 白色的占比
	 *
	 * @return 现有颜色 */
	public static int lightenColor(int color, float amout)
	{
		final int white = 0xFFFFFFFF;
		// Linear blend toward white per channel, alpha kept. Example: red 200 with amount 0.3
		// gives 200*0.7 + 255*0.3 = 216.5, rounded to 217.
		float dplatR = (Color.red(color) * (1 - amout)) + ((Color.red(white)) * amout);
		float dplatG = (Color.green(color) * (1 - amout)) + ((Color.green(white)) * amout);
		float dplatB = (Color.blue(color) * (1 - amout)) + ((Color.blue(white)) * amout);
		int alpha = Color.alpha(color);
		return Color.argb(alpha, Math.round(dplatR), Math.round(dplatG), Math.round(dplatB));
	}

	/** 变深
	 *
	 * @param color 原有颜色
	 * @param amout RGB分量的缩放比例
	 *
	 * @return 现有颜色 */
	public static int darkenColor(int color, float amout)
	{
		// Each RGB channel is multiplied by the amount and truncated, alpha kept. Example: 200 *
		// 0.3 = 60, so 0.3 keeps 30% of the color rather than darkening it by 30%.
		float dplatR = Color.red(color) * (amout);
		float dplatG = Color.green(color) * (amout);
		float dplatB = Color.blue(color) * (amout);
		int alpha = Color.alpha(color);
		return Color.argb(alpha, (int) dplatR, (int) dplatG, (int) dplatB);
	}

	/** 以指定透明度(0-1)替换颜色的透明度 */
	public static int withAlpha(int color, float alphaProgress)
	{
		// Replaces the alpha outright, truncating. Example: 0.5 * 255 = 127.5 becomes 127.
		int alphaColor = (int) (alphaProgress * 255);
		return Color.argb(alphaColor, Color.red(color), Color.green(color), Color.blue(color));
	}

	public static int withAlphaScale(int color, float alphaScale)
	{
		// Scales the existing alpha. Example: alpha 200 with scale 0.3 gives 60.
		return Color.argb((int) (alphaScale * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Drawable进行透明度处理
	 *
	 * @param drawable 要处理的Drawable
	 * @param progress 0 - 1之间
	 *
	 * @return 带透明度处理后的Drawable
	 */
	public static Drawable withDrawableAlpha(Drawable drawable, float progress)
	{
		if(drawable == null)
		{
			return null;
		}
		int initAlpha = drawable.getAlpha();
		int alpha = (int) (progress * 255);
		// When the truncated alpha already matches, the original drawable is returned without
		// mutating it.
		if(initAlpha == alpha)
		{
			return drawable;
		}
		// mutate gives this drawable its own state, so the new alpha does not spread to other
		// drawables loaded from the same resource.
		Drawable curDrawable = drawable.mutate();
		curDrawable.setAlpha(alpha);
		return curDrawable;
	}

	/** 给Drawable着色
	 *
	 * @param drawable 要着色的Drawable
	 * @param tintList 颜色状态列表
	 * @param mode 着色模式
	 *
	 * @return 加了颜色的drawable */
	public static Drawable tintDrawable(Drawable drawable, ColorStateList tintList, PorterDuff.Mode mode)
	{
		if(drawable == null)
		{
			return null;
		}
		// Mutated for the same reason, so the tint stays on this instance.
		Drawable curDrawable = drawable.mutate();
		curDrawable.setTintList(tintList);
		curDrawable.setTintMode(mode);
		return curDrawable;
	}

	public static int[] getMeasuredSize(View view)
	{
		return view == null ? new int[2] : new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
	}

	/** 以指定的测量模式测量View,返回[宽,高] */
	public static int[] measureSize(View view, int widthMode, int heightMode)
	{
		int[] size = new int[2];
		if(view == null)
		{
			return size;
		}
		// Both specs carry size 0, so UNSPECIFIED gives the view's natural size while EXACTLY or
		// AT_MOST limit that dimension to 0. The view's measured size is overwritten by this call.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, widthMode), View.MeasureSpec.makeMeasureSpec(0, heightMode));
		size[0] = view.getMeasuredWidth();
		size[1] = view.getMeasuredHeight();
		return size;
	}

	public static ColorStateList createDefaultColorStateList(int normalColor)
	{
		return createColorStateListWithMode(normalColor, 0);
	}

	/** 得到自定义的颜色列表
	 *
	 * @param normalColor : 普通状态颜色
	 * @param mode : 0: 禁用和按下状态颜色只有透明度变化; 1: 颜色相对于白色变化; -1: 颜色相对于黑色变化; 其他: 与普通颜色相同
	 *
	 * @return ColorStateList */
	public static ColorStateList createColorStateListWithMode(int normalColor, int mode)
	{
		int disableColor;
		if(mode == 0)
		{
			// 透明度变化
			disableColor = withAlphaScale(normalColor, 0.3f);
		}
		else if(mode == 1)
		{
			// 颜色相对于白色变化
			disableColor = lightenColor(normalColor, 0.3f);
		}
		else if(mode == -1)
		{
			// 颜色相对于黑色变化
			disableColor = darkenColor(normalColor, 0.3f);
		}
		else
		{
			disableColor = normalColor;
		}
		// The derived color goes to the disabled and pressed states and the given color is the
		// default. Trace for mode 0: focused=normal, disabled=alpha-scaled, pressed=alpha-scaled,
		// selected=alpha-scaled, default=normal.
		return createColorStateList(disableColor, disableColor, normalColor);
	}

	public static ColorStateList createColorStateListFromRes(Context context, int colorRes)
	{
		// An invalid resource id gives null rather than a list.
		return ResourceUtils.isResourceId(colorRes) ? createColorStateListWithMode(ResourceUtils.getColor(context, colorRes), 0) : null;
	}

	/** 沿ContextWrapper链查找Activity */
	public static Activity getActivity(Context context)
	{
		// Activity is itself a ContextWrapper, so it is checked inside the loop before unwrapping.
		// The walk ends at the first context that is not a wrapper, which gives null.
		while(context instanceof ContextWrapper)
		{
			if(context instanceof Activity)
			{
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	public static void setViewTag(View v, int key, Object value)
	{
		if(v == null)
		{
			return;
		}
		v.setTag(key, value);
	}

	public static <T> T getTagOrDefault(View v, int key, T defValue)
	{
		if(v == null)
		{
			return defValue;
		}
		Object obj = v.getTag(key);
		// The cast is unchecked; a stored value of another type only fails, with
		// ClassCastException, where the caller uses it as T.
		return obj == null ? defValue : (T) obj;
	}

	public static Object getViewTag(View v, int key)
	{
		if(v == null)
		{
			return null;
		}
		return getTagOrDefault(v, key, null);
	}

	public static void setScaleTypeIfImage(View negativeButton, ImageView.ScaleType scaleType)
	{
		if(!(negativeButton instanceof ImageView))
		{
			return;
		}
		((ImageView) negativeButton).setScaleType(scaleType);
	}

	public static void setImageDrawable(ImageView negativeButton, Drawable drawableRes)
	{
		if(negativeButton == null)
		{
			return;
		}
		negativeButton.setImageDrawable(drawableRes);
	}

	public static int indexOfChildView(ViewGroup surface, View childView)
	{
		if(surface == null)
		{
			return -1;
		}
		return childView == null ? -1 : surface.indexOfChild(childView);
	}

	public static <T extends View> T getChildAt(ViewGroup surface, int index)
	{
		// An index outside 0..childCount-1 gives null, not an exception.
		return (surface != null && index < surface.getChildCount() && index >= 0) ? (T) surface.getChildAt(index) : null;
	}

	/** 判断View是否位于指定父布局中(先按id,再按tag,最后逐层遍历) */
	public static boolean containsView(ViewGroup parent, View child)
	{
		if(parent == null || child == null || child.getParent() == null)
		{
			return false;
		}
		int id = child.getId();
		// With a valid id the answer depends on findViewById, which returns the first match in
		// parent's subtree. If another view with the same id comes first, the result is false even
		// when child is inside. The tag path behaves the same way with findViewWithTag.
		if(ResourceUtils.isResourceId(id))
		{
			return parent.findViewById(id) == child;
		}
		Object tag = child.getTag();
		if(tag != null)
		{
			return parent.findViewWithTag(tag) == child;
		}
		return containsChild(parent, child);
	}

	private static boolean containsChild(ViewGroup parent, View child)
	{
		if(parent == null || child == null || child.getParent() == null)
		{
			return false;
		}
		// Depth-first search over the subtree: each direct child is compared by identity, then
		// each ViewGroup child is searched recursively.
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			if(parent.getChildAt(i) == child)
			{
				return true;
			}
			View childAt = parent.getChildAt(i);
			if(childAt instanceof ViewGroup && containsChild((ViewGroup) childAt, child))
			{
				return true;
			}
		}
		return false;
	}

	/** 检查AnimatedVectorDrawableCompat是否可用 */
	private static boolean isVectorCompatAvailable()
	{
		if(compatState == -1)
		{
			// The class is looked up once; OsVersionUtils.classExists returning null is recorded
			// as absent.
			compatState = OsVersionUtils.classExists("androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat") == null ? 0 : 1;
		}
		return compatState != 0;
	}

	/** 检查Drawable是否是AnimatedVectorDrawable */
	public static boolean isAnimatedVectorDrawable(Drawable drawable)
	{
		// The compat class is tested only after confirming it exists, so the instanceof check
		// never runs when that library is missing.
		return (drawable instanceof AnimatedVectorDrawable) || (isVectorCompatAvailable() && drawable instanceof AnimatedVectorDrawableCompat);
	}

	/** 检查Drawable是否是VectorDrawable */
	public static boolean isVectorDrawable(Drawable drawable)
	{
		return (drawable instanceof VectorDrawable) || (isVectorCompatAvailable() && drawable instanceof VectorDrawableCompat);
	}

	/**
	 * 检查Drawable的动画是否在进行
	 *
	 * @param v 绑定的View
	 * @param drawable 动画Drawable
	 * @param requestReverse 是否检查反向动画
	 */
	public static boolean isDrawableAnimating(View v, Drawable drawable, boolean requestReverse)
	{
		if(!isAnimatedVectorDrawable(drawable) || v == null)
		{
			return false;
		}
		final Animatable animatedDrawable = (Animatable) drawable;
		Object reverseAnimator = getViewTag(v, ViewTagIds.drawableAnimation);
		// Forward mode asks the drawable itself; looping mode only checks whether the loop tag is
		// set, whatever the drawable's current running state.
		if(!requestReverse)
		{
			return animatedDrawable.isRunning();
		}
		return reverseAnimator != null;
	}

	/**
	 * 启动Drawable的动画
	 *
	 * @param v 绑定的View
	 * @param drawable 需要开始动画的Drawable
	 * @param requestReverse 是否请求反向
	 */
	public static void startDrawableAnimation(final View v, Drawable drawable, boolean requestReverse)
	{
		if(!isAnimatedVectorDrawable(drawable) || v == null)
		{
			return;
		}
		final Animatable animatedDrawable = (Animatable) drawable;
		// A forward start plays once and clears the loop tag, so any loop callback already
		// registered stops restarting at its next end.
		if(!requestReverse)
		{ // 正向
			animatedDrawable.start();
			setViewTag(v, ViewTagIds.drawableAnimation, null);
		}
		else
		{ // 反向
			// The platform drawable loops through an end callback that restarts it while the loop
			// tag is set. An existing callback in the tag means the loop is already wired, so the
			// drawable is just started again.
			if(animatedDrawable instanceof AnimatedVectorDrawable)
			{
				Object cb = getViewTag(v, ViewTagIds.drawableAnimation);
				if(cb instanceof Animatable2.AnimationCallback)
				{
					animatedDrawable.start();
					return; // 已经有播放回调完成动作,直接退出
				}
				// 创建动画效果
				final Animatable2.AnimationCallback mDrawableAnimationEndListener = new Animatable2.AnimationCallback()
				{
					@Override
					public void onAnimationEnd(Drawable drawable)
					{
						// The tag is the loop's on/off switch: stopDrawableAnimation and a forward
						// start both clear it, after which the next end does not restart.
						if(getViewTag(v, ViewTagIds.drawableAnimation) == null)
						{
							return;
						}
						animatedDrawable.start();
					}
				};
				AnimatedVectorDrawable avd = (AnimatedVectorDrawable) animatedDrawable;
				// 动画结束时重新播放,直到动画被停止
				avd.registerAnimationCallback(mDrawableAnimationEndListener);
				// The callback is stored in the tag so stopDrawableAnimation can unregister it
				// later.
				setViewTag(v, ViewTagIds.drawableAnimation, mDrawableAnimationEndListener);
				animatedDrawable.start();
			}
			else
			{
				// The compat drawable loops through an AnimatorSet kept in the tag; if one exists
				// it is started again, not rebuilt.
				final Object reverseAnimator = getViewTag(v, ViewTagIds.drawableAnimation);
				if(reverseAnimator instanceof AnimatorSet)
				{
					((AnimatorSet) reverseAnimator).start();
					return; // 已经有反向动画,直接退出
				}
				// The compat drawable's inner animators are read by reflection. If that state or
				// its animator list can't be read, the drawable plays once with no loop.
				Object mAVDCompatState = OsVersionUtils.getFieldValue(animatedDrawable, "mAnimatedVectorState");
				if(mAVDCompatState == null)
				{
					animatedDrawable.start();
					return;
				}
				Object mAnimators = OsVersionUtils.getFieldValue(mAVDCompatState, "mAnimators");
				if(!(mAnimators instanceof List))
				{
					animatedDrawable.start();
					return;
				}
				// The drawable's own animators are played together in one set; at each set start
				// the drawable is started as well, and at each end the set restarts itself while
				// the tag is set.
				final AnimatorSet mAnimatedVectorDrawableCompatSet = new AnimatorSet();
				mAnimatedVectorDrawableCompatSet.playTogether((ArrayList<Animator>) mAnimators);
				mAnimatedVectorDrawableCompatSet.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						animatedDrawable.start();
					}

					@Override
					public void onAnimationEnd(Animator animation)
					{
						if(getViewTag(v, ViewTagIds.drawableAnimation) == null)
						{
							return;
						}
						mAnimatedVectorDrawableCompatSet.start();
					}
				});
				setViewTag(v, ViewTagIds.drawableAnimation, mAnimatedVectorDrawableCompatSet);
				mAnimatedVectorDrawableCompatSet.start();
			}
		}
	}

	/**
	 * 停止Drawable的动画
	 *
	 * @param v 绑定的View
	 * @param drawable 需要停止动画的Drawable
	 */
	public static void stopDrawableAnimation(View v, Drawable drawable)
	{
		if(!isAnimatedVectorDrawable(drawable) || v == null)
		{
			return;
		}
		final Animatable animatedDrawable = (Animatable) drawable;
		Object reverseAnimator = getViewTag(v, ViewTagIds.drawableAnimation);
		if(reverseAnimator == null)
		{
			animatedDrawable.stop();
			return;
		}
		// The tag is cleared before stopping so end callbacks that fire during the stop see null
		// and do not restart.
		setViewTag(v, ViewTagIds.drawableAnimation, null);
		if(animatedDrawable instanceof AnimatedVectorDrawable)
		{
			if(!(reverseAnimator instanceof Animatable2.AnimationCallback))
			{
				animatedDrawable.stop();
				return;
			}
			((AnimatedVectorDrawable) animatedDrawable).unregisterAnimationCallback((Animatable2.AnimationCallback) reverseAnimator);
			animatedDrawable.stop();
		}
		else
		{
			if(!(reverseAnimator instanceof AnimatorSet))
			{
				animatedDrawable.stop();
				return;
			}
			((AnimatorSet) reverseAnimator).pause();
		}
	}

	/** 添加View到父布局中 */
	public static void addViewSafe(ViewGroup parent, View child)
	{
		addViewAt(parent, child, -1, null);
	}

	public static void addView(ViewGroup parent, View child, ViewGroup.LayoutParams params)
	{
		addViewAt(parent, child, -1, params);
	}

	public static void addViewAt(ViewGroup parent, View child, int index, ViewGroup.LayoutParams params)
	{
		// Adding a view to the parent it already has is a no-op, so its current position is kept.
		if(parent == null || child == null || child.getParent() == parent)
		{
			return;
		}
		// The framework rejects adding a view that still has a parent, so it is detached from its
		// old parent first.
		if(child.getParent() != null)
		{
			// 移除之前的父布局以便于添加
			removeViewSafe(child.getParent(), child);
		}
		// Layout params come from the argument, then the child's own, and finally WRAP_CONTENT in
		// both dimensions.
		if(params == null)
		{
			params = child.getLayoutParams();
			if(params == null)
			{
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		// The index is clamped: anything below -1 becomes -1 (append), anything past the child
		// count becomes the count. For example, index 9 with 3 children becomes 3.
		if(index < -1)
		{
			index = -1;
		}
		else if(index > parent.getChildCount())
		{
			index = parent.getChildCount();
		}
		parent.addView(child, index, params);
	}

	public static void removeViewSafe(ViewParent parent, View child)
	{
		// Removes only when the given parent really is the child's parent and is a ViewGroup.
		if(parent == null || child == null || child.getParent() != parent)
		{
			return;
		}
		if(!(parent instanceof ViewGroup))
		{
			return;
		}
		((ViewGroup) parent).removeView(child);
	}

	public static void setFocusable(View v, boolean focusable)
	{
		if(v == null || v.isFocusable() == focusable)
		{
			return;
		}
		v.setFocusable(focusable);
	}

	public static void refreshDrawableStateIfChanged(View v, Drawable d)
	{
		if(d == null || v == null)
		{
			return;
		}
		// The refresh runs only when the drawable's state array differs from the view's current
		// drawable state; arrays with the same entries in the same order count as unchanged.
		if(Arrays.equals(d.getState(), v.getDrawableState()))
		{
			return;
		}
		v.refreshDrawableState();
	}

	/**
	 * Takes Object so callers can pass values of any type; non-View values are ignored.
	 */
	public static void setImportantForAccessibility(Object accessibilityView, int mode)
	{
		if(accessibilityView instanceof View)
		{
			View view = (View) accessibilityView;
			if(view.getImportantForAccessibility() != mode)
			{
				view.setImportantForAccessibility(mode);
			}
		}
	}

	/**
	 * 读屏时使mSeekBar在valueView之前被读出
	 */
	public static void setAccessibilityTraversalBeforeView(View mSeekBar, View valueView)
	{
		// Traversal order is keyed by view id, so a value view without a valid resource id is
		// skipped. Both views are marked important first, so the accessibility service sees both
		// nodes.
		if(mSeekBar == null || valueView == null || !ResourceUtils.isResourceId(valueView.getId()))
		{
			return;
		}
		setImportantForAccessibility(mSeekBar, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		setImportantForAccessibility(valueView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		mSeekBar.setAccessibilityTraversalBefore(valueView.getId());
	}

	/**
	 * 读屏时使mSeekBar在valueView之后被读出
	 */
	public static void setAccessibilityTraversalAfterView(View mSeekBar, View valueView)
	{
		if(mSeekBar == null || valueView == null || !ResourceUtils.isResourceId(valueView.getId()))
		{
			return;
		}
		setImportantForAccessibility(mSeekBar, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		setImportantForAccessibility(valueView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		mSeekBar.setAccessibilityTraversalAfter(valueView.getId());
	}

	public static Rect mirrorRect(Rect rect, boolean isRtl)
	{
		if(rect == null)
		{
			return rect;
		}
		int oldLeft = rect.left;
		int oldRight = rect.right;
		// Swaps left and right in place when RTL and returns the same Rect. Example: left 10,
		// right 50 becomes left 50, right 10.
		rect.left = isRtl ? oldRight : oldLeft;
		rect.right = isRtl ? oldLeft : oldRight;
		return rect;
	}

	@SuppressLint("RestrictedApi")
	public static void setAutoSizePresetSizes(View view, float[] presetSizes, int unit)
	{
		// An empty or missing size array is ignored.
		if(ListUtils.size(presetSizes) <= 0)
		{
			return;
		}
		int[] realSizes = new int[presetSizes.length];
		for(int i = 0; i < presetSizes.length; i++)
		{
			// Preset sizes must be integers, so each is rounded. Example: 12.5 becomes 13 and 12.4
			// becomes 12.
			realSizes[i] = Math.round(presetSizes[i]);
		}
		// The support interface covers compat text views on any API level; plain TextView
		// autosizing exists only from API 26, so older plain TextViews are left as they are.
		if(view instanceof AutoSizeableTextView)
		{
			((AutoSizeableTextView) view).setAutoSizeTextTypeUniformWithPresetSizes(realSizes, unit);
		}
		else if(view instanceof TextView && Build.VERSION.SDK_INT >= 26)
		{
			((TextView) view).setAutoSizeTextTypeUniformWithPresetSizes(realSizes, unit);
		}
	}

	public static int getFontSymbolVersion()
	{
		if(fontVersion != -1)
		{
			return fontVersion;
		}
		try
		{
			// A static getFontVersion method is called by reflection on a class looked up by name.
			// Any failure, including the class being absent, is cached as version 1.
			Class<?> fontSpanClass = Class.forName("android.graphics.text.fontsymbol.FontSymbolSpan");
			Method method = fontSpanClass.getDeclaredMethod("getFontVersion");
			Object obj = method.invoke(null);
			fontVersion = (int) obj;
		}
		catch(Exception e)
		{
			fontVersion = 1;
		}
		return fontVersion;
	}

	public static void setDpSize(View view, int widthDp, int heightDp, int unit)
	{
		if(view == null)
		{
			return;
		}
		if(!ImageLoader.isAvailable(view.getContext()))
		{
			return;
		}
		// Version 1, which is also the value after a lookup failure, leaves the view's size
		// untouched.
		if(getFontSymbolVersion() <= 1)
		{
			return;
		}
		// Missing layout params are created from the converted sizes; existing ones are updated in
		// place. Either way setLayoutParams requests a new layout.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if(layoutParams == null)
		{
			layoutParams = new ViewGroup.LayoutParams((int) DimensionUtils.toPixels(view.getContext(), widthDp, unit),
					(int) DimensionUtils.toPixels(view.getContext(), heightDp, unit));
		}
		else
		{
			layoutParams.width = (int) DimensionUtils.toPixels(view.getContext(), widthDp, unit);
			layoutParams.height = (int) DimensionUtils.toPixels(view.getContext(), heightDp, unit);
		}
		view.setLayoutParams(layoutParams);
	}

	public static void fadeInDrawable(View view, Drawable drawable, AnimatorListenerAdapter adapter)
	{
		if(drawable == null || view == null)
		{
			return;
		}
		Object oldFadeOutAnimator = getViewTag(view, ViewTagIds.fadeOutAnimator);
		Object oldFadeInAnimator = getViewTag(view, ViewTagIds.fadeInAnimator);
		// The view holds one fade-in and one fade-out animator under tags, so each fade can find
		// and cancel the other.
		ValueAnimator from = oldFadeOutAnimator instanceof ValueAnimator ? (ValueAnimator) oldFadeOutAnimator : null;
		ValueAnimator fadeInAnimator = oldFadeInAnimator instanceof ValueAnimator ? (ValueAnimator) oldFadeInAnimator : null;
		if(fadeInAnimator == null)
		{
			fadeInAnimator = new ValueAnimator();
			fadeInAnimator.setDuration(200);
			fadeInAnimator.setInterpolator(inOutInterpolator);
			setViewTag(view, ViewTagIds.fadeInAnimator, fadeInAnimator);
		}
		// The animator is reused, so old listeners are dropped first; otherwise an earlier call's
		// drawable and adapter would still receive updates.
		fadeInAnimator.removeAllUpdateListeners();
		fadeInAnimator.removeAllListeners();
		fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				float alpha = (float) animation.getAnimatedValue("alpha");
				// Converts 0..1 to 0..255 with rounding. Example: 0.5 * 255 + 0.5 = 128 after
				// truncation; the min keeps the top at 255.
				int curAlpha = Math.min((int) (alpha * 255 + 0.5), 255);
				drawable.setAlpha(curAlpha);
			}
		});
		fadeInAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				if(adapter != null)
				{
					adapter.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				if(adapter != null)
				{
					adapter.onAnimationEnd(animation);
				}
			}
		});
		// Starts from 0 unless a fade-out is still running, in which case it continues from that
		// fade's current alpha. Example: a fade-out stopped at 0.4 leads to a fade from 0.4 to 1.
		float nowAlpha = 0f;
		if(from != null && from.isRunning())
		{
			nowAlpha = (float) from.getAnimatedValue("alpha");
			from.cancel();
		}
		fadeInAnimator.setValues(PropertyValuesHolder.ofFloat(View.ALPHA, nowAlpha, 1f));
		fadeInAnimator.start();
	}

	public static void fadeOutDrawable(View view, Drawable drawable, AnimatorListenerAdapter adapter)
	{
		if(drawable == null || view == null)
		{
			return;
		}
		Object oldFadeOutAnimator = getViewTag(view, ViewTagIds.fadeOutAnimator);
		Object oldFadeInAnimator = getViewTag(view, ViewTagIds.fadeInAnimator);
		ValueAnimator animator = oldFadeOutAnimator instanceof ValueAnimator ? (ValueAnimator) oldFadeOutAnimator : null;
		ValueAnimator from = oldFadeInAnimator instanceof ValueAnimator ? (ValueAnimator) oldFadeInAnimator : null;
		if(animator == null)
		{
			animator = new ValueAnimator();
			animator.setDuration(200);
			animator.setInterpolator(inOutInterpolator);
			setViewTag(view, ViewTagIds.fadeOutAnimator, animator);
		}
		animator.removeAllUpdateListeners();
		animator.removeAllListeners();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				float alpha = (float) animation.getAnimatedValue("alpha");
				// Same rounding as the fade-in; the max keeps the value from going below 0.
				int curAlpha = Math.max((int) (alpha * 255 + 0.5), 0);
				drawable.setAlpha(curAlpha);
			}
		});
		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				if(adapter != null)
				{
					adapter.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				if(adapter != null)
				{
					adapter.onAnimationEnd(animation);
				}
			}
		});
		// Starts from fully opaque unless a fade-in is running, in which case it fades out from
		// that fade's current alpha.
		float nowAlpha = 1f;
		if(from != null && from.isRunning())
		{
			nowAlpha = (float) from.getAnimatedValue("alpha");
			from.cancel();
		}
		animator.setValues(PropertyValuesHolder.ofFloat(View.ALPHA, nowAlpha, 0f));
		animator.start();
	}
}
