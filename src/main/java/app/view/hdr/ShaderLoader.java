package app.view.hdr;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a shader's source from a raw resource.
 */
public class ShaderLoader {

    /**
     * Returns the resource's text as UTF-8; a read failure is logged and gives an empty string.
     */
    public static String readShaderSource(Context context, int rawRes) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            EffectLog.error("ShaderLoader", "read shader source failure: " + e.getMessage());
            return "";
        }
    }
}
