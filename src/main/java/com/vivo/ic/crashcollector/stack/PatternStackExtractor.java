/*
 * Base for extractors driven by a single regex. A line starts the block when, once trimmed, it
 * matches getPattern in full; a null pattern means no line ever starts one.
 */
package com.vivo.ic.crashcollector.stack;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.parser.BaseStackExtractor;

import java.util.regex.Pattern;

public abstract class PatternStackExtractor extends BaseStackExtractor {
    protected abstract Pattern getPattern();

    @Override
    protected boolean isStartLine(String line) {
        Pattern pattern = getPattern();
        if (pattern != null) {
            line = !TextUtils.isEmpty(line)? line.trim(): "";
            return pattern.matcher(line).matches();
        } else {
            return false;
        }
    }

    @Override
    protected boolean isEndLine(String line) {
        // The line is ignored; the block ends only when getCode() returns 1001.
        return 1001 == getCode();
    }
}
