/*
 * Wraps VLog with tag prefixes and gating. d and v write only on an eng build, when the system
 * log-control property reads "yes", or when debug is enabled in the shared LogConfig, while i, w
 * and e always write. The config's init() builds the tag prefixes from the pre-tag and app name
 * and registers BBKLogSwitchReceiver, which refreshes the cached property flag on broadcast. When
 * debug is enabled, each message is prefixed with the calling class, method and line.
 * printRequestUrl logs a URL in full on eng builds or when that option is enabled; otherwise, with
 * log control open, it first masks the values of listed privacy query keys.
 */
package com.vivo.android.base.log;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

import vivo.util.VLog;

/**
 * 日志输出由BBKLog开关控制.
 */

public class LogUtils {
    /**
     * Read once at class load; after that only the receiver updates it, so a property change
     * without the broadcast goes unnoticed.
     */
    protected static boolean IS_LOG_CTRL_OPEN = LogUtils.isIsLogCtrlOpen();
    private static final boolean ENG = Build.TYPE.equals("eng");
    /**
     * Single shared config read by every logging method; the setters and then init() must run
     * before the tags change.
     */
    private static final LogConfig sConfig = new LogConfig();
    /**
     * Index of the caller's frame: 0 is getCallerInfo, 1 is the LogUtils method that called it,
     * and 2 is that method's caller.
     */
    private static final int STACK_LENGTH = 2;
    /**
     * Query keys whose values printRequestUrl masks, matched by exact, case-sensitive name.
     */
    private static final ArrayList<String> PRIVACY_KEY = new ArrayList<>();

    static {
        PRIVACY_KEY.add("imei");
        PRIVACY_KEY.add("ip");
        PRIVACY_KEY.add("session_id");
        PRIVACY_KEY.add("mac");
        PRIVACY_KEY.add("e");
        PRIVACY_KEY.add("u");
        PRIVACY_KEY.add("udid");
        PRIVACY_KEY.add("openudid");
    }

    public static LogConfig config() {
        return sConfig;
    }

    public static void d(String tag, String msg) {
        if (ENG || IS_LOG_CTRL_OPEN || sConfig.debugEnabled) {
            VLog.d(sConfig.logTag + tag, getCallerInfo() + msg);
        }
    }

    public static void e(String tag, String msg) {
        VLog.e(sConfig.logTag + tag, getCallerInfo() + msg);
    }

    /**
     * 事件跟踪专用
     *
     */
    public static void events(String msg) {
        VLog.i(sConfig.eventsTag, getCallerInfo() + msg);
    }

    // 调用者信息: 类名:方法名:行号
    private static String getCallerInfo() {
        // Skips the stack walk unless debug is enabled, so normal logging pays no cost for caller
        // info.
        if (!sConfig.debugEnabled) {
            return "";
        }

        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        String className = "";
        String methodName = "";
        int lineNumber = 0;
        if (stackTrace.length > STACK_LENGTH) {
            StackTraceElement element = stackTrace[STACK_LENGTH];
            try {
                // The caller's class is loaded only to get its simple name; if loading fails the
                // result is "::0=>", because method and line stay unset.
                className = Class.forName(element.getClassName()).getSimpleName();
                methodName = element.getMethodName();
                lineNumber = element.getLineNumber();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return className + ":" + methodName + ":" + lineNumber + "=>";
    }

    public static void i(String tag, String msg) {
        VLog.i(sConfig.logTag + tag, getCallerInfo() + msg);
    }



    @Deprecated
    public static void isDebug(boolean flag) {}

    public static boolean isIsLogCtrlOpen() {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("get", String.class, String.class);
            // Reflection reaches SystemProperties.get; the default "no" covers an unset property,
            // and any reflection failure yields false.
            String prop = (String) getMethod.invoke(null, "persist.sys.log.ctrl", "no");
            return TextUtils.equals("yes", prop);
        } catch (Exception cnfe) {
            cnfe.printStackTrace();
            return false;
        }
    }

    /**
     * 是否从BBK本地服务开关获取了需要日志输出的权限
     *
     */
    public static boolean isLogSwitchOpen() {
        return IS_LOG_CTRL_OPEN;
    }

    @Deprecated
    public static void isPrintRequestUrl(boolean flag) {}

    /**
     *
     * @param tag
     * @param message
     * @param url
     */
    public static void printRequestUrl(String tag, String message, String url) {
        // The message is always logged, under the bare tag without the configured prefix.
        VLog.i(tag, message);
        // print url
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The full, unmasked URL is logged on eng builds or when printRequestUrl is enabled;
        // otherwise the URL is logged only when log control is open.
        if (ENG || sConfig.printRequestUrl) {
            VLog.i(sConfig.logTag + tag, getCallerInfo() + url); // NOSONAR
        } else if (IS_LOG_CTRL_OPEN) {
            Uri uri = Uri.parse(url);
            Set<String> names = uri.getQueryParameterNames();
            // In the masked branch, a URL without query parameters is not logged at all.
            if (null == names || names.isEmpty()) {
                return;
            }

            for (String name : names) {
                if (PRIVACY_KEY.contains(name)) {
                    String value = getEncodedQueryParameter(uri, name);
                    // String.replace swaps every occurrence of the raw value text anywhere in the
                    // URL; for example, "?imei=12345678" becomes "?imei=12****78".
                    url = url.replace(value, wordMask(value));
                }
            }

            VLog.i(sConfig.logTag + tag, url);
        }
    }

    /**
     * Returns the still-encoded value so that it matches the text inside the raw URL, and decodes
     * only the key for comparison. For query "a=1&imei=12345678" and name "imei" it returns
     * "12345678"; a key without "=" or a missing key gives "".
     */
    private static String getEncodedQueryParameter(Uri uri, String name) {
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                if (name.equals(Uri.decode(key))) {
                    return eq < 0 ? "" : pair.substring(eq + 1);
                }
            }
        }
        return "";
    }

    public static String printStack(String tag) {
        String line_tag = TextUtils.isEmpty(tag) ? "CallStackLine" : tag;
        // The trace begins with the getStackTrace and printStack frames themselves, followed by
        // the callers.
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder(1024);
        String tmp;
        for (StackTraceElement ste : stes) {
            // Each frame line is prefixed with the tag, and the whole trace is logged as one
            // message and also returned.
            sb.append(line_tag);
            sb.append(ste);
            sb.append("\n");
        }
        tmp = sb.toString();
        VLog.i(line_tag, tmp);
        return tmp;
    }

    @Deprecated
    public static void setCommitId(String commitId) {}

    @Deprecated
    public static void setLogPreTag(String logPreTag) {}


    public static void v(String tag, String msg) {
        if (ENG || IS_LOG_CTRL_OPEN || sConfig.debugEnabled) {
            VLog.v(sConfig.logTag + tag, getCallerInfo() + msg);
        }
    }

    public static void w(String tag, String msg) {
        VLog.w(sConfig.logTag + tag, getCallerInfo() + msg);
    }

    /**
     * 用于日志关键字脱敏--*
     *
     * @param word 需要脱敏的字符串
     * @return 脱敏字符串
     */
    private static String wordMask(String word) {
        if (TextUtils.isEmpty(word)) {
            return word;
        }
        int length = word.length();
        // Lengths of 6 and up mask the middle four characters, so "abcdefgh" becomes "ab****gh".
        // Lengths 4 to 5 mask the middle two, so "abcde" becomes "a**de". Shorter words are fully
        // masked, so "abc" becomes "***".
        if (length >= 6) {
            return word.substring(0, length / 2 - 2) + word.substring(length / 2 - 2,
                    length / 2 + 2).replaceAll(".", "*") + word.substring(length / 2 + 2);
        } else if (length >= 4) {
            return word.substring(0, length / 2 - 1) + word.substring(length / 2 - 1,
                    length / 2 + 1).replaceAll(".", "*") + word.substring(length / 2 + 1);
        } else {
            return word.replaceAll(".", "*");
        }
    }

    public static void e(String tag, String msg, Exception e) {
        VLog.e(sConfig.logTag + tag, getCallerInfo() + msg, e);
    }

    public static void i(String tag, String msg, Throwable e) {
        VLog.i(sConfig.logTag + tag, getCallerInfo() + msg, e);
    }

    public static void w(String tag, String msg, Exception e) {
        VLog.w(sConfig.logTag + tag, getCallerInfo() + msg, e);
    }

    public static void d(String tag, String msg, Exception e) {
        if (ENG || IS_LOG_CTRL_OPEN || sConfig.debugEnabled) {
            VLog.d(sConfig.logTag + tag, getCallerInfo() + msg, e);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        VLog.e(sConfig.logTag + tag, getCallerInfo() + msg, e);
    }

    public static void v(String tag, String msg, Exception e) {
        if (ENG || IS_LOG_CTRL_OPEN || sConfig.debugEnabled) {
            VLog.v(sConfig.logTag + tag, getCallerInfo() + msg, e);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        VLog.w(sConfig.logTag + tag, getCallerInfo() + msg, e);
    }

    public static void d(String tag, String msg, Throwable e) {
        if (ENG || IS_LOG_CTRL_OPEN || sConfig.debugEnabled) {
            VLog.d(sConfig.logTag + tag, getCallerInfo() + msg, e);
        }
    }

    public static void v(String tag, String msg, Throwable e) {
        if (ENG || IS_LOG_CTRL_OPEN || sConfig.debugEnabled) {
            VLog.v(sConfig.logTag + tag, getCallerInfo() + msg, e);
        }
    }

    public static final class LogConfig {
        /**
         * Gates d and v output and caller info; false by default.
         */
        private boolean debugEnabled;
        private boolean receiverRegistered = false;
        private boolean printRequestUrl;
        private String appName = "";
        private String logPreTag;
        private String logTag = "";
        /**
         * Built at construction from an empty logTag, so it is ".Events" until init() rebuilds it.
         */
        private String eventsTag = logTag + ".Events";
        private Context context;

        public void init() {
            // With pre-tag "X" and app name "app" this gives tags "X-app." and "X-app.Events";
            // without a pre-tag, both tags keep their current values.
            if (!TextUtils.isEmpty(logPreTag)) {
                logTag = logPreTag + "-" + appName + ".";
                eventsTag = logTag + "Events";
            }
            
            // The flag keeps repeated init() calls from registering more than one receiver;
            // without a context, no receiver is registered and the cached flag never refreshes on
            // broadcast.
            if (null != context && !receiverRegistered) { // BBKLogSwitch
                receiverRegistered = true;

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.vivo.bbklog.action.CHANGED");
                context.registerReceiver(new BBKLogSwitchReceiver(), intentFilter);
            }
        }


        public LogConfig setContext(Context context) {
            this.context = context;
            return this;
        }

        public LogConfig setAppName(String appName) {
            // Null or empty names are ignored, keeping the previous name.
            if (TextUtils.isEmpty(appName))
                return this;
            this.appName = appName;
            return this;
        }

        public LogConfig setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }


        public LogConfig setLogPreTag2(String preTag) {
            this.logPreTag = preTag;
            return this;
        }


        public LogConfig setPrintRequestUrl(boolean printRequestUrl) {
            this.printRequestUrl = printRequestUrl;
            return this;
        }
    }

}
