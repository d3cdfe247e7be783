/*
 * Inherits PendantMainPageSettingActivity unchanged, under its own component name.
 */
package com.vivo.puresearch.client.pendant;

public class PendantMainPageSettingOs4Activity extends
        PendantMainPageSettingActivity {
}
