/*
 * Keeps a static, process-wide map from plugin package name to an integer; registering the same
 * package again overwrites the earlier value.
 */
package plugin.host;

import android.annotation.SuppressLint;

import androidx.core.app.CoreComponentFactory;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("RestrictedApi")
public class PluginComponentFactory extends CoreComponentFactory {

    private static final Map<String, Integer> resourceIds = new HashMap<>();

    public static void registerResourceId(String pluginPackage, int subPackage) {
        resourceIds.put(pluginPackage, subPackage);
    }
}
