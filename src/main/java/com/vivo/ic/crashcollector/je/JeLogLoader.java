/*
 * Finds the DropBox crash entry behind each JE collector record and gives that record a log file
 * name. For each record whose crashInfo is "JE", saveJeLogs walks DropBox entries under the app's
 * crash tag, starting from the record's crash time. It feeds each entry's stream to the extractors
 * registered in the constructor until one parse succeeds. Afterwards every record in the list is
 * handed to LogFileManager.saveLogs under "JE", whether or not it got a name. The tag is worked
 * out once and cached in a static field.
 */
package com.vivo.ic.crashcollector.je;

import android.content.Context;
import android.os.DropBoxManager;
import android.text.TextUtils;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.logfile.LogFileManager;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.parser.ExtractorManager;
import com.vivo.ic.crashcollector.parser.PendantStyleListener;
import com.vivo.ic.crashcollector.parser.stack.BaseAreaManager;
import com.vivo.ic.crashcollector.stack.CrashPkgNameExtractor;
import com.vivo.ic.crashcollector.utils.AppUtils;
import com.vivo.ic.crashcollector.utils.DropBoxUtils;
import com.vivo.ic.crashcollector.utils.SettingsManager;

import java.io.InputStream;
import java.util.List;

public class JeLogLoader {
    /**
     * One extractor set, filled by the constructor, is reused for every entry this loader parses.
     */
    private ExtractorManager extractors = new ExtractorManager();
    /**
     * Static, so every loader shares the value; it stays empty until the first getDropBoxTag call
     * fills it.
     */
    private static String dropBoxTag;

    public JeLogLoader() {
        registerExtractors();
    }

    public void saveJeLogs(List<CollectorInfo> collectorInfos) {
        SettingsManager.log("JeLoader", "saveJeFile");
        if (collectorInfos == null || collectorInfos.isEmpty()) {
            return;
        }

        for (CollectorInfo collectorInfo : collectorInfos) {
            if (!"JE".equals(collectorInfo.crashInfo)) {
                continue;
            }
            long time = collectorInfo.crashTime;
            Context context = CrashCollector.getInstance().getContext();
            // The first lookup uses the record's own crash time; later lookups in the loop use the
            // time of the entry just read.
            DropBoxManager.Entry entry = DropBoxUtils.getInstance(context).getEntry(getDropBoxTag(), time);
            SettingsManager.log("JeLoader", entry==null? "entry is null": "entry is not null ");
            int retry = 0;
            // retry goes from 0 to 50 before the check fails, so at most 51 entries are examined
            // for one record.
            while (entry != null && retry <= 50) {
                retry++;
                //Entry对象,需要注意的是一个Entry对象(一条DropBox日志)的使用完最后要close!!!
                //时间(ms)
                time = entry.getTimeMillis();
                try {
                    //解析entry.
                    InputStream inputStream = entry.getInputStream();
                    if (PendantStyleListener.extract(extractors, inputStream)) {
                        // The name is built from the matched entry's own timestamp, not from the
                        // record's crash time. The break leaves the entry open; it is closed after
                        // the loop.
                        collectorInfo.logFileName = LogFileManager.getInstance()
                                .generateFileName(time, getDropBoxTag(), PendantStyleListener.getLogType("JE"));
                        SettingsManager.log("JeLoader", "je log filename is " + collectorInfo.logFileName);
                        break;
                    }
                } catch (Exception e) {
                    // A failed parse is only logged, and the loop moves on to the next entry.
                    SettingsManager.log("JeLoader", e.getMessage(), e);
                }

                // Closing before the next lookup keeps at most one entry open at a time.
                entry.close();
                //给定时间小返回时间>给定时间的的tag为你传入参数的log.
                entry = DropBoxUtils.getInstance(context).getEntry(getDropBoxTag(), time);
            }

            // This closes the entry kept by the break, or the last one fetched when the retry
            // limit ran out.
            if (entry != null) {
                entry.close();
            }
        }

        // Records that are not JE, or that got no file name, are passed along here as well.
        LogFileManager.getInstance().saveLogs("JE", collectorInfos);
    }

    public void registerExtractors() {
        extractors.register(new CrashPkgNameExtractor());
        extractors.register(new BaseAreaManager());
    }

    /**
     * The result depends on whether the app is a system app: "system_app_crash" if so, otherwise
     * "data_app_crash"; later calls return the cached value.
     */
    public static String getDropBoxTag() {
        if (!TextUtils.isEmpty(dropBoxTag)) {
            return dropBoxTag;
        }

        boolean isSystemApp = AppUtils.isSystemApp(CrashCollector.getInstance().getContext());
        dropBoxTag = isSystemApp? "system_app_crash": "data_app_crash";

        return dropBoxTag;
    }
}
