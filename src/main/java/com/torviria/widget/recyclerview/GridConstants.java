/*
 * Declares a final class with no members or behaviour.
 */
package com.torviria.widget.recyclerview;

public final class GridConstants {
}
