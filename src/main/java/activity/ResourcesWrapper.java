/*
 * Resolves resources against a plugin's own package first and falls back to the host's Resources
 * for ids the plugin lacks. The superclass is built on the plugin's assets, display metrics and
 * configuration. The four overridden getters (text, drawable, colour, layout) each try super first
 * and retry on the host only when super throws NotFoundException.
 */
package activity;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

/**
 * Resources of a plugin. An id that the plugin's resources do not hold is looked up in the host's.
 */
public class ResourcesWrapper extends Resources {

    private final Resources hostResources;

    public ResourcesWrapper(Resources pluginResources, Resources hostResources) {
        super(pluginResources.getAssets(), pluginResources.getDisplayMetrics(), pluginResources.getConfiguration());
        this.hostResources = hostResources;
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        // Only NotFoundException triggers the retry; if the host also lacks the id, the host's
        // NotFoundException reaches the caller.
        try {
            return super.getText(id);
        } catch (NotFoundException e) {
            return hostResources.getText(id);
        }
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        try {
            return super.getDrawable(id, theme);
        } catch (NotFoundException e) {
            return hostResources.getDrawable(id, theme);
        }
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        try {
            return super.getColor(id, theme);
        } catch (NotFoundException e) {
            return hostResources.getColor(id, theme);
        }
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        try {
            return super.getLayout(id);
        } catch (NotFoundException e) {
            return hostResources.getLayout(id);
        }
    }
}
