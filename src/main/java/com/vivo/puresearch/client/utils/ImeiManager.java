/*
 * Lazily created singleton, using the holder-class idiom, that reads the device IMEI through
 * ImeiUtil with the application context. When the result is empty it falls back to a fixed default
 * string.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.imei.ImeiUtil;

public class ImeiManager {
    private String imei = "123456789012345";
    private Context context;

    public static ImeiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ImeiManager INSTANCE = new ImeiManager();
    }

    private ImeiManager() {
        context = PureSearchContext.getAppContext();
    }

    /**
     * Queries ImeiUtil on every call and overwrites the field, so the field only keeps the latest
     * result.
     */
    String getImei() {
        imei = ImeiUtil.getImei(context);
        if(TextUtils.isEmpty(imei)){
            imei = "123456789012345";
        }
        return imei;
    }
}
