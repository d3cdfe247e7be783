/*
 * Static hook that forwards chain errors and whole-chain timeout events to the single listener the
 * host sets.
 */
package app.filter.base;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class ErrorReporter {

    static ErrorListener listener = null;

    public static void report(String tag, String desc, Exception e) {
        // Without a listener an error is dropped and not even logged; if the listener itself
        // throws, that failure is only logged.
        if (listener != null) {
            try {
                PureSearchLog.logError(tag, desc);
                listener.onError(desc, e);
            } catch (Throwable ex) {
                PureSearchLog.logErrorWithThrowable(tag, desc + " report error fail!", ex);
            }
        }
    }

    public static void setListener(ErrorListener listener) {
        ErrorReporter.listener = listener;
    }

    public interface ErrorListener {
        void onError(String desc, Exception e);

        void onEvent(String idPrefix, String path);
    }
}
