package listener;

/**
 * Clicks of the search box's menu icon, and of an entry of the bottom menu by its index.
 */
public interface BottomMenuClickListener {
    void onMenuClick();

    void onMenuClick(int index);
}
