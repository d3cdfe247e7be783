/*
 * Holds whether the word may change, after what delay, and a source code for the change.
 */
package com.vivo.puresearch.launcher.ui.filter;

public class ChangeWordBean {
    public boolean canChangeWord;
    public long delayTime;
    public int from;
}
