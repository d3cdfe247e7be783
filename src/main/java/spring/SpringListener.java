package spring;

/**
 * Told by KeyboardInsetsManager when the keyboard moves the search page.
 */
public interface SpringListener {
    void onMarginChanged(int imeHeight, int navHeight, int bottomMargin);

    void onImeStateChanged(String imeState);
}
