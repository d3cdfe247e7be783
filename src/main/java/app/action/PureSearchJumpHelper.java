/*
 * Reads the words shown in a search widget from JSON string extras on an Intent and uses them to
 * open the browser. Both getCurrentShowWord and getPreShowWord parse a word into one of three bean
 * types, chosen by its word_type and id fields. handleEnterBrowser combines those beans with many
 * scalar extras, looks up browser-side word state through buildBrowserWordInfo and forwards
 * everything to JumpUtils.skipToBrowser. handleNoHotWordJump opens the browser with empty word
 * info. Both entry points then post a pendant-action report to the shared VHandlerThread.
 */
package app.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.task2.VHandlerThread;
import app.report.ReportHandleHelper;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.spaceclean.SpaceCleanBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.utils.JumpUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 跳转到pureSearch的帮助类
 */
public class PureSearchJumpHelper {

    /**
     * 返回当前显示的词条的实体类
     */
    public static HotWordBean getCurrentShowWord(Intent intent){
        // The outer try makes any failure return null, so callers must handle a null bean.
        try{
            String currentShowWords = intent.getStringExtra("key_current_show_words");
            HotWordBean spaceCleanBean = null;
            // 判断一下 如果没有相关字段，不会反射
            if (!TextUtils.isEmpty(currentShowWords) && currentShowWords.contains("word_type")) {
                try {
                    // Inside this try, a parse failure is only logged and leaves the bean null, so
                    // the plain HotWordBean parse below still runs.
                    JSONObject json = new JSONObject(currentShowWords);
                    int wordType = JsonParserUtils.getIntOrZero("word_type", json);
                    int wordId = JsonParserUtils.getIntOrZero("id", json);
                    // 空间清理专用
                    if(wordType == 1 && wordId == 100001){
                        // Only two exact pairs pick a subclass: word_type 1 with id 100001, or
                        // word_type 2 with id 100002. A missing field reads as 0, so for example
                        // word_type 1 with no id falls through to HotWordBean.
                        spaceCleanBean = JsonParserUtils.parseObject(currentShowWords, SpaceCleanBean.class);
                    }else if(wordType == 2 && wordId == 100002){
                        spaceCleanBean = JsonParserUtils.parseObject(currentShowWords, TextRemindWordBean.class);
                    }
                }catch (Exception e){
                    PureSearchLog.logErrorWithException("PureSearchJumpHelper","parse isCleanWord error",e);
                }
            }
            // Fallback for every other case: no word_type text, an unmatched type/id pair, or an
            // inner parse error.
            if(spaceCleanBean == null){
                spaceCleanBean = JsonParserUtils.parseObject(currentShowWords,HotWordBean.class);
            }
            return spaceCleanBean;
        }catch (Exception e){
            PureSearchLog.logErrorWithException("PureSearchJumpHelper","getCurrentWordBean error",e);
        }
        return null;
    }


    /**
     * Returns an empty HotWordsInfo for a null bean. Otherwise it returns whatever
     * FunctionPresenter has stored under the bean's request id, so the result depends on state
     * recorded earlier in that singleton.
     */
    public static HotWordsInfo buildBrowserWordInfo(HotWordBean spaceCleanBean,Context context){
        if(spaceCleanBean == null){
            return new HotWordsInfo();
        }
        // 构建浏览器那边的实体类
        HotWordsInfo tempHotWordInfo =  FunctionPresenter.getInstance().findState(spaceCleanBean.getRequestId());
        return tempHotWordInfo;
    }


    /**
     * 返回最近一次展示的词条的实体类
     */
    public static HotWordBean getLatestHotWord(Intent intent){
        try{
            String latestShowHotWord = intent.getStringExtra("key_latest_show_hot_word");
            // Parses as a plain HotWordBean with no word_type check, unlike the current and
            // previous word readers.
            return JsonParserUtils.parseObject(latestShowHotWord,HotWordBean.class);
        }catch (Exception e){
            PureSearchLog.logErrorWithException("PureSearchJumpHelper","getLatestHotWord error",e);
        }
        return null;
    }

    /**
     * 返回上一次展示的词条的实体类
     */
    public static HotWordBean getPreShowWord(Intent intent){
        // Uses the same type selection as getCurrentShowWord, but reads the key_last_show_words
        // extra.
        try{
            String lastShowWords = intent.getStringExtra("key_last_show_words");
            HotWordBean spaceCleanBean = null;

            // 判断一下 如果没有相关字段，不会反射
            if (!TextUtils.isEmpty(lastShowWords) && lastShowWords.contains("word_type")) {
                try {
                    JSONObject json = new JSONObject(lastShowWords);
                    int wordType = JsonParserUtils.getIntOrZero("word_type", json);
                    int wordId = JsonParserUtils.getIntOrZero("id", json);
                    if(wordType == 1 && wordId == 100001){
                        spaceCleanBean = JsonParserUtils.parseObject(lastShowWords, SpaceCleanBean.class);
                    }else if(wordType == 2 && wordId == 100002){
                        spaceCleanBean = JsonParserUtils.parseObject(lastShowWords, TextRemindWordBean.class);
                    }
                }catch (Exception e){
                    PureSearchLog.logErrorWithException("PureSearchJumpHelper","parse isCleanWord error",e);
                }
            }
            if(spaceCleanBean == null){
                spaceCleanBean = JsonParserUtils.parseObject(lastShowWords,HotWordBean.class);
            }
            return spaceCleanBean;
        }catch (Exception e){
            PureSearchLog.logErrorWithException("PureSearchJumpHelper","getPreShowSpaceWordBean error",e);
        }
        return null;
    }


    /**
     * 带热词信息跳转到浏览器
     */
    public static void handleEnterBrowser(final Context context, Intent intent) {
        // 从pure search跳转到browser
        boolean isInRequest = intent.getBooleanExtra("enter_is_in_request", false);
        // Each extra falls back to its default when absent, for example hot word id 1, exposure
        // time 0 and widget id -1.
        int curId = intent.getIntExtra("enter_hot_word_id", 1);
        long exposureTime = intent.getLongExtra("enter_hot_word_exposure_time", 0);
        String areaHashCode = intent.getStringExtra("click_area_about_current_style");
        ArrayList<Integer> preWords;
        // A failure reading the id list is logged, and the jump continues with a null list.
        try {
            preWords = intent.getIntegerArrayListExtra("enter_pre_hot_word_ids");
        }catch (Exception e){
            preWords = null;
            PureSearchLog.logErrorWithException("PureSearchJumpHelper","handleEnterBrowser",e);
        }
        int clickStyle = intent.getIntExtra("click_area_origin_os_two_style", 0);
        int currentWidgetId = intent.getIntExtra("current_widget_id", -1);
        String currentLeftFunction = intent.getStringExtra("current_left_function");
        String currentRightFunction = intent.getStringExtra("current_right_function");
        int widgetStyle = intent.getIntExtra("current_widget_provider_style",-1);
        boolean isWidgetClickEngine = intent.getBooleanExtra("widget_click_engine_icon",false);
        int currentShowIndex = intent.getIntExtra("widget_current_show_index",-1);
        // 索引为0时按1处理
        if(currentShowIndex == 0){
            // For example, 0 becomes 1, while 2 stays 2 and the default -1 stays -1.
            currentShowIndex += 1;
        }

        HotWordBean currentHotWord = getCurrentShowWord(intent);
        // The request id is "-1" unless the current word parsed, in which case it is that word's
        // uuid.
        String requestId = "-1";
        if(currentHotWord != null){
            requestId = currentHotWord.getUuid();
        }
        String currentShowWordsReal = intent.getStringExtra("key_current_show_words_real");
        HotWordBean preShowWord = getPreShowWord(intent);
        String expStyle = intent.getStringExtra("exp_style");
        int wordSize = intent.getIntExtra("font_size",-1);
        boolean isLeftShowCustom = intent.getBooleanExtra("key_widget_show_custom_icon",false);
        int expCount = intent.getIntExtra("exp_count",-1);

        PureSearchLog.logDebug("PureSearchJumpHelper","handleEnterBrowser , curId : " + curId);

        HotWordBean latestShowHotWord = getLatestHotWord(intent);

        // The latest shown word supplies the primary browser info and the previous shown word the
        // backup. A null bean gives an empty HotWordsInfo rather than null.
        HotWordsInfo hotWordsInfo = buildBrowserWordInfo(latestShowHotWord, context);
        HotWordsInfo backupHotWordInfo = buildBrowserWordInfo(preShowWord, context);
        int realRank = intent.getIntExtra("real_rank",-1);
        // The argument order must match the skipToBrowser signature exactly, because many
        // neighbouring parameters share types (int, String, boolean).
        JumpUtils.skipToBrowser(context, hotWordsInfo, backupHotWordInfo, FunctionPresenter.getInstance().getColorSettings(),
                curId, preWords, intent.getStringExtra("enter_page"),areaHashCode,false,
                BrowserDataPersistHelper.getInstance(),clickStyle,false,currentWidgetId,
                currentLeftFunction,currentRightFunction,widgetStyle,isWidgetClickEngine,currentShowIndex,exposureTime,latestShowHotWord,
                currentShowWordsReal,preShowWord,expStyle,wordSize,isLeftShowCustom,expCount,isInRequest,currentHotWord,preShowWord,realRank,requestId);
        // The report runs later on the handler thread, after the jump call has returned.
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ReportHandleHelper.reportPendantAction(context,"hasHotWordJumpByPureSearch",-1,"");
            }
        });
    }


    /**
     * 没有热词信息时跳转到浏览器
     */
    public static void handleNoHotWordJump(Context context, Intent intent){
        // A null intent returns before any jump or report.
        if(intent == null){
            return;
        }
        // 从pure search跳转到browser
        int clickStyle = intent.getIntExtra("click_area_origin_os_two_style", 0);
        int currentWidgetId = intent.getIntExtra("current_widget_id", -1);
        String currentLeftFunction = intent.getStringExtra("current_left_function");
        int widgetStyle = intent.getIntExtra("current_widget_provider_style",-1);
        boolean isWidgetClickEngine = intent.getBooleanExtra("widget_click_engine_icon",false);
        boolean isLeftShowCustom = intent.getBooleanExtra("key_widget_show_custom_icon",false);

        // Passes empty word infos, id -1, no previous-word ids and fixed defaults, so the browser
        // opens without hot-word context.
        JumpUtils.skipToBrowser(context, new HotWordsInfo(), new HotWordsInfo(), FunctionPresenter.getInstance().getColorSettings(),
                -1, null, "", "app_widget_OS_VERSION_2_STYLE",false,
                BrowserDataPersistHelper.getInstance(),clickStyle,false,currentWidgetId,
                currentLeftFunction,null,widgetStyle,isWidgetClickEngine,0,0L,null,
                "",null,"",-1, isLeftShowCustom,-1,false,null,null,-1,"-1");

        // Posted after the jump, as in handleEnterBrowser, but with a distinct action name so the
        // two paths can be told apart in reports.
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ReportHandleHelper.reportPendantAction(context,"noHotWordJumpByPureSearch",-1,"");
            }
        });
    }


}
