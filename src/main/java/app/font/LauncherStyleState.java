/*
 * Holds the launcher's style facts as plain fields written by the setters: style name and
 * presence, live wallpaper, AI home-page style, an active flag and colour adaptation. There is no
 * validation or derived state except isAiStyleOne.
 */
package app.font;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class LauncherStyleState {

    private boolean hasStyle = false;
    private String styleName;
    private boolean liveWallpaper;
    /**
     * -1 marks an unset style; it never equals 1, so isAiStyleOne stays false until a style is
     * stored.
     */
    private int aiHomePageStyle = -1;
    private boolean styleActive = false;
    private boolean colorSelfEnabled = false;


    public int getAiHomePageStyle() {
        // Logs on every read.
        PureSearchLog.logDebug("AIHomePageStyleLauncherHelper", "mAiHomePageStyle = " + aiHomePageStyle);
        return aiHomePageStyle;
    }

    public String getStyleName() {
        return styleName;
    }

    public boolean isColorSelfEnabled() {
        return colorSelfEnabled;
    }

    public boolean isLiveWallpaper() {
        return liveWallpaper;
    }

    public boolean hasStyle() {
        return hasStyle;
    }


    public boolean isAiStyleOne() {
        // Both conditions are needed: style 1 stored while styleActive is false still returns
        // false.
        if (styleActive && aiHomePageStyle == 1) {
            return true;
        }
        return false;
    }

    public void setColorSelfEnabled(boolean colorSelfEnabled) {
        this.colorSelfEnabled = colorSelfEnabled;
    }

    public void setAiHomePageStyle(int aiHomePageStyle) {
        this.aiHomePageStyle = aiHomePageStyle;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setStyleActive(boolean styleActive) {
        this.styleActive = styleActive;
    }

    public void setLiveWallpaper(boolean liveWallpaper) {
        this.liveWallpaper = liveWallpaper;
    }

    public void setHasStyle(boolean hasStyle) {
        this.hasStyle = hasStyle;
    }
}
