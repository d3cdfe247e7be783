package listener;

/**
 * Told when a pull on the search page passes its threshold. The code is the pull direction, 0
 * down and 1 up.
 */
public interface ImeListener {
    void onThresholdReached(int orientation);
}
