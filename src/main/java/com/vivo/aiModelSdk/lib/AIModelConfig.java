/*
 * Holds the settings handed to the SDK at init: a business key, several device identifiers, the
 * model business keys, shared public parameters and a mobile-network flag. Plain setters replace
 * the strings and the flag. The list and map belong to this object and are only refilled in place.
 */
package com.vivo.aiModelSdk.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIModelConfig {
    private String bizKey;

    private String vaid;
    private String oaid;
    private String aaid;
    private String imei;
    private List<String> modelBizKeys = new ArrayList<>();
    private Map<String, String> publicParams = new HashMap<>();
    private boolean isSupportMobileNet;

    public String getAaid() {
        return aaid;
    }

    public String getBizKey() {
        return bizKey;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Returns the live list, so changes the caller makes alter this config.
     */
    public List<String> getModelBizKeys() {
        return modelBizKeys;
    }

    public String getOaid() {
        return oaid;
    }

    public Map<String, String> getPublicParams() {
        return publicParams;
    }

    public String getVaid() {
        return vaid;
    }

    public boolean isSupportMobileNet() {
        return isSupportMobileNet;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModelBizKeys(List<String> modelBizKeys) {
        // Skips the copy when handed this object's own list, because clear() would otherwise empty
        // the source before addAll. Otherwise the contents are copied and the caller's list is not
        // kept; a null argument throws NullPointerException after the list has been cleared.
        if (null != this.modelBizKeys && this.modelBizKeys != modelBizKeys) {
            this.modelBizKeys.clear();
            this.modelBizKeys.addAll(modelBizKeys);
        }
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPublicParams(Map<String, String> publicParams) {
        // Refills in place the same way as setModelBizKeys: the map object is kept and only its
        // entries are replaced. Example: passing {a=1} over {b=2} leaves {a=1}.
        if (null != this.publicParams && this.publicParams != publicParams) {
            this.publicParams.clear();
            this.publicParams.putAll(publicParams);
        }
    }

    public void setSupportMobileNet(boolean supportMobileNet) {
        isSupportMobileNet = supportMobileNet;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
