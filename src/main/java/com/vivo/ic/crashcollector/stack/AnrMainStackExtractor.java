/*
 * Pulls the main thread's stack out of an ANR trace. A block starts at a header such as "main"
 * prio=5 tid=1 Native and ends at an empty line or at the end of input. extractStack keeps only
 * the trimmed frame lines. It stores them as stack_content, and stores an ID of the simplified
 * frames plus the cached package name as stack_id.
 */
package com.vivo.ic.crashcollector.stack;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.logfile.helper.IdGenerator;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.parser.BaseStackExtractor;
import com.vivo.ic.crashcollector.stack.simplify.StackSimplifier;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnrMainStackExtractor extends BaseStackExtractor {
    @Override
    protected String getTag() {
        return "AnrMainStackExtractor";
    }

    @Override
    protected boolean isStartLine(String line) {
        if (line == null) return false;
        // The trailing state word is optional, so "main" prio=5 tid=1 matches too, but two or more
        // words after the tid do not.
        Pattern pattern = Pattern.compile("^\"main\" prio=\\d+ tid=\\d+( \\w+)?$");
        return pattern.matcher(line).matches();
    }

    @Override
    protected boolean isEndLine(String line) {
        if (line == null) return true;
        Pattern pattern = Pattern.compile("^$");
        return pattern.matcher(line).matches();
    }

    @Override
    protected void extractStack(String line) {
        // MULTILINE makes ^ and $ apply per line, so a line like "    at
        // android.os.Looper.loop(Looper.java:123)" is kept and other lines are skipped.
        Pattern pattern = Pattern.compile("^\\s+at.([a-zA-Z_-][a-zA-Z0-9_-]*[.])*([a-zA-Z_][a-zA-Z0-9_-]*).+$", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(line);
        StringBuilder result = new StringBuilder();
        while(matcher.find()) {
            String s = matcher.group();
            if (!TextUtils.isEmpty(s)) {
                result.append(s.trim()).append("\n");
            }
        }

        String stack = result.toString();
        CollectorInfo collectorInfo = CrashCollector.getInstance().getCacheInfo();
        // With no cached info, the package part is empty and the ID depends on the stack alone.
        String pkgName = (collectorInfo == null? "": collectorInfo.pkgName);
        // Only the ID uses the simplified frames; stack_content keeps them as extracted.
        String stackId = IdGenerator.computeId(StackSimplifier.simplify(stack)+pkgName);
        this.result.put("stack_id", stackId);
        this.result.put("stack_content", stack);
    }
}
