/*
 * Reads the "Foreground: Yes" or "Foreground: No" line of a crash log and stores an Integer under
 * this extractor's tag.
 */
package com.vivo.ic.crashcollector.stack;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class CrashFBGroundExtractor extends RegexStackExtractor {
    @Override
    protected String getTag() {
        return "CrashFBGroundExtractor";
    }

    @Override
    protected Pattern getPattern() {
        // Only "Yes" or "No" in exactly that case matches, so convert never sees other text from a
        // matched line.
        return Pattern.compile("^Foreground: (Yes|No)$");
    }

    @Override
    protected int getGroupIndex() {
        return 1;
    }

    @Override
    protected Object convert(String s) {
        // 1: foreground, 2: background
        if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase("Yes")) {
            return Integer.valueOf(1);
        } else {
            return Integer.valueOf(2);
        }
    }
}
