/*
 * Stores the package name from a "Package:" line. In "Package: com.a.b v12", group 1 is "com.a.b"
 * and .+ takes " v12".
 */
package com.vivo.ic.crashcollector.stack;

import java.util.regex.Pattern;

public class CrashPkgNameExtractor extends RegexStackExtractor {
    @Override
    protected String getTag() {
        return "CrashPkgNameExtractor";
    }

    @Override
    protected Pattern getPattern() {
        return Pattern.compile("^Package: (([a-zA-Z_-][a-zA-Z0-9_-]*[.])*([a-zA-Z_][a-zA-Z0-9_-]*)).+$");
    }

    @Override
    protected int getGroupIndex() {
        return 1;
    }
}
