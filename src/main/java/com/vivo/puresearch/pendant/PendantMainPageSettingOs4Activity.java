package com.vivo.puresearch.pendant;

/**
 * 唤醒浏览器设置页面 OS4
 */
public class PendantMainPageSettingOs4Activity extends PendantMainPageSettingActivity {
}
