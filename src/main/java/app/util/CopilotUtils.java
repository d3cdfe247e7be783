/*
 * Chooses between two package names. It decides whether an action feature is supported from the
 * installed packages, a meta-data flag and a system property.
 */
package app.util;

import android.content.Context;

/**
 * Copilot相关工具
 */
public class CopilotUtils {

    private static int joviSupport = -1;

    public static String getCopilotPackageName(Context context) {
        String pkg = "com.vivo.ai.base.copilot";
        if (CommonUtils.isPackageInstalled(context, "com.vivo.ai.copilot")) {
            pkg = "com.vivo.ai.copilot";
        }
        return pkg;
    }

    public static boolean isJoviActionSupported(Context context) {

        boolean hasCopilotPkg = CommonUtils.isPackageInstalled(context, "com.vivo.ai.copilot")
                | CommonUtils.isPackageInstalled(context, "com.vivo.ai.base.copilot");

        boolean isCopilotSupport = CommonUtils.getMetaDataBoolean(context,"com.vivo.ai.base.copilot","copilot_support_jovi_action",false);

        // The property is read once per process, with -1 marking it as unread.
        if (CopilotUtils.joviSupport == -1) {
            CopilotUtils.joviSupport = SystemReflectUtils.getSystemIntProperty("persist.vivo.jovi_in_copilot", 0);
        }

        // For example, with one package installed, the meta-data flag false and the property 1,
        // the result is true. With neither package installed it is false whatever the other
        // values.
        return hasCopilotPkg && (isCopilotSupport || CopilotUtils.joviSupport > 0);
    }
}
