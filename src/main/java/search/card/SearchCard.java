/*
 * Contract that each search card implements: the host reads getView to display the card and
 * forwards page lifecycle events, new intents, configuration changes and the title to it.
 */
package search.card;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

/**
 * 搜索的小卡片接口
 *
 */
public interface SearchCard {

    void onAttach();

    /**
     * 搜索页面可见时调用
     */
    void onShow();

    /**
     * 获取当前卡片视图
     */
    View getView();

    /**
     * 是否激活搜索
     */
    void onSearchActive(boolean isSearch);

    /**
     * 当前卡片销毁调用
     */
    void onDestroy();

    /**
     * 收到新意图调用
     */
    void onNewIntent(Intent intent);

    /**
     * 上层配置变化后通知
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 搜索页面不可见时调用
     */
    void onPause();

    /**
     * 搜索页面进入后台时调用
     */
    void onStop();

    /**
     * GuideSearchCard hides itself when it is given a non-empty title.
     */
    void setTitle(String title);
}
