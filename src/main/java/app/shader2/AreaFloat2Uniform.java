/*
 * Passes one named two-float value to an AreaShader's setFloatUniform.
 */
package app.shader2;

public final class AreaFloat2Uniform {
    public static void set(AreaShader receiver, String uniformName, float value1 , float value2) {
        receiver.setFloatUniform(uniformName, value1, value2);
    }
}
