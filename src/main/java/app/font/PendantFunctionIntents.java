/*
 * Builds Intents for shortcut functions. Each method fills a FunctionConfigItem with a fixed id,
 * package and launch fields plus a localized name, then passes the item, the action and the
 * style's ordinal to CommonUtils.getFunctionBroadcast and returns its result. Every method returns
 * null for a null context without building anything. Because only style.ordinal() is sent,
 * reordering the OriginOsWidgetStyle constants changes the value every receiver sees.
 */
package app.font;

import android.content.Context;
import android.content.Intent;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.utils.CommonUtils;

import widget.OriginOsWidgetStyle;

/**
 * 快捷功能消息发送工具类
 */
public class PendantFunctionIntents {

    /**
     * 构建普通功能消息参数配置
     * @param context
     * @param action
     * @param style
     */
    public static Intent createPendantFunctionIntent(Context context, int action, OriginOsWidgetStyle style) {
        if (context == null) {
            return null;
        }
        // The generic entry is the only one marked as an add-function item, and it uses the
        // negative id -1000 rather than one of the positive ids of the specific functions.
        FunctionConfigItem funItem = new FunctionConfigItem();
        funItem.setFunName(context.getString(R.string.pendant_function_default_title));
        funItem.setAddFunctionItem(true);
        funItem.setId(-1000L);

        // The returned Intent is whatever getFunctionBroadcast produces; this class adds no extras
        // of its own.
        return CommonUtils.getFunctionBroadcast(context, action, funItem, style.ordinal());
    }

    /**
     * 构建计算器功能消息配置
     * @param context
     * @param action
     * @param style
     * @return
     */
    public static Intent createCalculatorIntent(Context context, int action, OriginOsWidgetStyle style) {
        if (context == null) {
            return null;
        }
        FunctionConfigItem funItem = new FunctionConfigItem();
        funItem.setId(93L);
        // Calculator and flashlight set an empty deep link, whereas speed-up and weather carry a
        // deep-link URI.
        funItem.setDpLink("");
        funItem.setDpLinkType(3);
        funItem.setPackageName("com.android.bbkcalculator");
        funItem.setStartVersion(0);
        funItem.setExtraProcess(0);
        // Names come from string resources, so the label follows the device locale.
        funItem.setFunName(context.getString(R.string.function_calculator));
        return CommonUtils.getFunctionBroadcast(context, action, funItem, style.ordinal());
    }

    /**
     * 构建手电筒功能消息配置
     * @param context
     * @param action
     * @param style
     * @return
     */
    public static Intent createFlashLightIntent(Context context, int action, OriginOsWidgetStyle style) {
        if (context == null) {
            return null;
        }
        FunctionConfigItem funItem = new FunctionConfigItem();
        // Unlike the other specific functions, no start version is set here, so the item keeps
        // FunctionConfigItem's own initial value.
        funItem.setId(156L);
        funItem.setDpLink("");
        funItem.setDpLinkType(3);
        funItem.setPackageName("com.vivo.browser");
        funItem.setExtraProcess(8);
        funItem.setFunName(context.getString(R.string.function_flash_light));
        return CommonUtils.getFunctionBroadcast(context, action, funItem, style.ordinal());
    }

    /**
     * 构建手机加速功能消息配置
     * @param context
     * @param action
     * @param style
     * @return
     */
    public static Intent createSpeedUpIntent(Context context, int action, OriginOsWidgetStyle style) {
        if (context == null) {
            return null;
        }
        FunctionConfigItem funItem = new FunctionConfigItem();
        funItem.setId(104L);
        funItem.setDpLinkType(3);
        funItem.setDpLink("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.pendant.general.function&funId=1");
        funItem.setPackageName("com.vivo.puresearch");
        // Speed-up and weather share a package name but set different start versions and
        // extra-process values, which are passed through unchanged.
        funItem.setStartVersion(2104000);
        funItem.setExtraProcess(6);
        funItem.setFunName(context.getString(R.string.function_speed_up));
        return CommonUtils.getFunctionBroadcast(context, action, funItem, style.ordinal());
    }

    /**
     * 创建天气功能消息配置
     * @param context
     * @param action
     * @param style
     * @return
     */
    public static Intent createWeatherIntent(Context context, int action, OriginOsWidgetStyle style) {
        if (context == null) {
            return null;
        }
        FunctionConfigItem funItem = new FunctionConfigItem();
        funItem.setId(87L);
        funItem.setDpLinkType(3);
        funItem.setDpLink("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.search.weather&innerFrom=true");
        funItem.setPackageName("com.vivo.puresearch");
        funItem.setStartVersion(2102000);
        funItem.setExtraProcess(0);
        funItem.setFunName(context.getString(R.string.function_weather));
        return CommonUtils.getFunctionBroadcast(context, action, funItem, style.ordinal());
    }

}
