/*
 * Drives a bottom menu: it maps taps on menu slots to browser screens, keeps the incognito slot's
 * icon in step with a flag stored by a content provider, and positions and shows the menu
 * container. Slot actions build explicit intents for one hard-coded browser package and start them
 * through CommonUtils. Incognito state moves both ways on the TaskExecutor. Showing the menu
 * queries the provider off the main thread and posts the icon update back to the UI thread.
 * Tapping the toggle flips the local flag and icon at once and writes the value to the provider in
 * the background.
 */
package pendant.ui;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.provider.UnstableProviderChecker;
import app.task2.TaskExecutor;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.PendantUris;
import com.vivo.puresearch.client.search.widget.BottomMenuLayout;
import com.vivo.puresearch.client.search.widget.BottomMenuView;
import com.vivo.puresearch.client.search.widget.IndicatorRootLayout;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.SkinUtils;

public class PendantMenuController {

    private Context context;
    private FrameLayout menuLayout;
    private BottomMenuLayout menuContainer;
    private BottomMenuView incognitoItem;
    /**
     * Local copy of incognito mode; it is set from the provider's answer in updateIncognitoIcon
     * and flipped by toggleIncognito before being written back.
     */
    private boolean incognito;

    /**
     * The incognito slot is the sixth child (index 5) of the container; with five or fewer
     * children, incognitoItem stays null and updateIncognitoIcon skips the icon.
     */
    public PendantMenuController(Context context, IndicatorRootLayout rootView_) {
        this.context = context;
        this.menuLayout = rootView_.getMenuLayout();
        this.menuContainer = rootView_.getMenuItem();
        if (menuContainer.getChildCount() > 5) {
            incognitoItem = (BottomMenuView) menuContainer.getChildAt(5);
        }
    }

    /**
     * Flips the flag and redraws the icon on the calling thread first, then persists the new value
     * in the background, so the icon changes without waiting on the provider.
     */
    private void toggleIncognito() {
        incognito = !incognito;
        incognitoItem.getIcon().setImageDrawable(SkinUtils.createButtonDrawable(
                incognito ? R.drawable.incognito_icon_select : R.drawable.incognito_icon, context));
        TaskExecutor.getInstance().execute(this::saveIncognitoState);
    }

    /**
     * Every menu intent is explicit: the package and the component pin it to one activity, and an
     * empty or null action yields an intent with no action. The fromPendant extra is added to all
     * of them.
     */
    private Intent buildIntent(String action, String classPath) {
        Intent intent;
        if (TextUtils.isEmpty(action)) {
            intent = new Intent();
        } else {
            intent = new Intent(action);
        }
        intent.setPackage("com.vivo.browser");
        intent.setComponent(new ComponentName("com.vivo.browser", classPath));
        intent.putExtra("fromPendant", true);
        return intent;
    }

    /** 更新菜单里无痕状态 */
    private void updateIncognitoIcon(boolean incognito) {
        this.incognito = incognito;
        if (incognitoItem != null) {
            incognitoItem.getIcon().setImageDrawable(SkinUtils.createButtonDrawable(
                    incognito ? R.drawable.incognito_icon_select : R.drawable.incognito_icon, context));
        }
    }

    /**
     * This hook and the other lifecycle hooks below have empty bodies and only accept the calls.
     */
    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Re-reads the incognito state each time the menu becomes visible, since the stored flag may
     * have changed meanwhile; hiding does nothing.
     */
    public void onVisibilityChanged(boolean isShown) {
        if (isShown) {
            refreshIncognitoAsync();
        }
    }

    /**
     * Index is the tapped slot in the container's child order; 5 toggles incognito, and any index
     * outside 0 to 5 is ignored.
     */
    public void onItemClick(int index) {
        switch (index) {
            case 0:
                openDownloads();
                break;
            case 1:
                openLightSearch();
                break;
            case 2:
                openVideo();
                break;
            case 3:
                openNovelBookshelf();
                break;
            case 4:
                openDocManager();
                break;
            case 5:
                toggleIncognito();
                break;
        }
    }

    /** 查询是否是无痕模式 */
    private void queryIncognitoState() {
        Bundle bundle = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (!UnstableProviderChecker.isUnstableProviderUnavailable(contentResolver, PendantUris.pendantUri)) {
                bundle = context.getContentResolver().call(PendantUris.pendantUri, "isIncognito", null, null);
            }
        } catch (Exception e) {
        }
        final boolean incognito = bundle != null && bundle.getBoolean("key_is_incognito", false);
        // The icon is a view, so the update is posted back to the UI thread.
        TaskExecutor.getInstance().runOnUiThread(() -> updateIncognitoIcon(incognito));
    }

    /** 保存是否是无痕模式 */
    private void saveIncognitoState() {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (UnstableProviderChecker.isUnstableProviderUnavailable(contentResolver, PendantUris.pendantUri)) {
                return;
            }

            final Bundle argument = new Bundle();
            argument.putBoolean("key_is_incognito", incognito);
            context.getContentResolver().call(PendantUris.pendantUri, "setIncognito", null, argument);
        } catch (Exception e) {
        }
    }

    /**
     * 打开极速搜
     */
    private void openLightSearch() {
        // The same back-to-search extra is also set for the video item, and both open the light
        // search activity.
        Intent intent = buildIntent("com.vivo.browser.pendant.BOOKMARK", "com.vivo.browser.pendant.LightSearchActivity");
        intent.putExtra("key_back_to_extreme_speed_search", true);
        CommonUtils.startActivityWithCheck(context, intent, true, true);
    }

    /**
     * 打开"我的文档"
     */
    private void openDocManager() {
        Intent intent = new Intent();
        intent.setPackage("com.vivo.browser");
        intent.setComponent(new ComponentName("com.vivo.browser", ""));
        CommonUtils.startActivityWithCheck(context, buildIntent("com.vivo.browser.pendant.open.docmamager",
                "com.vivo.browser.ui.module.docmanager.ui.DocManagerActivity"), true, true);
    }

    /**
     * 打开下载
     */
    private void openDownloads() {
        // Opens the download page with only the fromPendant extra that buildIntent adds.
        CommonUtils.startActivityWithCheck(context, buildIntent("com.vivo.browser.to.download",
                "com.vivo.browser.download.ui.downloadpage.DownloadPage"), true, true);
    }

    /**
     * 打开"我的视频"- 极速搜视频
     */
    private void openVideo() {
        Intent intent = buildIntent("com.vivo.browser.pendant.goto.my.video", "com.vivo.browser.pendant.LightSearchActivity");
        intent.putExtra("key_back_to_extreme_speed_search", true);
        CommonUtils.startActivityWithCheck(context, intent, true, true);
    }

    /**
     * 打开"阅读"- 书架
     */
    private void openNovelBookshelf() {
        Intent intent = new Intent();
        intent.setPackage("com.vivo.browser");
        intent.setComponent(new ComponentName("com.vivo.browser", ""));
        CommonUtils.startActivityWithCheck(context, buildIntent("com.vivo.browser.to.download",
                "com.vivo.browser.novel.bookshelf.activity.NovelBookshelfActivity"), true, true);
    }

    /**
     * Queues queryIncognitoState on the executor; the result reaches the icon through
     * updateIncognitoIcon on the UI thread.
     */
    private void refreshIncognitoAsync() {
        TaskExecutor.getInstance().execute(this::queryIncognitoState);
    }

    public void onNewIntent(Intent intent) {

    }

    public void onDestroy() {

    }

    public void onSwitchChanged(boolean isOn) {
        
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onFinish() {

    }

    /**
     * Width -1 is MATCH_PARENT and rule 12 is ALIGN_PARENT_BOTTOM. The negative bottom margin
     * places the menu just below the parent's bottom edge: with menuHeight 300 the margin is -300,
     * so a translationY of -300 set through setTranslationY brings it fully into view.
     */
    public void setMenuHeight(int menuHeight) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, menuHeight);
        params.addRule(12);
        params.bottomMargin = -menuHeight;
        menuLayout.setLayoutParams(params);
    }

    public void setTranslationY(float y) {
        menuLayout.setTranslationY(y);
    }

    /**
     * INVISIBLE, rather than GONE, keeps the menu's layout space while it is hidden.
     */
    public void setMenuVisible(boolean isShown) {
        menuLayout.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
    }
}
