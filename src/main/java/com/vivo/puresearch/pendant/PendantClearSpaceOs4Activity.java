package com.vivo.puresearch.pendant;

/**
 * 打开清理空间或者应用商店清理空间(OS 4.0)
 */
public class PendantClearSpaceOs4Activity extends PendantClearSpaceActivity {
}
