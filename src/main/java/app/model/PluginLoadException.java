/*
 * Wraps another exception and forwards its message, stack trace and printing to it, so logs show
 * the underlying failure.
 */
package app.model;

import java.io.PrintWriter;

public class PluginLoadException extends Exception{

    /**
     * Every override dereferences this, so it must be non-null.
     */
    private Exception cause;

    public PluginLoadException(Exception e) {
        cause = e;
    }

    @Override
    public String getMessage() {
        return cause.getMessage();
    }

    @Override
    public StackTraceElement[] getStackTrace() {
        return cause.getStackTrace();
    }

    @Override
    public void printStackTrace() {
        cause.printStackTrace();
    }

    @Override
    public void printStackTrace(PrintWriter s) {
        cause.printStackTrace(s);
    }
}
