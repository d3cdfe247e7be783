/*
 * Subclass that adds nothing; it behaves exactly like PendantStyleActivity.
 */
package com.vivo.puresearch.pendant;

public class PendantStyleOs2Activity extends PendantStyleActivity {
    
}
