/*
 * Same as PendantHotWordSwitchActivity. The flag in the intent, not this class, decides the
 * switch.
 */
package com.vivo.puresearch.client.pendant;

public class PendantHotWordSwitchCloseOs2Activity extends
        PendantHotWordSwitchActivity {
}
