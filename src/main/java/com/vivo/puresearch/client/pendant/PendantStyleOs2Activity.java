/*
 * Subclass that adds nothing, so it behaves exactly like PendantStyleActivity.
 */
package com.vivo.puresearch.client.pendant;

public class PendantStyleOs2Activity extends PendantStyleActivity {
}
