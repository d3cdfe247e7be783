/*
 * Callback contract that receives a named event with a Bundle of parameters.
 */
package ipc.misc;

import android.os.Bundle;

public interface MiscListener {
    void onEvent(String event, Bundle params);
}
