package com.vivo.puresearch.pendant;

/**
 * 编辑挂件功能 OS4
 */
public class PendantFunctionEditOs4Activity extends PendantFunctionEditActivity {
}
