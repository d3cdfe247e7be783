/*
 * Holds one app's package name, display name, icon and icon source for Gson serialization. The
 * SerializedName keys fix the JSON field names, so renaming the Java fields keeps the stored
 * format, and @Keep keeps the class through code shrinking. The Bitmap is transient, so Gson never
 * writes it, and it stays null after deserialization until setAppIcon is called.
 */
package com.vivo.puresearch.client.utils;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AppItem {
    @SerializedName("packageName")
    private String mPackageName;//包名
    @SerializedName("appName")
    private String mAppName;//应用名称
    private transient Bitmap mAppIcon;
    @SerializedName("resId")
    private String mResId;
    @SerializedName("iconPath")
    private String mIconPath;

    /**
     * Only the package name is set; name, icon, resource ID and icon path stay null until their
     * setters run.
     */
    public AppItem(String packageName) {
        this.mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Bitmap getAppIcon() {
        return mAppIcon;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public String getResId() {
        return mResId;
    }

    public void setAppIcon(Bitmap mAppIcon) {
        this.mAppIcon = mAppIcon;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public void setIconPath(String mIconPath) {
        this.mIconPath = mIconPath;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setResId(String mResId) {
        this.mResId = mResId;
    }

    /**
     * The icon is printed with Bitmap's own toString, not its pixel data.
     */
    @Override
    public String toString() {

        return "AppItem{" +
                "mPackageName='" + mPackageName + '\'' +
                ", mAppName='" + mAppName + '\'' +
                ", mAppIcon=" + mAppIcon +
                ", mResId='" + mResId + '\'' +
                ", mIconPath='" + mIconPath + '\'' +
                '}';
    }
}
