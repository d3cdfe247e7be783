/*
 * Wraps a Runnable so that an Exception thrown by it is reported through PureSearchCommonUtils
 * with the stored Context instead of escaping run.
 */
package app.callback;

import android.content.Context;

import com.vivo.puresearch.client.utils.PureSearchCommonUtils;

public class SafeRunnable implements Runnable {
    private Runnable task;
    private Context context;

    public SafeRunnable(Context context, Runnable task) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        // Only Exception is caught, so an Error still propagates out of run.
        try {
            task.run();
        } catch (Exception ex) {
            PureSearchCommonUtils.reportThrowable(context, -1, null, "RunnableProxy", ex);
        }
    }
}
