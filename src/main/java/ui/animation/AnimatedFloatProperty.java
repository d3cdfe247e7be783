/*
 * Float Property base whose set is redeclared abstract, so subclasses implement both get and set.
 */
package ui.animation;

import android.util.Property;

public abstract class AnimatedFloatProperty<T> extends Property<T, Float> {
    public AnimatedFloatProperty(String name) {
        super(Float.class, name);
    }

    @Override
    abstract public void set(T object, Float value);

}
