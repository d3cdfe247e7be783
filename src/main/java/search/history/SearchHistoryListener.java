package search.history;

import java.util.List;

/**
 * Told on the main thread when the search history is loaded again or cleared.
 */
public interface SearchHistoryListener {
    void onHistoryChanged(List<SearchHistoryItem> items);

    void onHistoryCleared();
}
