/*
 * Hooks an UpdateTask calls for each id: get plugin info and its file, hear the batch id list, and
 * learn when a plugin is done.
 */
package plugin.download;

import android.content.Context;

import java.io.File;
import java.util.List;

import plugin.store.Plugin;

public interface DownloadCallback {
    Plugin getPluginInfo(Context context, int pluginId);

    File getPluginFile(Context context, Plugin plugin);

    void onIdsReady(List<Integer> ids);

    void onTaskFinished(Plugin plugin);
}
