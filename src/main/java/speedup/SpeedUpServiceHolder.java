/*
 * Lazily creates one SpeedUpCleaner by reflectively instantiating SpeedUpBridge under the class
 * lock. If construction throws, the field stays null, null is returned, and the next call tries
 * again.
 */
package speedup;

import app.speedup.ipc.SpeedUpBridge;

public class SpeedUpServiceHolder {
    private static SpeedUpCleaner instance;

    public static SpeedUpCleaner getInstance() {
        synchronized (SpeedUpServiceHolder.class) {
            if (instance == null) {
                try {
                    Class<?> demoClass = SpeedUpBridge.class;
                    instance = (SpeedUpCleaner) demoClass.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
            return instance;
        }
    }
}
