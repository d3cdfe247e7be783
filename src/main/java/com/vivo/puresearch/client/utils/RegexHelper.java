package com.vivo.puresearch.client.utils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One compiled pattern whose capture groups are read out on a whole-string match.
 */
public class RegexHelper implements Serializable {
    private final Pattern pattern;

    public RegexHelper(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /**
     * The groups 1..n of a whole-string match, or null when the input is null or does not match.
     */
    public String[] matchGroups(String input) {
        if (input == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(input);
        if (!matcher.matches()) {
            return null;
        }
        String[] groups = new String[matcher.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = matcher.group(i + 1);
        }
        return groups;
    }
}
