package com.torviria.core.blur;

/**
 * Hears the blur progress of the bar above the content and of the bar below it, each from
 * 0 (no content under the bar) to 1 (content fully under it).
 */
public interface ScrollBlurListener {
    void onTopProgress(float progress);

    void onBottomProgress(float progress);
}
