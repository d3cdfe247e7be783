/*
 * Reads the version line, for example "Appversion: versionName = 1.2.0 versionCode = 120". It
 * stores "1.2.0" as verName and "120" as verCode, both as strings.
 */
package com.vivo.ic.crashcollector.stack;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashPkgVerExtractor extends PatternStackExtractor {
    @Override
    protected String getTag() {
        return "CrashPkgVerExtractor";
    }

    @Override
    protected Pattern getPattern() {
        return Pattern.compile("^Appversion: versionName = (.+) versionCode = (\\d+)$");
    }

    @Override
    protected void extractStack(String line) {
        // This repeats the regex from getPattern, which decides the start line; the two must stay
        // identical or a start line may yield no values.
        Pattern pattern = Pattern.compile("^Appversion: versionName = (.+) versionCode = (\\d+)$");

        if (pattern != null) {
            line = !TextUtils.isEmpty(line)? line.trim(): "";
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                String verName = matcher.group(1);
                String verCode = matcher.group(2);
                result.put("verName", verName);
                result.put("verCode", verCode);
            }
        }
    }
}
