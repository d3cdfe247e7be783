/*
 * Base for plugin component descriptors; name holds the component's class name.
 */
package app.model;

public class ComponentInfo {

    public String name;
}
