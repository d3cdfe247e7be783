/*
 * Two int constants holding string resource IDs for title and subtitle.
 */
package app.res.ids;

/**
 * 资源 ID 常量
 */
public final class StringIds {
    public static final int titleText = 2131689654;
    public static final int subtitleText = 2131689656;

}
