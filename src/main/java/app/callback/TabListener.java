/*
 * Listener for tab, page, navigation and browser events, most of which pass the IntentHolder of
 * the affected tab. onTabChanged is the one abstract method, so every implementer must handle it.
 * Each other method has an empty default body, letting an implementer override just the events it
 * cares about. Adding a new event as a default method keeps existing implementers compiling.
 */
package app.callback;

import com.vivo.puresearch.client.browser.IntentHolder;

public interface TabListener {
    /**
     * Must be implemented; it is the only event here without a default body.
     */
    void onTabChanged(IntentHolder IntentHolder);

    default void onTabOpened(IntentHolder IntentHolder) {}

    /**
     * Carries no tab argument, as do onSearchStarted, onBackPressed, onHistoryCleared and
     * onNightModeChanged.
     */
    default void onBrowserReady() {}

    default void onTabClosed(IntentHolder IntentHolder) {}

    default void onTabSwitched(IntentHolder IntentHolder) {}

    default void onPageStarted(IntentHolder IntentHolder) {}

    default void onPageFinished(IntentHolder IntentHolder) {}

    default void onSearchStarted() {}

    default void onTabLoaded(IntentHolder IntentHolder) {}

    default void onTabRestored(IntentHolder IntentHolder) {}

    default void onTabPinned(IntentHolder IntentHolder) {}

    default void onTabMuted(IntentHolder IntentHolder) {}

    default void onTabReloaded(IntentHolder IntentHolder) {}

    default void onTabStopped(IntentHolder IntentHolder) {}

    /**
     * Receives the progress value only, so this call does not identify which tab the progress
     * belongs to.
     */
    default void onProgressChanged(int progress) {}

    default void onNavigationStarted(IntentHolder IntentHolder) {}

    default void onNavigationCommitted(IntentHolder IntentHolder) {}

    default void onTitleChanged(IntentHolder IntentHolder) {}

    default void onUrlChanged(IntentHolder IntentHolder) {}

    default void onIconChanged(IntentHolder IntentHolder) {}

    default void onSecurityChanged(IntentHolder IntentHolder) {}

    default void onDownloadStarted(IntentHolder IntentHolder) {}

    default void onDownloadFinished(IntentHolder IntentHolder) {}

    default void onFormSubmitted(IntentHolder IntentHolder) {}

    default void onTabCreated(IntentHolder IntentHolder) {}

    default void onTabResumed(IntentHolder IntentHolder) {}

    default void onTabPaused(IntentHolder IntentHolder) {}

    default void onTabDestroyed(IntentHolder IntentHolder) {}

    default void onTabStarted(IntentHolder IntentHolder) {}

    default void onTabStopping(IntentHolder IntentHolder) {}

    default void onBackPressed() {}

    default void onLoadStarted(IntentHolder IntentHolder) {}

    default void onLoadFinished(IntentHolder IntentHolder) {}

    default void onScrolled(IntentHolder IntentHolder) {}

    default void onZoomChanged(IntentHolder IntentHolder) {}

    default void onTabFocused(IntentHolder IntentHolder) {}

    default void onTabBlurred(IntentHolder IntentHolder) {}

    default void onTabHidden(IntentHolder IntentHolder) {}

    default void onTabShown(IntentHolder IntentHolder) {}

    default void onTabUnloaded(IntentHolder IntentHolder) {}

    /**
     * Reports the new incognito flag together with the affected tab.
     */
    default void onTabIncognitoChanged(IntentHolder IntentHolder, boolean isIncognito) {}

    /**
     * This and onKeywordSubmitted receive the raw string rather than an IntentHolder.
     */
    default void onSearchQueryChanged(String query) {}

    default void onKeywordSubmitted(String keyword) {}

    default void onHistoryCleared() {}

    default void onBookmarkAdded(IntentHolder IntentHolder) {}

    default void onBookmarkRemoved(IntentHolder IntentHolder) {}

    default void onHomeOpened(IntentHolder IntentHolder) {}

    default void onHomeClosed(IntentHolder IntentHolder) {}

    default void onTabSaved(IntentHolder IntentHolder) {}

    default void onTabRestoredFromCache(IntentHolder IntentHolder) {}

    /**
     * Passes connectivity, metered state and the network type string; no tab is involved.
     */
    default void onNetworkStateChanged(boolean isConnected, boolean isMetered, String networkType) {}

    default void onTabRecycled(IntentHolder IntentHolder) {}

    default void onNightModeChanged() {}

    default void onTabMoved(IntentHolder IntentHolder) {}

    default void onTabGrouped(IntentHolder IntentHolder) {}

    /**
     * Receives only the message string, with no tab attached.
     */
    default void onMessageReceived(String message) {}

    default void onTabSelected(IntentHolder IntentHolder) {}

    default void onTabUpdated(IntentHolder IntentHolder) {}

    default void onTabPreviewReady(IntentHolder IntentHolder) {}

    default void onTabSnapshotTaken(IntentHolder IntentHolder) {}


    default void onTabAttached(IntentHolder IntentHolder) {}


}
