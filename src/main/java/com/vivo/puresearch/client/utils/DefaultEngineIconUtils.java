/*
 * Chooses the drawable for a search engine's icon by comparing the engine id against localized
 * string resources, with one method per widget style. Each lookup walks the engines in a fixed
 * order, loading each string only after the earlier ones failed, and returns on the first match.
 * An id that matches nothing, a null id included, gets the same drawable as the second engine pair
 * in that style. The first four methods differ only in their drawables and in which extra engines
 * they recognize. The two theme methods pick a black or white variant through ThemeChecker and
 * give only one engine a specific logo.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.text.TextUtils;

import app.action.AiHomePageStyleHelper;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.SearchEngineInfo;
import com.vivo.puresearch.client.style.ThemeChecker;
import widget.OriginOsWidgetStyle;

/**
 * Holds no state; strings are re-read from the Context on every call. Most engines are matched
 * against both a _cn and a _us string, so an id in either form maps to the same icon.
 */
public class DefaultEngineIconUtils {

    /**
     * 默认引擎显示的搜可达图标
     */
    public static int getDefaultEngineIconResId(Context context, SearchEngineInfo engineInfo) {
        // engineInfo must be non-null because getId() is called before any check, and context must
        // be non-null for the getString calls.
        String engineLabel = engineInfo.getId();
        PureSearchLog.logDebug("DefaultEngineIconUtils", "getDefaultEngineIconResId engineLabel : "+engineLabel);
        String defaultEngine = context.getString(R.string.sousuodaquan_us);
        String defaultEngine2 = context.getString(R.string.sousuodaquan_cn);
        // TextUtils.equals is null-safe, so a null id fails every comparison and reaches the
        // fallback at the end.
        if(TextUtils.equals(engineLabel,defaultEngine)||TextUtils.equals(engineLabel,defaultEngine2)){
            // The first pair uses the large global-search drawable here and in both OS2 methods;
            // only the tool style uses the small one.
            return R.drawable.global_search_big;
        }else{
            // Each else branch loads its strings only after the earlier pairs failed, so a match
            // on an early engine skips the remaining getString calls.
            String baiduCn = context.getString(R.string.baidu_cn);
            String baiduUs = context.getString(R.string.baidu_us);
            if (TextUtils.equals(engineLabel,baiduCn)||TextUtils.equals(engineLabel,baiduUs)) {
                return R.drawable.pendant_white_widget_engine_baidu;
            }else{
                String toutiaoCn = context.getString(R.string.toutiao_cn);
                String toutiaoUs = context.getString(R.string.toutiao_us);
                if(TextUtils.equals(engineLabel,toutiaoCn)||TextUtils.equals(engineLabel,toutiaoUs)){
                    return R.drawable.pendant_white_widget_engine_toutiao;
                }else{
                    String gugeCn = context.getString(R.string.guge_cn);
                    String gugeUs = context.getString(R.string.guge_us);
                    if(TextUtils.equals(engineLabel,gugeCn)||TextUtils.equals(engineLabel,gugeUs)){
                        return R.drawable.pendant_white_widget_engine_gugou;
                    }else{
                        String sougouCn = context.getString(R.string.sougou_cn);
                        String sougouUs = context.getString(R.string.sougou_us);
                        if(TextUtils.equals(engineLabel,sougouCn)||TextUtils.equals(engineLabel,sougouUs)){
                            return R.drawable.pendant_white_widget_engine_sougou;
                        }else{
                            // From here on, engines have a single string rather than a cn/us pair,
                            // so only that exact id matches.
                            String deepSeek = context.getString(R.string.deepseek_us);
                            if (TextUtils.equals(engineLabel,deepSeek)) {
                                return R.drawable.pendant_white_widget_engine_deepseek;
                            }
                            String doubao = context.getString(R.string.doubao);
                            // This engine reuses the generic AI drawable instead of an
                            // engine-specific one.
                            if (TextUtils.equals(engineLabel,doubao)) {
                                return R.drawable.os2_white_widget_ai;
                            }
                            String engineAutoMatch = context.getString(R.string.engine_match);
                            // The auto-match id gets its own icon only while AiHomePageStyleHelper
                            // reports the new style. Otherwise it drops to the fallback below.
                            if (TextUtils.equals(engineLabel,engineAutoMatch) && AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch()) {
                                return R.drawable.ai_auto_match_new_style_icon_os1_white;
                            }
                            // Any unrecognized id gets the second pair's drawable, including the
                            // three single-string engines that only the OS2 white and tool styles
                            // list.
                            return R.drawable.pendant_white_widget_engine_baidu;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup as getDefaultEngineIconResId but with the os2_white drawables. Three extra
     * single-string engines are checked before the shared tail.
     */
    public static int getDefaultOS2WhiteStyleEngineIconResId(Context context, SearchEngineInfo engineInfo) {
        String engineLabel = engineInfo.getId();
        PureSearchLog.logDebug("DefaultEngineIconUtils", "getDefaultOS2WhiteStyleEngineIconResId engineLabel : "+engineLabel);
        String defaultEngine = context.getString(R.string.sousuodaquan_us);
        String defaultEngine2 = context.getString(R.string.sousuodaquan_cn);
        if(TextUtils.equals(engineLabel,defaultEngine)||TextUtils.equals(engineLabel,defaultEngine2)){
            return R.drawable.global_search_big;
        }else{
            String baiduCn = context.getString(R.string.baidu_cn);
            String baiduUs = context.getString(R.string.baidu_us);
            if (TextUtils.equals(engineLabel,baiduCn)||TextUtils.equals(engineLabel,baiduUs)) {
                return R.drawable.os2_white_widget_baidu;
            }else{
                String toutiaoCn = context.getString(R.string.toutiao_cn);
                String toutiaoUs = context.getString(R.string.toutiao_us);
                if(TextUtils.equals(engineLabel,toutiaoCn)||TextUtils.equals(engineLabel,toutiaoUs)){
                    return R.drawable.os2_white_widget_toutiao;
                }else{
                    String gugeCn = context.getString(R.string.guge_cn);
                    String gugeUs = context.getString(R.string.guge_us);
                    if(TextUtils.equals(engineLabel,gugeCn)||TextUtils.equals(engineLabel,gugeUs)){
                        return R.drawable.os2_white_widget_google;
                    }else{
                        String sougouCn = context.getString(R.string.sougou_cn);
                        String sougouUs = context.getString(R.string.sougou_us);
                        if(TextUtils.equals(engineLabel,sougouCn)||TextUtils.equals(engineLabel,sougouUs)){
                            return R.drawable.os2_white_widget_sougou;
                        }else{
                            // These three checks exist only in this method and the tool-style one.
                            String threesix = context.getString(R.string.three_six_zero);
                            if (TextUtils.equals(engineLabel,threesix)) {
                                return R.drawable.os2_white_widget_360;
                            }
                            String douyin = context.getString(R.string.douyin);
                            if (TextUtils.equals(engineLabel,douyin)) {
                                return R.drawable.os2_white_widget_douyin;
                            }
                            // Two different ids map to os2_white_widget_ai: this engine and the
                            // single-string engine checked a few lines further down.
                            String ai = context.getString(R.string.ai_search_engine);
                            if (TextUtils.equals(engineLabel,ai)) {
                                return R.drawable.os2_white_widget_ai;
                            }

                            String deepSeek = context.getString(R.string.deepseek_us);
                            if (TextUtils.equals(engineLabel,deepSeek)) {
                                return R.drawable.os2_white_widget_deepseek;
                            }

                            String doubao = context.getString(R.string.doubao);
                            if (TextUtils.equals(engineLabel,doubao)) {
                                return R.drawable.os2_white_widget_ai;
                            }

                            String engineAutoMatch = context.getString(R.string.engine_match);
                            // Example: the auto-match id with the new style off fails this test
                            // and returns the fallback on the next line.
                            if (TextUtils.equals(engineLabel,engineAutoMatch) && AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch()) {
                                return R.drawable.ai_auto_match_new_style_icon_os2_white;
                            }

                            return R.drawable.os2_white_widget_baidu;
                        }
                    }
                }
            }
        }
    }

    /**
     * os2主题下搜索引擎图标
     * @return icon id
     */
    public static int getDefaultOsVer2EngineRes(Context context, SearchEngineInfo engineInfo, OriginOsWidgetStyle styleType) {
        // styleType matters only for the auto-match id; every other engine gets the same drawable
        // in every style.
        String engineLabel = engineInfo.getId();
        PureSearchLog.logDebug("DefaultEngineIconUtils", "getDefaultOsVer2EngineRes engineLabel : "+engineLabel);
        String defaultEngine = context.getString(R.string.sousuodaquan_us);
        String defaultEngine2 = context.getString(R.string.sousuodaquan_cn);
        if(TextUtils.equals(engineLabel,defaultEngine)||TextUtils.equals(engineLabel,defaultEngine2)){
            return R.drawable.global_search_big;
        }else{
            String baiduCn = context.getString(R.string.baidu_cn);
            String baiduUs = context.getString(R.string.baidu_us);
            if (TextUtils.equals(engineLabel,baiduCn)||TextUtils.equals(engineLabel,baiduUs)) {
                return R.drawable.ic_baidu_engine;
            }else{
                String toutiaoCn = context.getString(R.string.toutiao_cn);
                String toutiaoUs = context.getString(R.string.toutiao_us);
                if(TextUtils.equals(engineLabel,toutiaoCn)||TextUtils.equals(engineLabel,toutiaoUs)){
                    return R.drawable.ic_toutiao_engine;
                }else{
                    String gugeCn = context.getString(R.string.guge_cn);
                    String gugeUs = context.getString(R.string.guge_us);
                    if(TextUtils.equals(engineLabel,gugeCn)||TextUtils.equals(engineLabel,gugeUs)){
                        return R.drawable.ic_google_engine;
                    }else{
                        String sougouCn = context.getString(R.string.sougou_cn);
                        String sougouUs = context.getString(R.string.sougou_us);
                        if(TextUtils.equals(engineLabel,sougouCn)||TextUtils.equals(engineLabel,sougouUs)){
                            return R.drawable.ic_sogou_engince;
                        } else {
                            String deepSeek = context.getString(R.string.deepseek_us);
                            if (TextUtils.equals(engineLabel, deepSeek)) {
                                // Here the single-string engines reuse the os2_white_widget
                                // drawables rather than ic_ variants.
                                return R.drawable.os2_white_widget_deepseek;
                            }
                            String doubao = context.getString(R.string.doubao);
                            if (TextUtils.equals(engineLabel,doubao)) {
                                return R.drawable.os2_white_widget_ai;
                            }
                            String engineAutoMatch = context.getString(R.string.engine_match);
                            // Example: the auto-match id with the new style on returns
                            // ai_auto_match_new_style_icon for most styles. For TWO_LN_TWO_COL,
                            // TWO_LN_TWO_COL_OS2 or ONE_LN_TWO_COL the condition fails and the
                            // fallback below is returned. A null styleType passes all three
                            // inequality checks.
                            if (TextUtils.equals(engineLabel,engineAutoMatch) && AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch() && styleType != OriginOsWidgetStyle.TWO_LN_TWO_COL &&
                                    styleType != OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2 && styleType != OriginOsWidgetStyle.ONE_LN_TWO_COL) {
                                return R.drawable.ai_auto_match_new_style_icon;
                            }

                            return R.drawable.ic_baidu_engine;
                        }
                    }
                }
            }
        }
    }
    /**
     * 工具大卡样式下的引擎图标
     */
    public static int getDefaultToolStyleEngineIconResId(Context context, SearchEngineInfo engineInfo) {
        // Tool large-card variant. It recognizes the same engines as the OS2 white method, returns
        // tool_pendant drawables, and uses the small global-search drawable for the first pair.
        String engineLabel = engineInfo.getId();
        PureSearchLog.logDebug("DefaultEngineIconUtils", "getDefaultToolStyleEngineIconResId engineLabel : "+engineLabel);
        String defaultEngine = context.getString(R.string.sousuodaquan_us);
        String defaultEngine2 = context.getString(R.string.sousuodaquan_cn);
        if(TextUtils.equals(engineLabel,defaultEngine)||TextUtils.equals(engineLabel,defaultEngine2)){
            return R.drawable.global_search_small;
        }else{
            String baiduCn = context.getString(R.string.baidu_cn);
            String baiduUs = context.getString(R.string.baidu_us);
            if (TextUtils.equals(engineLabel,baiduCn)||TextUtils.equals(engineLabel,baiduUs)) {
                return R.drawable.tool_pendant_engine_baidu;
            }else{
                String toutiaoCn = context.getString(R.string.toutiao_cn);
                String toutiaoUs = context.getString(R.string.toutiao_us);
                if(TextUtils.equals(engineLabel,toutiaoCn)||TextUtils.equals(engineLabel,toutiaoUs)){
                    return R.drawable.tool_pendant_engine_toutiao;
                }else{
                    String gugeCn = context.getString(R.string.guge_cn);
                    String gugeUs = context.getString(R.string.guge_us);
                    if(TextUtils.equals(engineLabel,gugeCn)||TextUtils.equals(engineLabel,gugeUs)){
                        return R.drawable.tool_pendant_engine_guge;
                    }else{
                        String sougouCn = context.getString(R.string.sougou_cn);
                        String sougouUs = context.getString(R.string.sougou_us);
                        if(TextUtils.equals(engineLabel,sougouCn)||TextUtils.equals(engineLabel,sougouUs)){
                            return R.drawable.tool_pendant_engine_sougou;
                        }else {
                            String threesix = context.getString(R.string.three_six_zero);
                            if (TextUtils.equals(engineLabel, threesix)) {
                                return R.drawable.tool_pendant_engine_360;
                            }

                            String ai = context.getString(R.string.ai_search_engine);
                            if (TextUtils.equals(engineLabel, ai)) {
                                return R.drawable.tool_pendant_engine_ai;
                            }

                            String douyin = context.getString(R.string.douyin);
                            boolean equals = TextUtils.equals(engineLabel, douyin);
                            if (equals) {
                                return R.drawable.tool_pendant_engine_douyin;
                            }

                            String deepSeek = context.getString(R.string.deepseek_us);
                            if (TextUtils.equals(engineLabel, deepSeek)) {
                                return R.drawable.tool_pendant_engine_deepseek;
                            }

                            String doubao = context.getString(R.string.doubao);
                            if (TextUtils.equals(engineLabel, doubao)) {
                                // Shares tool_pendant_engine_ai with the AI search engine id
                                // tested above.
                                return R.drawable.tool_pendant_engine_ai;
                            }

                            String engineAutoMatch = context.getString(R.string.engine_match);
                            if (TextUtils.equals(engineLabel, engineAutoMatch)) {
                            }

                            // Fallback for every unmatched id.
                            return R.drawable.tool_pendant_engine_baidu;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取引擎logo 主题theme
     */
    public static int getEngineGlobalThemeForOs1(Context context, SearchEngineInfo engineInfo, String theme){
        // The black/white choice is made before the null check, so even the null case honors the
        // theme. A null context or engineInfo returns the same drawable as a matching engine.
        boolean blackTheme = ThemeChecker.isBlackTheme(theme);
        if (context == null || engineInfo == null) {
            if (blackTheme){
                return R.drawable.global_theme_baidu_engine_black_os1;
            }else{
                return R.drawable.global_theme_baidu_engine_white_os1;
            }
        }
        String engineLabel = engineInfo.getId();
        PureSearchLog.logDebug("DefaultEngineIconUtils", "getEngineGlobalThemeForOs1 engineLabel : "+engineLabel);
        String mEngineCn = context.getString(R.string.baidu_cn);
        String mEngineUs = context.getString(R.string.baidu_us);
        // Only this one engine keeps an engine-specific logo. Every other id, whether recognized
        // elsewhere or not, gets the generic search drawable in the chosen color.
        if(TextUtils.equals(engineLabel,mEngineCn)||TextUtils.equals(engineLabel,mEngineUs)){
            if (blackTheme){
                return R.drawable.global_theme_baidu_engine_black_os1;
            }else{
                return R.drawable.global_theme_baidu_engine_white_os1;
            }
        }else {
            //不为默认百度时,统一使用通用化色值
            return blackTheme ? R.drawable.global_theme_search_black : R.drawable.global_theme_search_white;
        }
    }

    /**
     * 获取OS2下引擎icon主题
     */
    public static int getEngineGlobalThemeForOs2(Context context, String engineLabel, String theme){
        // Takes the id string directly instead of a SearchEngineInfo, so a null label, rather than
        // a null object, triggers the default. The drawables are the _os2 counterparts of
        // getEngineGlobalThemeForOs1.
        boolean blackTheme = ThemeChecker.isBlackTheme(theme);
        if (context == null || engineLabel == null) {
            if (blackTheme){
                return R.drawable.global_theme_baidu_engine_black_os2;
            }else{
                return R.drawable.global_theme_baidu_engine_white_os2;
            }
        }

        PureSearchLog.logDebug("DefaultEngineIconUtils", "getEngineGlobalThemeForOs2 engineLabel : "+engineLabel);
        String mEngineCn = context.getString(R.string.baidu_cn);
        String mEngineUs = context.getString(R.string.baidu_us);
        PureSearchLog.logDebug("englabel", "engineLabel: "+engineLabel);
        // Example: a black theme with a non-matching id gives global_theme_search_black_os2. A
        // white theme with a null context gives the white engine-specific _os2 drawable.
        if(TextUtils.equals(engineLabel,mEngineCn)||TextUtils.equals(engineLabel,mEngineUs)){
            if (blackTheme){
                return R.drawable.global_theme_baidu_engine_black_os2;
            }else{
                return R.drawable.global_theme_baidu_engine_white_os2;
            }
        }else {
            //不为默认百度时,统一使用通用化色值
            return blackTheme ? R.drawable.global_theme_search_black_os2 : R.drawable.global_theme_search_white_os2;
        }
    }
}
