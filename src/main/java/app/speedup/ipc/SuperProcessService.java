/*
 * Declares the single submit operation SpeedUpBridge sends its cleaning requests through.
 */
package app.speedup.ipc;

import com.sp.sdk.speedup.SpeedUpRequestRecord;

public interface SuperProcessService {
    void submit(SpeedUpRequestRecord speedUpRequestRecord);
}
