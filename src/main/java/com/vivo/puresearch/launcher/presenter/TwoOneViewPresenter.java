/*
 * Presenter for the 2*1 search widget. After inflation it looks up the hot-word text view, the
 * search box frame, the animation view and the voice, voice-ask-AI, scan and search layouts, then
 * binds their click listeners. Host bundles and callbacks later feed configuration, colors and
 * icons into those views. updateAllConfig reads the widget settings into inherited fields before
 * handing the bundle to the base class. The color, wallpaper and bundle-event handlers recompute a
 * text color through HotWordUtils and reapply it to the search box. Attaching and detaching the
 * window adds and removes the presenter as a listener of the global carousel.
 */
package com.vivo.puresearch.launcher.presenter;

import android.annotation.NonNull;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.Utils.ViewUtils;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.ui.AnimWidgetView;
import com.vivo.puresearch.launcher.ui.BrowserAnimWidgetView;
import com.vivo.puresearch.launcher.widget.SearchBoxFrameLayout;
import com.vivo.puresearch.launcher.widget.SearchTextView;

import widget.OriginOsWidgetStyle;

import app.remind.MotionState;

import app.font.ColorSuitManager;
import app.font.FontScaleUtils;
import app.font.HotWordLabelUtils;
import app.font.HotWordUtils;
import app.font.RecolorManager;
import app.font.ViewPresenterUtils;

/**
 * 2*1 presenter 类
 */
public class TwoOneViewPresenter extends BasePureSearchPresenter implements
	AnimWidgetView.WidgetStateCallback {

	private static final String TAG = "TwoOneViewPresenter";

	private SearchTextView hotWordContainer;
	private SearchBoxFrameLayout searchBoxLayout;
	private LinearLayout searchBoxContainer;
	/**
	 * Starts as ONE_LN_TWO_COL and is replaced in updateAllConfig by the enum constant at the
	 * index the bundle sends.
	 */
	private OriginOsWidgetStyle originOsStyle = OriginOsWidgetStyle.ONE_LN_TWO_COL;
	/**
	 * Set to true by onShowStateChanged and cleared only by prepareBlurLayer.
	 */
	protected boolean wallpaperChanged = false;
	private View searchLayout;
	private View voiceLayout;
	private View voiceAskAiLayout;
	private View scanLayout;
	/**
	 * Holds the last searchEngineHide flag from onRightAreaSecondUpdate. The search box reads it
	 * back through the callback set in onInflateFinished.
	 */
	private boolean searchEngineHidden = false;

	public TwoOneViewPresenter(View v, Context context, int widgetStyle) {
		super(v, context, widgetStyle);
	}

	@Override
	public boolean isFunctionEnabled() {
		return false;
	}

	@Override
	public boolean supportsOverlayMode() {
		return false;
	}

	@Override
	public void updateStyleFromBundle(Bundle bundle) {
		super.updateStyleFromBundle(bundle);
	}

	@Override
	public boolean supportsTwoOneLayout(){
		return true;
	}

	/**
	 * Stores the color first because the hot-word view and HotWordUtils.getTextColor both read
	 * colorType. applyColorType and onCountChanged both end up here. The search box background is
	 * derived from colorType together with simpleMode, forceColor and backColor.
	 */
	@Override
	public void onColorChange(String currColor) {
		this.colorType = currColor;
		PureSearchLog.logDebug(TAG, "onColorChange " + currColor + "   " + this);
		if (null != hotWordContainer) {
			hotWordContainer.setColorType(colorType);
			hotWordContainer.updateTextColor();
		}
		if (null != searchBoxLayout) {
			searchBoxLayout.updateColorType(currColor);
			int textColor = HotWordUtils.getTextColor(context, colorType, simpleMode, forceColor, backColor);
			searchBoxLayout.updateBackground(textColor);
			searchBoxLayout.updateEngineIconWithTheme(isAiHomeActive(), isCustomBackground());
		}
	}

	@Override
	protected TextView getHotWordView() {
		return hotWordContainer;
	}

	@Override
	protected View getSearchContainer() {
		// The base class is given the voice layout as the search container, not searchLayout.
		return voiceLayout;
	}

	@Override
	public View getContentView() {
		return searchBoxContainer;
	}

	@Override
	public OriginOsWidgetStyle getOriginVersion() {
		return originOsStyle;
	}

	@Override
	public void handleCommonEvent(Bundle data) {
		super.handleCommonEvent(data);
		// Only "fold_screen_changed" is handled here; every other command is handled by the base
		// class alone. If is_fold_screen is missing, Bundle.getBoolean returns false.
		String cmd = data.getString("remote_bundle_common_event");
		PureSearchLog.logDebug(TAG, "onCommonEvent: " + cmd);
		if (TextUtils.equals(cmd, "fold_screen_changed")) {
			boolean isFold = data.getBoolean("is_fold_screen");
			if (searchBoxLayout != null) {
				searchBoxLayout.setFoldScreen(isFold);
				PureSearchLog.logDebug(TAG, "round shape: fold changed " + isFold);
				int textColor = HotWordUtils.getTextColor(context, colorType, simpleMode, forceColor, backColor);
				searchBoxLayout.updateBackground(textColor);
			}
		}
	}

	@Override
	public void onInflateFinished() {
		super.onInflateFinished();
		// Lookups can return null when the layout lacks an id, so each later use checks for null.
		hotWordContainer = rootView.findViewById(R.id.search_words_container);

		searchBoxLayout = rootView.findViewById(R.id.search_box_layout);

		if (searchBoxLayout != null) {
			// The search box asks about hidden state by position. Position 1 answers with
			// searchEngineHidden, and every other position answers false.
			searchBoxLayout.setBaseViewCallBack((position) -> {
				if (position == 1) {
					return searchEngineHidden;
				}
				return false;
			});
		}
		BrowserAnimWidgetView animView = rootView.findViewById(R.id.anim_widget_view);
		// The inherited field is assigned even when it is null, which is why onInactiveState
		// checks it.
		browserAnimView = animView;
		if(animView != null) {
			animView.setCallback(this);
		}

		searchBoxContainer = rootView.findViewById(R.id.search_box_container);
		// This runs with whatever fontLessenSwitch holds at inflation. updateAllConfig runs it
		// again once the switch has been read from the bundle.
		updateHotWordsView();

		// These four layouts must be found before bindClickListeners, which logs each one that is
		// missing.
		voiceLayout = rootView.findViewById(R.id.search_voice_layout);
		voiceAskAiLayout = rootView.findViewById(R.id.search_voice_ask_ai_layout);
		scanLayout = rootView.findViewById(R.id.search_scan_layout);
		searchLayout = rootView.findViewById(R.id.search_icon_layout);

		bindClickListeners();
	}

	/**
	 * With the font-lessen switch on, the text size is capped at the
	 * browser_search_box_hotwords_text_size dimension and the view is always shown. With it off,
	 * extra-large font hides the view with INVISIBLE, so the text is not drawn but its space is
	 * kept.
	 */
	private void updateHotWordsView() {
		if(hotWordContainer != null) {
			if(fontLessenSwitch) {
				Resources resources = context.getResources();
				float textSize = resources.getDimensionPixelSize(R.dimen.browser_search_box_hotwords_text_size);
				FontScaleUtils.applyCappedTextSize(context,  hotWordContainer, textSize);
				hotWordContainer.setVisibility(View.VISIBLE);
			} else {
				hotWordContainer.setVisibility(FontScaleUtils.isExtraLargeFont(context) ? View.INVISIBLE : View.VISIBLE);
			}
		}
	}

	/**
	 * The root, hot-word and search box views share the no-word listener, voice and voice-ask-AI
	 * share the function listener, and scan and search each get their own. onActiveEvent calls
	 * this again, which replaces the listeners set before.
	 */
	private void bindClickListeners() {
		rootView.setOnClickListener(ViewPresenterUtils.createLayoutNoWordClickListener(this));
		if (hotWordContainer == null) {
			PureSearchLog.logError(TAG, "mHotWordContainer inflate error !");
		} else {
			hotWordContainer.setOnClickListener(ViewPresenterUtils.createLayoutNoWordClickListener(this));
		}
		if (searchBoxLayout != null) {
			searchBoxLayout.setOnClickListener(ViewPresenterUtils.createLayoutNoWordClickListener(this));
		}
		if (voiceLayout == null) {
			PureSearchLog.logError(TAG, "mVoiceLayout inflate error !");
		} else {
			voiceLayout.setOnClickListener(ViewPresenterUtils.createFunctionClickListener(this));
		}
		if (voiceAskAiLayout == null) {
			PureSearchLog.logError(TAG, "mVoiceAskAiLayout inflate error !");
		} else {
			voiceAskAiLayout.setOnClickListener(ViewPresenterUtils.createFunctionClickListener(this));
		}
		if (scanLayout == null) {
			PureSearchLog.logError(TAG, "mScanLayout inflate error !");
		} else {
			scanLayout.setOnClickListener(ViewPresenterUtils.createScanClickListener(this));
		}
		if (searchLayout == null) {
			PureSearchLog.logDebug(TAG, "mSearchLayout inflate error !");
		} else {
			PureSearchLog.logDebug(TAG, "mSearchLayout inflate success !");
			searchLayout.setOnClickListener(ViewPresenterUtils.createSearchClickListener(this));
		}
	}

	@Override
	public void updateAllConfig(Bundle data) {
		simpleMode = data.getBoolean("key_is_simple_mode", false);
		widgetStyle = data.getString("key_bundle_widget_style", "app_widget_transparent_style_default");
		systemTheme = data.getBoolean("isSystemTheme", true);
		widgetId = data.getInt("key_bundle_widget_id");
		// The int is used as an ordinal index into values(). A missing key yields 0, the first
		// constant. An index outside the enum's range throws ArrayIndexOutOfBoundsException.
		int position = data.getInt("originOsStyle");
		originOsStyle = OriginOsWidgetStyle.values()[position];
		forceColor = data.getInt("key_force_color", Color.WHITE);
		backColor = data.getInt("key_back_color", Color.WHITE);

		// Missing keys give empty strings. Those strings are also passed on in getTitleText.
		leftFunctionStr = data.getString("leftFunArea", "");
		rightFunctionStr = data.getString("rightFunArea", "");
		// The left area JSON becomes leftConfigItem. The right item passed to the search box
		// below is whatever rightConfigItem already holds.
		FunctionConfigItem leftConfigItem = JsonParserUtils.parseObject(leftFunctionStr,
			FunctionConfigItem.class);

		PureSearchLog.logDebug(TAG, "SearchTextView  mLeftJson = " + leftFunctionStr + "mRightJson = " + rightFunctionStr);
		this.leftConfigItem = leftConfigItem;
		String commonConfig = data.getString(" params_key_common_config");
		HotWordLabelUtils.parseCommonConfig(commonConfig, this.commonConfig);

		// Read before the hot-word block so that updateHotWordsView below sees the new value.
		fontLessenSwitch = data.getBoolean("font_lessen_switch", false);

		if (null != hotWordContainer) {
			hotWordContainer.setAppWidgetId(widgetId);
			hotWordContainer.setSystemTheme(systemTheme);
			hotWordContainer.updateTextColor();
			updateHotWordsView();
		}
		// The search box gets every setting before updateFunIcon, so the icons are rebuilt from
		// the new config items and theme colors.
		if (null != searchBoxLayout) {
			searchBoxLayout.setLeftConfigItem(leftConfigItem);
			searchBoxLayout.setRightConfigItem(rightConfigItem);
			searchBoxLayout.setSystemTheme(systemTheme);
			searchBoxLayout.setSimpleMode(simpleMode);
			searchBoxLayout.setThemeColor(forceColor, backColor);
			searchBoxLayout.updateFunIcon();
		}
		// The base class runs last, after the views have been updated from the values read above.
		super.updateAllConfig(data);
	}

	@Override
	public String getTitleText() {
		// The long-press menu flag passed is true only when both longPressMenuSwitch and
		// mLongClickConfig are true.
		return HotWordUtils.getShortcutJsonByConfig(context, widgetId, widgetStyle,
			colorType, functionButton, mBundleHotWord,
			mainPagerStyle, longPressMenuSwitch && mLongClickConfig, componentStyle, false, true, mIsSupportFunctionEdit,
			leftFunctionStr, rightFunctionStr, true, longPressMenuConfig, darkBackground);
	}

	@Override
	public void onShowStateChanged(boolean isForceRecolor) {
		LogUtils.d(TAG, "os2 2*1 updateWidgetAfterWallPaperChanged isForceRecolor = " + isForceRecolor);
		// Marks the wallpaper as changed before the color check over the search box container.
		wallpaperChanged = true;
		checkWallPaperColor(searchBoxContainer, isForceRecolor);
	}

	@Override
	public void applyColorType(String currColor) {
		onColorChange(currColor);
	}

	@Override
	protected void onWidgetEvent(int event) {
		super.onWidgetEvent(event);
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, int id, Uri uri, String eventType, boolean reload) {
		super.onImageLoaded(bitmap, id, uri, eventType, reload);
		if(searchBoxLayout != null) {
			// The supplied condition always answers false.
			searchBoxLayout.onUpdateSearchIcon(bitmap,id,uri, () -> false, reload);
		}
	}

	@Override
	public void onStateUpdated(int state) {
		super.onStateUpdated(state);
		if(searchBoxLayout != null) {
			searchBoxLayout.onUpdateVoiceLayoutVisibility(state);
		}
	}

	@Override
	public void onIndexUpdated(int hotWordIndex) {

	}

	@Override
	public void onRightAreaSecondUpdate(Bitmap voiceBitmap, int id, String eventType,
										FunctionConfigItem configItem, boolean enabled, boolean cameraAuth, boolean searchEngineHide,
										Bitmap voice, Bitmap scan, Bitmap voiceBgLight, Bitmap voiceBgDark) {
		// Picks the voice-area icon. For a wider item whose light and dark backgrounds are both
		// present, it takes the light one on a white-background style and the dark one otherwise.
		// For example, a wider item on a white style yields voiceBgLight. In every other case it
		// keeps voiceBitmap.
		Bitmap widerIcon = null;
		if(configItem != null && configItem.isWiderIconItem() && voiceBgDark != null && voiceBgLight != null) {
			// 更新next 的更宽的icon
			if(ViewUtils.isWhiteBgStyle(colorType, widgetStyle, mIsColorSelf)) {
				widerIcon = voiceBgLight;
			} else {
				widerIcon = voiceBgDark;
			}
			if (searchBoxLayout != null) {
				searchBoxLayout.setLeftWiderBitmap(voiceBgLight, voiceBgDark);
			}
		} else {
			widerIcon = voiceBitmap;
		}
		// The base class receives widerIcon in place of the original voiceBitmap.
		super.onRightAreaSecondUpdate(widerIcon, id, eventType, configItem, enabled, cameraAuth, searchEngineHide, voice, scan, voiceBgLight, voiceBgDark);
		this.searchEngineHidden = searchEngineHide;
		if(searchBoxLayout != null) {
			// 更新变量控制显隐
			leftConfigItem = configItem;
			searchBoxLayout.setLeftConfigItem(leftConfigItem);
			// 更新细腻icon
			Bitmap voiceIcon = widerIcon;
			// With the engine hidden, the voice icon becomes scan for a black-shadow color and
			// voice otherwise, and only the current voice icon is refreshed. Otherwise all
			// function icons are refreshed.
			if(searchEngineHide) {
				if (RecolorManager.isBlackShadowStyle(colorType)) {
					voiceIcon = scan;
				}else {
					voiceIcon = voice;
				}
				searchBoxLayout.updateCurrentVoiceFunIcon();
			}else {
				searchBoxLayout.updateFunIcon();
			}
			// If the bitmap chosen above is null, it falls back to widerIcon.
			if(voiceIcon == null) {
				voiceIcon = widerIcon;
			}
			searchBoxLayout.onUpdateVoiceIcon(voiceIcon, id, eventType);
		}
	}

	@Override
	protected boolean isWidgetPositionUnchanged(int currentVisibility, WidgetAlarmValue widgetAlarmValue, int stateCode,
												int classifyId, int searchId) {
		// A null alarm value counts as a changed position. Otherwise the base result must hold and
		// the animation must not be skipped.
		if (widgetAlarmValue == null) {
			return false;
		}
		return super.isWidgetPositionUnchanged(currentVisibility, widgetAlarmValue, stateCode, classifyId,
			searchId ) && !shouldSkipAnim();
	}

	@Override
	protected boolean needsPicRefresh(WidgetAlarmValue value, String eventType) {
		// While the global carousel is running, a picture refresh is always requested, whatever
		// the base class would decide.
		if(GlobalCarouselPresenter.getInstance(context).isCarouselRunning()) {
			return true;
		}
		return super.needsPicRefresh(value, eventType);
	}

	@Override
	public void onCountChanged(int total) {
		PureSearchLog.logDebug(TAG, "colorSwitchChanged colorSwitch=" + total);
		// A total of 1 turns on self-coloring and requests a recolor of the container. Any other
		// total reapplies the system color through applyColorType.
		if (total == 1) {
			mIsColorSelf = true;
			requestColorChange(searchBoxContainer, true);
		} else {
			String color = getSystemColor();
			PureSearchLog.logDebug(TAG, "resetSystemColor " + color + "-----" + this);
			applyColorType(color);
		}
	}

	@Override
	protected void prepareBlurLayer() {
		// Only clears the wallpaper flag set by onShowStateChanged.
		wallpaperChanged = false;
	}

	@Override
	public void onBundleEventH(Bundle data) {
		super.onBundleEventH(data);
		if(searchBoxLayout != null) {
			// Runs after the base handler, so the search box gets the engine label as the base
			// class just updated it.
			searchBoxLayout.setEngineLabel(engineLabel);
		}
	}

	@Override
	public void onBundleEventI(Bundle bundle) {
		super.onBundleEventI(bundle);
		// The view updates run in onParsed, after parseFunctionItem has refreshed the shared
		// fields. The text color is computed once there from simpleMode, forceColor and backColor.
		parseFunctionItem(bundle, new FunctionItemCallback() {
			@Override
			public void onParsed() {
				int textColor = HotWordUtils.getTextColor(context, colorType, simpleMode, forceColor, backColor);
				if (null != hotWordContainer) {
					hotWordContainer.setSimpleMode(simpleMode);
					hotWordContainer.setThemeColor(forceColor, backColor);
					hotWordContainer.updateTextColor();
				}
				if (null != searchBoxLayout) {
					searchBoxLayout.setSimpleMode(simpleMode);
					searchBoxLayout.setThemeColor(forceColor, backColor);
					searchBoxLayout.updateBackground(textColor);
					searchBoxLayout.setWeatherCode(weatherCode);
					searchBoxLayout.updateEngineIconWithTheme(isAiHomeActive(), isCustomBackground());
				}
			}

		});
	}

	@Override
	public void onBundleEventG(Bundle bundle) {
		super.onBundleEventG(bundle);
		if (searchBoxLayout != null) {
			// The background drawable is refreshed first, then tinted with the recomputed text
			// color.
			searchBoxLayout.updateSearchBoxBg(desktopLayout, mDesktopIconStyle);
			int textColor = HotWordUtils.getTextColor(context, colorType, simpleMode, forceColor, backColor);
			searchBoxLayout.updateBackground(textColor);
		}
	}

	@Override
	public void onBundleEventB1(Bundle bundle) {
		// Nothing changes when the current colors follow a suit color scheme. Otherwise the
		// suggested color maps to one of two types, and a null bundle counts as white_have_shadow.
		// For example, a black-shadow suggestion becomes black_no_shadow.
		ColorSuitManager.checkColorSelf(context, new ColorSuitManager.ColorStateCallback() {
			@Override
			public void onColorState(boolean isSuitColorSchemes) {
				if (isSuitColorSchemes) {
					return;
				}
				String suggestedColor = bundle == null ? "white_have_shadow" : bundle.getString("color_suggested");
				colorType = RecolorManager.isBlackShadowStyle(suggestedColor) ? "black_no_shadow" : "white_have_shadow";
				if (null != hotWordContainer) {
					hotWordContainer.setColorType(colorType);
					hotWordContainer.updateTextColor();
				}
			}
		});
	}

	@Override
	public void onDetachFromWindow() {
		super.onDetachFromWindow();
		// Pairs with addListener in onAttachWindow.
		GlobalCarouselPresenter.getInstance(context).removeListener(this);
	}

	@Override
	public void onAttachWindow() {
		super.onAttachWindow();
		GlobalCarouselPresenter.getInstance(context).addListener(this);
		if (searchBoxContainer != null) {
			// Requests a recolor of the container 300 ms after the window is attached.
			searchBoxContainer.postDelayed(() -> requestColorChange(searchBoxContainer, true), 300);
		}
	}

	@Override
	public void onActiveEvent(@NonNull MotionState motionState) {
		// Starts the active chain, binds the click listeners again and requests a recolor of the
		// search box container.
		startActiveChain(motionState, componentStyle, null, cachedViewInfo,
			getGrayValueParam(), getWidgetId(), getWidgetAlarmValue());
		bindClickListeners();
		requestColorChange(searchBoxContainer, true);
	}

	@Override
	public void onInactiveState(int msgId) {
		if (browserAnimView != null) {
			browserAnimView.onInactive(msgId, componentStyle, widgetId);
		}
	}

	@Override
	public void onWidgetDataChanged(int id, String eventType, String from,
									WidgetGrayValueParam param, int requestId, WidgetAlarmValue alarmValue) {
		startServiceChain(id, eventType, from, param, requestId, alarmValue);
	}

	@Override
	public void onBundleEventO(Bundle bundle) {
		super.onBundleEventO(bundle);
		if (searchBoxLayout != null) {
			searchBoxLayout.updateSearchBoxBg(desktopLayout, mDesktopIconStyle);
		}
	}

	@Override
	public void onBundleEventW0(Bundle bundle) {
		super.onBundleEventW0(bundle);
		if(searchBoxLayout != null) {
			searchBoxLayout.onOS2ColorChange(bundle, isAiHomeActive(), isCustomBackground());
		}
	}

}
