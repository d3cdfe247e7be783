package com.vivo.springkit.scorller;

/**
 * Stand-in for the spring scroller SDK's rebound defaults: the spring's tension and friction and
 * the range the fling friction may take.
 */
public class a_2 {
    public static final float d = 176.0f;
    public static final float e = 26.0f;
    public static final float f = 2.0f;
    public static final float g = 4.0f;
}
