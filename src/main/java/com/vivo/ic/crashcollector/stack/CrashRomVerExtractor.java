/*
 * Stores the text after "Softversion: " only when it begins with "PD", and the "PD" prefix stays
 * in the value.
 */
package com.vivo.ic.crashcollector.stack;

import java.util.regex.Pattern;

public class CrashRomVerExtractor extends RegexStackExtractor {
    @Override
    protected String getTag() {
        return "CrashRomVerExtractor";
    }

    @Override
    protected Pattern getPattern() {
        return Pattern.compile("^Softversion: (PD.*)$");
    }

    @Override
    protected int getGroupIndex() {
        return 1;
    }
}
