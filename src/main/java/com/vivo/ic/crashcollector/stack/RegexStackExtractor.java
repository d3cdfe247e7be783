/*
 * Stores one capture group from a matched line under the extractor's tag, after passing it through
 * convert, which by default returns the string unchanged.
 */
package com.vivo.ic.crashcollector.stack;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RegexStackExtractor extends PatternStackExtractor {
    protected abstract int getGroupIndex();

    protected Object convert(String s) {
        return s;
    }

    /**
     * Passes this extractor's tag and the given default to fetch.
     */
    public Object getResult(Object defaultResult) {
        return fetch(getTag(), defaultResult);
    }

    @Override
    protected void extractStack(String line) {
        Pattern pattern = getPattern();

        if (pattern != null) {
            line = !TextUtils.isEmpty(line)? line.trim(): "";
            Matcher matcher = pattern.matcher(line);
            // The trimmed line is searched; a null or empty line becomes "" and, unless the
            // pattern matches empty text, nothing is stored.
            if (matcher.find()) {
                int groupIdx = getGroupIndex();
                String s = matcher.group(groupIdx);
                result.put(getTag(), convert(s));
            }
        }
    }
}
