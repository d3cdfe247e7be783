/*
 * Builds a drawing effect from a MaskShader created with the context. The constructor gives the
 * shader a colour and installs it with DST_IN blending on the inherited g, so drawing keeps
 * destination pixels only as far as the shader's alpha covers them.
 */
package melratec;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.g_2;

import app.shader2.MaskShader;

public class MaskEffect extends g_2.l_2 {
    private int maskMode = 0;
    private final MaskShader shader;

    public MaskEffect(Context context) {
        super(new Paint());
        this.shader = new MaskShader(context);
        this.shader.setColor(-16777216);
        g.setShader(this.shader);
        g.setBlendMode(BlendMode.DST_IN);
    }
}
