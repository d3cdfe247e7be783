/*
 * Builds the parent full-flow outer-grow vibrancy effect through its normal constructor, then
 * switches on blend-shape mode for the new instance.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;

public class BlendShapeFullFlowOuterGrowEffect extends FullFlowOuterGrowVibrancyEffect {

    public BlendShapeFullFlowOuterGrowEffect(Context context){
        super(context);
        setBlendShapeMode(true);
    }
}
