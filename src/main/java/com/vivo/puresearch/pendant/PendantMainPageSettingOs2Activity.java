package com.vivo.puresearch.pendant;

/**
 * 唤醒浏览器设置页面 OS2
 */
public class PendantMainPageSettingOs2Activity extends PendantMainPageSettingActivity {
}
