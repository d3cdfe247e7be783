/*
 * Passes one named int to an AreaShader's setIntUniform.
 */
package app.shader2;

public final class AreaIntUniform {
    public static void set(AreaShader receiver, String uniformName, int value) {
        receiver.setIntUniform(uniformName, value);
    }
}
