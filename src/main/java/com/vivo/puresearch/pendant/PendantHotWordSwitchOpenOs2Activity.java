package com.vivo.puresearch.pendant;

/**
 * 打开热词(OS 2.0)
 */
public class PendantHotWordSwitchOpenOs2Activity extends PendantHotWordSwitchActivity {
}
