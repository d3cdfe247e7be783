/*
 * Startup task for type 2; it keeps BaseTask's attach, create and configuration behavior
 * unchanged.
 */
package app.task;

import android.app.Application;

public class SecondaryTask extends BaseTask{
    public SecondaryTask(Application application) {
        super(application);
    }

    @Override
    public int getTaskType() {
        return 2;
    }


}
