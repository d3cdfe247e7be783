/*
 * Builds the seekbar widgets for this package, choosing a concrete class and style resource from
 * the arguments and the device. The two flags are fixed at construction. createSeekbar delegates
 * to createSeekbarWithStyle with accessibility off, so the new-style gear bar is reachable only
 * through the three-argument call. createPlainSeekBar is separate and returns a platform SeekBar
 * with a level style.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.SeekBar;

import com.torviria.core.utils.OsVersionUtils;
import com.vivo.widget.theme.R;

public class DefaultSeekbarFactory implements SeekbarFactory {

    /**
     * true selects SeekbarStyles.gearStyle or progressStyle, and false selects the alternate
     * variants, in both branches of createSeekbarWithStyle.
     */
    boolean styleFlag;
    boolean enableFlag;

    /**
     * @param styleFlag  选择默认风格
     * @param enableFlag 保存的标志位
     */
    public DefaultSeekbarFactory(boolean styleFlag, boolean enableFlag) {
        this.styleFlag = styleFlag;
        this.enableFlag = enableFlag;
    }

    public SeekBar createPlainSeekBar(Context context) {
        // Exact float equality: only a ROM version of precisely 13.5 gets the os2_5 level style;
        // 13.0, 14.0 or any other value falls through to the default level style.
        if (OsVersionUtils.getRomVersion() == 13.5f) {
            return new SeekBar(context, null, 0, R.style.Widget_Vigour_SeekBar_Level_os2_5);
        }
        return new SeekBar(context, null, 0, R.style.Widget_Vigour_SeekBar_Level);
    }

    public VBaseSeekbar createSeekbar(Context context, boolean gear) {
        return createSeekbarWithStyle(context, gear, false);
    }

    public VBaseSeekbar createSeekbarWithStyle(Context context, boolean gear, boolean isUseAccessibility) {
        // Gear bars get a fixed max of 10000. The new-style class is used only when both the width
        // check and isUseAccessibility pass; failing either gives VGearSeekbar. Non-gear bars
        // return VProgressSeekbar without any setMax call.
        if (gear) {
            if (SeekbarDrawableUtils.isWidthAtLeast14(context) && isUseAccessibility) {
                VAbsSeekbarNewStyle gearSeekBar = new VAbsSeekbarNewStyle(context, null, 0, styleFlag ? SeekbarStyles.gearStyle : SeekbarStyles.alternateGearStyle);
                gearSeekBar.setMax(10000);
                return gearSeekBar;
            } else {
                VGearSeekbar gearSeekBar = new VGearSeekbar(context, null, 0, styleFlag ? SeekbarStyles.gearStyle : SeekbarStyles.alternateGearStyle);
                gearSeekBar.setMax(10000);
                return gearSeekBar;
            }
        } else {
            return new VProgressSeekbar(context, null, 0, styleFlag ? SeekbarStyles.progressStyle : SeekbarStyles.alternateProgressStyle);
        }
    }
}
