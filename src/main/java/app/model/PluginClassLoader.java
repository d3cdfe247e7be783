/*
 * Dex class loader for a single plugin that loads listed class-name prefixes from the plugin first
 * and can refuse names on a per-plugin list. The list is read once at construction from the
 * PluginManager provider, and PluginLoader sets the prefixes afterwards.
 */
package app.model;

import dalvik.system.DexClassLoader;

import java.util.List;

import app.log.PluginManager;

public class PluginClassLoader extends DexClassLoader{

    /**
     * Prefixes loaded child-first; when null or empty, every class goes through normal parent
     * delegation.
     */
    private List<String> allowedPrefixes;
    private List<String> blacklist;
    private PluginManager.PluginProvider blacklistController;
    private int pluginId;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent, int pluginId) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.pluginId = pluginId;
        blacklistController = PluginManager.getInstance().getProvider();
        if (blacklistController != null) {
            blacklist = blacklistController.listNames(pluginId);
        }
    }

    public boolean matchesAllowedPrefix(String className) {
        if (allowedPrefixes != null && allowedPrefixes.size() > 0) {
            for (int i = 0; i < allowedPrefixes.size(); i++) {
                if (className.startsWith(allowedPrefixes.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAllowedPrefixes(List<String> allowedPrefixes) {
        this.allowedPrefixes = allowedPrefixes;
    }

    @Override
    public String findLibrary(String name) {
        return super.findLibrary(name);
    }

    /**
     * Lookup order: refuse a name that is on the list when the provider's isAllowed returns true
     * for it; reuse an already-loaded class; try this dex first for an allowed prefix; otherwise
     * use the parent-first default. With prefix "com.p." and "com.p.A" present in both host and
     * plugin, the plugin's copy wins.
     */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class clz = null;
        if (blacklistController != null && blacklist != null) {
            if (blacklist.contains(name) && blacklistController.isAllowed(name, pluginId)) {
                throw new ClassNotFoundException("class " + name + " is blcklist");
            }
        }
        clz = findLoadedClass(name);
        // A failure here is swallowed so the class can still come from the parent chain.
        if (matchesAllowedPrefix(name) && clz == null) {
            try {
                clz = findClass(name);
            } catch (Exception e) {
            }
        }
        if (clz == null) {
            clz = super.loadClass(name, resolve);
        }
        return clz;
    }
}
