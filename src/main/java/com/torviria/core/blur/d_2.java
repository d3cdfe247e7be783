package com.torviria.core.blur;

/**
 * Hears the blur progress of the bar above the content (a) and of the bar below it (b), each from
 * 0 (no content under the bar) to 1 (content fully under it).
 */
public interface d_2 {
    void a(float progress);

    void b(float progress);
}
