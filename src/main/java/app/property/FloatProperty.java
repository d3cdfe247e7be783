/*
 * Abstract named accessor for reading and writing one float value on an object of type T.
 */
package app.property;

public abstract class FloatProperty<T> {
    final String name;

    public FloatProperty(String name) {
        this.name = name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);
}
