package plugin.store;

import android.content.Context;

import app.model.PluginActivityInfo;
import app.model.PluginReceiverInfo;

import plugin.info.PluginPathHelper;

import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.json.JSONObject;

/**
 *
 * Description: 插件元信息实体
 *
 */
@Entity(generateConstructors = false)
public class Plugin {
    @Id(autoincrement = true)
    public Long uniqId;
    public int id;
    //插件版本
    public int version;
    protected String classPaths;

    public int loadState = 0;
    //需要预加载
    protected boolean needPreLoad;

    public String apkFilePath;
    private String url;

    private String md5;

    @Convert(converter = ActivityInfoConverter.class, columnType = String.class)
    public List<PluginActivityInfo> activityInfos;
    @Convert(converter = ReceiverInfoConverter.class, columnType = String.class)
    public List<PluginReceiverInfo> receiverInfos;
    protected boolean localPlugin;
    private boolean extractSo;
    private JSONObject extraJson;
    private int flags;


    @Generated(hash = 365741676)
    public Plugin(Long uniqId, int id, int version, String apkFilePath,
                  String classPaths, String url, boolean needPreLoad, String md5,
                  List<PluginActivityInfo> activityInfos, List<PluginReceiverInfo> receiverInfos,
                  boolean isLocalPlugin, boolean extractSo, JSONObject extraJson, int loadState, int flags) {
        this.uniqId = uniqId;
        this.id = id;
        this.version = version;
        this.apkFilePath = apkFilePath;
        this.classPaths = classPaths;
        this.url = url;
        this.needPreLoad = needPreLoad;
        this.md5 = md5;
        this.activityInfos = activityInfos;
        this.receiverInfos = receiverInfos;
        this.localPlugin = isLocalPlugin;
        this.extractSo = extractSo;
        this.extraJson = extraJson;
        this.loadState = loadState;
        this.flags = flags;
    }

    @Generated(hash = 961575500)
    public Plugin() {
    }

    public Plugin(long uniqId, int id, int version, String tempAPkFilePath) {
        this.uniqId = uniqId;
        this.id = id;
        this.version = version;
        this.apkFilePath = tempAPkFilePath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNeedPreLoad(boolean needPreLoad) {
        this.needPreLoad = needPreLoad;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setReceiverInfos(List<PluginReceiverInfo> receiverInfos) {
        this.receiverInfos = receiverInfos;
    }

    public void setUniqId(Long uniqId) {
        this.uniqId = uniqId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    public List<PluginActivityInfo> getActivityInfos() {
        return activityInfos;
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    public String getClassPaths() {
        return classPaths;
    }

    public String describe(Context app) {
        return PluginPathHelper.getVersionedDir(app, this);
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public boolean isExtractSo() {
        return extractSo;
    }

    public int getFlags() {
        return flags;
    }

    public int getId() {
        return id;
    }

    public boolean isLocalPlugin() {
        return localPlugin;
    }

    public String getMd5() {
        return md5;
    }

    public boolean getNeedPreLoad() {
        return this.needPreLoad;
    }

    public int getLoadState() {
        return this.loadState;
    }

    public List<PluginReceiverInfo> getReceiverInfos() {
        return this.receiverInfos;
    }

    public Long getUniqId() {
        return this.uniqId;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean hasExtractSo() {
        return this.extractSo;
    }

    public boolean isNeedPreLoad() {
        return this.needPreLoad;
    }

    public void setActivityInfos(List<PluginActivityInfo> activityInfos) {
        this.activityInfos = activityInfos;
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }

    public void setClassPaths(String classPaths) {
        this.classPaths = classPaths;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setExtractSo(boolean extractSo) {
        this.extractSo = extractSo;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalPlugin(boolean localPlugin) {
        this.localPlugin = localPlugin;
    }

    @Override
    public String toString() {
        return "Plugin{" +
                "uniqId=" + uniqId +
                ", id=" + id +
                ", version=" + version +
                ", apkFilePath='" + apkFilePath + '\'' +
                ", classPaths='" + classPaths + '\'' +
                ", url='" + url + '\'' +
                ", needPreLoad=" + needPreLoad +
                ", md5='" + md5 + '\'' +
                ", activityInfos=" + activityInfos +
                ", receiverInfos=" + receiverInfos +
                ", isLocalPlugin=" + localPlugin +
                ", extractSo=" + extractSo +
                ", extraJson=" + extraJson +
                '}';
    }
}
