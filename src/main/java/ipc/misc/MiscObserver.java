/*
 * Binder-capable form of the event listener that can be used across process boundaries.
 */
package ipc.misc;

import android.os.IInterface;

public interface MiscObserver extends IInterface, MiscListener {
}
