package com.vivo.puresearch.pendant;

/**
 * 关闭热词(OS 2.0)
 */
public class PendantHotWordSwitchCloseOs2Activity extends PendantHotWordSwitchActivity {
}
