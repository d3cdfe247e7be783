/*
 * Defines four process-kind integer constants whose values come from DimenIds fields when the
 * class loads.
 */
package app.constants;

import resids.DimenIds;

public class ProcessConstants {
    public static final int PROCESS_MAIN =DimenIds.thirdId;
    public static final int PROCESS_SDK =DimenIds.secondId;
    public static final int PROCESS_PLUGIN =DimenIds.firstId;
    public static final int PROCESS_REMOTE = DimenIds.fourthId;
}
