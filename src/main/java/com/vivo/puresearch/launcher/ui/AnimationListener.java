/*
 * Callbacks fired when an animation ends and, with a string, while it runs.
 */
package com.vivo.puresearch.launcher.ui;

public interface AnimationListener {
    void updateAnimEnd();

    void updateAnimRunning(String str);
}
