package listener;

/**
 * Receives the trimmed text of the search box each time it changes.
 */
public interface SearchTextListener {
    void onSearchTextChanged(String text);
}
