/*
 * Callback contract that delivers a new pair of x and y angle values.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

public interface AngleChangeListener {
    void onAnglesChanged(float xAngle, float yAngle);
}
