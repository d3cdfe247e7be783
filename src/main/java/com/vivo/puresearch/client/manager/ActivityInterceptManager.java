/*
 * Decides whether an Intent can be handled by at least one activity whose package is not
 * blacklisted. The blacklist has two parts: a dynamic list, loaded from persisted JSON or from
 * network content, and a fixed set of default packages that is always checked. Both update methods
 * parse a JSON string array on the VHandlerThread and replace the dynamic list only when the
 * parsed list is non-empty. The list is a CopyOnWriteArrayList, so checks on other threads iterate
 * a snapshot while an update runs.
 */
package com.vivo.puresearch.client.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.ListUtils;

import app.task2.VHandlerThread;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 跳转黑名单管理器
 */

public class ActivityInterceptManager {
    /**
     * This list is static and shared by every caller. It is changed only by the two update tasks,
     * each of which clears it and then refills it.
     */
    private static List<String> jumpBlackList = new CopyOnWriteArrayList<>();
    /**
     * These packages are blocked even when the dynamic list is empty or fails to load.
     */
    private static final String[] DEFAULT_BLOCKED_PACKAGES = {
            "com.lianlianwf.gxyyy", "com.pigzc.shzk", "com.walkwalkgold.gold", "com.exchange.daywalk",
            "com.kacha.leidian", "com.fastfingersetting.whqf", "com.xysl.aiqingli",
            "com.shijie.tianqi", "com.zhike.jguanjia"
    };

    /**
     * The holder class is loaded on the first getInstance call, and class loading creates the
     * single instance in a thread-safe way.
     */
    private static class SingletonHolder {
        private static final ActivityInterceptManager INSTANCE = new ActivityInterceptManager();
    }

    public static ActivityInterceptManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean isInBlackList(final String packagName) {
        // A match needs exact string equality, and the dynamic list is checked before the
        // defaults.
        if (!ListUtils.isEmpty(jumpBlackList)) {
            for (String blackName : jumpBlackList) {
                if (TextUtils.equals(packagName, blackName)) {
                    return true;
                }
            }
        }
        for (String name : DEFAULT_BLOCKED_PACKAGES) {
            if (TextUtils.equals(packagName, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在不在黑名单中的应用能够处理该 Intent
     */
    public boolean hasUnblockedResolver(Intent intent, Context context) {
        // A missing intent or context counts as unhandled.
        if (intent == null || context == null) return false;
        String targetPackageName = intent.getPackage();
        // An intent aimed explicitly at the browser or puresearch package is accepted without any
        // resolver lookup.
        if (!TextUtils.isEmpty(targetPackageName)
                && (TextUtils.equals(targetPackageName, "com.vivo.browser")
                || TextUtils.equals(targetPackageName, "com.vivo.puresearch"))) {
            return true;
        }
        try {
            // MATCH_DEFAULT_ONLY limits results to activities that accept the default category,
            // the same set an implicit startActivity can reach.
            List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean canHandleIntent = false;
            // No resolvers means the intent cannot be handled, so the method returns false.
            if (resolves != null && resolves.size() != 0) {
                List<String> resolveNames = new ArrayList<>();
                for (ResolveInfo resolveInfo : resolves) {
                    if (resolveInfo != null && resolveInfo.activityInfo != null) {
                        resolveNames.add(resolveInfo.activityInfo.packageName);
                    }
                }
                // One allowed package is enough. For example, resolvers [com.shijie.tianqi,
                // com.example.a] give true because the second package is not blacklisted.
                for (String intentPkgName : resolveNames) {
                    if (!isInBlackList(intentPkgName)) {
                        canHandleIntent = true;
                        break;
                    }
                }
            }
            return canHandleIntent;
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(context, -1, "", "canStartActivityByQueryResolveInfo", e);
            // If the lookup throws, the intent is allowed, not blocked.
            return true;
        }
    }

    public void updateBlackListFromInit() {
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The default "" is used when nothing has been persisted, and the catch below
                    // handles that case.
                    String content = BrowserDataPersistHelper.getInstance().getString("key_jump_black_list", "");
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> list = (List<String>) JsonParserUtils.parseObjectByType(content, type);
                    // A null or empty parse keeps the current list, so this path can replace the
                    // list but never empty it.
                    if (!BrowserUtils.isEmpty(list)) {
                        jumpBlackList.clear();
                        jumpBlackList.addAll(list);
                    }
                } catch (Exception e) {
                    PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, null, "updateJumpBlackListFromInit", e);
                }
            }
        });
    }

    public void updateBlackListFromNet(final String content) {
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> list = (List<String>) JsonParserUtils.parseObjectByType(content, type);
                    // Same rule as the init path: empty or unparseable content leaves the current
                    // list in place.
                    if (!BrowserUtils.isEmpty(list)) {
                        jumpBlackList.clear();
                        jumpBlackList.addAll(list);
                    }
                } catch (Exception e) {
                    PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, null, "updateJumpBlackListFromNet", e);
                }
            }
        });
    }

    private ActivityInterceptManager() {

    }
}
