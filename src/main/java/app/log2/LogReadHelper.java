/*
 * Scans recent log output for AppWidgetHostView warnings and reports them when the collected text
 * mentions the com.vivo.puresearch package. start posts one LogErrorReader to VHandlerThread. Its
 * run dumps logcat, keeps the lines that pass isCurrentLog, and sends them with
 * PureSearchCommonUtils.reportException. When no report is sent, the reader reposts itself, and
 * the static errorCount caps those reposts at two, so one start gives at most three scans. A
 * report sets needRead to false, which stops both the current read loop and any repost.
 */
package app.log2;

import android.content.Context;
import android.text.TextUtils;

import app.task2.VHandlerThread;

import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads recent logcat warnings and reports AppWidgetHostView errors that mention this package.
 */
public class LogReadHelper {

    private static final String TAG = "LogReadHelper";

    /**
     * Logcat lines carry no year, so isCurrentLog puts the current year in front before parsing
     * with this pattern.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Assigned only in start and never reset here, so later start calls in the same process
     * schedule nothing.
     */
    private static LogErrorReader logReaderTask;

    private static int errorCount = 0;

    /**
     * A line counts only if it holds " AppWidgetHostView:" and its first 14 characters, the
     * month-day and time fields, parse to a time within 120000 ms (2 minutes) of now. Math.abs
     * lets a stamp up to 2 minutes ahead pass too. Lines shorter than 14 characters, or lines that
     * do not start with a parsable stamp, throw; the error is logged and the method returns false.
     */
    private static boolean isCurrentLog(String logContent) {
        if(TextUtils.isEmpty(logContent)) {
            return  false;
        }
        long date;
        boolean isFrameworkError;
        try {
            String dateStr = Calendar.getInstance().get(Calendar.YEAR) + "-" + logContent.substring(0, 14);
            Date d = DATE_FORMAT.parse(dateStr);
            date = Math.abs(System.currentTimeMillis() - d.getTime());
            isFrameworkError = logContent.contains(" AppWidgetHostView:");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "isCurrentLog", e);
            return false;
        }
        return isFrameworkError && (date <= 60 * 1000 * 2);
    }

    private static class LogErrorReader implements Runnable {

        private Context context;

        private final AtomicBoolean needRead = new AtomicBoolean(true);

        public LogErrorReader(Context context) {
            this.context = context;
        }

        public void run() {
            try {
                StringBuilder errorStringBuilder = new StringBuilder();
                PureSearchLog.logDebug(TAG, "readLogError start needRead = " + needRead.get());

                // -d makes logcat dump the buffers and exit, so readLine eventually returns null;
                // *:W keeps warning priority and above.
                Process process = new ProcessBuilder(
                        "logcat", "-b", "main,crash", "-d", "0", "*:W")
                        .start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = null;
                int count = 0;
                String errorMessage = "";
                while ((line = reader.readLine()) != null && needRead.get()) {
                    if (!isCurrentLog(line)) {
                        continue;
                    }
                    count++;
                    errorStringBuilder.append(line);
                    errorStringBuilder.append("\n");
                    if (TextUtils.equals(errorMessage, "") && (line.contains("Error") || line.contains("Exception"))) {
                        errorMessage = line;
                    }
                }

                PureSearchLog.logDebug(TAG, "readLogErrorMessage: " + count);

                String allLog = errorStringBuilder.toString();
                if (containsPuresearchPackage(allLog)) {
                    PureSearchCommonUtils.reportException(context, -1, "", "catchFrameworkError : ", errorMessage, allLog);
                    needRead.set(false);
                }
                // errorCount is static and reset only in start; the same instance is reposted, so
                // needRead carries over between passes.
                if (needRead.get() && errorCount < 2) {
                    errorCount++;
                    VHandlerThread.getInstance().postToThread(this, "LogReadHelper");
                }
            } catch (Exception e) {
                PureSearchLog.logDebugWithThrowable(TAG, "readLogError: " + e.getMessage(), e);
                PureSearchCommonUtils.reportThrowable(context, -1, "", "readLogError", e);
            }
        }
    }

    private static boolean containsPuresearchPackage(String logContent) {
        return logContent.contains("com.vivo.puresearch");
    }

    public static void start(Context context) {
        if (!PureSearchContext.hasUsedBrowserBefore()) {
            return;
        }

        if (logReaderTask == null) {
            errorCount = 0;
            logReaderTask = new LogErrorReader(context);
            VHandlerThread.getInstance().postToThread(logReaderTask, "LogReadHelper");
        }
    }
}
