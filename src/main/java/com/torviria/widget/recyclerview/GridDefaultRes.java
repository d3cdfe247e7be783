/*
 * Holds one int resource identifier as a default value, assigned once in a static initializer.
 */
package com.torviria.widget.recyclerview;

public final class GridDefaultRes {
  public static final int defaultValue;

  static {
    defaultValue = 2131689648;
  }
}
