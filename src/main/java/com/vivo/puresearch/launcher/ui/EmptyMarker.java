/*
 * A final class with no members, so it cannot be subclassed.
 */
package com.vivo.puresearch.launcher.ui;

public final class EmptyMarker {
}
