/*
 * Hosts the lottery reminder settings screen: a toolbar and divider sit over a scroll container,
 * and a LotteryRemindSettingFragment is placed into its preference container. Theme state comes
 * from the base activity's protected isNight field. A skin change repaints the root background,
 * status and navigation bars, toolbar and divider, and passes the night flag to the fragment. A
 * CalculateZalriNix controller, built in onCreate from the scroll layout and scroll view,
 * recomputes the blur behind the toolbar and divider on each scroll change, UI-mode change and
 * skin change. Closing the screen plays a slide-out transition.
 */
package com.vivo.puresearch.client.function;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.NavigationBarUtils2;
import com.vivo.puresearch.client.utils.SkinUtils;
import com.vivo.puresearch.client.utils.StatusBarUtils;
import com.vivo.puresearch.lightui.widget.VPDivider;
import com.vivo.puresearch.lightui.widget.VPToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import zalrinix.CalculateZalriNix;
import zalrinix.TabBlurState;
import app.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class LotteryRemindSettingActivity extends PuresearchBaseSkinActivity {
    private static final String TAG = "LotteryRemindSettingActivity";
    private RelativeLayout blurLayout;
    private FrameLayout rootView;
    private VPDivider divider;
    private VPToolbar toolbar;
    private LotteryRemindSettingFragment settingsFragment;

    /**
     * Created in onCreate and set to null in onDestroy. onUiModeChanged uses it without a null
     * check, so that callback is only valid between those two points; onSkinChanged does check for
     * null.
     */
    private CalculateZalriNix scrollController;

    @Override
    protected void onUiModeChanged() {
        // The base class calls this only when uiMode or the blur mode differs from the last
        // recorded value, so the blur is recomputed for the new mode.
        scrollController.calculateBlur(isNight);
    }

    @Override
    public void finish() {
        // The exit animation runs after super.finish(): slide_stay for the activity underneath and
        // out_lefttoright for this one. It is the reverse of the in_from_right_to_center
        // transition the preferences fragment plays when it opens this screen.
        super.finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.out_lefttoright);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These window flags are set before super.onCreate. The status bar stops being translucent
        // and the window draws the system bar backgrounds itself, so StatusBarUtils can colour
        // them later.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_remind_function_setting_layout);

        blurLayout = (RelativeLayout) findViewById(R.id.rl_blur);
        // Moves the blur layer to the top of its parent's child order, so it is drawn over the
        // scrolling content.
        blurLayout.bringToFront();
        toolbar = findViewById(R.id.lottery_title);
        divider = findViewById(R.id.divider);
        divider.refreshSkin(isNight);
        rootView = findViewById(R.id.lottery_root_view);
        // When ThemeUtils.shouldAdaptStyle() is true the card-background colour is used, otherwise
        // the white global background; both are resolved for the current isNight. onSkinChanged
        // makes the same choice.
        if (!ThemeUtils.shouldAdaptStyle()) {
            rootView.setBackgroundColor(SkinUtils.getSkinColor(R.color.global_bg_white, isNight));
        } else {
            rootView.setBackgroundColor(
                    SkinUtils.getSkinColor(R.color.puresearch_preference_card_background_rom15_0, isNight));
        }

        toolbar.setTitle(getResources().getString(R.string.lottery_draw));
        toolbar.setTitleContentDescription(getResources().getString(R.string.lottery_draw));

        toolbar.setNavigationIcon(3859);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回键按钮点击事件
                finish();
            }
        });

        // The toolbar gets the current configuration once, here. This activity does not forward
        // later configuration changes to it.
        toolbar.onConfigurationChanged(getResources().getConfiguration());

        // Kept in a field so onSkinChanged can pass the night flag to it. Each onCreate builds a
        // new fragment and replace swaps out whatever the container held.
        settingsFragment = new LotteryRemindSettingFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.preference_container, settingsFragment)
                .commit();

        NestedScrollView scroll = (NestedScrollView) rootView.findViewById(R.id.pendant_lottery_remind_scroll_view);
        NestedScrollLayout scrollLayout = (NestedScrollLayout) rootView.findViewById(R.id.pendant_lottery_remind_scroll_layout);

        scrollController = new CalculateZalriNix(this, scrollLayout, scroll);

        // The toolbar and divider are the entries drawn over the blur. setScrollViews receives the
        // blur layer, the value 0 and this list, and refresh runs before the first blur
        // calculation.
        List<TabBlurState.TabEntry> containers = new ArrayList<TabBlurState.TabEntry>();
        containers.add(new TabBlurState.TabEntry(toolbar));
        containers.add(new TabBlurState.TabEntry(divider));
        scrollController.setScrollViews(blurLayout, 0, containers);
        scrollController.refresh();
        scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollController.calculateBlur(isNight);
            }
        });
        // 初始刷新一次
        scrollController.calculateBlur(isNight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes the null check in onSkinChanged skip the blur once the activity
        // is destroyed.
        if (scrollController != null) {
            scrollController = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-applies edge-to-edge layout and the status bar mode, then reruns
        // onSkinChanged with the stored flag. This repaints the screen after any theme change made
        // while it was paused.
        StatusBarUtils.enableEdgeToEdge(this);
        StatusBarUtils.applyStatusBarMode(getWindow(), isNight, true, true);
        onSkinChanged(isNight);
    }

    @Override
    public void onSkinChanged(boolean isNight) {
        PureSearchLog.logDebug(TAG, "onSkinChanged");
        if (scrollController != null) {
            scrollController.calculateBlur(isNight);
        }
        if (rootView != null) {
            if (!ThemeUtils.shouldAdaptStyle()) {
                rootView.setBackgroundColor(SkinUtils.getSkinColor(R.color.global_bg_white, this.isNight));
            } else {
                rootView.setBackgroundColor(
                        SkinUtils.getSkinColor(R.color.puresearch_preference_card_background_rom15_0, this.isNight));
            }
        }
        StatusBarUtils.applyStatusBarMode(getWindow(), isNight, true, true);
        NavigationBarUtils2.applyNavBarStyleBasic(this, getWindow(), this.isNight);
        if (toolbar != null) {
            toolbar.onSkinChanged(isNight);
        }
        if (divider != null) {
            divider.refreshSkin(isNight);
        }
        if (settingsFragment != null) {
            settingsFragment.applyNightMode(isNight);
        }
    }
}
