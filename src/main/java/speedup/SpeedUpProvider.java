/*
 * Base for an initialization step. Subclasses set the volatile initialized flag, and SpsManager
 * reads isInitialized and isDisabled before calling init.
 */
package speedup;

import android.app.Application;

public abstract class SpeedUpProvider {
    protected volatile boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    public abstract int init(boolean isMainProcess, Application application);

    public abstract boolean isDisabled();
}
