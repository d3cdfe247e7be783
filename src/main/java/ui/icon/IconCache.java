/*
 * EnumKey over IconStyle, holding a concurrent static map keyed by style.
 */
package ui.icon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IconCache implements EnumKey<IconStyle> {

    private static final Map<IconStyle, Object> cache = new ConcurrentHashMap<>();

}
