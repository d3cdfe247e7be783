/*
 * Checks a server for plugin updates and fetches and verifies their packages, acting as the
 * download callback given to the plugin manager. onIdsReady posts the requested ids with installed
 * versions and feature values, and keeps the raw reply in queryResponse. getPluginInfo later cuts
 * that reply down to one id and parses it into a Plugin, preferring a delta package built on the
 * installed version and otherwise taking a full package. getPluginFile then uses the network state
 * to decide whether the download is queued at once or deferred. verifyPackage checks feature
 * value, SHA-256 and signing certificate, and clears the plugin through PluginLoader when the hash
 * or signature check fails.
 */
package browser.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.android.base.log.LogUtils;
import com.vivo.network.okhttp3.Response;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.ApkSignatureUtils;
import com.vivo.puresearch.client.utils.AppContextHolder;
import com.vivo.puresearch.client.utils.CommonParamsUtils;
import com.vivo.puresearch.client.utils.FileDigest;
import com.vivo.puresearch.lightload.PluginUpgradeBean;

import config.DownloadStats;
import config.ServerConfig;
import download.DownloadBean;
import app.download.LightDownloadManager;
import app.network.JsonRequestUtil;
import app.network.NetWorkUtils;
import app.stats.StatsReporter;
import plugin.download.DownloadCallback;
import plugin.info.PluginPathHelper;
import plugin.loader.PluginConfig;
import plugin.store.Plugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetPluginDownloader implements DownloadCallback {

    private Context context;
    private static String downloadDir = new StringBuilder().append(AppContextHolder.getContext().getCacheDir()).append("/download/").toString();
    /**
     * Raw body of the last successful update query. Only onIdsReady writes it and nothing clears
     * it, so a failed request leaves the previous reply in place, and getPluginInfo returns null
     * until one request has succeeded.
     */
    private String queryResponse;

    /**
     * Supplies the installed Plugin record that parseUpdateInfo compares versions against.
     */
    private PluginConfig pluginConfig;

    public NetPluginDownloader(Context context){
        this.context = context;
        pluginConfig = PluginConfig.getInstance();
    }

    /**
     * Verifies a downloaded package only when its extra JSON flags it as a full upgrade package.
     * Any other package gives null and the file is left alone. If reading the flags throws, the
     * file is deleted.
     */
    public static File checkFullUpgradePackage(Plugin newPlugin, File sdkFile) {
        try {
            JSONObject extraJson = newPlugin.getExtraJson();
            boolean isFullPackage = JsonParserUtils.getBoolean("isFullUpgradePackage",extraJson);
            if(isFullPackage){
                // Passing true makes the SHA-256 check run whenever the plugin carries a hash.
                return verifyPackage(newPlugin, sdkFile, true);
            }
        } catch (Exception e) {
            LogUtils.e("NetWorkPluginDownloader", "compose error" + e);
            if (sdkFile.exists()){
                sdkFile.delete();
            }
        }
        return null;
    }
    /**
     * Runs three checks in order and returns the same file only if all pass. Step reports use
     * status 0 at start and 1 on success; failures use -1 with reason 3 for feature value, 1 for
     * hash, 2 for signature and 4 for an exception.
     */
    private static File verifyPackage(Plugin newPlugin, File sdkFile, boolean needCheckHash) {
        try {
            DownloadStats.reportVerifyStep(newPlugin.getId(), newPlugin.getVersion(), 0, 0, "");
            JSONObject extraJson = newPlugin.getExtraJson();
            int featureTag = JsonParserUtils.getIntOrZero("featureValue",extraJson);
            // The package's featureValue must equal the value this build expects for the id: 3 for
            // id 10300 and 0 for every other id. A mismatch here returns without clearing the
            // plugin, unlike the other failures.
            if (featureTag != getFeatureValue(newPlugin.getId())) {
                DownloadStats.reportVerifyStep(newPlugin.getId(), newPlugin.getVersion(), -1, 3,"feature value check failed");
                return null;
            }
            // The hash is kept in the md5 field but holds the SHA-256 from the server entry (see
            // parseUpdateInfo). An empty value skips this check.
            if (!TextUtils.isEmpty(newPlugin.getMd5()) && needCheckHash) {
                String currentHash = FileDigest.computeFileHash(sdkFile, "SHA-256");
                if (!TextUtils.equals(currentHash, newPlugin.getMd5())) {
                    DownloadStats.reportVerifyStep(newPlugin.getId(), newPlugin.getVersion(), -1, 1,"sha256 check failed");
                    reportSignFailure(newPlugin);
                    return null;
                }
            }
            // The jar's signature hash must equal that of the installed host package named here;
            // otherwise the plugin files are cleared.
            if (!TextUtils.equals(ApkSignatureUtils.getSignatureHash(AppContextHolder.getContext(), "com.vivo.browser"), ApkSignatureUtils.getJarSignatureHash(sdkFile))) {
                DownloadStats.reportVerifyStep(newPlugin.getId(), newPlugin.getVersion(), -1, 2,"apk sign check failed");
                reportSignFailure(newPlugin);
                return null;
            }
            DownloadStats.reportVerifyStep(newPlugin.getId(), newPlugin.getVersion(), 1, 0, "");
            return sdkFile;
        } catch (Exception e) {
            DownloadStats.reportVerifyStep(newPlugin.getId(), newPlugin.getVersion(), -1, 4, "sdk check progress error: " + StatsReporter.getStackTrace(e));
            reportSignFailure(newPlugin);
            return null;
        }
    }

    /**
     * Narrows the full reply to one id. A reply whose code is "0" and whose data object has the
     * key "10300" becomes {"code":0,"data":[...]} holding that key's array. Every other case,
     * including a parse error, yields an empty string, which parseUpdateInfo treats as no update.
     */
    private String getCurrentUpdateInfo(String responseInfos, int sdkId) {
        if (TextUtils.isEmpty(responseInfos)) {
            return "";
        }

        try {
            JSONObject json = new JSONObject(responseInfos);
            String code = JsonParserUtils.getString("code",json);
            if (!TextUtils.equals("0", code)) {
                return "";
            }
            JSONObject data = JsonParserUtils.getJSONObjectOrNull("data", json);
            if (data == null) {
                return "";
            }
            if (!data.has(String.valueOf(sdkId))){
                return "";
            }
            JSONArray comps = JsonParserUtils.getJSONArray(String.valueOf(sdkId), data);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 0);
            jsonObject.put("data", comps);
            return jsonObject.toString();
        } catch (Exception e) {
            LogUtils.e("NetWorkPluginDownloader", "getCurrentPluginUpdateInfo error" + e);
        }
        return "";
    }

    /**
     * Feature value expected for a plugin id. The same mapping is sent with update requests,
     * compared in verifyPackage and installed by PluginLoader as the plugin manager's code mapper.
     */
    public static int getFeatureValue(int type) {
        switch (type) {
            case 10300:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Builds a Plugin from update entries; isListFull selects a bare JSON array instead of the
     * code/data envelope. The result has no URL when no entry fits. Null means an error, or that a
     * full package is no newer than the installed version.
     */
    private Plugin parseUpdateInfo(String responseInfo, int sdkId,boolean isListFull) {
        try {
            if (TextUtils.isEmpty(responseInfo)) {
                return null;
            }

            Plugin newPlugin = new Plugin();
            if (sdkId >= 100000) {
                newPlugin.setLoadState(1);
            }
            List<PluginUpgradeBean> list = new ArrayList<>();
            int fullSdkUpdateVersion = 0;
            // Envelope form: a code other than "0" means no update. Each non-empty array element
            // is parsed as one PluginUpgradeBean.
            if (!isListFull){
                JSONObject json = new JSONObject(responseInfo);
                String code = JsonParserUtils.getString("code",json);
                if (!TextUtils.equals("0", code)) {
                    return null;
                }
                JSONArray data = JsonParserUtils.getJSONArray("data",json);
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        String comp = JsonParserUtils.getStringAt(data, i);
                        if (!TextUtils.isEmpty(comp)){
                            PluginUpgradeBean plugin = JsonParserUtils.parseObject(comp, PluginUpgradeBean.class);
                            list.add(plugin);
                        }
                    }
                }
            }else {
                // Bare array form: elements are handled the same way, without the code check.
                JSONArray data = new JSONArray(responseInfo);
                if (data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        String comp = JsonParserUtils.getStringAt(data, i);
                        if (!TextUtils.isEmpty(comp)){
                            PluginUpgradeBean plugin = JsonParserUtils.parseObject(comp, PluginUpgradeBean.class);
                            list.add(plugin);
                        }
                    }
                }
            }
            Plugin oldPlugin = pluginConfig.getPluginInfo(sdkId);
            // A full package for this id that is not newer than the installed version stops the
            // update before any delta is considered. With version 5 installed, a full entry at 5
            // returns null even if a delta entry for 5 exists.
            if (oldPlugin != null) {
                for (PluginUpgradeBean item : list) {
                    if ((sdkId == item.getSdkId())) {
                        if (item.isFullUpgradePackage()) {
                            fullSdkUpdateVersion = item.getSdkUpdateVersion();
                            if (fullSdkUpdateVersion <= oldPlugin.getVersion()) {
                                return null;
                            }
                        }
                    }
                }
                // Prefers the entry built against the installed version and takes its URL, hash
                // and update version.
                for (PluginUpgradeBean item : list) {
                    if ((sdkId == item.getSdkId())) {
                        if (item.getSdkOldVersion() == oldPlugin.getVersion()) {
                            newPlugin.setId(item.getSdkId());
                            newPlugin.setUrl(item.getDownloadUrl());
                            newPlugin.setVersion(item.getSdkUpdateVersion());
                            newPlugin.setMd5(item.getSha256());
                            JSONObject extraJson = new JSONObject();
                            extraJson.put("isFullUpgradePackage", item.isFullUpgradePackage());
                            extraJson.put("featureValue", item.getFeatureValue());
                            extraJson.put("isSupportMobileUpgrade", item.isSupportMobileNetwork());
                            newPlugin.setExtraJson(extraJson);
                            break;
                        }
                    }
                }
                // No delta entry matched the installed version, so a full package is used instead.
                if (TextUtils.isEmpty(newPlugin.getUrl())) {
                    fillNewPlugin(sdkId, list, newPlugin);
                }
            } else {
                // Nothing is installed, so only a full package can be used.
                fillNewPlugin(sdkId, list, newPlugin);
            }
            // The download type is reported only when an entry was chosen: 2 for the bare-array
            // form and 1 for the envelope form.
            if (!TextUtils.isEmpty(newPlugin.getUrl())) {
                DownloadStats.reportDownloadType(newPlugin.getId(), newPlugin.getVersion(), isListFull ? 2 : 1);
            }
            return newPlugin;

        } catch (Exception e) {
            LogUtils.e("NetWorkPluginDownloader", "parse response error", e);
            return null;
        }
    }

    /**
     * Clears the plugin's files through PluginLoader, using a new Plugin that carries only the
     * unique id, id, version and APK path.
     */
    private static void reportSignFailure(Plugin plugin) {
        Plugin p = new Plugin(plugin.uniqId, plugin.getId(), plugin.getVersion(), plugin.getApkFilePath());
        PluginLoader.getInstance().clearPluginFile(p);
    }

    /**
     * Queues a package download. The file goes into the plugin's versioned directory under a name
     * built from version then id, so version 7 of id 10300 ends in _7_10300.apk. getPluginFile
     * passes deferred as true when the network state did not allow an immediate start.
     */
    private void startDownload(Plugin newPlugin, boolean isSupportMobileUpgrade,boolean deferred) {
        if (newPlugin != null) {
            String filename = "pluginvivoBrowser_" + newPlugin.getVersion() + "_" + newPlugin.getId() + ".apk";
            File file = new File(PluginPathHelper.getVersionedDir(context, newPlugin), filename);
            DownloadBean downloadBean = new DownloadBean();
            downloadBean.setPlugin(newPlugin);
            if (newPlugin.getExtraJson() !=null){
                downloadBean.setExtraJson(newPlugin.getExtraJson().toString());
            }
            downloadBean.setId(newPlugin.id);
            downloadBean.setVersion(newPlugin.version);
            downloadBean.setUrl(newPlugin.getUrl());
            downloadBean.setDeferred(deferred);
            newPlugin.setMd5(newPlugin.getMd5());
            downloadBean.setSavePath(file.getAbsolutePath());
            LightDownloadManager.getInstance().submitDownload(downloadBean, isSupportMobileUpgrade);
            LogUtils.d("NetWorkPluginDownloader", "");
        }
    }

    /**
     * Copies a matching full-package entry into newPlugin. The loop does not stop at a match, so
     * with several full entries for the id the last one wins; with none, newPlugin is left
     * unchanged.
     */
    private void fillNewPlugin(int key, List<PluginUpgradeBean> list, Plugin newPlugin) {
        for (PluginUpgradeBean item : list) {
            if (key == item.getSdkId() && item.isFullUpgradePackage()) {
                newPlugin.setId(item.getSdkId());
                newPlugin.setUrl(item.getDownloadUrl());
                newPlugin.setVersion(item.getSdkUpdateVersion());
                newPlugin.setMd5(item.getSha256());
                try {
                    JSONObject extraJson = new JSONObject();
                    extraJson.put("isFullUpgradePackage", item.isFullUpgradePackage());
                    extraJson.put("featureValue", item.getFeatureValue());
                    extraJson.put("isSupportMobileUpgrade",item.isSupportMobileNetwork());
                    newPlugin.setExtraJson(extraJson);
                } catch (Exception e) {
                    LogUtils.e("NetWorkPluginDownloader", "put json object to newPlugin error", e);
                }
            }
        }
    }

    @Override
    public void onIdsReady(List<Integer> componentIds) {
        // A null or empty id list sends no request and leaves queryResponse as it was.
        if (componentIds == null || componentIds.size() == 0) {
            return;
        }
        Response responseHolder = null;
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < componentIds.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                int type = componentIds.get(i);
                jsonObject.put("sdkId", type);
                // sdkVersion is sent only for ids the loader already knows; featureValue is sent
                // for every id. Both are sent as strings.
                if (PluginLoader.getInstance().getPluginInfo(type) != null){
                    jsonObject.put("sdkVersion", String.valueOf(PluginLoader.getInstance().getPluginInfo(type).getVersion()));
                }
                jsonObject.put("featureValue", String.valueOf(getFeatureValue(type)));
                array.put(jsonObject);
            }
            HashMap<String, String> params = new HashMap<>();
            JSONObject object = new JSONObject();
            object.put("sdkParamList",array);
            // Common request parameters are merged into the body before it is posted.
            object = CommonParamsUtils.appendParamsToJson(context, object, params, true);
            final String querySDKUrl = BrowserDataPersistHelper.getInstance().resolveServerUrl(ServerConfig.SDK_UPDATE_URL);
            try {
                responseHolder = JsonRequestUtil.postJson(querySDKUrl, object.toString());
                if (responseHolder != null) {
                    LogUtils.d("NetWorkPluginDownloader", responseHolder.toString());
                    // Only a successful response that has a body replaces queryResponse.
                    if (responseHolder.isSuccessful() && responseHolder.body() != null) {
                        queryResponse = responseHolder.body().string();
                    }
                }
            } catch (IOException e1) {
                LogUtils.e("NetWorkPluginDownloader", "request error" + e1);
            }
        } catch (Exception e) {
            LogUtils.e("NetWorkPluginDownloader", "queryNetWorkUpdate" + e);
        } finally {
            // The response is closed on every path, including request and JSON errors.
            if (responseHolder != null) {
                responseHolder.close();
            }
        }
    }

    @Override
    public void onTaskFinished(Plugin plugin) {

    }

    @Override
    public File getPluginFile(Context context, Plugin plugin) {
        File file = null;
        if (plugin != null) {
            JSONObject configJson = plugin.getExtraJson();
            boolean isSupportMobileUpgrade = JsonParserUtils.getBoolean("isSupportMobileUpgrade",configJson);
            boolean isFullUpgradePackage = JsonParserUtils.getBoolean("isFullUpgradePackage",configJson);
            if (NetWorkUtils.isWifiConnected(this.context) || (NetWorkUtils.isFastNetwork(this.context) && isSupportMobileUpgrade)) {
                DownloadStats.reportDownloadStep(plugin.getId(), plugin.getVersion(), isFullUpgradePackage ? 2 : 1, 0, "");
                plugin.getUrl();
                // A full package is handed to startDownload and null is returned. The download
                // bean carries the save path.
                if (isFullUpgradePackage){
                    try {
                        startDownload(plugin, isSupportMobileUpgrade,false);
                        return null;
                    } catch (Exception e) {
                        DownloadStats.reportDownloadStep(plugin.getId(), plugin.getVersion(), isFullUpgradePackage ? 2 : 1, -1, "request response error " + StatsReporter.getStackTrace(e));
                        LogUtils.e("NetWorkPluginDownloader", "request error " + e);
                        return null;
                    }
                }else {
                    DownloadStats.reportDownloadStep(plugin.getId(), plugin.getVersion(), isFullUpgradePackage ? 2 : 1, 1, "");
                    // A package not flagged as full goes to checkFullUpgradePackage with no file;
                    // that call verifies only packages flagged as full.
                    file = checkFullUpgradePackage(plugin, null);
                }
            } else {
                if (isFullUpgradePackage){
                    try {
                        DownloadStats.reportDownloadStep(plugin.getId(), plugin.getVersion(), 2, 0, "be added form other net");
                        startDownload(plugin, isSupportMobileUpgrade,true);
                    } catch (Exception e1) {
                        LogUtils.i("NetWorkPluginDownloader", "downloadFile error" + e1);
                    }
                }
            }
        }
        return file;
    }

    @Override
    public Plugin getPluginInfo(Context context, int type) {
        if (TextUtils.isEmpty(queryResponse)) {
            return null;
        }
        String currentUpdate = getCurrentUpdateInfo(queryResponse, type);
        return parseUpdateInfo(currentUpdate, type,false);
    }
}
