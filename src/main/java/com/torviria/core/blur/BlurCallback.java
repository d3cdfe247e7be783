package com.torviria.core.blur;

/**
 * Told whether a requested background blur took effect.
 */
public interface BlurCallback {
    void onBlurChanged(boolean blurred);
}
