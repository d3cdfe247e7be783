/*
 * Plain data holder for one SDK upgrade. It holds which SDK is updated, its old and target
 * versions, where to download it, a checksum, whether the package is full or incremental, whether
 * mobile data may be used, and a feature value. It has only getters and setters with no checks.
 */
package com.vivo.puresearch.lightload;

import androidx.annotation.Keep;

@Keep
public class PluginUpgradeBean {

    /**
     * 更新的SDK Id
     */
    private int sdkId;
    /**
     * SDK旧版版本
     */
    private int sdkOldVersion;
    /**
     * SDK需要更新的版本
     */
    private int sdkUpdateVersion;
    /**
     * 新版SDK的下载地址
     */
    private String downloadUrl;
    /**
     * 校验码
     */
    private String sha256;
    /**
     * true:是全量升级包;false:增量升级包
     */
    private boolean fullUpgradePackage;
    /**
     * 是否支持移动网络，true:支持，false：不支持
     */
    private boolean supportMobileNetwork;
    private int featureValue;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getFeatureValue() {
        return featureValue;
    }

    public int getSdkId() {
        return sdkId;
    }

    public int getSdkOldVersion() {
        return sdkOldVersion;
    }

    public int getSdkUpdateVersion() {
        return sdkUpdateVersion;
    }

    /**
     * Returned exactly as stored; nothing here checks its format or compares it with a downloaded
     * file.
     */
    public String getSha256() {
        return sha256;
    }

    public boolean isFullUpgradePackage() {
        return fullUpgradePackage;
    }

    public boolean isSupportMobileNetwork() {
        return supportMobileNetwork;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFeatureValue(int featureValue) {
        this.featureValue = featureValue;
    }

    public void setFullUpgradePackage(boolean fullUpgradePackage) {
        this.fullUpgradePackage = fullUpgradePackage;
    }

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }

    public void setSdkOldVersion(int sdkOldVersion) {
        this.sdkOldVersion = sdkOldVersion;
    }

    public void setSdkUpdateVersion(int sdkUpdateVersion) {
        this.sdkUpdateVersion = sdkUpdateVersion;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setSupportMobileNetwork(boolean supportMobileNetwork) {
        this.supportMobileNetwork = supportMobileNetwork;
    }
}
