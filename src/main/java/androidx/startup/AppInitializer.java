/*
 * Runs Initializer classes at most once each for the shared instance and caches the object each
 * one creates. discoverAndInitialize reads the metadata of the app's InitializationProvider, keeps
 * the keys whose value equals the androidx_startup string and that name an Initializer class, and
 * initializes each of them. initializeComponent does the same for a single class on demand.
 * doInitialize builds the class through its no-argument constructor, initializes its dependencies
 * first, depth-first, then calls create and stores the result in mInitialized, tracking the
 * classes on the current path to detect cycles.
 */
package androidx.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer {
    /**
     * Declared volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile AppInitializer sInstance;
    /**
     * Guards creation of the singleton and every getOrInitialize call.
     */
    private static final Object sLock = new Object();
    final Context mContext;
    /**
     * Maps each Initializer class to the value its create returned, which may be null.
     */
    final Map<Class<?>, Object> mInitialized;
    /**
     * Holds only the classes found in the provider metadata.
     */
    final Set<Class<? extends Initializer<?>>> mInitializers;

    private <T> T doInitialize(Class<? extends Initializer<?>> cls, Set<Class<?>> hashSet) {
        boolean isTraceEnabled = Trace.isEnabled();
        Object result;
        try {
            if (isTraceEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Classes still being initialized on this path indicate a dependency cycle
            if (hashSet.contains(cls)) {
                // Example: A depends on B and B depends on A. Initializing A puts A in the set,
                // B's dependency loop reaches A while it is still there, and this line throws.
                // Each enclosing catch then wraps the exception in StartupException before it
                // reaches the caller.
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!this.mInitialized.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    // Requires an accessible no-argument constructor. Any failure here, in the
                    // dependencies, or in create is rethrown as StartupException.
                    Initializer<?> initializer = cls.getDeclaredConstructor().newInstance();
                    List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> cls2 : dependencies) {
                            if (!this.mInitialized.containsKey(cls2)) {
                                doInitialize(cls2, hashSet);
                            }
                        }
                    }
                    result = initializer.create(this.mContext);
                    // The class leaves the path set only after create succeeds. From then on, the
                    // cache entry makes later requests return the stored value.
                    hashSet.remove(cls);
                    this.mInitialized.put(cls, result);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                result = this.mInitialized.get(cls);
            }
        } finally {
            Trace.endSection();
        }
        return (T) result;
    }

    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    AppInitializer(Context context) {
        // Keeps the application context, so the shared instance does not hold on to the context
        // the caller passed in.
        this.mContext = context.getApplicationContext();
        this.mInitializers = new HashSet();
        this.mInitialized = new HashMap();
    }

    void discoverAndInitialize() {
        try {
            Trace.beginSection("Startup");
            ComponentName componentName = new ComponentName(this.mContext.getPackageName(), InitializationProvider.class.getName());
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled.
            // A missing provider becomes a StartupException.
            discoverInitializers(this.mContext.getPackageManager().getProviderInfo(componentName, 128).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            throw new StartupException(e);
        } finally {
            Trace.endSection();
        }
    }

    void discoverInitializers(Bundle bundle) {
        String string = this.mContext.getString(R.string.androidx_startup);
        // Null metadata means nothing is discovered or initialized.
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    // Only entries whose value equals the androidx_startup string count, and named
                    // classes that are not Initializers are skipped without error.
                    if (string.equals(bundle.getString(str, null))) {
                        Class<?> cls = Class.forName(str);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.mInitializers.add((Class<? extends Initializer<?>>) cls);
                        }
                    }
                }
                // One path set is shared by all roots, and the roots run in HashSet order, which
                // is not defined.
                for (Class<? extends Initializer<?>> cls2 : this.mInitializers) {
                    doInitialize(cls2, hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    <T> T getOrInitialize(Class<? extends Initializer<?>> cls) {
        T t;
        synchronized (sLock) {
            // A cached null also reaches doInitialize, which finds the key present and returns
            // null without calling create again.
            t = (T) this.mInitialized.get(cls);
            if (t == null) {
                t = (T) doInitialize(cls, new HashSet());
            }
        }
        return t;
    }

    public boolean isDiscovered(Class<? extends Initializer<?>> cls) {
        // Classes initialized only through initializeComponent are not counted.
        return this.mInitializers.contains(cls);
    }

    public <T> T initializeComponent(Class<? extends Initializer<T>> cls) {
        return (T) getOrInitialize(cls);
    }
}
