/*
 * Supplies the debug-logging switch, which as written always returns true.
 */
package sdk.log;

public class DebugFlags {

  public static boolean isEnabled() {
    return true;
  }

}
