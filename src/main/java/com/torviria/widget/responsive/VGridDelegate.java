/*
 * Computes a horizontal indent for one hosted view from a responsive grid state and applies it as
 * left and right padding or margin, or restores the view's recorded defaults when indenting is
 * off. Setup reads styled attributes and a manifest flag, records the view's original padding and
 * margins on attach, and on some display modes installs a window-insets listener that tracks side
 * display-cutout insets. Responsive callbacks store the current ResponsiveState and call
 * refreshIndent, which either applies the indent through refreshViewIndent and getGridIndent or
 * resets it. getGridIndent branches on wide screen, foldState and layoutType into helper
 * calculators, then subtracts the caller's offset. Breakpoint rules live in a BreakPointListener,
 * and when a side cutout is present a window-valued rule is rebuilt with margins taken from the
 * bar height.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import app.responsive.BreakPoint;
import app.responsive.BreakPointListener;
import app.responsive.GridOp;
import grid.GridSpacing;

import com.torviria.core.utils.ComponentReportUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.vivo.puresearch.client.utils.StatusBarUtils;
import com.torviria.core.utils.ViewUtils;

import java.lang.reflect.Method;
import java.util.List;

public class VGridDelegate implements IGridDelegate, IResponsiveDelegate {
	private static final String TAG = "responsive_6.1.0.4_VGridDelegate";
	/**
	 * Pixel indent used when the system indent check fails or no grid layout is available; filled
	 * from the manifest default of 20 or 24 dp, then overridden by the styled attribute if one is
	 * set.
	 */
	private int mCustomDefaultIndent;
	/**
	 * Pixels subtracted from the computed indent; subtractOffset clamps the result to 0 when the
	 * indent is smaller than this.
	 */
	private int mOffset;
	private boolean mIsCardStyle;
	private boolean mIsSystemIndentSupport;
	/**
	 * Static, so every delegate in the process shares the manifest value once it has been read.
	 */
	protected static boolean mUseGridIndentDefault;
	/**
	 * While -1, readManifestIndentDefault reads the manifest metadata; any other value makes it
	 * return the cached boolean directly.
	 */
	protected static int mIsUseGridIndentDefault = -1;
	/**
	 * Starts true only below the OS 6.0 check; the single-view constructor and manual mode force
	 * it to false, and the styled attribute can override it.
	 */
	private boolean mIsGridIndent = !DeviceUtils.isAboveOs60();
	private boolean mIsSplitScreen;
	private boolean mIsLeftSplitScreen;
	/**
	 * 0 applies the indent as padding and 1 as left and right margins; refreshViewIndent and
	 * resetIndent ignore any other value.
	 */
	private int mIndentType = 0;
	/**
	 * 0 lets the calculators add column widths and gutters to the base indent; other values keep
	 * the base, or the bar height in computeSplitIndent.
	 */
	private int mIndentStyle = 0;
	/**
	 * Stays -1 until setSplitScreen changes the flag; while it is -1, onResponsiveLayout
	 * re-derives mIsSplitScreen from the device default on each layout.
	 */
	private long mSplitScreenId = -1L;
	private boolean mUseDisplayCutout = true;
	private boolean mFormattingEnabled = true;
	/**
	 * Passed to GridUtils.getGridIndents; 1 by default, set to 2 by setLeftSplitScreen and to 4 by
	 * setSplitScreen.
	 */
	private int mIndentChangeReason = 1;
	private View mView;
	private Context mContext;
	private int mWindowWidth;
	private boolean mUseViewIntent;
	private ResponsiveState mResponsiveState;
	/**
	 * True when the last insets pass saw a nonzero left or right cutout inset; top and bottom
	 * cutouts are ignored.
	 */
	private boolean mIsDisplayCutout;
	private Rect mCutoutInsetRect = new Rect();
	private Rect mStatusBarInsetRect = new Rect();
	private Rect mNavigationBarInsetRect = new Rect();
	/**
	 * Right navigation-bar inset captured while a side cutout is present; getCalculateBarHeight
	 * uses it as a lower bound.
	 */
	private int mBarHeight;
	/**
	 * Side cutout insets from the previous insets pass, compared with the new ones to detect a
	 * change.
	 */
	private int mCutoutLeft;
	private int mCutoutRight;

	private static Class<?> systemPropertiesClass = null;
	private static Method systemPropertyGetMethod = null;
	/**
	 * Cached indent-version system property, shared by all instances; null until first read, and
	 * enableGridSupport overwrites it.
	 */
	private static String sIsSupportIndent = null;

	private int mFoldPageMargin;
	/**
	 * Padding and margins recorded when the view attaches; resetIndent restores them, and they
	 * stay 0 if the view never attached.
	 */
	private int mDefaultLeftPadding;
	private int mDefaultRightPadding;
	private int mDefaultLeftMargin;
	private int mDefaultRightMargin;
	/**
	 * Fixed 8 dp indent used instead of the grid value while full-column mode is active.
	 */
	private int mFullColumnIndent;
	private boolean mUseFullColumn;
	private boolean mFullColumnMode;
	private BreakPointListener mGridManager;
	private BreakPoint mDefaultGridRule;
	private IGridDelegate mGridDelegate;
	/**
	 * When set, this state replaces the one passed to onBindResponsive and onResponsiveLayout.
	 */
	private ResponsiveState mCusResponsiveState;
	/**
	 * In manual mode onBindResponsive skips refreshIndent and onConfigurationChanged stops after
	 * notifying the state manager.
	 */
	private boolean mManualMode;
	private BaseStateManager mBaseStateManager = new BaseStateManager();
	private View.OnAttachStateChangeListener mOnAttachStateChangeListener;

	public VGridDelegate(View view) {
		// Set before init so that readAttributes, which has null attrs here, falls back to false
		// through isGridIndent.
		mIsGridIndent = false;
		init(view, view.getContext(), null, 0, 0);
	}

	public VGridDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		init(view, context, attrs, defStyleAttr, defStyleRes);
	}

	public VGridDelegate(View view, boolean manualMode, Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		// Manual mode skips init, so no attributes are read, no support check runs and no insets
		// listener is installed; only the breakpoint manager and the attach hook are set up.
		if (manualMode) {
			mManualMode = manualMode;
			mIsGridIndent = false;
			mGridDelegate = this;
			mGridManager = new BreakPointListener(this, view, context, attrs, defStyleAttr, defStyleRes);
			mView = view;
			mContext = context;
			mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					recordDefaultPadding();
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					// The listener is removed on the first detach, so padding is recorded only for
					// the first attach.
					mView.removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
				}
			};

			mView.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
			ComponentReportUtils.report(mView, true, "GridView");
		} else {
			init(view, context, attrs, defStyleAttr, defStyleRes);
		}
	}

	/**
	 * Subtracts the offset only when it fits; for example indent 72 px with offset 16 gives 56,
	 * while offset 100 leaves 72 unchanged rather than clamping to 0 as subtractOffset does.
	 */
	private int computeCustomIndent() {
		int customDefaultIndent = getCustomDefaultIndent();
		int systemPaddingStartAndEnd = getOffset();
		if (customDefaultIndent >= systemPaddingStartAndEnd) {
			customDefaultIndent = customDefaultIndent - systemPaddingStartAndEnd;
		} else {
			return customDefaultIndent;
		}
		return customDefaultIndent;
	}

	/**
	 * Only when mUseViewIntent is set, this picks columns and padding from mWindowWidth against
	 * break widths 200, 524 and 920, then asks the calculator for a column indent at that width.
	 * For example, a width above the 524 break but within 920 gives 4 columns with padding 8.
	 * Clearing mFormattingEnabled makes later refreshIndent calls return early until
	 * setUseViewIntent receives a new width.
	 */
	private int computeViewIntentIndent(IndentCalculator indentCalculator, int indent) {
		if (indentCalculator != null && mUseViewIntent) {
			if (mWindowWidth <= GridUtils.getBreakWidth(mContext, 200)) {
				indentCalculator.setColumns(1);
				indentCalculator.setPadding(2);
			} else if (mWindowWidth <= GridUtils.getBreakWidth(mContext, 524)) {
				indentCalculator.setColumns(2);
				indentCalculator.setPadding(4);
			} else if (mWindowWidth <= GridUtils.getBreakWidth(mContext, 920)) {
				indentCalculator.setColumns(4);
				indentCalculator.setPadding(8);
			} else {
				indentCalculator.setColumns(8);
				indentCalculator.setPadding(12);
			}
			mFormattingEnabled = false;//停用预置规则
			return indentCalculator.indent(mWindowWidth);
		}
		return indent;
	}

	/**
	 * Reads a boolean manifest meta-data flag once into static fields. A missing or empty value
	 * leaves the cached default; a lookup failure is logged and the current cached value is
	 * returned.
	 */
	private boolean readManifestIndentDefault(Context context) {
		if (mIsUseGridIndentDefault != -1) {
			return mUseGridIndentDefault;
		}
		try {
			BaseBundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				Object value = metaData.get("torviria.gridIndent.useGridIndentDefault");
				if (value != null) {
					String strValue = value.toString();
					if (!TextUtils.isEmpty(strValue)) {
						mUseGridIndentDefault = Boolean.parseBoolean(strValue);
						return mUseGridIndentDefault;
					}
				}
			}
			mIsUseGridIndentDefault = 1;
		} catch (Exception e) {
			if (LogUtils2.DEBUG) {
				LogUtils2.logError(TAG, "getIsManifestUseIndentDefault error = ", e);
			}
		}
		return mUseGridIndentDefault;
	}

	/**
	 * getGridIndents returns a pair of dp values: index 1 is used for card style and index 0
	 * otherwise, converted to pixels.
	 */
	private int computeGridIndent() {
		int[] indent = GridUtils.getGridIndents(mResponsiveState, mContext, null,
				0, mIndentChangeReason);
		if (mIsCardStyle) {
			return DensityUtils.dp2px(mContext, indent[1]);
		} else {
			return DensityUtils.dp2px(mContext, indent[0]);
		}
	}

	/**
	 * mGridManager is created first because breakpoint calls go through it even when the
	 * layout-grid check fails; everything after that check runs only when it passes.
	 */
	private void init(View view, Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		mGridDelegate = this;
		mGridManager = new BreakPointListener(this, view, context, attrs, defStyleAttr, defStyleRes);
		mView = view;
		mContext = context;
		if (BitmapUtils.isLayoutGridSupported()) {
			mIsSystemIndentSupport = isSystemIndentSupport();
			mFullColumnIndent = DensityUtils.dp2px(mView.getContext(), 8);
			mFullColumnMode = isFullColumnMode();
			readAttributes(context, attrs, defStyleAttr, defStyleRes);

			mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					recordDefaultPadding();
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					mView.removeOnAttachStateChangeListener(this);
				}
			};
			mView.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
			int displayMode = ResponsiveUtils.getDisplayMode(mContext);
			// Display mode 4 also installs the insets listener in onConfigurationChanged; mode 8
			// removes it there.
			if (DeviceUtils.isOs60() || displayMode == 4) {
				setInsetsListener(mView);
			}
		}
		ComponentReportUtils.report(mView, true, "GridView");
	}

	/**
	 * Order matters: the manifest default indent is set before the CUSTOM_DEFAULT_INDENT attribute
	 * so that an explicit attribute wins over it.
	 */
	private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray a = context.obtainStyledAttributes(attrs, ResponsiveStyleable.STYLEABLE, defStyleAttr, defStyleRes);
		mIsGridIndent = a.getBoolean(ResponsiveStyleable.GRID_INDENT, isGridIndent());
		mIsCardStyle = a.getBoolean(ResponsiveStyleable.CARD_STYLE, false);
		// The 20 or 24 dp default applies only when the manifest flag is on, the ROM version is at
		// least 15.0 and the system indent check fails.
		if (readManifestIndentDefault(mContext) && DeviceUtils2.getRomVersion(context) >= 15.0f && !isSystemIndentSupport()) {
			mCustomDefaultIndent = DensityUtils.dp2px(context, mIsCardStyle ? 20 : 24);
		}
		mCustomDefaultIndent = a.getDimensionPixelSize(ResponsiveStyleable.CUSTOM_DEFAULT_INDENT, mCustomDefaultIndent);
		mIndentType = a.getInt(ResponsiveStyleable.INDENT_TYPE, 0);
		mIndentStyle = a.getInt(ResponsiveStyleable.INDENT_STYLE, 0);
		mIsSplitScreen = a.getBoolean(ResponsiveStyleable.SPLIT_SCREEN, BitmapUtils.isSplitScreenByDefault(context));
		mOffset = a.getDimensionPixelSize(ResponsiveStyleable.OFFSET, 0);
		mIsLeftSplitScreen = a.getBoolean(ResponsiveStyleable.LEFT_SPLIT_SCREEN, false);
		mFoldPageMargin = a.getInt(ResponsiveStyleable.FOLD_PAGE_MARGIN, 0);
		mUseFullColumn = a.getBoolean(ResponsiveStyleable.USE_FULL_COLUMN, false);
		mUseDisplayCutout = a.getBoolean(ResponsiveStyleable.USE_DISPLAY_CUTOUT, true);
		mFormattingEnabled = a.getBoolean(ResponsiveStyleable.FORMATTING_ENABLED, true);
		// A left split implies split screen even when SPLIT_SCREEN is false.
		if (!mIsSplitScreen && mIsLeftSplitScreen) {
			mIsSplitScreen = mIsLeftSplitScreen;
		}
		// The TypedArray must be recycled after reading; no value is read from it afterwards.
		a.recycle();
	}

	/**
	 * Margins are recorded only for MarginLayoutParams; otherwise they keep their earlier values.
	 * Binding the delegate afterwards lets the state manager apply the indent against these
	 * recorded defaults.
	 */
	private void recordDefaultPadding() {
		mDefaultLeftPadding = mView.getPaddingLeft();
		mDefaultRightPadding = mView.getPaddingRight();
		if (mView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
			mDefaultLeftMargin = params.leftMargin;
			mDefaultRightMargin = params.rightMargin;
		}

		if (LogUtils2.DEBUG) {
			LogUtils2.d(TAG, mView + " mDefaultLeftPadding=" + mDefaultLeftPadding +
					",mDefaultLeftMargin=" + mDefaultLeftMargin);
		}
		mBaseStateManager.bindDelegate(this);
	}

	@Override
	public BaseStateManager getBaseStateManager() {
		return mBaseStateManager;
	}

	private boolean isWindowRule(BreakPoint breakPoint) {
		return breakPoint != null && TextUtils.equals(breakPoint.getValue(), "window");
	}

	/**
	 * Returns early when formatting is disabled, the layout-grid check fails, or the OS is older
	 * than 5.0. It applies the custom indent when the manifest default and gridIndent are on
	 * without system support. When gridIndent is on with system support, or when support has
	 * changed since last seen, it resets or applies. In any other case the view is left unchanged;
	 * for example, gridIndent off with unchanged support does nothing.
	 */
	private void refreshIndent() {
		if (!mFormattingEnabled) {
			return;
		}
		if (!BitmapUtils.isLayoutGridSupported()) {
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, "getLayoutGridDelegate is false");
			}
			return;
		}
		if (!DeviceUtils2.isOverOs5(mView.getContext())) {
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, mView + " is not Over OS5.0, don't response refresh");
			}
			return;
		}
		if (readManifestIndentDefault(mContext) && isGridIndent() && !isSystemIndentSupport()) {
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, mView + " isGridIndent: " + isGridIndent()
						+ ",isSystemIndentSupport:" + isSystemIndentSupport() + " don't respone refresh");
			}
			refreshViewIndent(mView);
		} else if ((isGridIndent() && isSystemIndentSupport()) || mIsSystemIndentSupport != isSystemIndentSupport()) {
			// 如果系统变更了、需要重置重新设置缩进
			mIsSystemIndentSupport = isSystemIndentSupport();
			// Reset restores the recorded padding or margins so that turning gridIndent off
			// removes a previously applied indent.
			if (DeviceUtils.isIndentSwitchSupported() && !isGridIndent()) {
				if (LogUtils2.DEBUG) {
					LogUtils2.d(TAG, mView + " close gridIndent, isSupport=" + isSystemIndentSupport());
				}
				resetIndent();
				return;
			}
			if (!isSystemIndentSupport()) {
				if (LogUtils2.DEBUG) {
					LogUtils2.d(TAG, mView + " isSystemIndentSupport change reset");
				}
				resetIndent();
				return;
			}
			refreshViewIndent(mView);
		}
	}

	/**
	 * Replaces any insets listener already set on the view. On API 30 and above it records cutout,
	 * status-bar and navigation-bar rectangles, then refreshes the indent when a side cutout
	 * exists or has changed.
	 */
	private void setInsetsListener(View view) {
		view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				int sdk = Build.VERSION.SDK_INT;
				if (sdk < 30) {
					return insets;
				}
				StringBuffer sb = new StringBuffer();
				sb.append("view = "
						+ NumberUtils.getViewId(v) + "-"
						+ ResourceUtils.getResourceName(v) + "@" + v.hashCode() + ";");
				// 异形屏矩形框
				DisplayCutout displayCutout = insets.getDisplayCutout();
				if (displayCutout == null) {
					mCutoutInsetRect.setEmpty();
				} else {
					mCutoutInsetRect.set(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(),
							displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
				}
				sb.append("cutoutInsetRect  = " + mCutoutInsetRect + ";");
				// 状态栏矩形框
				Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
				mStatusBarInsetRect.set(statusBarInsets.left, statusBarInsets.top, statusBarInsets.right, statusBarInsets.bottom);
				sb.append("statusBarInsetRect  = " + mStatusBarInsetRect + ";");
				// 导航栏矩形框
				Insets insets2 = insets.getInsets(WindowInsets.Type.navigationBars());
				mNavigationBarInsetRect.set(insets2.left, insets2.top, insets2.right, insets2.bottom);
				sb.append("navigationBarInsetRect  = " + mNavigationBarInsetRect + ";");
				boolean old = mIsDisplayCutout;
				// Only left and right cutout insets count; a top-only notch leaves
				// mIsDisplayCutout false.
				if (mCutoutInsetRect.left == 0 && mCutoutInsetRect.right == 0) {
					mIsDisplayCutout = false;
				} else {
					mIsDisplayCutout = true;
					mBarHeight = mNavigationBarInsetRect.right;
				}
				// Refreshes whenever a side cutout exists or its left or right inset differs from
				// the last pass; for example, 0 and 0 on both passes skips the refresh.
				if (mCutoutInsetRect.left != 0 || mCutoutInsetRect.right != 0
						|| mCutoutLeft != mCutoutInsetRect.left || mCutoutRight != mCutoutInsetRect.right) {
					refreshIndent();
					// The rule is rebuilt only when cutout presence flips, because
					// buildCalculatedGridRule depends on mIsDisplayCutout; window-valued rules are
					// then force-applied with bitmap -1.
					if (mDefaultGridRule != null && old != mIsDisplayCutout) {
						bindGridRule(mDefaultGridRule);
						if (isWindowRule(mDefaultGridRule)) {
							applyBreakPoint(-1,
									mContext.getResources().getConfiguration(), mResponsiveState, null, true);
						}
					}
				}
				// Stored after the comparison so that the next pass compares against these values.
				mCutoutLeft = mCutoutInsetRect.left;
				mCutoutRight = mCutoutInsetRect.right;
				LogUtils2.d(TAG, " onApplyWindowInsets: sb = " + sb);
				// Hands the insets on to the view's own handling after recording them.
				return v.onApplyWindowInsets(insets);
			}
		});
	}

	@Override
	public void setGridIndentListener(GridIndentListener gridIndentListener) {
		setGridIndentListener(gridIndentListener, true);
	}

	@Override
	public void setGridIndentListener(GridIndentListener gridIndentListener, boolean auto) {
		// When auto is true the indent is recomputed immediately.
		if (auto) {
			refreshIndent();
		}
	}

	@Override
	public boolean isGridIndent() {
		return mIsGridIndent;
	}

	@Override
	public void setGridIndent(boolean gridIndent) {
		// Each setter like this refreshes only when the value actually changes, which avoids
		// redundant padding and margin writes.
		if (mIsGridIndent != gridIndent) {
			mIsGridIndent = gridIndent;
			refreshIndent();
		}
	}

	/**
	 * 设置自定义站位
	 */
	@Override
	public void setCustomDefaultIndent(int coverRadio) {
		// The value is in pixels; the offset is subtracted in computeCustomIndent when it fits.
		if (mCustomDefaultIndent != coverRadio) {
			mCustomDefaultIndent = coverRadio;
			refreshIndent();
		}
	}

	@Override
	public int getCustomDefaultIndent() {
		return mCustomDefaultIndent;
	}

	/**
	 * 设置controlUi整体内容缩进值，在判断手机系统支持grid计算后进行调整
	 */
	@Override
	public void setOffset(int offset) {
		if (mOffset != offset) {
			// The new offset is subtracted from the indent on the refresh that follows.
			mOffset = offset;
			refreshIndent();
		}
	}

	@Override
	public int getOffset() {
		return mOffset;
	}

	@Override
	public boolean isSystemIndentSupport() {
		if (OsVersionUtils.isFoldOs()) {
			if (DeviceUtils2.getRomVersion(mContext) <= 6.0f) {
				return false;
			} else {
				return true;
			}
		}
		if (DeviceUtils2.getOsVersionNumber() > 15.1 || DeviceUtils.isAboveOs60() || DeviceUtils.isOs60()) {
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, "isSystemIndentSupport is over os6.0=true");
			}
			return true;
		}
		if (mResponsiveState != null && mResponsiveState.foldState != 8) {
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
			}
			return true;
		}
		if (sIsSupportIndent == null) {
			sIsSupportIndent = "unknown";
			try {
				if (systemPropertyGetMethod == null) {
					systemPropertiesClass = Class.forName("android.os.SystemProperties");
					systemPropertyGetMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
				}
				sIsSupportIndent = (String) systemPropertyGetMethod.invoke(systemPropertiesClass,
						"ro.vivo.os.indent_version", "unknown");
			} catch (Exception e) {
				LogUtils2.d(TAG, "get(<String>), e = " + e);
				return true;
			}
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, "sIsSupportIndent init=" + sIsSupportIndent);
			}
		}
		if (LogUtils2.DEBUG) {
			LogUtils2.d(TAG, "isSystemIndentSupport sIsSupportIndent=" + sIsSupportIndent);
		}
		// The sentinel value means the property was absent, so support is false.
		if (TextUtils.equals(sIsSupportIndent, "unknown")) {
			return false;
		} else {
			// An unparsable value keeps 1.0, which is below 5.1 and so gives false. A value of
			// "5.1" on OS version 15.0 gives true, while "5.0" gives false.
			float osVersionNumber = 1.0f;
			try {
				osVersionNumber = Float.valueOf(sIsSupportIndent);
			} catch (NumberFormatException e) {
			}
			if (DeviceUtils2.getOsVersionNumber() >= 15.0f
					&& osVersionNumber >= 5.1f) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public int getGridIndent() {
		// Both fallbacks return the custom default indent, not the grid value.
		if (!isSystemIndentSupport()) {
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, "return default indent ,system don't support indent");
			}
			return computeCustomIndent();
		}
		if (mResponsiveState == null || mResponsiveState.getGridLayout() == null) {
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, "return default indent ,responsiveState error");
			}
			return computeCustomIndent();
		}
		IndentCalculator indentCalculator = mResponsiveState.getGridLayout();
		// The card flag must be set on the calculator before any helper asks it for indents or
		// gutters.
		indentCalculator.setCardStyle(mIsCardStyle);
		int gridIndent = 0;
		int foldState = mResponsiveState.foldState;
		// The wide-screen check runs first, so it overrides every foldState branch.
		if (GridUtils.isWideScreen(mContext)) {
			gridIndent = computeSplitScreenIndent(indentCalculator);
		} else if (foldState == 8) {
			gridIndent = computeNormalIndent(indentCalculator);
		} else if (foldState == 1 || foldState == 4 || foldState == 16) {
			// A set bit in 0xf0 of layoutType routes to the cutout-aware calculation; otherwise
			// the base or full-column indent is used.
			if ((mResponsiveState.layoutType & 0xf0) != 0) {
				gridIndent = computeIndentCase(indentCalculator);
			} else {
				gridIndent = isFullColumnActive() ? mFullColumnIndent : computeGridIndent();
			}
		} else {
			gridIndent = computeSplitScreenIndent(indentCalculator);
		}
		// Every grid result goes through the offset subtraction, which clamps to 0.
		return subtractOffset(gridIndent);
	}

	private boolean isFullColumnActive() {
		return mFullColumnMode && mUseFullColumn;
	}

	/**
	 * Example: indent 48 px with offset 16 gives 32; offset 60 gives 0.
	 */
	private int subtractOffset(int gridIndent) {
		if (gridIndent >= getOffset()) {
			LogUtils2.d(TAG, "gridIndent=" + gridIndent + ",set customOffset=" + getOffset());
			gridIndent = gridIndent - getOffset();
		} else {
			return 0;
		}
		return gridIndent;
	}

	/**
	 * Unless layoutType is 16 or gridType is 4, this returns the base or full-column indent.
	 * Indent style 1 gives the bar height when a cutout is in use, or the base. Otherwise the
	 * calculator margin is set to the base in dp, and the result is base plus one column indent at
	 * the calculator width plus one gutter in pixels.
	 */
	private int computeSplitIndent(IndentCalculator indentCalculator){
		if (mResponsiveState.layoutType != 16 && indentCalculator.getGridType() != 4) {
			return isFullColumnActive() ? mFullColumnIndent : computeGridIndent();
		}
		if (mIndentStyle == 1) {
			if (mIsDisplayCutout && mUseDisplayCutout) {
				return getCalculateBarHeight();
			}
			return computeGridIndent();
		}
		indentCalculator.setMargin(DensityUtils.pxToDp(computeGridIndent()));
		return computeGridIndent() + indentCalculator.indent(indentCalculator.getWidth())
				+ DensityUtils.dp2px(mContext, indentCalculator.getGutter());
	}

	/**
	 * On non-tablets the result is the bar height when a cutout is in use, or the base grid
	 * indent. Tablets always continue to computeSplitIndent.
	 */
	private int computeIndentCase(IndentCalculator indentCalculator){
		int gridIndent;
		if (mIsDisplayCutout && mUseDisplayCutout) {
			gridIndent = getCalculateBarHeight();
			if(!DeviceUtils2.isTablet(mContext)){
				return gridIndent;
			}
		} else if (!DeviceUtils2.isTablet(mContext)) {
			return computeGridIndent();
		}
		return computeSplitIndent(indentCalculator);
	}

	/**
	 * When neither split flag is set and either gridType is 4 or isIndentStyleSet is false, column
	 * widths are added for style 0. Type 2 keeps the base, type 4 adds one indent plus a gutter on
	 * tablets, and other types add two indents and two gutters. For example, base 24 px, indent 60
	 * and gutter 16 give 24 + 120 + 32 = 176.
	 */
	private int computeNormalIndent(IndentCalculator indentCalculator){
		int gridIndent;
		if ((!isSplitScreen() && !isLeftSplitScreen()) && (indentCalculator.getGridType() == 4
				|| !isIndentStyleSet())) {
			gridIndent = computeGridIndent();
			indentCalculator.setMargin(DensityUtils.pxToDp(gridIndent));
			if (mIndentStyle == 0) {
				int indent = indentCalculator.indent(indentCalculator.getWidth());
				int gutter = DensityUtils.dp2px(mContext, indentCalculator.getGutter());
				// A view-intent width, when enabled, replaces the calculator's own column indent.
				indent = computeViewIntentIndent(indentCalculator, indent);
				if (indentCalculator.getGridType() == 2) {
					gridIndent = isFullColumnActive() ? mFullColumnIndent : computeGridIndent();
				} else if (indentCalculator.getGridType() == 4) {
					boolean isTablet = DeviceUtils2.isTablet(mView.getContext());
					gridIndent = gridIndent + indent;
					if (isTablet) {
						gridIndent = gridIndent + gutter;
					}
				} else {
					gridIndent = gridIndent + 2 * indent + 2 * gutter;
				}
			}
		} else {
			gridIndent = isFullColumnActive() ? mFullColumnIndent : computeGridIndent();
		}
		return gridIndent;
	}

	/**
	 * A left split gets a fixed 20 or 24 dp. Split screen on a non-tablet gets 20 or 30 dp.
	 * Otherwise the base is the grid indent on tablets or 30 dp elsewhere. For style 0, gridType 4
	 * adds one indent and one gutter, and type 8 adds two of each. For example, at density 3 a 90
	 * px base with indent 100 and gutter 48 under type 4 gives 238.
	 */
	private int computeSplitScreenIndent(IndentCalculator indentCalculator){
		int gridIndent;
		if (isLeftSplitScreen()) {
			gridIndent = isFullColumnActive() ? mFullColumnIndent :
					DensityUtils.dp2px(mContext, mIsCardStyle ? 20 : 24);
		} else if (isSplitScreen() && !DeviceUtils2.isTablet(mContext)) {
			gridIndent = DensityUtils.dp2px(mContext, mIsCardStyle ? 20 : 30);
		} else {
			if (DeviceUtils2.isTablet(mView.getContext())) {
				gridIndent = computeGridIndent();
			} else {
				gridIndent = DensityUtils.dp2px(mContext, 30);
			}
			indentCalculator.setMargin(DensityUtils.pxToDp(mContext, gridIndent));
			if (mIndentStyle == 0) {
				int indent = indentCalculator.indent(indentCalculator.getWidth());
				int gutter = DensityUtils.dp2px(mContext, indentCalculator.getGutter());
				indent = computeViewIntentIndent(indentCalculator, indent);
				if (indentCalculator.getGridType() == 4) {
					gridIndent = gridIndent + indent + gutter;
				} else if (indentCalculator.getGridType() == 8) {
					gridIndent = gridIndent + 2 * indent + 2 * gutter;
				} else {
					gridIndent = isFullColumnActive() ? mFullColumnIndent : computeGridIndent();
				}
			} else {
				gridIndent = isFullColumnActive() ? mFullColumnIndent : gridIndent;
			}
		}
		return gridIndent;
	}


	@Override
	public int getIndentType() {
		return mIndentType;
	}

	@Override
	public void setIndentType(int indentType) {
		if (mIndentType != indentType) {
			// Resetting under the old type restores the old padding or margin before the new type
			// applies the indent elsewhere.
			resetIndent();
			mIndentType = indentType;
			refreshIndent();
		}
	}

	@Override
	public void setIndentStyle(int indentStyle) {
		if (mIndentStyle != indentStyle) {
			resetIndent();
			mIndentStyle = indentStyle;
			refreshIndent();
		}
	}

	@Override
	public boolean isSplitScreen() {
		return mIsSplitScreen;
	}

	@Override
	public void setSplitScreen(boolean isSplitScreen) {
		if (mIsSplitScreen != isSplitScreen) {
			mIndentChangeReason = 4;
			mIsSplitScreen = isSplitScreen;
			// Moving the id away from -1 stops onResponsiveLayout from overwriting the flag with
			// the device default.
			mSplitScreenId = mView.getId() + 2;
			refreshIndent();
		}
		// Turning split screen off also clears the left split, without a further refresh.
		if (!isSplitScreen) {
			mIsLeftSplitScreen = isSplitScreen;
		}
	}

	@Override
	public boolean isLeftSplitScreen() {
		return mIsLeftSplitScreen;
	}

	@Override
	public void setLeftSplitScreen(boolean isLeftSplitScreen) {
		if (mIsLeftSplitScreen != isLeftSplitScreen) {
			mIndentChangeReason = 2;
			mIsLeftSplitScreen = isLeftSplitScreen;
			// Split screen mirrors the left split flag in both directions here.
			mIsSplitScreen = mIsLeftSplitScreen;
			refreshIndent();
		}
	}

	@Override
	public void setUseDisplayCutout(boolean useDisplayCutout) {
		// Unlike the other setters, this refreshes even when the value is unchanged.
		mUseDisplayCutout = useDisplayCutout;
		refreshIndent();
	}

	@Override
	public ResponsiveState getResponsiveState() {
		return mResponsiveState;
	}

	@Override
	public Activity getResponsiveSubject() {
		return ViewUtils.getActivity(mView.getContext());
	}

	@Override
	public Context getResponsiveContext() {
		return mView.getContext();
	}

	@Override
	public void onResponsiveLayout(Configuration config, ResponsiveState responsiveState,
			boolean isChange) {
		if (mCusResponsiveState != null) {
			mResponsiveState = mCusResponsiveState;
		} else {
			mResponsiveState = responsiveState;
		}
		if (mSplitScreenId == -1) {
			mIsSplitScreen = BitmapUtils.isSplitScreenByDefault(mView.getContext());
		}

		if (LogUtils2.DEBUG) {
			LogUtils2.d(TAG, mView + " onResponsiveLayout " + mResponsiveState + ",mCusResponsiveState=" + mCusResponsiveState);
		}
		mFullColumnMode = isFullColumnMode();
		refreshIndent();

		if (mDefaultGridRule != null && isWindowRule(mDefaultGridRule)) {
			filterBreakPoint(-1,
					mContext.getResources().getConfiguration(), mResponsiveState, null);
		}
		final BreakPoint breakPoint = getGridRule();
		if (breakPoint == null) {
			return;
		}
		if (mView != null) {
			mView.post(new Runnable() {
				@Override
				public void run() {
					mView.requestApplyInsets();
				}
			});
		}
	}

	@Override
	public void onBindResponsive(ResponsiveState responsiveState) {
		if (mCusResponsiveState != null) {
			mResponsiveState = mCusResponsiveState;
		} else {
			mResponsiveState = responsiveState;
		}
		if (LogUtils2.DEBUG) {
			LogUtils2.d(TAG, mView + " onBindResponsive " + mResponsiveState +
					",mCusResponsiveState=" + mCusResponsiveState + ",mDefaultGridRule=" + mDefaultGridRule);
		}
		if (!mManualMode) {
			refreshIndent();
		}

		if (mDefaultGridRule != null && isWindowRule(mDefaultGridRule)) {
			filterBreakPoint(-1,
					mContext.getResources().getConfiguration(), mResponsiveState, null);
		}
		final BreakPoint breakPoint = getGridRule();
		if (breakPoint == null) {
			return;
		}
		if (mView != null) {
			mView.post(new Runnable() {
				@Override
				public void run() {
					mView.requestApplyInsets();
				}
			});
		}
	}

	@Override
	public void refreshViewIndent(View view) {
		if (!BitmapUtils.isLayoutGridSupported()) {
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, "getLayoutGridDelegate is false");
			}
			return;
		}
		int indent = getGridIndent();
		if (LogUtils2.DEBUG && mResponsiveState != null &&
				mResponsiveState.getGridLayout() != null) {
			LogUtils2.d(TAG, view + " refreshIndent gridLayout=" + mResponsiveState.getGridLayout() +
					",windowWidth=" + mResponsiveState.getGridLayout().getWidth() +
					",isDisplayCutout=" + mIsDisplayCutout +
					",isSplitScreen=" + isSplitScreen() + ",isLeftSplitScreen=" +
					isLeftSplitScreen() + ",density=" + Resources.getSystem().getDisplayMetrics().density +
					",mIsCardStyle=" + mIsCardStyle + ",getIndentType=" + getIndentType() +
					",mFoldPageMargin=" + mFoldPageMargin + ",mUseFullColumn=" + mUseFullColumn + "," + mFullColumnMode);
		}
		if (getIndentType() == 0) {
			view.setPadding(indent, view.getPaddingTop(), indent, view.getPaddingBottom());
		} else if (getIndentType() == 1) {
			try {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				layoutParams.leftMargin = indent;
				layoutParams.rightMargin = indent;
				view.setLayoutParams(layoutParams);
			} catch (Exception e) {
				LogUtils2.logError(TAG, "refreshViewIndent error: ", e);
			}
		}
	}

	@Override
	public void refreshViewIndent() {
		if (!BitmapUtils.isLayoutGridSupported()) {
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, "getLayoutGridDelegate is false");
			}
			return;
		}
		mBaseStateManager.bindDelegate(this);
	}

	/**
	 * 重置间隙，需要回退到之前的padding or margin
	 */
	@Override
	public void resetIndent() {
		// Before the first attach the recorded values are 0, so a reset at that point clears the
		// side padding or margins.
		if (getIndentType() == 0) {
			mView.setPadding(mDefaultLeftPadding, mView.getPaddingTop(), mDefaultRightPadding,
					mView.getPaddingBottom());
		} else if (getIndentType() == 1) {
			try {
				ViewGroup.MarginLayoutParams layoutParams =
						(ViewGroup.MarginLayoutParams) mView.getLayoutParams();
				layoutParams.leftMargin = mDefaultLeftMargin;
				layoutParams.rightMargin = mDefaultRightMargin;
				mView.setLayoutParams(layoutParams);
			} catch (Exception e) {
				LogUtils2.logError(TAG, "resetIndent margin error:", e);
			}
		}
	}

	@Override
	public void setCardStyle(boolean isCardStyle) {
		if (mIsCardStyle != isCardStyle) {
			mIsCardStyle = isCardStyle;
			refreshIndent();
		}
	}

	@Override
	public boolean isCardStyle() {
		return mIsCardStyle;
	}

	@Override
	public void setFullColumn(boolean isFullColumn) {
		// Ignored on non-tablets, so full-column mode can only take effect on tablets.
		if (DeviceUtils2.isTablet(mView.getContext())) {
			mUseFullColumn = isFullColumn;
			refreshIndent();
		}
	}

	@Override
	public int getFoldPageMargin() {
		return mFoldPageMargin;
	}

	@Override
	public void setFoldPageMargin(int foldPageMargin) {
		// Stored only; the value is not used in indent calculations and no refresh follows.
		mFoldPageMargin = foldPageMargin;
	}

	@Override
	public boolean isFullColumnMode() {
		return BitmapUtils.isFullColumnMode(mContext);
	}

	/**
	 * Callers must ensure mResponsiveState is non-null. For example, layoutType 32 gives true,
	 * while 16 has a bit in 0xf0 but is excluded.
	 */
	private boolean isIndentStyleSet() {
		return ((mResponsiveState.layoutType & 0xf0) != 0)
				&& mResponsiveState.layoutType != 16;
	}

	@Override
	public int getCalculateBarHeight() {
		int barHeight = Math.max(mBarHeight, addNavigationPadding(StatusBarUtils.getStatusBarHeight(mView.getContext())));
		return barHeight;
	}

	public int addNavigationPadding(int padding) {
		// Zero or negative heights are returned unchanged without the extra 10 or 11 dp.
		if (padding <= 0) {
			return padding;
		}
		boolean isFold = OsVersionUtils.isFoldOs();
		int cutoutPadding = DensityUtils.dp2px(mContext, 11);
		int def = DensityUtils.dp2px(mContext, 10);
		return padding + (isFold ? cutoutPadding : def);
	}

	@Override
	public void bindGridRule(BreakPoint breakPoint) {
		mDefaultGridRule = breakPoint;
		mGridManager.bindGridRule(buildCalculatedGridRule());
		mView.post(new Runnable() {
			@Override
			public void run() {
				mBaseStateManager.bindDelegate(mGridDelegate);
			}
		});
	}

	@Override
	public void setCustomResponsiveState(ResponsiveState state) {
		// Takes effect only on the next onBindResponsive or onResponsiveLayout call.
		mCusResponsiveState = state;
		if (LogUtils2.DEBUG) {
			LogUtils2.d(TAG, mView + " setCustomResponsiveState " + mCusResponsiveState);
		}
	}

	@Override
	public BreakPoint getGridRule() {
		return mGridManager.getGridRule();
	}

	@Override
	public boolean isFormattingEnabled() {
		return mFormattingEnabled;
	}

	@Override
	public boolean getIsDisplayCutout() {
		return mIsDisplayCutout;
	}

	/**
	 * Only with a side cutout, cutout use enabled and a window-valued default rule, this copies
	 * each non-null level with a cloned spacing so the source rule is not modified. It sets margin
	 * and padding to the bar height in dp and copies the count and value fields. Otherwise it
	 * returns the default rule, or null when none is bound.
	 */
	public BreakPoint buildCalculatedGridRule() {
		if (mIsDisplayCutout && mUseDisplayCutout && mDefaultGridRule != null && isWindowRule(mDefaultGridRule)) {
			// Prefers the manager's current rule over the stored default.
			BreakPoint gridRule = getGridRule() != null ? getGridRule() : mDefaultGridRule;
			BreakPoint temp = new BreakPoint();
			if (gridRule != null) {
				List<GridOp> level = gridRule.getLevel();
				for (int i = 0; i < ListUtils.size(level); i++) {
					GridOp gridOp = ListUtils.get(level, i);
					if (gridOp != null) {
						GridSpacing spacing = gridOp.getBreakPoint();
						GridOp build = new GridOp(spacing.clone(),
								gridOp.getGridLayout(), gridOp.getGridPair(), gridOp.getGridChild());
						spacing = build.getBreakPoint();
						spacing.setMargin(DensityUtils.pxToDp(getCalculateBarHeight()));
						spacing.setPadding(DensityUtils.pxToDp(getCalculateBarHeight()));
						build.setBreakPoint(spacing);
						temp.getLevel().add(build);
					}
				}
			}
			temp.setColumnCounts(gridRule.getColumnCounts());
			temp.setColumn(gridRule.getHeightLevel());
			temp.setLevel(gridRule.getValue());
			temp.setHeightLevel(gridRule.getHeightValue());
			return temp;
		} else if (mDefaultGridRule != null) {
			return mDefaultGridRule;
		}
		return null;
	}


	public void enableGridSupport() {
		LogUtils2.d(TAG, "====Set Grid System Support====");
		// The change is static, so it affects every delegate; support still requires an OS version
		// of at least 15.0 in isSystemIndentSupport.
		sIsSupportIndent = "15.1";
	}

	public boolean applyBreakPoint(int bitmap, Configuration config,
			ResponsiveState responsiveState, Object data, boolean force) {
		return mGridManager.applyBreakPoint(bitmap, config, responsiveState, data, force);
	}

	@Override
	public boolean filterBreakPoint(int bitmap, Configuration config, ResponsiveState responsiveState,
			Object data) {
		return mGridManager.filterBreakPoint(bitmap, config, responsiveState, data);
	}

	@Override
	public boolean filterBreakPoint(int[] id, Configuration config, ResponsiveState responsiveState,
			Object data) {
		// The array overload applies the listed breakpoints without forcing them.
		return mGridManager.applyBreakPoints(id, config, responsiveState, data, false);
	}

	@Override
	public void setUseViewIntent(boolean useViewIntent, int screenWidth) {
		// Acts only when the width changes, and re-enables formatting that computeViewIntentIndent
		// had disabled.
		if (mWindowWidth != screenWidth) {
			mUseViewIntent = useViewIntent;
			mFormattingEnabled = true;
			mWindowWidth = screenWidth;
			refreshIndent();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Manual mode passes this guard even when the layout-grid check fails, but then stops
		// right after notifying the state manager.
		if (!BitmapUtils.isLayoutGridSupported() && !mManualMode) {
			if (LogUtils2.DEBUG) {
				LogUtils2.d(TAG, "getLayoutGridDelegate is false");
			}
			return;
		}
		mBaseStateManager.onConfigurationChanged(newConfig);
		if (mManualMode) {
			return;
		}
		int displayMode = ResponsiveUtils.getDisplayMode(mContext);
		// Other display modes leave the current insets listener as it is.
		if (displayMode == 4) {
			setInsetsListener(mView);
		} else if (displayMode == 8) {
			mView.setOnApplyWindowInsetsListener(null);
		}
	}

}
