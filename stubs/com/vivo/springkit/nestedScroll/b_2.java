package com.vivo.springkit.nestedScroll;

import android.view.View;

/**
 * Stand-in for the nested-scroll listener of the springkit library (outside code), with the
 * callbacks its callers implement: a() scroll start, b() scroll end, c() scroll change with the
 * view and its new and old offsets, d() fling, e(deltaY) overscroll.
 */
public interface b_2 {
    void a();

    void b();

    void c(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void d();

    void e(float deltaY);
}
