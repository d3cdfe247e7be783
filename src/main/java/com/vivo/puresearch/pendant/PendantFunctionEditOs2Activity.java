package com.vivo.puresearch.pendant;

/**
 * 编辑挂件功能 OS2
 */
public class PendantFunctionEditOs2Activity extends PendantFunctionEditActivity {
}
