/*
 * Passes one named int to an ArcShader's setIntUniform.
 */
package app.shader2;

public final class ArcIntUniform {
    public static void set(ArcShader receiver, String uniformName, int value) {
        receiver.setIntUniform(uniformName, value);
    }
}
