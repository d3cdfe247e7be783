/*
 * Describes one long-press function entry read from JSON: its name, type, icon code, search word
 * and several links (deeplink, H5, default URL and two component links). The class only has
 * getters, so every value comes from the Gson mapping named in @SerializedName.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class LongPressFunction {

    //底部组件链接
    @SerializedName("bottomComponentLink")
    private String bottomComponentLink;

    //默认所属组件链接
    @SerializedName("defaultComponentLink")
    private String defaultComponentLink;

    //默认H5链接
    @SerializedName("defaultUrl")
    private String defaultUrl;

    //deeplink链接
    @SerializedName("dpLink")
    private String dpLink;

    //功能名称
    @SerializedName("functionName")
    private String functionName;

    //功能类型
    @SerializedName("functionType")
    private Integer functionType;
    //h5链接
    @SerializedName("h5Link")
    private String h5Link;
    //图标
    @SerializedName("icon")
    private Integer icon;
    //搜索词
    @SerializedName("searchWord")
    private String searchWord;

    public String getBottomComponentLink() {
        return bottomComponentLink;
    }

    public String getDefaultComponentLink() {
        return defaultComponentLink;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public String getDpLink() {
        return dpLink;
    }

    public String getFunctionName() {
        return functionName;
    }

    /**
     * functionType and icon are boxed Integer values, so they are null when the key is absent.
     * Unboxing either one into an int without a check throws NullPointerException.
     */
    public Integer getFunctionType() {
        return functionType;
    }

    public String getH5Link() {
        return h5Link;
    }

    public Integer getIcon() {
        return icon;
    }

    public String getSearchWord() {
        return searchWord;
    }

    /**
     * The text includes the name, type, icon, dpLink, h5Link, searchWord and defaultUrl, and
     * leaves out both component links.
     */
    @Override
    public String toString() {
        return "LongPressFunction{" +
                "functionName='" + functionName + '\'' +
                ", functionType=" + functionType +
                ", icon=" + icon +
                ", dpLink='" + dpLink + '\'' +
                ", h5Link='" + h5Link + '\'' +
                ", searchWord='" + searchWord + '\'' +
                ", defaultUrl='" + defaultUrl + '\'' +
                '}';
    }
}
