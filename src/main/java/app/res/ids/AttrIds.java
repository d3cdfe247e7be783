package app.res.ids;

/**
 * 资源 ID 常量
 */
public final class AttrIds {
    /**
     * Compile-time constant; callers inline it, so changes require recompiling them.
     */
    public static final int themeAttr = 2130969572;

}
