/*
 * Maps a task type to its BaseTask: 1 gives AiModelTask, 2 SecondaryTask, and every other value,
 * including 0, MainTask.
 */
package app.task;

import android.app.Application;

public class TaskFactory {

    public static BaseTask createTask(Application application, int taskType) {
        switch (taskType) {
            case 1: {
                return new AiModelTask(application);
            }
            case 2: {
                return new SecondaryTask(application);
            }
            default: {
                return new MainTask(application);
            }
        }
    }
}
