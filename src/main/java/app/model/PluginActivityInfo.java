/*
 * Plain holder for the manifest attributes of a plugin activity that the container loader
 * consults, chiefly launch mode and process name. fromActivityInfo copies the name, launch mode,
 * soft input mode, config changes, orientation and process from an ActivityInfo.
 */
package app.model;

import android.content.pm.ActivityInfo;

public class PluginActivityInfo extends ComponentInfo {

    public int launchMode;
    public int theme;
    public int softInputMode;
    public int configChanges;
    public int screenOrientation;
    /**
     * Compared with the host package name to decide whether a per-process container is needed.
     */
    public String processName;

    public static PluginActivityInfo fromActivityInfo(ActivityInfo info) {
        PluginActivityInfo result = new PluginActivityInfo();
        result.name = info.name;
        int flag = info.configChanges;

        result.launchMode = info.launchMode;
        result.softInputMode = info.softInputMode;
        result.configChanges = flag;
        result.screenOrientation = info.screenOrientation;
        result.processName = info.processName;
        return result;
    }

    /**
     * Used in load logging.
     */
    @Override
    public String toString() {
        return "PluginActivityInfo{" +
                "name='" + name + '\'' +
                ", launchMode=" + launchMode +
                ", theme=" + theme +
                ", softInputMode=" + softInputMode +
                ", configChanges=" + configChanges +
                ", screenOrientation=" + screenOrientation +
                ", flp" + "rocessName=" + processName +
                '}';
    }
}
