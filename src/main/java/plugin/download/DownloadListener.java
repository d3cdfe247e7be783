/*
 * Receives each processed plugin, which may be null, and whether that pass ran silently.
 */
package plugin.download;

import plugin.store.Plugin;

public interface DownloadListener {
    void onResult(Plugin plugin, boolean isSilent);
}
