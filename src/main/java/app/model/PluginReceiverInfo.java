/*
 * Describes a plugin broadcast receiver by its class name and the actions taken from its manifest
 * meta-data; fromActivityInfo returns null for a receiver without meta-data.
 */
package app.model;

import android.content.pm.ActivityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.log.Logger;

public class PluginReceiverInfo extends ComponentInfo {

    public List<String> actions;

    public static PluginReceiverInfo fromActivityInfo(ActivityInfo info) {
        PluginReceiverInfo result = new PluginReceiverInfo();
        result.name = info.name;
        if (info.metaData == null) {
            Logger.warn("PluginReceiverInfo", "find unknow receiver " + result.name);
            return null;
        }
        List<String> actions = new ArrayList<>();
        Set<String> cateSet = info.metaData.keySet();
        // Keys are ignored and each value is read as an action string, so a value "x.ACTION" under
        // any key adds "x.ACTION". Values that are not strings give null entries.
        for (String key : cateSet) {
            actions.add(info.metaData.getString(key));
        }
        result.actions = actions;
        return result;
    }

    @Override
    public String toString() {
        return "PluginReceiverInfo{" +
                "name='" + name + '\'' +
                ", action=" +  actions +
                '}';
    }
}
