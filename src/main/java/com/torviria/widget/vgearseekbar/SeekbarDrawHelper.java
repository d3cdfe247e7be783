/*
 * An empty final class with no fields, methods or constructors.
 */
package com.torviria.widget.vgearseekbar;

public final class SeekbarDrawHelper {
}
