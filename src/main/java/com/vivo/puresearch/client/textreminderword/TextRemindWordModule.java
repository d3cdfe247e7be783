/*
 * Keeps the registry of reminder models and routes each per-function request to the model whose
 * getFunctionType matches. Five dedicated models are registered up front. Any other type gets a
 * CommonWordModel that is created and added on first lookup, so getModel never returns null.
 * updateConfig runs on a TaskExecutor thread: it wipes every model and stored config, parses the
 * server JSON, hands each bean to its model and reports the function types received. The
 * copy-on-write list means each loop iterates a snapshot, so an append from the update thread does
 * not disturb it.
 */
package com.vivo.puresearch.client.textreminderword;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.task2.TaskExecutor;
import app.model2.ItemRecord;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.bean.RemindPriorityItem;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextRemindWordModule {

    private static final String TAG = "TextReminderWordModule";
    /**
     * The list only grows: getModel appends a CommonWordModel for each new function type, and
     * nothing removes entries.
     */
    private final List<TextRemindWordModel> models;

    public TextRemindWordModule(){
        models = new CopyOnWriteArrayList<>();
        models.add(new TodayHotSearchRemindModel());
        models.add(new AntForestWordModel());
        models.add(new IncreaseFontSizeWordModel());
        models.add(new GaoKaoWordModel());
        models.add(new AskAiWordModel());
    }


    /**
     * Forwards the record list to the model of each priority entry whose function is above 100;
     * for example 101 is forwarded and 100 is skipped.
     */
    public void addValidTimeList(List<ItemRecord> itemRecordList, List<RemindPriorityItem> itemPriorities) {
        try {
            // Null or empty priorities return without touching itemRecordList.
            if(BrowserUtils.isEmpty(itemPriorities)){
                return;
            }
            for (RemindPriorityItem remindPriorityItem : itemPriorities) {
                if(remindPriorityItem==null || remindPriorityItem.getRemindFunction()<=100){
                    continue;
                }
                TextRemindWordModel model = getModel(remindPriorityItem.getRemindFunction());
                // An unknown function type here registers a new CommonWordModel as a side effect.
                model.addValidTimeList(itemRecordList);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "addIpcCheckValidTimeList", e);
        }
    }

    /**
     * Selects the model's OS1 or OS2 desk icon. Asking for an unregistered type adds a
     * CommonWordModel.
     */
    public Bitmap getDeskIcon(int functionType,boolean isOsOne){
        TextRemindWordModel textRemindWordModel = getModel(functionType);
        if(textRemindWordModel==null){
            PureSearchLog.logDebug(TAG,"getDeskIcon textRemindWordModel is null functionType:"+functionType);
            return null;
        }
        if(isOsOne){
            return textRemindWordModel.getDeskIconOne();
        }
        return textRemindWordModel.getDeskIconTwo();
    }

    public TextRemindWordBean getRemindWordBean(int functionType) {
        TextRemindWordModel textRemindWordModel = getModel(functionType);
        if(textRemindWordModel==null){
            PureSearchLog.logDebug(TAG,"textRemindWordModel is null functionType:"+functionType);
            return null;
        }
        return textRemindWordModel.getWordBean();
    }

    /**
     * Linear search in which the first match wins. When nothing matches, a CommonWordModel is
     * appended and returned.
     */
    public TextRemindWordModel getModel(int functionType){
        for (TextRemindWordModel model : models) {
            if(model.getFunctionType()==functionType){
                return model;
            }
        }
        // For example, the first getModel(999) creates and stores a CommonWordModel for 999, and
        // the next call finds and returns that same instance.
        CommonWordModel textRemindWordModel = new CommonWordModel(functionType);
        models.add(textRemindWordModel);
        PureSearchLog.logDebug(TAG, "getTextReminderWordModel create functionType"+functionType);
        return textRemindWordModel;
    }

    public void notifyBrowserGetIcon(int functionType, String iconResourceName, String iconDownloadUri) {
        TextRemindWordModel textRemindWordModel = getModel(functionType);
        if(textRemindWordModel==null){
            PureSearchLog.logDebug(TAG,"notifyBrowserGetIcon textRemindWordModel is null functionType:"+functionType);
            return;
        }
        textRemindWordModel.onBrowserIconNotified(functionType, iconResourceName, iconDownloadUri);
    }

    public void onConsume(int functionType){
        TextRemindWordModel textRemindWordModel = getModel(functionType);
        if(textRemindWordModel==null){
            PureSearchLog.logDebug(TAG,"onConsume textRemindWordModel is null functionType:"+functionType);
            return;
        }
        textRemindWordModel.onConsume();
    }

    public void onDynamicRemindShow(Intent intent) {
        if(intent==null){
            return;
        }
        try {
            // A missing extra yields -1 and is ignored. Any value from 0 up, including 0 itself,
            // is looked up, and an unknown one registers a new model.
            int functionType = intent.getIntExtra("text_remind_function_type", -1);
            if(functionType>-1){
                TextRemindWordModel textRemindWordModel = getModel(functionType);
                if(textRemindWordModel==null){
                    return;
                }
                textRemindWordModel.onDynamicShow();
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG,"onDynamicRemindShow",e);
        }
    }

    /**
     * Resets every registered model, including CommonWordModels added so far, and blanks the
     * config key of each BaseTextRemindWordModel in browser_data.
     */
    public void clearRemindData() {

        // One editor gathers all the blanked keys so that a single apply after the loop commits
        // them together.
        SharedPreferences.Editor edit = PureSearchContext.getAppContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE).edit();
        for (TextRemindWordModel model : models) {
            model.reset();
            // Only BaseTextRemindWordModel subclasses expose a config key; any other model is just
            // reset.
            if(model instanceof BaseTextRemindWordModel){
                String textReminderWordConfigKey = ((BaseTextRemindWordModel) model).getTextReminderWordConfigKey();
                edit.putString(textReminderWordConfigKey,"");
            }
        }
        edit.apply();
    }

    /**
     * Returns before any model changes, so code reading the models right after this call may still
     * see old or half-cleared state.
     */
    public void updateConfig(String configJson) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Clearing comes first, so an empty or unparseable config leaves every model reset
                // instead of keeping the previous one.
                clearRemindData();

                if (TextUtils.isEmpty(configJson)) {
                    // An empty config is still reported as a pull, with an empty function type
                    // list.
                    TextRemindWordReportUtils.reportServerPull("");
                    PureSearchLog.logDebug(TAG, "updateConfig is null");
                    return;
                }
                PureSearchLog.logDebug(TAG, "updateConfig: "+configJson);
                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the List<TextRemindWordBean> element type, which a plain
                    // class literal would lose to erasure.
                    List<TextRemindWordBean> textRemindWordList = gson.fromJson(configJson, new TypeToken<List<TextRemindWordBean>>() {
                    }.getType());
                    // Covers a JSON null or an empty array. These are reported with codes "0" and
                    // "1".
                    if (BrowserUtils.isEmpty(textRemindWordList)) {
                        TextRemindWordReportUtils.reportError("0", "1", "textRemindWordList is null");
                        PureSearchLog.logDebug(TAG, "textRemindWordList is null");
                        return;
                    }

                    // Function codes are joined with "%%": beans 101 and 108 give "101%%108",
                    // while a null first entry followed by 101 gives "%%101".
                    String functionTypeList = "";
                    for (int i = 0; i < textRemindWordList.size(); i++) {
                        TextRemindWordBean remindWordBean = textRemindWordList.get(i);
                        if (remindWordBean != null) {
                            if (i == 0) {
                                functionTypeList = functionTypeList + remindWordBean.function;
                            } else {
                                functionTypeList = functionTypeList + "%%" + remindWordBean.function;
                            }
                            TextRemindWordModel textRemindWordModel = getModel(remindWordBean.function);
                            if (textRemindWordModel != null) {
                                // Each non-null bean goes to the model for its function. A new
                                // function creates a CommonWordModel that receives the bean.
                                textRemindWordModel.updateBean(remindWordBean);
                            }
                        }
                    }
                    TextRemindWordReportUtils.reportServerPull(functionTypeList);

                } catch (Exception throwable) {
                    // A parse or model failure is reported with codes "0" and "2". Beans handled
                    // before the failure keep their updates, and no pull report is sent.
                    TextRemindWordReportUtils.reportError("0", "2", throwable.getMessage());
                    PureSearchLog.logErrorWithException(TAG, "updateConfig", throwable);
                }


            }
        });
    }

}
