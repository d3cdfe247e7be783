/*
 * Looks up the device model name from system properties once and caches it in a lazily created
 * singleton. ro.vivo.product.model is tried first; ro.product.model.bbk, with default "unknown",
 * is read only when the first is empty.
 */
package com.vivo.puresearch.launcher.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.SystemPropertiesUtils;

public class BbkModelInfo {
    private String mModel;

    public static BbkModelInfo getInstance() {
        return SingletonHolder.instance;
    }

    private BbkModelInfo() {
    }

    private static class SingletonHolder {
        private static final BbkModelInfo instance = new BbkModelInfo();
    }

    /**
     * A non-empty cached value is returned without reading properties again, while an empty one
     * triggers a new read. If a read throws, the exception is reported and mModel is returned as
     * it stands, which may be null.
     */
    public String getBbkModelName(Context context) {
        try {
            if (!TextUtils.isEmpty(mModel)) {
                return mModel;
            }
            String originModelName;
            originModelName = SystemPropertiesUtils.get("ro.vivo.product.model", "");
            if (TextUtils.isEmpty(originModelName)) {
                originModelName = SystemPropertiesUtils.get("ro.product.model.bbk", "unknown");
            }
            mModel = originModelName;
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getBbkModelName", e);
        }
        return mModel;
    }
}
