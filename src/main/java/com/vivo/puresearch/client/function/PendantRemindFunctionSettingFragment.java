/*
 * Shows a preview of the side function area, a child preference fragment with the reminder
 * settings, and a blur controller tied to scrolling, all following the day/night skin. The preview
 * picture depends on the screen type and has rounded corners. setFunctionList and setHeaderView
 * must be called before the view is created, because onCreateView hands both to the controller.
 * onSkinChanged is the one place that pushes the night flag to the title, the controller, the
 * child preferences and the preview background. onCreateView calls it once, so the first layout
 * matches the persisted mode. startPreviewAnimation switches the preview from the function layout
 * to the reminder layout once, guarded by hasShown, which onDestroy resets.
 */
package com.vivo.puresearch.client.function;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.torviria.core.utils.RoundRectUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ScreenUtils;
import com.vivo.puresearch.client.utils.SkinUtils;
import com.vivo.puresearch.lightui.widget.VListHeading;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import app.font.FontScaleUtils;

import java.util.List;

import zalrinix.CalculateZalriNix;
import zalrinix.ZalriNixProvider;
import zalrinix.TabBlurState;

public class PendantRemindFunctionSettingFragment extends Fragment implements SkinUtils.SkinChangeListener, ZalriNixProvider {
    protected View rootView;

    private ImageView previewBackground;
    private LinearLayout functionLayout;
    private LinearLayout remindLayout;
    private VListHeading titleView;

    // 预览区域动画
    private ObjectAnimator previewAlphaAnim;
    /**
     * Slides the reminder preview in. It is created lazily the first time the fade ends, then
     * reused.
     */
    private ObjectAnimator remindSlideAnim;

    /**
     * Set once the fade starts, so startPreviewAnimation runs only once until onDestroy clears it.
     */
    private boolean hasShown;
    private boolean isNight;
    private PendantRemindFunctionSettingPreferenceFragment preferenceFragment;
    private CalculateZalriNix controller;
    private List<TabBlurState.TabEntry> functionList;
    private View headerView;

    /**
     * Screen type 1 selects the fold_2 picture and type 2 the fold_4 picture; any other value uses
     * the plain preview.
     */
    private void updatePreviewBackground() {
        int type = ScreenUtils.getScreenType(getContext());
        if (previewBackground != null) {
            if (type == 1) {
                previewBackground.setBackgroundResource(R.drawable.pendant_function_preview_fold_2);
            } else if (type == 2) {
                previewBackground.setBackgroundResource(R.drawable.pendant_function_preview_fold_4);
            } else {
                previewBackground.setBackgroundResource(R.drawable.pendant_function_preview);
            }
            // Rounding is posted so it runs after layout, when getWidth and getHeight are the
            // measured size rather than 0. The runnable checks the field again because it runs
            // later. The radius is 18 dp converted to pixels.
            previewBackground.post(new Runnable() {
                @Override
                public void run() {
                    if (previewBackground == null) {
                        return;
                    }
                    final float radius = BrowserUtils.dpToPx(
                            PureSearchContext.getAppContext(), 18);
                    // When smooth corners take the measured size and radius, they do the rounding.
                    // Otherwise the view is clipped to a rounded outline.
                    if (RoundRectUtils.isSmoothCornerSupported(previewBackground.getWidth(), previewBackground.getHeight(), radius)) {
                        RoundRectUtils.setSmoothCorner(previewBackground, radius);
                    } else {
                        // The outline reads the view size each time it is queried, so it follows
                        // later resizes.
                        previewBackground.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                outline.setRoundRect(0, 0, view.getWidth(),
                                        view.getHeight(), radius);
                            }
                        });
                        previewBackground.setClipToOutline(true);
                    }
                }
            });
        }
    }

    @Override
    public CalculateZalriNix getZalriNix() {
        return controller;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNight = BrowserDataPersistHelper.getInstance().getBoolean("key_is_night", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SkinUtils.registerSkinListener(this);
        PureSearchLog.logDebug("PendantRemindFunctionSettingFragment", "onCreateView");
        rootView = inflater.inflate(R.layout.pendant_remind_function_setting_layout, container, false);
        previewBackground = (ImageView) rootView.findViewById(R.id.preView_background);
        functionLayout = (LinearLayout) rootView.findViewById(R.id.preview_right_function_layout);
        remindLayout = (LinearLayout) rootView.findViewById(R.id.preview_right_remind_layout);
        titleView = (VListHeading) rootView.findViewById(R.id.pre_view_title);
        titleView.setTitle(getString(R.string.pendant_function_edit_page_preview_title));
        // The title size is capped only when both extra-large font is on and the heading exposes a
        // title view.
        if (FontScaleUtils.isExtraLargeFont(getContext()) && titleView.getTitleView() != null) {
            FontScaleUtils.applyCappedTextSize(getContext(), titleView.getTitleView(), getContext().getResources()
                    .getDimensionPixelSize(R.dimen.windowTitleButtonTextSize));
        }

        rootView.setTag("remind_function_fragment");
        NestedScrollView scrollView = rootView.findViewById(R.id.pendant_remind_function_scroll_view);
        NestedScrollLayout scrollLayout = rootView.findViewById(R.id.pendant_remind_function_scroll_layout);
        controller = new CalculateZalriNix(getContext(), scrollLayout, scrollView);
        controller.setScrollViews(headerView, 0, functionList);
        controller.refresh();
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // On scroll, the blur flag comes from the isNight field, as in the other calls.
                controller.calculateBlur(isNight);
            }
        });
        controller.calculateBlur(isNight);
        if (getActivity() instanceof RightAreaFunctionActivity) {
            RightAreaFunctionActivity activity = (RightAreaFunctionActivity) getActivity();
            activity.removePageHolder(this);
        }
        // A new child preference fragment replaces whatever is in preference_container each time
        // the view is created. commit() schedules the transaction rather than running it at once,
        // so the child may not have its view yet when onSkinChanged calls applyNightMode just
        // below.
        preferenceFragment = new PendantRemindFunctionSettingPreferenceFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.preference_container,
                preferenceFragment).commit();
        // Pushes the persisted mode to the title, controller, child preferences and preview now
        // that all of these fields are set.
        onSkinChanged(isNight);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinUtils.unregisterSkinListener(this);
        // An Animator's cancel also runs its listeners' onAnimationEnd. Cancelling a running fade
        // therefore still runs its end handler, which hides the function preview and starts the
        // slide.
        if (previewAlphaAnim != null && previewAlphaAnim.isRunning()) {
            previewAlphaAnim.cancel();
        }
        if (remindSlideAnim != null && remindSlideAnim.isRunning()) {
            remindSlideAnim.cancel();
        }
        // Dropping the controller makes getZalriNix return null after destroy.
        if (controller != null) {
            controller = null;
        }
        // Lets a new view created by this same instance play the preview switch again.
        hasShown = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PureSearchLog.logDebug("PendantRemindFunctionSettingFragment", "onHiddenChanged hidden ： " + hidden);
    }

    public void setFunctionList(List<TabBlurState.TabEntry> functionList) {
        this.functionList = functionList;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Fades the function layout alpha from 1 to 0 over 200 ms. When the fade ends, that layout is
     * hidden, the reminder layout is shown and slid in on translationX from 140 px to 0 over 320
     * ms. hasShown is set only when functionLayout exists, so a call made before the view is
     * created does nothing and can be repeated later.
     */
    public void startPreviewAnimation() {
        PureSearchLog.logDebug("PendantRemindFunctionSettingFragment", "startAnimation mHasShow : " + hasShown);
        if (!hasShown) {
            if (functionLayout != null) {
                if (previewAlphaAnim == null) {
                    previewAlphaAnim = ObjectAnimator.ofFloat(functionLayout, "alpha", 1f, 0f).setDuration(200);
                    previewAlphaAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            PureSearchLog.logDebug("PendantRemindFunctionSettingFragment", "mPreviewAlphaAnim onAnimationEnd");
                            if (functionLayout != null) {
                                functionLayout.setVisibility(View.GONE);
                            }
                            if (remindLayout != null) {
                                remindLayout.setVisibility(View.VISIBLE);
                                if (remindSlideAnim == null) {
                                    remindSlideAnim = ObjectAnimator
                                            .ofFloat(remindLayout, "translationX", 140, 0)
                                            .setDuration(320);
                                    remindSlideAnim.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            // Pins the translation to 0 so that a cancelled slide,
                                            // which also reaches this end handler, does not leave
                                            // the layout offset.
                                            if (remindLayout != null) {
                                                remindLayout.setTranslationX(0);
                                            }
                                        }
                                    });
                                }
                                remindSlideAnim.start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                previewAlphaAnim.start();
                hasShown = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same cancel rule as in onDestroy: stopping a running fade here still completes the swap
        // to the reminder preview.
        if (previewAlphaAnim != null && previewAlphaAnim.isRunning()) {
            previewAlphaAnim.cancel();
        }
        if (remindSlideAnim != null && remindSlideAnim.isRunning()) {
            remindSlideAnim.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PureSearchLog.logDebug("PendantRemindFunctionSettingFragment", "onResume");
        // Recomputes the blur on resume, since the scroll state or the skin may have changed while
        // the fragment was paused.
        if (controller != null) {
            controller.calculateBlur(isNight);
        }
    }

    @Override
    public void onSkinChanged(boolean isNight) {
        PureSearchLog.logDebug("PendantRemindFunctionSettingFragment", "onSkinChanged isNight = " + isNight);
        // The field is updated before anything else, so scroll and resume blur passes use the new
        // mode.
        this.isNight = isNight;
        if (titleView != null) {
            titleView.setTextColor(isNight);
        }
        if (controller != null) {
            controller.calculateBlur(isNight);
        }
        if (preferenceFragment != null) {
            preferenceFragment.applyNightMode(isNight);
        }
        // Reassigns the preview picture and posts a new rounding pass on every skin change.
        updatePreviewBackground();
    }

    @Override
    public void onStart() {
        super.onStart();
        PureSearchLog.logDebug("PendantRemindFunctionSettingFragment", "onStart");
    }
}
