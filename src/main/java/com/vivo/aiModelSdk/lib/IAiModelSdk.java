/*
 * Defines the contract of the model SDK. init takes the config and the report proxy. The
 * runInterpreter variants run a model on a ModelFeature or a JSON string. The release methods free
 * all models or only those of one sub business key.
 */
package com.vivo.aiModelSdk.lib;

import android.content.Context;

import java.util.Map;

public interface IAiModelSdk {

    // 使用相应的业务bizKey初始化Sdk
    void init(Context context, Context applicationContext, AIModelConfig config, IAISdkReportProxy reportProxy);

    Map<Integer, Object> runInterpreter(ModelFeature modelFeature);

    String runInterpreterWithSpecialBack(ModelFeature modelFeature);

    String runInterpreterWithSpecialBack(String jsonInfo);

    void checkModelConfigUpdate();

    void releaseAllModel();

    void releaseModelBySubBizKey(String subBizKey);
}
