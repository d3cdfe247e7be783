/*
 * Holds one app's package name, display name, icon bitmap, resource id and icon path. Gson maps
 * the fields to JSON under their serialized names.
 */
package com.vivo.puresearch.utils;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 应用信息实体类。
 */
@Keep
public class AppItem {
    /**
     * Only the package name is set here, and the other fields stay null until their setters run.
     */
    public AppItem(String packageName) {
        mPackageName = packageName;
    }

    //包名
    @SerializedName(value = "packageName")
    private String mPackageName;
    //程序名称
    @SerializedName(value = "appName")
    private String mAppName;
    /**
     * Marked transient, so Gson leaves the bitmap out of the JSON, and it stays null after
     * deserialization until setAppIcon is called.
     */
    private transient Bitmap mAppIcon;
    @SerializedName(value = "resId")
    private String mResId;
    @SerializedName(value = "iconPath")
    private String mIconPath;


    public Bitmap getAppIcon() {
        return mAppIcon;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getResId() {
        return mResId;
    }

    public String getIconPath() {
        return mIconPath        ;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setAppIcon(Bitmap appIcon) {
        this.mAppIcon = appIcon;
    }

    public void setResId(String resId) {
        this.mResId = resId;
    }

    public void setIconPath(String iconPath) {
        this.mIconPath = iconPath;
    }

    @Override
    public String toString() {
        // The icon appears through Bitmap's own toString rather than its pixels, and null fields
        // print as the text null.
        return "AppItem{" +
                "mPackageName='" + mPackageName + '\'' +
                ", mAppName='" + mAppName + '\'' +
                ", mAppIcon=" + mAppIcon +
                ", mResId='" + mResId + '\'' +
                ", mIconPath='" + mIconPath + '\'' +
                '}';
    }
}
