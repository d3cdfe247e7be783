/*
 * Builds the parent full-flow outer-grow effect through its normal constructor, then switches on
 * blend-shape mode before the instance is used.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;

public class BlendShapeFullFlowOuterGrowNoVibrancyEffect extends FullFlowOuterGrowEffect {
    public BlendShapeFullFlowOuterGrowNoVibrancyEffect(Context context){
        super(context);
        setBlendShapeMode(true);
    }
}
