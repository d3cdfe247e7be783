/*
 * Inherits all clear-space relaying from PendantClearSpaceActivity unchanged, under its own
 * component name.
 */
package com.vivo.puresearch.client.pendant;

public class PendantClearSpaceOs4Activity extends
        PendantClearSpaceActivity {
}
