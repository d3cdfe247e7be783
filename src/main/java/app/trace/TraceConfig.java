package app.trace;

/**
 * Switches the start-up trace (VTrace) on; it is off in a normal build.
 */
public class TraceConfig {
    public static boolean traceEnabled = false;
}
