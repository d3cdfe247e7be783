/*
 * Lists the operations the client can push to widget views, each carrying the name of a method
 * that RemoteViews.setBundle will call with a Bundle on the widget root view. Each constant also
 * stores the ActionType of the most recent call recorded for it. ThreadDispatcher sets that type
 * when it records a call, and asks shouldUpdate whether a later call of the same method may
 * replace it. Enum constants are single instances, so this stored type is shared by every widget
 * and every thread that uses the constant.
 */
package com.vivo.puresearch.client.browser;

import widget.ActionType;

public enum  RemoteMethod {
    /**
     * 更新组件颜色
     */
    UPDATE_WIDGET_COLOR("updateWidgetColor"),
    /**
    * 壁纸变化后更新组件
    */
    UPDATE_WIDGET_AFTER_WALL_PAGER_CHANGED("updateWidgetAfterWallPaperChanged"),
    /**
     * 更新组件
     */
    ON_UPDATE("onUpdate"),

    /**
     * 更新快搜样式图标
     */
    UPDATE_QUICK_SEARCH_STYLE_ICON("updateQuickSearchStyleIcon"),
    /**
     * 更新搜索引擎
     */
    ON_UPDATE_ENGINE("onUpdateEngine"),

    /**
     * 更新搜索引擎Icon
     */
    ON_UPDATE_SEARCH_ICON("onUpdateSearchIcon"),

    /**
     * 更新新样式Jovi小图标
     */
    UPDATE_NEW_STYLE_JOVI_ICON("updateNewStyleJoviIcon"),

    /**
     * 更新功能提醒
     */
    UPDATE_RIGHT_REMIND_FUNCTION("updateRightRemindFunction"),

    /**
     * 更新功能提醒背景
     */
    ON_UPDATE_REMIND_FUNCTION_BG("onUpdateRemindFunctionBg"),

    /**
     * 更新提醒
     */
    UPDATE_RIGHT_REMIND_ICON("updateRightRemindIcon"),

    /**
     * 更新扫一扫
     */
    UPDATE_RIGHT_SCAN_ICON("updateRightScanIcon"),

    /**
     * 更新语音
     */
    UPDATE_RIGHT_VOICE_ICON("updateRightVoiceIcon"),

    /**
     * 更新扫一扫可见性
     */
    UPDATE_RIGHT_SCAN_LAYOUT_VISIBILITY("updateRightScanLayoutVisibility"),

    /**
     * 更新语音可见性
     */
    UPDATE_RIGHT_VOICE_LAYOUT_VISIBILITY("updateRightVoiceLayoutVisibility"),
    /**
     * 更新热词布局内边距
     */
    ON_UPDATE_HOT_WORD_LAYOUT_PADDING("onUpdateHotWordLayoutPadding"),

    /**
     * 更新语音布局内边距
     */
    ON_UPDATE_VOICE_LAYOUT_PADDING("onUpdateVoiceLayoutPadding"),
    /**
     * 更新新样式搜索引擎的icon
     */
    ON_UPDATE_ENGINE_ICON_STYLE("onUpdateEngineIconStyle"),

    /**
     * 更新显示提醒方式
     */
    ON_UPDATE_SHOW_REMIND_STYLE("onUpdateShowRemindStyle"),


    /**
     * 更新两行四列a，更改功能区域
     */
    UPDATE_TOOLS_WIDGET_FUNCTION_AREA("updateToolsWidgetFunctionArea"),

    /**
     * 更新42A样式的两个功能的提醒
     */
    UPDATE_42A_TOOLS_WIDGET_FUNCTION_REMIND("update42AToolsWidgetFunctionRemind"),

    /**
     * 更新42B样式的两个功能的提醒
     */
    UPDATE_42B_TOOLS_WIDGET_FUNCTION_REMIND("update42BToolsWidgetFunctionRemind"),

    /**
     * 更新两个功能和提醒的点击事件
     */
    UPDATE_FUNCTION_AND_REMIND_CLICK("updateFunctionAndRemindClick"),

    /**
     * 更新左下角天气区域
     */
    UPDATE_LEFT_BOTTOM_WEATHER_AREA("updateLeftBottomWeatherArea"),

    /**
     * 更新工具组件背景氛围
     */
    UPDATE_TOOLS_WIDGET_BACKGROUND_ATMOSPHERE("updateToolsWidgetBackgroundAtmosphere"),

    /**
     * 皮肤更换
     */
    ON_SKIN_CHANGE("onSkinChange"),
    /**
     * 更新热词列表
     */
    ON_UPDATE_HOD_WORD_LIST("onUpdateHodWordList"),

    /**
     * 更新组件id和样式
     */
    ON_UPDATE_WIDGET_ID_AND_STYLE("onUpdateWidgetIdAndStyle"),

    /**
     * 更新搜索框背景
     */
    UPDATE_SEARCH_BOX_BG("updateSearchBoxBg"),

    /**
     * 更新皮肤
     */
    ON_UPDATE_SKIN("onUpdateSkin"),

    /**
     * 设置搜索框布局背景
     */
    SET_SEARCH_BOX_LAYOUT_BACKGROUND("setSearchBoxLayoutBackground"),

    /**
     * 设置搜索容器宽度
     */
    SET_SEARCH_CONTAINER_WIDTH("setSearchContainerWidth"),

    /**
     * 更新天气和日期
     */
    UPDATE_SEARCH_SHORTCUT_WEATHER_DATE("updateSearchShortcutWeatherDate"),
    /**
     * 通用配置变化通知
     */
    ON_COMMON_CONFIG_CHANGED("onCommonConfigChanged"),
    /**
     * 通知激活已处理
     */
    ON_ACTIVE_HANDLED("sendOnActiveHandledInPureSearch"),

    /**
     * 消耗掉热词
     */
    ON_CONSUME_HOT_WORD("onConsumeHotWord"),

    /**
     * 更新大蒙层热区
     */
    ON_UPDATE_BIG_HOT_SPOT("onUpdateBigHotSpot"),

    /**
     * 更新引导内容
     */
    ON_UPDATE_GUIDE_CONTENT("onUpdateGuideContent"),

    /**
     * 更新热词
     */
    ON_UPDATE_HOT_WORDS("onUpdateHotWords"),

    /**
     * 更新是否可显示左侧自定义图标
     */
    ON_UPDATE_CAN_CUSTOM_LEFT_ICON_SHOW("onUpdateHotWordCanShowCustomLeftIcon"),

    /**
     * 更新左侧自定义图标
     */
    ON_UPDATE_CUSTOM_LEFT_ICON_BITMAP("onUpdateLeftCustomIconIdBitmap"),

    /**
     * 用于指定长按的行为
     */
    ON_UPDATE_LONG_CLICK_CONFIG("onUpdateLongClickConfig"),

    /**
     * 更新桌面布局
     */
    ON_UPDATE_DESKTOP_LAYOUT("onUpdateDesktopLayout"),

    /**
     * 更新搜索框FrameLayout的内边距
     */
    ON_UPDATE_SEARCH_BOX_FRAME_LAYOUT_PADDING("onUpdateSearchBoxFrameLayoutPadding"),

    /**
     * 更新启动主页面
     */
    ON_UPDATE_START_MAIN_PAGER("onUpdateStartMainPager"),

    /**
     * 通用事件
     */
    ON_COMMON_EVENT("onCommonEvent"),

    /**
     * 更新搜索描边布局高度
     */
    ON_UPDATE_SEARCH_STROKE_LAYOUT_HEIGHT("onUpdateSearchStrokeLayoutHeight"),

    /**
     * 更新加速动画
     */
    ON_UPDATE_SPEED_UP_ANIMATION("onUpdateSpeedUpAnimation"),


    /**
     * 安全更新接口
     */
    SAFETY_UPDATE("safetyUpdate"),

    /**
     * 更新提醒方式
     */
    ON_UPDATE_REMIND_STYLE("onUpdateRemindStyle"),

    /**
     * 更新两行两列提醒方式
     */
    ON_UPDATE_TWO_LN_TWO_REMIND_STYLE("onUpdateTwoLnTwoRemindStyle"),

    /**
     * 更新工具功能提醒图标
     */
    ON_UPDATE_TOOLS_FUNCTIONS_REMIND_ICON("onUpdateToolsFunctionsRemindIcon"),

    /**
     * 颜色开关变化
     */
    COLOR_SWITCH_CHANGED("colorSwitchChanged"),

    /**
     * 按大蒙层热区更新自定义显示限制
     */
    UPDATE_CUSTOM_LIMIT_SHOW_BY_BIG_HOT_SPOT("updateCustomLimitShowByBigHotSpot"),

    /**
     * 重置左侧图标限制
     */
    RESET_LEFT_ICON_LIMIT("resetLeftCustomIconLimit"),

    /**
     * 更新老版本的搜索框背景
     */
    UPDATE_OLD_VIEW_SEARCH_BOX_BG("onUpdateSearchBoxBg"),

    /**
     * 更新图标限制个数
     */
    UPDATE_ICON_LIMIT("updateIconLimit"),

    /**
     * 热点提醒显示上限
     */
    UPDATE_HOTLIST_REMIND_LIMIT("updateHotListRemindLimit"),

    /**
     * Activity停止时通知
     */
    ON_ACTIVITY_STOP("onActivityStop"),

    /**
     * 更新是否展示复制链接提示
     */
    UPDATE_CAN_SHOW_COPY_LINK("onUpdateCanShowCopyLink"),

    /**
     * 更新复制链接匹配规则
     */
    UPDATE_COPY_LINK_MATCH_PATTERN("onUpdateCopyLinkMatchPattern"),

    /**
     * 更新IPC检测API有效性时间列表
     */
    UPDATE_IPC_CHECK_VALID_TIME_LIST("onUpdateIpcCheckValidTimeList");

    /**
     * The string passed to RemoteViews.setBundle as the method name to call on the widget root
     * view; several values differ from the constant names, so anything matching on names must use
     * this value.
     */
    private final String methodName;

    /**
     * ActionType of the most recent recorded call of this method; it is shared by all widgets
     * because the constant is a single instance, and it is null until setFunctionType is first
     * called.
     */
    private ActionType functionType;

    RemoteMethod(String method) {
        methodName = method;
    }

    /**
     * True when the new type's priority is at least the stored one, so equal priority replaces: a
     * stored 2 with a new 2 gives true, and a new 1 gives false. A type must already be set; the
     * dispatcher only asks after it has recorded the method, which sets it. Locks on the constant
     * itself.
     */
    public synchronized boolean shouldUpdate(ActionType newFunctionType) {
        return newFunctionType.getPriority() >= functionType.getPriority();
    }

    /**
     * Read by invokeRemoteMethod just before dispatch, so this is the name the widget view
     * receives.
     */
    public String getMethodName() {
        return methodName;
    }


    /**
     * Overwrites the stored type without any check; a caller that wants the priority rule must
     * consult shouldUpdate first.
     */
    public void setFunctionType(ActionType receiveFunctionType){
        functionType = receiveFunctionType;
    }

    @Override
    public String toString() {
        // Used when the constant is concatenated into the dispatcher's log lines; it shows the
        // method name and the stored type under the labels mName and mValidFunctionTypeCache.
        return "RemoteMethod{" +
                "mName='" + methodName + '\'' +
                ", mValidFunctionTypeCache=" + functionType +
                '}';
    }
}
