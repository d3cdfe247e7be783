/*
 * Serves as the root view of a home-screen widget whose remote side drives it through
 * @RemotableViewMethod calls, each carrying a Bundle (or, in one overload, a boolean). init
 * creates a single BaseViewPresenter from the factory, and nearly every remote method reads zero
 * or more keys from the Bundle and forwards them to that presenter inside a try block that sends
 * any Exception to CommonUtils.reportException under the method's name. View lifecycle callbacks
 * (inflate, layout, attach, detach, system UI visibility) are also forwarded to the presenter.
 * Touch events are recorded into a coordinate string and reported on release or cancel. mIsInit is
 * shared between the update entry points and the delayed check in forceUpdateView.
 */
package com.vivo.puresearch.launcher.ui;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.ViewParent;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.ReflectUtils;
import com.vivo.puresearch.client.utils.ReportHelper;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordManager2;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import com.vivo.puresearch.launcher.presenter.ViewPresenterFactory;

import app.font.LauncherWordThread;
import app.font.ViewPresenterUtils;

import app.filter.base.ErrorReporter;
import app.filter.base.RxDispatcher;

import widget.OriginOsWidgetStyle;

public class RootRemoteLayout extends DragLayerForWidget {
    private static final String TAG = "RootRemoteLayout";
    /**
     * Created once in init and may be null if the factory returns null; almost every method checks
     * it first, but getWidgetStyle and getOriginOsWidgetStyle do not.
     */
    protected BaseViewPresenter mPresenter;
    /**
     * Compared against the host view's mViewMode field in onDetachedFromWindow to decide whether a
     * detach is reported.
     */
    private static final int VIEW_MODE_ERROR = 2;
    private boolean mReportTouchEnable = true;
    /**
     * Holds the half-built coordinate string between an ACTION_DOWN and the matching ACTION_UP or
     * ACTION_CANCEL; it is replaced with a new builder after each report.
     */
    private StringBuilder builder = new StringBuilder();
    /**
     * Despite its name, holds System.currentTimeMillis() taken at the last ACTION_DOWN; the
     * reported duration is the time at release or cancel minus this value.
     */
    private long clickDuration = 0L;

    public RootRemoteLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RootRemoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RootRemoteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Runs from every constructor after the superclass constructor, so the presenter exists before
     * onFinishInflate and the remote update methods can run.
     */
    private void init(Context context, AttributeSet attrs) {
        // The layout passes itself and its XML attributes, so the factory can choose a presenter
        // type from them; a null result leaves every presenter-guarded method as a no-op.
        mPresenter = ViewPresenterFactory.createPresenter(context, this, attrs);
        // The listener is anonymous and closes over this layout's mContext and mPresenter, so any
        // errors or events routed through ErrorReporter are reported with this widget's presenter.
        ErrorReporter.setListener(new ErrorReporter.ErrorListener() {
            @Override
            public void onError(String stackTrace, Exception e) {
                // Forwards the captured stack trace and exception unchanged, along with the
                // presenter so the report can be tied to this widget.
                CommonUtils.reportException(mContext, mPresenter, stackTrace, e);
            }

            @Override
            public void onEvent(String exception, String url) {
                // Fills in the current hot word for the report. When there is none, the id falls
                // back to -1 and the word and request id fall back to "". When there is no
                // presenter, the style falls back to -1. For example, with no current hot word and
                // no presenter, the report carries "-1", "-1", "" and "".
                final HotWordBean hotWordBean = HotWordManager2.currentHotWord;
                int id = hotWordBean != null ? HotWordManager2.currentHotWord.mId : -1;
                String currentHotWord = hotWordBean != null ? HotWordManager2.currentHotWord.mHotWord : "";
                String requestId = hotWordBean != null ? HotWordManager2.currentHotWord.getRequestId() : "";
                // The style number is converted with String.valueOf, so a missing presenter is
                // reported as "-1".
                int style = mPresenter != null ? mPresenter.getComponentStyle() : -1;
                ReportHelper.reportAbnormalLink(mContext, String.valueOf(style), "1", url, exception,
                        String.valueOf(id), currentHotWord, requestId, "");
            }
        });
    }

    /**
     * Shows the pattern every remote entry point below follows: a null presenter makes the call a
     * no-op, and any Exception, including a NullPointerException from a null Bundle, is caught and
     * reported with the method name. No exception escapes to the caller that applies the
     * RemoteViews action.
     */
    @RemotableViewMethod
    public void updateQuickSearchStyleIcon(Bundle data) {
        try {
            if(mPresenter != null) {
                mPresenter.onLayoutUpdate();
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateQuickSearchStyleIcon", e);
        }
    }

    @RemotableViewMethod
    public void updateSearchBoxBg(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateSearchBoxBg(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateSearchBoxBg", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateSearchBoxBg(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.applySearchBoxBg(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateSearchBoxBg", e);
        }
    }

    @RemotableViewMethod
    public void setSearchContainerWidth(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.setSearchContainerWidth(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "setSearchContainerWidth", e);
        }
    }

    @RemotableViewMethod
    public void update42AToolsWidgetFunctionRemind(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.update42AToolsWidgetFunctionRemind(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "update42AToolsWidgetFunctionRemind", e);
        }
    }

    @RemotableViewMethod
    public void update42BToolsWidgetFunctionRemind(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.update42BToolsWidgetFunctionRemind(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "update42BToolsWidgetFunctionRemind", e);
        }
    }

    @RemotableViewMethod
    public void updateFunctionAndRemindClick(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateFunctionAndRemindClick(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateFunctionAndRemindClick", e);
        }
    }

    @RemotableViewMethod
    public void updateLeftBottomWeatherArea(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateLeftBottomWeatherArea(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateLeftBottomWeatherArea", e);
        }
    }

    @RemotableViewMethod
    public void updateSearchShortcutWeatherDate(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateSearchShortcutWeatherDate(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateSearchShortcutWeatherDate", e);
        }
    }

    @RemotableViewMethod
    public void updateToolsWidgetFunctionArea(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateFlashLightSwitch(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateToolsWidgetFunctionArea", e);
        }
    }

    @RemotableViewMethod
    public void updateHotListRemindLimit(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateHotListRemindLimit(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateHotListRemindLimit", e);
        }
    }

    @RemotableViewMethod
    public void updateIconLimit(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateIconLimit(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateIconLimit", e);
        }
    }

    @RemotableViewMethod
    public void updateToolsWidgetBackgroundAtmosphere(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateToolsWidgetBackgroundAtmosphere(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateToolsWidgetBackgroundAtmosphere", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateShowRemindStyle(boolean isShowRemindStyle) {
        try {
            if (mPresenter != null) {
                mPresenter.onBlurStateChanged(isShowRemindStyle);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateShowRemindStyle", e);
        }
    }

    /**
     * Set to true by onUpdate and onUpdateHodWordList and read by the delayed task in
     * forceUpdateView. Nothing in this class ever sets it back to false, so once any full update
     * has arrived, the forced-update broadcast is no longer sent.
     */
    protected boolean mIsInit = false;

    @RemotableViewMethod
    public void updateRightScanLayoutVisibility(Bundle data) {
        try {
            if (mPresenter != null) {
                // Bundle.getInt returns 0 when the key is absent, so a missing key reaches the
                // presenter as 0 instead of failing.
                final int visibility = data.getInt("rightAreaLayoutVisibility");
                mPresenter.onWidgetStateChanged(visibility);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateRightVoiceIcon", e);
        }
    }

    @RemotableViewMethod
    public void updateRightVoiceLayoutVisibility(Bundle data) {
        try {
            if (mPresenter != null) {
                // Reads the same key as updateRightScanLayoutVisibility but hands the value to a
                // different presenter method.
                final int visibility = data.getInt("rightAreaLayoutVisibility");
                mPresenter.onStateUpdated(visibility);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateRightVoiceLayoutVisibility", e);
        }
    }

    @RemotableViewMethod
    public void updateWidgetAfterWallPaperChanged(Bundle data) {
        try {
            if (mPresenter != null) {
                // Bundle.getBoolean returns false for a missing key, so a Bundle without this flag
                // is treated as a non-forced recolor.
                final boolean isForceReColor = data.getBoolean("isForceReColor");
                mPresenter.onShowStateChanged(isForceReColor);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateWidgetColor", e);
        }
    }

    @RemotableViewMethod
    public void updateWidgetColor(Bundle data) {
        try {
            if (mPresenter != null) {
                // getString yields null for a missing key, and that null is passed straight to
                // onColorChange.
                final String colorType = data.getString("colorType");
                mPresenter.onColorChange(colorType);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateWidgetColor", e);
        }
    }

    @RemotableViewMethod
    public void onUpdate(Bundle data) {
        // Set before the try block, so the layout counts as initialised even when the presenter is
        // null or updateAllConfig throws.
        mIsInit = true;
        try {
            if (mPresenter != null) {
                mPresenter.updateAllConfig(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdate", e);
        }
    }


    @RemotableViewMethod
    public void onUpdateSpeedUpAnimation(Bundle data) {
        try {
            if (mPresenter != null) {
                // An absent position key arrives as index 0.
                final int index = data.getInt("speedUpAnimationPosition");
                mPresenter.onIndexChanged(index);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateSpeedUpAnimation", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateIpcCheckValidTimeList(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateOnlineBundle(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateIpcCheckValidTimeList", e);
        }
    }
    @RemotableViewMethod
    public void onUpdateHodWordList(Bundle data) {
        // Like onUpdate, this marks the layout initialised before forwarding, which stops the
        // delayed broadcast in forceUpdateView.
        mIsInit = true;
        try {
            if (mPresenter != null) {
                mPresenter.updateConfigFromBundle(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateHodWordList", e);
        }
    }

    @RemotableViewMethod
    public void colorSwitchChanged(Bundle data) {
        try {
            if (mPresenter != null) {
                // Uses an explicit default of -1, so a missing key can be told apart from a stored
                // 0; for example, an empty Bundle calls onCountChanged(-1).
                mPresenter.onCountChanged(data.getInt("colorSuitSwitch", -1));
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "colorSwitchChanged", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateRemindStyle(Bundle data) {
        try {
            if (mPresenter != null) {
                // A missing flag reads as false and takes the reset branch. Only an explicit true
                // starts the animation, and it passes the whole Bundle through.
                final boolean isStartAnim = data.getBoolean("isStartAnim");
                if (isStartAnim) {
                    mPresenter.startRemindAnim(data, 1);
                } else {
                    mPresenter.resetRemindStyle();
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateRemindStyle", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateBigHotSpot(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.onAuxBundle(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateBigHotSpot", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateTwoLnTwoRemindStyle(Bundle data) {
        try {
            if (mPresenter != null) {
                // A missing position key is passed as 0.
                mPresenter.updateTwoLnTwoRemindStyle(data.getInt("position"));
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateTwoLnTwoRemindStyle", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateEngineIconStyle(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateEngineIconStyle(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateEngineIconStyle", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateLeftCustomIconIdBitmap(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateLeftCustomIconIdBitmap(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateLeftCustomIconIdBitmap", e);
        }
    }

    @RemotableViewMethod
    public void resetLeftCustomIconLimit(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.resetLeftCustomIconLimit(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "resetLeftCustomIconLimit", e);
        }
    }

    @RemotableViewMethod
    public void onSkinChange(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.onBundleUpdate(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onSkinChange", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateSkin(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateSkin(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateSkin", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateGuideContent(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateGuideContent(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateGuideContent", e);
        }
    }

    /**
     * onUpdateEngine and updateEngineIcon both end in updateEngine, so either name can be used on
     * the remote side with the same result.
     */
    @RemotableViewMethod
    public void onUpdateEngine(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateEngine(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateEngine", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateHotWordCanShowCustomLeftIcon(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateHotWordCanShowCustomLeftIcon(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateHotWordCanShowCustomLeftIcon", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateHotWordLayoutPadding(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateHotWordLayoutPadding(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateHotWordLayoutPadding", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateDesktopLayout(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateDesktopLayout(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateDesktopLayout", e);
        }
    }

    @RemotableViewMethod
    public void updateEngineIcon(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateEngine(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateEngineIcon", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateHotWords(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateHotWords(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateHotWords", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateRemindFunctionBg(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateRemindFunctionBg(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateRemindFunctionBg", e);
        }
    }

    /**
     * Does nothing but log; it accepts the call so a remote action with this name finds a method
     * to invoke.
     */
    @RemotableViewMethod
    public void safetyUpdate(Bundle data) {
        PureSearchLog.logInfo(TAG, "safetyUpdate");
    }

    @RemotableViewMethod
    public void setSearchBoxLayoutBackground(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.setSearchBoxLayoutBackground(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "setSearchBoxLayoutBackground", e);
        }
    }

    @RemotableViewMethod
    public void onActivityStop(Bundle data) {
        try {
            // Requires a presenter to be present, even though it never uses it. The carousel is
            // stopped only if it is running, so repeated stop events are harmless.
            if (mPresenter != null && GlobalCarouselPresenter.getInstance(mContext).isCarouselRunning()) {
                GlobalCarouselPresenter.getInstance(mContext).stopCarousel();
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onActivityStop", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateToolsFunctionsRemindIcon(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateToolsFunctionsRemindIcon(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateToolsFunctionsRemindIcon", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateStartMainPager(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateStartMainPager(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateStartMainPager", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateVoiceLayoutPadding(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateVoiceLayoutPadding(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateVoiceLayoutPadding", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateSearchIcon(Bundle data) {
        try {
            if (mPresenter != null) {
                // Each of these reads tolerates a missing key: parcelables and the string come
                // back null, the resource id 0 and the flag false. The presenter receives all five
                // together in onImageLoaded.
                Bitmap leftAreaBitmap = data.getParcelable("leftAreaBitmap");
                String leftAreaPath = data.getString("leftAreaPath");
                Uri leftAreaUri = data.getParcelable("leftAreaUri");
                int leftAreaResId = data.getInt("leftAreaResId");
                boolean leftAreaUriInDesk = data.getBoolean("GetLeftAreaUriInDesk");
                // Each of these three settings is applied only when its key is present. Using
                // getBoolean or getString without the check would overwrite the carousel's earlier
                // state with false or null whenever a Bundle omits the key.
                if (data.containsKey("isShowAiSpecialIcon")) {
                    // AI入口特殊小图标
                    boolean isSpecial = data.getBoolean("isShowAiSpecialIcon", false);
                    GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().setColorSelfEnabled(isSpecial);
                }

                if (data.containsKey("aiHomeAutoMatchDefaultWord")) {
                    // AI入口默认词
                    String defaultWord = data.getString("aiHomeAutoMatchDefaultWord");
                    GlobalCarouselPresenter.getInstance(mContext).setBoxHotWords(defaultWord);
                }

                if (data.containsKey("aiHomeIconSizeStyle")) {
                    // AI入口图标尺寸样式
                    boolean iconSizeStyle = data.getBoolean("aiHomeIconSizeStyle");
                    GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().setLiveWallpaper(iconSizeStyle);
                }
                // Runs after the carousel state updates above, so the presenter loads the left
                // icon with the new style flags already in place.
                mPresenter.onImageLoaded(leftAreaBitmap, leftAreaResId, leftAreaUri, leftAreaPath,
                        leftAreaUriInDesk);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateSearchIcon", e);
        }
    }

    @RemotableViewMethod
    public void updateNewStyleJoviIcon(Bundle data) {
        try {
            // Returns early instead of wrapping the body in an if; a null Bundle still throws at
            // the next line and is reported by the catch.
            if (mPresenter == null) {
                return;
            }
            boolean isSupportJoviVoiceSearch = data.getBoolean("isSupportJoviVoiceSearch");
            mPresenter.onGrayStateChanged(isSupportJoviVoiceSearch);
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateNewStyleJoviIcon", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateShowRemindStyle(Bundle data) {
        try {
            if (mPresenter != null) {
                // The Bundle overload reaches the same presenter method as the boolean overload
                // above. A missing "isRemindStyle" key reads as false.
                mPresenter.onBlurStateChanged(data.getBoolean("isRemindStyle"));
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateShowRemindStyle", e);
        }
    }

    @RemotableViewMethod
    public void updateRightRemindFunction(Bundle data) {
        try {
            if (mPresenter != null) {
                // A missing intent or name reaches onIntentReceived as null.
                final Intent intent = data.getParcelable("rightRemindFunctionContainerIntent");
                final String name = data.getString("rightRemindFunctionName");
                mPresenter.onIntentReceived(intent, name);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateRightRemindFunction", e);
        }
    }

    @RemotableViewMethod
    public void updateRightRemindIcon(Bundle data) {
        try {
            if (mPresenter != null) {
                // Bitmap and description default to null and the resource id to 0 when their keys
                // are absent.
                final Bitmap bitmap = data.getParcelable("rightAreaBitmap");
                final int resId = data.getInt("rightAreaResId");
                final String desc = data.getString("rightAreaDesc");
                mPresenter.onRightAreaChanged(bitmap, resId, desc);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateRightRemindIcon", e);
        }
    }

    @RemotableViewMethod
    public void updateRightVoiceIcon(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateLeftArea(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateRightVoiceIcon", e);
        }
    }

    @RemotableViewMethod
    public void updateRightScanIcon(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateRightArea(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "updateRightScanIcon", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateWidgetIdAndStyle(Bundle data) {
        // This is the only entry point that checks for a null Bundle before the try block; a null
        // Bundle returns silently and nothing is reported.
        if (data == null) {
            return;
        }
        try {
            if (mPresenter != null) {
                mPresenter.updateStyleFromBundle(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateWidgetIdAndStyle", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateOldViewLeftIconStatus(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateOldViewLeftIconStatus(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateOldViewLeftIconStatus", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateSearchBoxFrameLayoutPadding(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateSearchBoxFrameLayoutPadding(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateSearchBoxFrameLayoutPadding", e);
        }
    }

    @RemotableViewMethod
    public void onCommonEvent(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.handleCommonEvent(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onCommonEvent", e);
        }
    }

    @RemotableViewMethod
    public void sendOnActiveHandledInPureSearch(Bundle data) {
        try {
            // The dispatch runs before the presenter check, so subscribers to this filter name get
            // the Bundle even when there is no presenter. If the dispatch throws, the presenter is
            // not called.
            RxDispatcher.getInstance().dispatch("SendOnActiveToPureSearchSxRxFilter", data);
            if (mPresenter != null) {
                mPresenter.sendOnActiveHandled(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "sendOnActiveHandledInPureSearch", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateCopyLinkMatchPattern(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.forwardBundleToCarousel(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateCopyLinkMatchPattern", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateCanShowCopyLink(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.dispatchBundleToCarousel(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateCanShowCopyLink", e);
        }
    }

    @RemotableViewMethod
    public void onCommonConfigChanged(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.putCommonConfig(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onCommonConfigChanged", e);
        }
    }

    @RemotableViewMethod
    public void onConsumeHotWord(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.consumeHotWord(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onConsumeHotWord", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateLongClickConfig(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateLongPressMenu(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateLongClickConfig", e);
        }
    }

    @RemotableViewMethod
    public void onUpdateSearchStrokeLayoutHeight(Bundle data) {
        try {
            if (mPresenter != null) {
                mPresenter.updateSearchStrokeLayoutHeight(data);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onUpdateSearchStrokeLayoutHeight", e);
        }
    }

    /**
     * Dereferences mPresenter without a check, so callers must know it is non-null;
     * dispatchTouchEvent calls this only inside its presenter check.
     */
    public String getWidgetStyle() {
        return mPresenter.getWidgetStyle();
    }

    /**
     * Has the same non-null precondition on mPresenter as getWidgetStyle.
     */
    public OriginOsWidgetStyle getOriginOsWidgetStyle() {
        return mPresenter.getOriginVersion();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL are recorded; move and other actions fall through the switch
        // untouched. Reporting never consumes the event, because the superclass dispatch always
        // runs afterwards.
        if (mReportTouchEnable && mPresenter != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Closes the pair that was left open at ACTION_DOWN. For example, DOWN at
                    // local (10.0,20.0) and raw (110.0,220.0), then UP at (12.0,21.0) and
                    // (112.0,221.0), produces
                    // "(10.0,20.0),(110.0,220.0),(12.0,21.0),(112.0,221.0)". If no DOWN was
                    // recorded first, the string starts with ")".
                    builder.append(")").append(",").append("(").append(event.getX()).append(",")
                            .append(event.getY()).append(")").append(",").
                            append("(").append(event.getRawX()).append(",").
                            append(event.getRawY()).append(")");
                    // The duration is the current time minus the DOWN timestamp, sent as a string;
                    // for example, DOWN at 1000 and UP at 1180 gives "180". The third argument is
                    // "0" for a release, while the cancel branch sends "1".
                    ViewPresenterUtils.reportTouch(getContext(),
                            String.valueOf(System.currentTimeMillis() - clickDuration),
                            builder.toString(), "0",
                            WidgetStyleUtils.getPendantForm(getOriginOsWidgetStyle(), getWidgetStyle()), "0");
                    // A new builder is created so the next gesture starts empty; otherwise the
                    // next DOWN would append to the reported string.
                    builder = new StringBuilder();
                    break;
                case MotionEvent.ACTION_DOWN:
                    // The timestamp is taken at DOWN so the UP or CANCEL branch can compute how
                    // long the press lasted.
                    clickDuration = System.currentTimeMillis();
                    // The raw-coordinate pair is deliberately left without its closing ")",
                    // because the UP or CANCEL branch begins by appending it.
                    builder.append("(").append(event.getX()).append(",").append(event.getY()).append(")").
                            append(",").append("(").append(event.getRawX()).append(",").
                            append(event.getRawY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Builds the same string format as ACTION_UP; the report differs only in its
                    // third argument, "1".
                    builder.append(")").append(",").append("(").append(event.getX()).append(",")
                            .append(event.getY()).append(")").append(",").
                            append("(").append(event.getRawX()).append(",").
                            append(event.getRawY()).append(")");
                    ViewPresenterUtils.reportTouch(getContext(),
                            String.valueOf(System.currentTimeMillis() - clickDuration),
                            builder.toString(), "1",
                            WidgetStyleUtils.getPendantForm(getOriginOsWidgetStyle(), getWidgetStyle()), "0");
                    builder = new StringBuilder();
                    break;
            }

        }
        // Runs for every event whether or not it was recorded, so child views and click handling
        // behave the same with or without reporting.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean isOS1PureSearchWidget() {
        // When a presenter exists, its component style alone decides the result and the superclass
        // answer is ignored; the superclass is consulted only when there is no presenter.
        if (mPresenter != null) {
            return mPresenter.getComponentStyle() == 6;
        }
        return super.isOS1PureSearchWidget();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            if (mPresenter != null) {
                mPresenter.onInflateFinished();
            }
            // Sent even when the presenter is null, in which case the style is reported as -1.
            ReportHelper.reportComponentStyle(mContext, mPresenter == null ? -1 : mPresenter.getComponentStyle());
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onFinishInflate", e);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            // getLocalVisibleRect returns whether any part of the view is visible, so each layout
            // pass tells the presenter whether the widget can currently be seen.
            Rect rect = new Rect();
            boolean isVisible = this.getLocalVisibleRect(rect);
            PureSearchLog.logDebug(TAG, "onLayoutVisibleCheck onLayout isVisible:" + isVisible);
            if (mPresenter != null) {
                mPresenter.onLayoutVisible(isVisible);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onLayout", e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PureSearchLog.logDebug(TAG, "onAttachedToWindow root view");
        try {
            if (mPresenter != null) {
                // The hosting flag is set before onAttachWindow, so it is already in place when
                // the presenter handles the attach.
                mPresenter.setIsShown(isAttachToHiboard());
                mPresenter.onAttachWindow();
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onAttachedToWindow", e);
        }
    }

    protected boolean isAttachToHiboard() {
        PureSearchLog.logDebug(TAG, "is attach to hiboard");
        ViewParent viewParent = getParent();
        // Climbs parent by parent and stops at the first AppWidgetHostView found, so only the
        // nearest host decides the answer; with no host anywhere in the chain, the result is
        // false.
        while (viewParent != null) {
            if (viewParent instanceof AppWidgetHostView) {
                String packageName = ((AppWidgetHostView) viewParent).getContext().getPackageName();
                PureSearchLog.logDebug(TAG, "widget attach to " + packageName);
                // Compares the host view's context package with a fixed package name;
                // TextUtils.equals also returns false safely if the package name is null.
                return TextUtils.equals(packageName, "com.vivo.hiboard");
            }
            viewParent = viewParent.getParent();
        }
        return false;
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
        // Integer.toBinaryString logs the raw flag bits, so individual visibility flags can be
        // read from the log.
        PureSearchLog.logDebug(TAG, "onWindowSystemUiVisibilityChanged visible:" + Integer.toBinaryString(visible));
        try {
            if (mPresenter != null) {
                // The flags are passed to the presenter unchanged; nothing here decodes them.
                mPresenter.onIndexUpdated(visible);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onWindowSystemUiVisibilityChanged", e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PureSearchLog.logDebug(TAG, "onDetachedFromWindow root view");
        try {
            if (mPresenter != null) {
                // The presenter is notified before the host check below, so its detach handling
                // runs even when the method returns early.
                mPresenter.onDetachFromWindow();
            }
            // With no parent there is no host view to inspect, so the method stops after logging.
            ViewParent viewParent = getParent();
            if (viewParent == null) {
                PureSearchLog.logDebug(TAG, "viewParent == null");
                return;
            }
            if (viewParent instanceof AppWidgetHostView) {
                AppWidgetHostView widgetHostView = (AppWidgetHostView) viewParent;
                // Reads the host's mViewMode field by reflection. A null result, which happens
                // when the field cannot be read, ends the method without a report.
                Integer viewMode = (Integer) ReflectUtils.getFieldValue(AppWidgetHostView.class, widgetHostView, "mViewMode");
                if (viewMode == null) {
                    return;
                }
                // The Integer is unboxed for the comparison, which is safe because null was ruled
                // out just above. Only this mode leads to a report.
                if (viewMode == VIEW_MODE_ERROR) {
                    // The report falls back to -1 and "" when the presenter is null, matching the
                    // fallbacks used elsewhere.
                    final int style = mPresenter == null ? -1 : mPresenter.getComponentStyle();
                    final String widgetStyle = mPresenter == null ? "" : mPresenter.getWidgetStyle();
                    ReportHelper.reportComponentPendantSub(mContext, style, widgetStyle);
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onDetachedFromWindow", e);
        }
    }

    public void forceUpdateView() {
        // With no context there is nothing to broadcast through, so no task is scheduled.
        if (getContext() == null) {
            return ;
        }
        LauncherWordThread.getInstance()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // All three conditions are checked when the task runs, not when it is
                        // posted. The broadcast is sent only if no onUpdate or onUpdateHodWordList
                        // call has arrived by then, the context still exists, and the carousel
                        // reports that a hot-word update is in progress. The delay value of 150 is
                        // passed to postDelayed.
                        if (!mIsInit &&
                                getContext() != null &&
                                GlobalCarouselPresenter.getInstance(getContext()).isHotWordUpdating()) {
                            CommonUtils.sendPureSearchBroadcast(getContext(),
                                    CommonUtils.newPureSearchIntent("com.vivo.puresearch.browser.view.need.force.update"));
                        }
                    }
                }, 150L);
    }
}
