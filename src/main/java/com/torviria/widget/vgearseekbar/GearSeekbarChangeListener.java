/*
 * Callbacks for the start and end of tracking and for gear changes, with a user flag.
 */
package com.torviria.widget.vgearseekbar;

/**
 * description：Seekbar监听器
 */

public interface GearSeekbarChangeListener {

    void onStartTracking(VBaseSeekbar VBaseSeekbar);

    void onStopTracking(VBaseSeekbar VBaseSeekbar);

    void onGearChanged(VBaseSeekbar VBaseSeekbar, int curGear, boolean fromUser);
}
