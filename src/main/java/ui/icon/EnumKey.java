/*
 * Marker interface tagging a type with an enum type parameter.
 */
package ui.icon;

public interface EnumKey<T extends Enum<T>> {
}
