/*
 * Creates views during inflation by reflection with the inflating context's class loader, but only
 * for tags a PluginClassLoader accepts; otherwise it returns null and the inflater creates the
 * view its usual way. Constructors are cached in one static map shared by all instances.
 */
package plugin.host;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.log.Logger;
import androidx.collection.SimpleArrayMap;
import app.model.PluginClassLoader;

import java.lang.reflect.Constructor;

public class PluginLayoutFactory implements LayoutInflater.Factory2 {

    /**
     * Keyed by the tag name as written, so Button maps to the constructor found under whichever
     * prefix first succeeded.
     */
    private static final SimpleArrayMap<String, Constructor<? extends View>> CONSTRUCTOR_CACHE;
    private static final Class<?>[] CONSTRUCTOR_PARAM_TYPES = {Context.class, AttributeSet.class};
    private static final String[] VIEW_PACKAGE_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /**
     * Per-instance argument buffer reused for each creation and cleared afterwards, so no context
     * or attributes are held between calls.
     */
    private final Object[] constructorArgs = new Object[2];

    static {
        CONSTRUCTOR_CACHE = new SimpleArrayMap<>();
    }

    private View tryCreateView(Context context, String name, String prefix) {
        Constructor<? extends View> constructor = CONSTRUCTOR_CACHE.get(name);
        try {
            // A cached constructor is reused only if its class is visible from the context's
            // loader; otherwise the class is loaded again and replaces the entry. Any failure
            // returns null so the caller can try another prefix.
            if (constructor == null || !isVisibleFrom(constructor.getDeclaringClass().getClassLoader(), context.getClassLoader())) {
                constructor = Class.forName(prefix != null ? prefix + name : name, false, context.getClassLoader()).asSubclass(View.class).getConstructor(CONSTRUCTOR_PARAM_TYPES);
                CONSTRUCTOR_CACHE.put(name, constructor);
            }
            constructor.setAccessible(true);
            return constructor.newInstance(this.constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null owner is the bootstrap loader, visible from every loader; otherwise owner must appear
     * in loader's parent chain.
     */
    private static boolean isVisibleFrom(ClassLoader owner, ClassLoader loader) {
        if (owner == null) {
            return true;
        }
        for (ClassLoader l = loader; l != null; l = l.getParent()) {
            if (l == owner) {
                return true;
            }
        }
        return false;
    }

    private View createViewFromName(Context context, String name, AttributeSet attrs) {
        // A view tag names its real class in the class attribute.
        if (name.equals("view")) {
            name = attrs.getAttributeValue(null, "class");
        }
        try {
            this.constructorArgs[0] = context;
            this.constructorArgs[1] = attrs;
            // Names without a dot try each prefix in order; WebView fails under android.widget.
            // and android.view. and succeeds as android.webkit.WebView.
            if (-1 == name.indexOf('.')) {
                int i = 0;
                while (i < VIEW_PACKAGE_PREFIXES.length) {
                    View view = tryCreateView(context, name, VIEW_PACKAGE_PREFIXES[i]);
                    if (view != null) {
                        return view;
                    }
                    i++;
                }
                return null;
            }
            return tryCreateView(context, name, null);
        } catch (Exception e) {
            return null;
        } finally {
            this.constructorArgs[0] = null;
            this.constructorArgs[1] = null;
        }
    }

    final View createViewFromTag(View parent, String name, Context context, AttributeSet attrs) {
        // Tags outside the loader's allowed prefixes, or non-plugin loaders, return null.
        if (context.getClassLoader() instanceof PluginClassLoader) {
            if (((PluginClassLoader) context.getClassLoader()).matchesAllowedPrefix(name)) {
                View createViewFromName = createViewFromName(context, name, attrs);
                Logger.debug("PluginInflater", "createViewFromTag " + name + ", and view " + createViewFromName);
                return createViewFromName;
            }
            boolean isPluginActivity = context instanceof PluginActivity;
        }
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return createViewFromTag(null, name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return createViewFromTag(parent, name, context, attrs);
    }
}
