/*
 * Wraps one ColorPlateBasedOuterGrowLightEffect in a public final field so it can be passed on as
 * a PendantStyleListener; it declares no listener methods itself.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public final class OuterGrowEffectWrapper implements BaseLightEffect.PendantStyleListener {
    public final ColorPlateBasedOuterGrowLightEffect effect;
    public OuterGrowEffectWrapper(ColorPlateBasedOuterGrowLightEffect effect) {
        this.effect = effect;
    }
}
