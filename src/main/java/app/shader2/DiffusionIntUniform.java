/*
 * Passes one named int to a DiffusionShader's setIntUniform.
 */
package app.shader2;

public final class DiffusionIntUniform {
    public static void set(DiffusionShader receiver, String uniformName, int value) {
        receiver.setIntUniform(uniformName, value);
    }
}
