/*
 * Builds the parent trail-flow outer-grow effect through its normal constructor, then switches on
 * blend-shape mode for the new instance.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;

public class BlendShapeTrailFlowOuterGrowEffect extends TrailFlowOuterGrowEffect {

    public BlendShapeTrailFlowOuterGrowEffect(Context context){
        super(context);
        setBlendShapeMode(true);
    }
}
