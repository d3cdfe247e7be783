package app.task2;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on one named thread of VHandlerThread; it keeps the name for the logs.
 */
public class TaskHandler extends Handler {
    private final String name;

    public TaskHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
    }

    @Override
    public String toString() {
        return "TaskHandler{" + name + "}";
    }
}
