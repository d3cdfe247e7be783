package vivo.app.themeicon;

/**
 * Stand-in for the vendor framework's listener of themed-icon colour changes.
 */
public interface IconColorListener {
    void onIconColorChanged(int mode, int backColor, int foreColor, int mainColor,
                            boolean isBackgroundColorLight, boolean isDefaultIcon);
}
