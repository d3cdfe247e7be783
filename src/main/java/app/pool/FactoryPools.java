/*
 * Builds androidx pools that create objects on demand. A LoggingPool wraps an inner pool: when
 * that pool has nothing to give, it creates a new object through its Factory, and before putting
 * an object back it runs a Resetter. Poolable objects get their PoolState recycled flag cleared on
 * acquire and set on release. Poolable pools use a resetter that does nothing, while list pools
 * create ArrayLists and clear each one on release.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;
import androidx.core.util.f_2;
import androidx.core.util.g_2;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * One shared resetter that ignores its argument, handed out for any element type by
     * noOpResetter.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        public void reset(Object object) {
        }
    };

    private static <T extends FactoryPools.Poolable> Pools.Pool<T> wrapPool(Pools.Pool<T> pool, FactoryPools.Factory<T> factory) {
        return wrapPoolWithResetter(pool, factory, noOpResetter());
    }

    private static <T> Pools.Pool<T> wrapPoolWithResetter(Pools.Pool<T> pool, FactoryPools.Factory<T> factory, FactoryPools.Resetter<T> resetter) {
        return new FactoryPools.LoggingPool(pool, factory, resetter);
    }

    private static <T> FactoryPools.Resetter<T> noOpResetter() {
        // The unchecked cast cannot fail at use, since reset never touches its argument.
        return (FactoryPools.Resetter<T>) NO_OP_RESETTER;
    }

    public static <T extends FactoryPools.Poolable> Pools.Pool<T> createSimplePool(int size, FactoryPools.Factory<T> factory) {
        return wrapPool(new f_2(size), factory);
    }

    public static <T extends FactoryPools.Poolable> Pools.Pool<T> createSynchronizedPool(int size, FactoryPools.Factory<T> factory) {
        return wrapPool(new g_2(size), factory);
    }

    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // Default capacity of 20 lists.
        return createListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        return wrapPoolWithResetter(new g_2(size), new FactoryPools.Factory<List<T>>() {
            public List<T> create() {
                return new ArrayList();
            }
        }, new FactoryPools.Resetter<List<T>>() {
            public void reset(List<T> list) {
                list.clear();
            }
        });
    }

    private static final class LoggingPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Pools.Pool<T> delegate;
        private final Resetter<T> resetter;

        LoggingPool(Pools.Pool<T> delegate, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        public T acquire() {
            Object instance = this.delegate.acquire();
            // An empty inner pool falls through to the factory, so acquire returns null only if
            // the factory does.
            if (instance == null) {
                instance = this.factory.create();
                // Level 2 is Log.VERBOSE, matching the Log.v call below.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }

            // Marks the object as live before it is handed out.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable)instance).getPoolState().setRecycled(false);
            }

            return (T) instance;
        }

        public boolean release(T instance) {
            // The recycled flag is set before reset and release, even if the inner pool then
            // declines the object.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable)instance).getPoolState().setRecycled(true);
            }

            // Reset runs first, so a list is cleared even when the inner pool rejects it and
            // release returns false.
            this.resetter.reset(instance);
            return this.delegate.release(instance);
        }
    }

    public interface Poolable {
        PoolState getPoolState();
    }

    public interface Resetter<T> {
        void reset(T item);
    }

    public interface Factory<T> {
        T create();
    }
}
