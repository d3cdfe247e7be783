/*
 * Takes a native crash backtrace: the block starts at a line that is exactly "backtrace:" and ends
 * at an empty line or at the end of input. The text is stored unchanged as stack_content. stack_id
 * is computed from the simplified text joined with the cached package name, or with an empty name
 * when no info is cached.
 */
package com.vivo.ic.crashcollector.stack;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.logfile.helper.IdGenerator;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.parser.BaseStackExtractor;
import com.vivo.ic.crashcollector.stack.simplify.StackSimplifier;

import java.util.regex.Pattern;

public class NEMainStackExtractor extends BaseStackExtractor {
    @Override
    protected String getTag() {
        return "NEMainStackExtractor";
    }

    @Override
    protected boolean isStartLine(String line) {
        if (line == null) return false;
        Pattern pattern = Pattern.compile("^backtrace:$");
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
        String stack = StackSimplifier.simplify(line);
        CollectorInfo info = CrashCollector.getInstance().getCacheInfo();
        String pkgName = (info == null? "": info.pkgName);
        String stackId = IdGenerator.computeId(stack+pkgName);
        result.put("stack_id", stackId);
        result.put("stack_content", line);
    }
}
