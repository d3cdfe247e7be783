package com.vivo.aimodelapp;

import android.content.Context;

import com.vivo.aiModelSdk.lib.AIModelConfig;
import com.vivo.aiModelSdk.lib.IAISdkReportProxy;
import com.vivo.aiModelSdk.lib.IAiModelSdk;
import com.vivo.aiModelSdk.lib.ModelFeature;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AI model plug-in (plug-in 10300, an outside model engine that is not rebuilt
 * here). It runs no model: a run answers with the request it was given, as JSON, and recommends
 * no function (an empty aiRecommendList).
 */
public class VivoAiModelSdk implements IAiModelSdk {

    @Override
    public void init(Context context, Context applicationContext, AIModelConfig config, IAISdkReportProxy reportProxy) {
    }

    @Override
    public Map<Integer, Object> runInterpreter(ModelFeature modelFeature) {
        Map<Integer, Object> result = new HashMap<>();
        result.put(0, runInterpreterWithSpecialBack(modelFeature));
        return result;
    }

    @Override
    public String runInterpreterWithSpecialBack(ModelFeature modelFeature) {
        try {
            JSONObject result = new JSONObject();
            result.put("subBizKey", modelFeature.getSubBizKey());
            result.put("featureJson", modelFeature.getFeatureJson());
            result.put("aiRecommendList", new JSONArray());
            return result.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String runInterpreterWithSpecialBack(String jsonInfo) {
        return jsonInfo;
    }

    @Override
    public void checkModelConfigUpdate() {
    }

    @Override
    public void releaseAllModel() {
    }

    @Override
    public void releaseModelBySubBizKey(String subBizKey) {
    }
}
