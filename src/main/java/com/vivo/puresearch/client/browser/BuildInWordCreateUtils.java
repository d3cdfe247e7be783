/*
 * Supplies a fixed list of fallback hot words when there are none to show. addBuildInWords returns
 * its input unchanged if the browser was used before, if CommonUtils.isHighMachineResource() is
 * true, if BrowserConfigManager disables built-in words, or if the input already has words;
 * otherwise it returns a new HotWordsInfo built by createBuildInWordList. Each item's value is a
 * JSON string from buildWordJson, with the same "hotWordId" and nested "wordInfos" keys that
 * BrowserApiAdapter reads from browser-sent values.
 */
package com.vivo.puresearch.client.browser;

import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置热词工具类
 */
public class BuildInWordCreateUtils {
    /**
     * Input may be null: a null input passes the list check and gets built-in words if the three
     * earlier gates allow it, and any exception returns the input unchanged.
     */
    public static HotWordsInfo addBuildInWords(HotWordsInfo hotWordsInfo) {
        try {
            if (PureSearchContext.hasUsedBrowserBefore()){
                PureSearchLog.logDebug("BuildInWordCreateUtils", "hasUsedBrowserBefore");
                return hotWordsInfo;
            }
            if (CommonUtils.isHighMachineResource()){
                PureSearchLog.logDebug("BuildInWordCreateUtils", "isHighMachine");
                return hotWordsInfo;
            }

            if (!BrowserConfigManager.getInstance().isShowBuildInWord()){
                PureSearchLog.logDebug("BuildInWordCreateUtils", "isNotSupportShowBuildInWord");
                return hotWordsInfo;
            }

            if (null != hotWordsInfo && !BrowserUtils.isEmpty(hotWordsInfo.hotWordsList)){
                PureSearchLog.logDebug("BuildInWordCreateUtils", "hasHotWordsList");
                return hotWordsInfo;
            }

            HotWordsInfo buildInInfo = new HotWordsInfo();
            // Fixed requestId and dataVer mark this list; filterExposureWordTitle only fills
            // exposure fields when an exposure carries this same dataVer.
            buildInInfo.requestId = "aaaaaaaaa01";
            buildInInfo.dataVer = "bbbbbbbbb01";
            buildInInfo.hotWordsList =  createBuildInWordList();
            return buildInInfo;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("BuildInWordCreateUtils","createBuildInWordList error",e);
            return hotWordsInfo;
        }
    }

    /**
     * Returns fifteen items, ids 101 to 115, in this order; the type and hot-list numbers are
     * passed through to the JSON unchanged.
     */
    private static List<HotWordsInfo.HotWordsItem> createBuildInWordList() {
        List<HotWordsInfo.HotWordsItem> buildInWordList = new ArrayList<>();
        buildInWordList.add(createWordItem(101,"未来7天天气",
                "TW-8d79i005c2224g",3,-1,""));

        buildInWordList.add(createWordItem(102,"全网热门，一搜即得","",
                0,-1,""));
        buildInWordList.add(createWordItem(103,"全网热榜汇总，一键点击查看","",
                1,3,"查看全网热榜"));

        buildInWordList.add(createWordItem(104,"解锁万能工具箱，长按更改快捷功能","",
                2,-1,""));
        buildInWordList.add(createWordItem(105,"血压多少才算正常？","TW-8d79i005eeadf4",
                3,-1,""));
        buildInWordList.add(createWordItem(106,"实时更新精彩内容，等你来搜","",
                0,-1,""));
        buildInWordList.add(createWordItem(107,"24小时实时快讯，点击获取","",
                1,9,"查看7x24快讯"));

        buildInWordList.add(createWordItem(108,"长按更改快捷功能，选你想要的工具","",
                2,-1,""));
        buildInWordList.add(createWordItem(109,"搜索一下，快速找到答案","",
                0,-1,""));
        buildInWordList.add(createWordItem(110,"百度热榜实时更新中，点击查看","",
                1,3,"查看百度热榜"));
        buildInWordList.add(createWordItem(111,"想快速查天气？长按解锁更多快捷功能","",
                2,-1,""));
        buildInWordList.add(createWordItem(112,"今天有哪些新闻上热搜？点击查看","",
                1,2,"查看微博热搜"));
        buildInWordList.add(createWordItem(113,"长按这里，解锁更多快捷功能","",
                2,-1,""));
        buildInWordList.add(createWordItem(114,"了解身边新鲜事，点击看本地热榜","",
                1,4,"查看本地热榜"));
        buildInWordList.add(createWordItem(115,"全网热门视频集合，点击浏览","",
                1,8,"查看视频热榜"));

        PureSearchLog.logDebug("BuildInWordCreateUtils","size:" + buildInWordList.size());
        return buildInWordList;
    }
    /**
     * noTitleId becomes the hotWordId in the value JSON, while the item's word and id match the
     * JSON's name and id.
     */
    private static HotWordsInfo.HotWordsItem createWordItem(
            int id, String title,String noTitleId,int buildInWordType,
            int hotListType, String bubbleTitle){
        HotWordsInfo.HotWordsItem buildInItem = new HotWordsInfo.HotWordsItem(title, id, buildWordJson(id, title, noTitleId, buildInWordType, hotListType, bubbleTitle));
        return buildInItem;
    }
    /**
     * Builds the JSON by plain concatenation. Example: buildWordJson(102, "X", "", 0, -1, "")
     * gives
     * {"id":102,"name":"X","hotWordId":"","wordInfos":"{\"buildInfo\":{\"buildInWordType\":0,\"hotListType\":-1,\"bubbleTitle\":\"\"}}"},
     * where wordInfos is a string value holding escaped JSON.
     */
    public static String buildWordJson(int id,String title,String wordId,
                                       int buildInWordType,int hotListType,String bubbleTitle){
        StringBuilder builder = new StringBuilder();
        builder.append("{\"id\":");
        builder.append(id);
        builder.append(",\"name\":\"");
        builder.append(title);
        builder.append("\",\"hotWordId\":\"");
        builder.append(wordId);
        builder.append("\"");
        // Opens wordInfos as a JSON string: each \\\" in the Java source becomes \" in the output,
        // so the nested object survives as text inside the outer JSON.
        builder.append(",\"wordInfos\":\"{\\\"buildInfo\\\":{");
        builder.append("\\\"buildInWordType\\\":");
        builder.append(buildInWordType);
        builder.append(",\\\"hotListType\\\":");
        builder.append(hotListType);
        builder.append(",\\\"bubbleTitle\\\":\\\"");
        builder.append(bubbleTitle);
        // Closes bubbleTitle, buildInfo and the nested object, then the quote that ends the
        // wordInfos string.
        builder.append("\\\"}}\"");

        builder.append("}");
        return builder.toString();
    }

}
