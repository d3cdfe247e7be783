/*
 * Empty subclass; all behaviour comes from PendantStyleActivity unchanged.
 */
package com.vivo.puresearch.client.pendant;

public class PendantStyleOs4Activity extends PendantStyleActivity {
}
