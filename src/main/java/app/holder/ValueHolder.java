/*
 * Wraps a non-null value as a Resource whose release does nothing. The constructor rejects null
 * through ResourceHelper, the rank is fixed at 1, and get returns the held reference.
 */
package app.holder;

import helper.ResourceHelper;

import resource.Resource;

public class ValueHolder<T> implements Resource<T> {

    protected final T value;

    public ValueHolder(T value) {
        this.value = ResourceHelper.checkNotNull(value);
    }

    @Override
    public void release() {
        // Value does not need to be released
    }

    @Override
    public final int getRank() {
        return 1;
    }

    @Override
    public Class<T> getValueType() {
        return (Class<T>) value.getClass();
    }

    @Override
    public final T get() {
        return value;
    }

}
