/*
 * Declares callbacks that receive a rectangle's float bounds and an integer alpha value.
 */
package render.effect;

public interface DrawParamListener {
    void setBounds(float left, float top, float right, float bottom);

    void setAlphaValue(int alpha);
}
