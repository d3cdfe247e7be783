package search.history;

/**
 * One row of the browser's search history. Type 5 is an app (extra: its package), 7 a contact
 * (extra: its id), 8 a file (extra: its path); any other type is a searched word.
 */
public class SearchHistoryItem {
    private String search;
    private int type;
    private String extra;
    private long searchTime;

    public SearchHistoryItem(String search, int type, String extra, long searchTime) {
        this.search = search;
        this.type = type;
        this.extra = extra;
        this.searchTime = searchTime;
    }

    public String getSearch() {
        return search;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public long getSearchTime() {
        return searchTime;
    }

    @Override
    public String toString() {
        return search + "|" + type + "|" + extra;
    }
}
