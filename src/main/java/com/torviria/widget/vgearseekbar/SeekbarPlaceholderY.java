/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.torviria.widget.vgearseekbar;

public final class SeekbarPlaceholderY {
}
