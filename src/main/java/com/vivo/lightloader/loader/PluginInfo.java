/*
 * Builds the runtime view of a stored Plugin record: it copies the record's fields, creates an
 * optimized-dex directory and builds a native library search path. It splits the
 * semicolon-separated class paths and, only when preloading is requested, creates a class loader
 * at once. It also lets the object cross process boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor must read and write the same fields in the same order. Only the APK path, id,
 * version, dex path, library path, flags and class base paths travel that way.
 */
package com.vivo.lightloader.loader;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.log.Logger;

import plugin.info.PluginPathHelper;

import app.model.PluginActivityInfo;
import app.model.PluginClassLoader;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import plugin.store.Plugin;

public class PluginInfo extends Plugin implements Parcelable {
    /**
     * Set only by the context constructor when needPreLoad is true; otherwise null, and always
     * null after unparcelling.
     */
    public PluginClassLoader classLoader;
    /**
     * Paths joined with File.pathSeparator: the plugin's arm64 directory, if it has files,
     * followed by the host's nativeLibraryDir.
     */
    public String libraryPath;
    public String dexPath;
    /**
     * The source record's classPaths split on ';'; stays null when that string is null or empty.
     */
    public String[] classBasePaths;

    /**
     * Leaves every field at its default.
     */
    public PluginInfo() {

    }

    /**
     * Assumes libraryPath is still null on entry, as it is when the constructor calls it. With
     * files in the plugin's arm64 directory the result is "<libDir>/arm64:<nativeLibraryDir>";
     * otherwise it is just the host's nativeLibraryDir.
     */
    private void addNativeLibPath(Context context, Plugin pluginInfo) {
        String separator = File.pathSeparator;
        File lib64DIR = new File(PluginPathHelper.getLibDir(context, pluginInfo), "arm64");
        if (lib64DIR.exists() && lib64DIR.isDirectory()) {
            String[] files = lib64DIR.list();
            // list() returns null when the directory cannot be read, and an empty directory is
            // skipped too, so neither case adds a path.
            if (files != null && files.length > 0) {
                libraryPath = lib64DIR.getPath();
                Logger.debug("PluginInfo", "addNativeLibPath " + lib64DIR);
            }
        }
        // The plugin directory goes first, so a loader that searches the list in order checks the
        // plugin's libraries before the host's.
        if (!TextUtils.isEmpty(libraryPath)) {
            libraryPath = libraryPath + separator + context.getApplicationInfo().nativeLibraryDir;
        } else {
            libraryPath = context.getApplicationInfo().nativeLibraryDir;
        }
    }

    /**
     * Linear search for the first entry whose name equals componentName. It returns null for a
     * null or empty list or when nothing matches.
     */
    public PluginActivityInfo findComponentInfo(String componentName) {
        if (activityInfos == null || activityInfos.size() == 0) {
            return null;
        }
        for (PluginActivityInfo cInfo : activityInfos) {
            if (TextUtils.equals(cInfo.name, componentName)) {
                return cInfo;
            }
        }
        return null;
    }


    /**
     * dexPath and libraryPath must be settled before the class loader is built, because both are
     * passed to it.
     */
    public PluginInfo(Context context, Plugin pluginInfo) {
        this.uniqId = pluginInfo.uniqId;
        this.apkFilePath = pluginInfo.getApkFilePath();
        this.id = pluginInfo.getId();
        this.version = pluginInfo.getVersion();
        this.dexPath = PluginPathHelper.getOdexDir(context, pluginInfo);
        File optDir = new File(dexPath);
        // mkdir creates only the last directory level, and its result is not checked.
        if (!optDir.exists()) {
            optDir.mkdir();
        }
        addNativeLibPath(context, pluginInfo);
        this.needPreLoad = pluginInfo.isNeedPreLoad();
        this.setUrl(pluginInfo.getUrl());
        this.setMd5(pluginInfo.getMd5());
        this.setExtraJson(pluginInfo.getExtraJson());
        if (!TextUtils.isEmpty(pluginInfo.getClassPaths())) {
            // For example, "a.jar;b.jar" becomes {"a.jar", "b.jar"}.
            this.classBasePaths = pluginInfo.getClassPaths().split(";");
        }
        if (this.needPreLoad) {
            // The host's class loader is the parent.
            classLoader = new PluginClassLoader(apkFilePath, dexPath, libraryPath, context.getClassLoader(), id);
        }
        // The component lists are shared by reference with the source record.
        this.activityInfos = pluginInfo.activityInfos;
        this.receiverInfos = pluginInfo.receiverInfos;
        this.setFlags(pluginInfo.getFlags());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public String toString() {
        return "PluginDexInfo{" +
                "oDexPath='" + dexPath + '\'' +
                ", libraryPath='" + libraryPath + '\'' +
                ", classBasePath=" + Arrays.toString(classBasePaths) +
                ", classLoader=" + classLoader +
                ", apkFilePath='" + apkFilePath + '\'' +
                ", id=" + id +
                ", version=" + version +
                ", classPatchs='" + classPaths + '\'' +
                '}';
    }

    /**
     * The field order here must match the Parcel constructor exactly. The class loader, uniqId,
     * url, md5 and component lists are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apkFilePath);
        dest.writeInt(this.id);
        dest.writeInt(this.version);
        dest.writeString(this.dexPath);
        dest.writeString(this.libraryPath);
        dest.writeInt(this.getFlags());
        if (classBasePaths != null) {
            dest.writeInt(classBasePaths.length);
            dest.writeStringArray(classBasePaths);
        } else {
            // the reader always expects the array length
            dest.writeInt(0);
        }
    }

    protected PluginInfo(Parcel in) {
        this.apkFilePath = in.readString();
        this.id = in.readInt();
        this.version = in.readInt();
        this.dexPath = in.readString();
        this.libraryPath = in.readString();
        this.setFlags(in.readInt());
        int classPathLength = in.readInt();
        // A count of zero leaves classBasePaths null and reads no array.
        if (classPathLength > 0) {
            classBasePaths = new String[classPathLength];
            in.readStringArray(classBasePaths);
        }
    }

    /**
     * Parcelable requires this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PluginInfo> CREATOR = new Parcelable.Creator<PluginInfo>() {
        @Override
        public PluginInfo createFromParcel(Parcel source) {
            return new PluginInfo(source);
        }

        @Override
        public PluginInfo[] newArray(int size) {
            return new PluginInfo[size];
        }
    };
}
