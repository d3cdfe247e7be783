/*
 * Reports whether a plain file named after this app's package is missing from a fixed theme
 * directory.
 */
package com.vivo.puresearch.client.utils;

import java.io.File;

public class ThemeUtils {

    /**
     * 检查是否安装主题
     */
    public static boolean isPuresearchThemeAbsent() {
        // Returns true (absent) when the directory cannot be listed, when no matching
        // non-directory entry exists, or when listing throws. A directory with that name does not
        // count as present.
        boolean result = true;
        try {
            String str = "com.vivo.puresearch";
            File file = new File("/data/bbkcore/theme/");
            File[] files = file.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory() && str.equals(files[i].getName())) {
                    result = false;
                    break;
                }
            }
        } catch (Exception e) {

        }
        PureSearchLog.logDebug("ThemeUtils", "ThemeUtils: " + result);
        return result;
    }
}
