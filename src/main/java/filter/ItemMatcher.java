/*
 * Tests one Plugin against some criterion, reporting match or not.
 */
package filter;

import plugin.store.Plugin;

public interface ItemMatcher {

    boolean matches(Plugin plugin);
}
