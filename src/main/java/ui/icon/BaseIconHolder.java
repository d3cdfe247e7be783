/*
 * Base for icon holders that keeps an EnumKey given at construction.
 */
package ui.icon;

public abstract class BaseIconHolder {
    protected EnumKey key;

    protected BaseIconHolder(EnumKey key) {
        this.key = key;
    }
}
