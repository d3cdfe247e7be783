/*
 * Starts a plugin page as an Activity by sending the caller's Intent to a host container Activity.
 * loadTarget picks the container from a prefix in the page string, from Intent extras, or from the
 * plugin's declared launch mode and process. It then adds the plugin id and page name as extras,
 * starts the activity (for a result when asked) and applies any transition animation. Every
 * container name supplied from outside must descend from ContainerProxyActivity, or loading fails.
 * It returns 0 on success and builds no plugin context.
 */
package app.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.lightloader.activity.base.ContainerProxyActivity;
import com.vivo.lightloader.loader.PluginInfo;

import app.log.Logger;

class ActivityContainerLoader extends PluginLoader<Intent, Integer>{

    /**
     * Maps a manifest launch mode to the matching container variant; single-top, standard and any
     * unknown value share the standard container.
     */
    private Class getActivityClassForMode(int launchMode) {
        Class clz;
        switch (launchMode) {
            case ActivityInfo.LAUNCH_SINGLE_INSTANCE:
                clz = com.vivo.lightloader.activity.SingleInstanceContainerActivity.class;
                break;
            case ActivityInfo.LAUNCH_SINGLE_TASK:
                clz = com.vivo.lightloader.activity.SingleTaskContainerActivity.class;
                break;
            case ActivityInfo.LAUNCH_SINGLE_TOP:
            case ActivityInfo.LAUNCH_MULTIPLE:
            default:
                clz = com.vivo.lightloader.activity.StandardContainerActivity.class;
                break;
        }
        return clz;
    }

    /**
     * processEquals is true only when the activity names a non-empty process different from the
     * host package. In that case a per-process container variant is looked up; otherwise the
     * default container for the launch mode is used.
     */
    private Class resolveActivityClass(Context context, PluginActivityInfo info,
                                       PluginInfo pluginInfo, int launchMode) {
        boolean processEquals = !(info.processName == null || TextUtils.isEmpty(info.processName)
                || TextUtils.equals(context.getPackageName(), info.processName));
        Logger.info("loadPlugin", "isMultiProcess = " + processEquals);
        return processEquals
                ? resolveMultiProcessClass(pluginInfo, launchMode) : getActivityClassForMode(launchMode);
    }

    /**
     * Builds a name from the first base path plus the default container's simple name, so base
     * "a.b" with the standard container gives "a.b.StandardContainerActivity". If that class is
     * not found, the default container is kept.
     */
    private Class resolveMultiProcessClass(PluginInfo info, int launchMode) {
        Class defClz = getActivityClassForMode(launchMode);
        if (info.classBasePaths != null && info.classBasePaths.length > 0) {
            String clzName = info.classBasePaths[0] + "." + defClz.getSimpleName();
            try {
                defClz = Class.forName(clzName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return defClz;
    }

    /**
     * Walks the superclass chain up to Object looking for ContainerProxyActivity; a name that
     * cannot be loaded counts as not a container.
     */
    private boolean isContainerActivity(String name) {
        try {
            Class clz = Class.forName(name);
            Class sz = clz;
            while (sz != Object.class) {
                if (sz == ContainerProxyActivity.class) {
                    return true;
                }
                sz = sz.getSuperclass();
            }
        } catch (ClassNotFoundException e) {

        }
        return false;
    }

    @Override
    protected Integer loadTarget(Context context, PluginInfo info, String page, Intent data) throws PluginLoadException {
        String containerClass = "";
        String pagePara = page;
        // A page that splits on "/" into exactly two parts names a container and a plugin page, so
        // "x.Container/main" starts x.Container with page "main". Any other form is taken whole as
        // the page.
        if (pagePara.contains("/") && pagePara.split("/").length == 2) {
            String[] pageInfos = pagePara.split("/");
            String activityName = pageInfos[0];
            if (!isContainerActivity(activityName)) {
                Logger.warn("loadPlugin", "load activity err page not a containerActivity");
                throw new PluginLoadException(new Exception("load activity err page not a containerActivity"));
            }
            containerClass = activityName;
            pagePara = pageInfos[1];
        }
        // The plugin id and page name travel as extras so the container can find the plugin and
        // page once it starts.
        Bundle bundle = new Bundle();
        bundle.putInt("plugin_id", info.getId());
        bundle.putString("plugin_page", pagePara);
        data.putExtras(bundle);
        // With the plugin's class loader set on the Intent, extras holding plugin classes can be
        // unmarshalled.
        PluginClassLoader classLoader = info.classLoader;
        if (classLoader != null) {
            data.setExtrasClassLoader(classLoader);
        }
        // When the page string named no container, a container from the P_A_C_CLASS extra is used,
        // checked the same way.
        if (TextUtils.isEmpty(containerClass)) {
            containerClass = data.getStringExtra("P_A_C_CLASS");
            if (!TextUtils.isEmpty(containerClass) && !isContainerActivity(containerClass)) {
                Logger.warn("loadPlugin", "load activity err class not a containerActivity");
                throw new PluginLoadException(new Exception("load activity err class not a containerActivity"));
            }
        }
        try {
            Class targetClz = null;
            // Order of precedence: the containerActivity extra, then the container found above,
            // then the plugin's manifest entry for the page. A page with no manifest entry falls
            // back to the standard container.
            String stubClass = data.getStringExtra("containerActivity");
            if (!TextUtils.isEmpty(stubClass)) {
                if (!isContainerActivity(stubClass)) {
                    throw new IllegalArgumentException("load activity err stub not a containerActivity");
                }
                targetClz = Class.forName(stubClass);
                Logger.debug("loadPlugin", "start containerActivity, clz = " + targetClz);
            } else if (TextUtils.isEmpty(containerClass)) {
                PluginActivityInfo activityInfo = info.findComponentInfo(pagePara);
                if (activityInfo != null) {
                    targetClz = resolveActivityClass(context, activityInfo, info, activityInfo.launchMode);
                    Logger.debug("loadPlugin", "start pluginActivity:" + activityInfo + ", clz = " + targetClz);
                } else {
                    targetClz = getActivityClassForMode(ActivityInfo.LAUNCH_MULTIPLE);
                }
            } else {
                targetClz = Class.forName(containerClass);
            }
            data.setClass(context, targetClz);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                Logger.warn("loadPlugin", "add flag NEW_TASK");
                data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            int resultCode = data.getIntExtra("P_A_T_type", -1);
            Logger.debug("loadPlugin", "startActivity resultCode = " + resultCode + ", context = " + context);
            int enterAnim = data.getIntExtra("enterAnim", 0);
            int exitAnim = data.getIntExtra("exitAnim", 0);
            // The P_A_T_type extra serves as the request code, and a result is requested only when
            // it is positive and the context is an Activity; a value of 5 from an Activity calls
            // startActivityForResult(data, 5).
            if (resultCode <= 0 || !(context instanceof Activity)) {
                context.startActivity(data);
            } else {
                ((Activity) context).startActivityForResult(data, resultCode);
            }
            // The transition is overridden only when both animation ids are positive.
            if (context instanceof Activity && enterAnim > 0 && exitAnim > 0) {
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
            }
        } catch (Exception e) {
            // Any failure from class lookup or starting is logged and rethrown wrapped, including
            // the IllegalArgumentException for a bad stub.
            Logger.warnWithThrowable("loadPlugin", "start activity page = " + pagePara + ", containerClass = " + containerClass + ", err", e);
            throw new PluginLoadException(e);
        }
        return 0;
    }

    /**
     * Returning null makes performLoad use the host context together with the plugin class loader.
     */
    @Override
    protected Context createPluginContext(Context originContext, PluginInfo info) {
        return null;
    }
}
