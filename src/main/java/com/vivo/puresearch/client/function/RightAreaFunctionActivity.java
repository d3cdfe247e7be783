/*
 * Hosts a two-tab screen: a toolbar, a tab strip and a divider over a ViewPager that holds a
 * function-edit page and a reminder-setting page. onCreate finishes right away unless
 * ActivityUtils.isStartFromTrustedApp passes. Otherwise it inflates the layout, builds the views
 * and pages, starts an async config reload and applies the skin. Each page receives the toolbar,
 * tab strip and divider as blur entries. A TabSwitchBlur ties blur animation to paging, and both
 * pages are kept as ZalriNixProvider holders whose blur is refreshed on a UI mode change.
 */
package com.vivo.puresearch.client.function;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.theme.ThemeUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.NavigationBarUtils2;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.SkinUtils;
import com.vivo.puresearch.client.utils.StatusBarUtils;
import com.vivo.puresearch.launcher.ui.VTabLayout;
import com.vivo.puresearch.lightui.widget.VPDivider;
import com.vivo.puresearch.lightui.widget.VPToolbar;
import zalrinix.ZalriNixProvider;
import zalrinix.TabBlurState;
import zalrinix.TabSwitchBlur;

import java.util.ArrayList;
import java.util.List;

public class RightAreaFunctionActivity extends PuresearchBaseSkinActivity {
    private FrameLayout rootLayout;
    private RelativeLayout blurLayout;
    private VPToolbar toolbar;
    private VTabLayout tabLayout;
    private VPDivider divider;
    private DownloadViewPager viewPager;

    private static final String TAG = "RightAreaFunctionActivity";

    /**
     * Page shown first. Nothing in this class changes it, so the pager opens on the first tab.
     */
    private int currentIndex = 0;

    private TabSwitchBlur tabBinder;

    /**
     * Pages in tab order. The pager adapter and the page-selected listener both read this list,
     * and onDestroy clears it and sets it to null.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The same two pages as fragments, held by their ZalriNixProvider role so onUiModeChanged can
     * refresh each page's blur.
     */
    private List<ZalriNixProvider> pageHolders = new ArrayList<>();

    private void closeActivity() {
        finish();
    }

    /**
     * Places the tab strip just below the status bar: the top margin is the toolbar's status bar
     * height, plus the margin14 dimension when ThemeUtils puts the screen value in range. Left,
     * right and bottom margins are kept. It returns early while the views or their layout params
     * are missing.
     */
    private void adjustTabMargin() {
        if (tabLayout == null ||  toolbar == null) {
            return;
        }
        ViewGroup.MarginLayoutParams tabLp = (ViewGroup.MarginLayoutParams)tabLayout.getLayoutParams();
        if (tabLp == null) {
            return;
        }

        if (ThemeUtils.isInRange(ThemeUtils.getScreenValue(this))) {
            int tabMargin14 = getResources().getDimensionPixelOffset(R.dimen.margin14);
            int marginTop = toolbar.getStatusBarHeight() + tabMargin14;
            tabLp.setMargins(tabLp.leftMargin, marginTop, tabLp.rightMargin, tabLp.bottomMargin);
            tabLayout.setLayoutParams(tabLp);
        } else {
            tabLp.setMargins(tabLp.leftMargin, toolbar.getStatusBarHeight(), tabLp.rightMargin, tabLp.bottomMargin);
            tabLayout.setLayoutParams(tabLp);
        }

    }

    /**
     * Must run after initPages, which assigns viewPager.
     */
    private void initTabs() {
        String[] labels = new String[]{
            getString(R.string.quick_function),
            getString(R.string.service_notifacation)
        };

        for (String label : labels) {
            tabLayout.addTabItem(label);
        }

        // Links the two both ways, so swiping moves the tab indicator and tapping a tab changes
        // the page.
        viewPager.addOnPageChangeListener(new VTabLayoutInternal.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new VTabLayoutInternal.ViewPagerTabSelectedListener(viewPager));

        tabLayout.setTabMode(0);
        adjustTabMargin();
    }


    /**
     * The blur layout, toolbar, tab strip and divider must be found before initPages, which hands
     * them to the pages and to the blur binder. initTabs comes last because it needs the pager
     * created in initPages.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.root_view);
        if (!ThemeUtils.shouldAdaptStyle()) {
            rootLayout.setBackgroundColor(SkinUtils.getSkinColor(R.color.global_bg_white, isNight));
        } else {
            rootLayout.setBackgroundColor(SkinUtils.getSkinColor(R.color.puresearch_preference_card_background_rom15_0, isNight));
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_blur);
        // Raises the blur area above its siblings so it is drawn over the scrolling pages.
        relativeLayout.bringToFront();
        this.blurLayout = relativeLayout;
        VPToolbar vPToolbar = (VPToolbar) findViewById(R.id.title_view_new);
        this.toolbar = vPToolbar;
        vPToolbar.onSkinChanged(isNight);
        toolbar.setNavigationIcon(R.drawable.vui_icon_title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        toolbar.onConfigurationChanged(getResources().getConfiguration());
        this.tabLayout = (VTabLayout) findViewById(R.id.tab_function);
        this.divider = (VPDivider) findViewById(R.id.divider);
        this.divider.refreshSkin(isNight);
        initPages();
        StatusBarUtils.enableEdgeToEdge(this);
        StatusBarUtils.applyStatusBarMode(getWindow(), isNight, true, true);
        initTabs();
    }

    /**
     * Removes any fragments the manager still holds, such as ones restored from saved state, so
     * the pager does not end up with a second copy of each page. Failures are only logged, and
     * page setup goes on.
     */
    private void initPages() {
        try {
            List<Fragment> fs = getSupportFragmentManager().getFragments();
            for (int i = 0; i < fs.size(); i++) {
                // Committed synchronously, so each removal is done before the new adapter attaches
                // its pages.
                getSupportFragmentManager().beginTransaction().remove(fs.get(i)).commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "clear fragment", e);
        }

        PendantFunctionEditFragment pendantHomeEditFragment = new PendantFunctionEditFragment();
        pendantHomeEditFragment.setTopView(blurLayout);
        List<TabBlurState.TabEntry> funcList = new ArrayList<>();
        funcList.add(new TabBlurState.TabEntry(toolbar));
        funcList.add(new TabBlurState.TabEntry(tabLayout));
        funcList.add(new TabBlurState.TabEntry(divider));
        pendantHomeEditFragment.setFunctionList(funcList);
        fragments.add(pendantHomeEditFragment);
        pageHolders.add(pendantHomeEditFragment);

        PendantRemindFunctionSettingFragment pendantRemindFunctionSettingFragment = new PendantRemindFunctionSettingFragment();
        pendantRemindFunctionSettingFragment.setHeaderView(blurLayout);
        List<TabBlurState.TabEntry> funcList1 = new ArrayList<>();
        funcList1.add(new TabBlurState.TabEntry(toolbar));
        funcList1.add(new TabBlurState.TabEntry(tabLayout));
        funcList1.add(new TabBlurState.TabEntry(divider));
        pendantRemindFunctionSettingFragment.setFunctionList(funcList1);
        fragments.add(pendantRemindFunctionSettingFragment);
        pageHolders.add(pendantRemindFunctionSettingFragment);

        viewPager = (DownloadViewPager) findViewById(R.id.view_pager);
        // The adapter serves pages straight from the fragments list, in tab order.
        androidx.fragment.app.FragmentPagerAdapter pagerAdapter = new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            // When the reminder-setting page becomes selected and is visible, its preview
            // animation starts; selecting the edit page does nothing extra.
            @Override
            public void onPageSelected(int i) {
                Fragment currentFragment = fragments.get(i);
                PureSearchLog.logDebug(TAG, "onPageSelected() position: " + i + " fragment : " + currentFragment);
                if (currentFragment instanceof PendantRemindFunctionSettingFragment) {
                    PendantRemindFunctionSettingFragment fragmentRemind = (PendantRemindFunctionSettingFragment) currentFragment;
                    if (fragmentRemind.isVisible()) {
                        fragmentRemind.startPreviewAnimation();
                    }
                }
            }
        });

        // Binds blur animation to the toolbar, tab strip and pager; onDestroy releases it.
        tabBinder = new TabSwitchBlur(this);
        tabBinder.registerBlurAnimation(toolbar, tabLayout, viewPager);
    }

    @Override
    protected void onUiModeChanged() {
        // Refreshes the blur of every page holder after a UI mode change; with no holders it does
        // nothing.
        if (!BrowserUtils.isEmpty(pageHolders)) {
            for (ZalriNixProvider pager: pageHolders) {
                pager.getZalriNix().refreshBlur();
            }
        }
    }

    /**
     * Passes the holder to the blur binder's addTab; it does nothing before initPages has created
     * the binder.
     */
    public void removePageHolder(ZalriNixProvider pager) {
        if (tabBinder != null) {
            tabBinder.addTab(pager);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Every close path goes through finish, so the exit always uses this transition.
        overridePendingTransition(R.anim.in_static, R.anim.out_lefttoright);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status bar height or screen value may have changed, so the tab strip's top margin is
        // worked out again.
        adjustTabMargin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before any layout or view setup. onDestroy still runs afterwards, so its cleanup
        // checks for a null binder.
        if (!ActivityUtils.isStartFromTrustedApp(this)) {
            finish();
            return;
        }
        // The raw values are Window.FEATURE_NO_TITLE, clearing FLAG_TRANSLUCENT_STATUS and adding
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. requestWindowFeature must come before setContentView.
        requestWindowFeature(1);
        getWindow().clearFlags(67108864);
        getWindow().addFlags(Integer.MIN_VALUE);
        setContentView(R.layout.right_area_function_activity);
        initViews();
        // Starts the config reload only after the pages exist.
        FunctionConfigManager.getInstance().reloadAsync();
        // Applies the current skin once, now that every view is assigned.
        onSkinChanged(isNight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.clear();
        fragments = null;
        if (tabBinder != null) {
            tabBinder.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each view is null-checked, so a call that comes before initViews has assigned them recolours
     * only the status and navigation bars.
     */
    @Override
    public void onSkinChanged(boolean isNight) {
        super.onSkinChanged(isNight);
        PureSearchLog.logDebug(TAG, "onSkinChange11 isNight : " + isNight);

        if (rootLayout != null) {
            if (!ThemeUtils.shouldAdaptStyle()) {
                rootLayout.setBackgroundColor(SkinUtils.getSkinColor(R.color.global_bg_white, isNight));
            } else {
                rootLayout.setBackgroundColor(SkinUtils.getSkinColor(R.color.puresearch_preference_card_background_rom15_0, isNight));
            }
        }
        if (toolbar != null) {
            toolbar.onSkinChanged(isNight);
        }

        if (tabLayout != null) {
            tabLayout.onSkinChange(isNight);
        }

        if (divider != null) {
            divider.refreshSkin(isNight);
        }
        StatusBarUtils.applyStatusBarMode(getWindow(), isNight, true, true);
        NavigationBarUtils2.applyNavBarStyleBasic(this, getWindow(), isNight);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
