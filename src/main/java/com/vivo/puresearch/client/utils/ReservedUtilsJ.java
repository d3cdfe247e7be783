/*
 * Declares an empty final class with no members or behaviour.
 */
package com.vivo.puresearch.client.utils;

public final class ReservedUtilsJ {
}
