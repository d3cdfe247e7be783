/*
 * Treats a block of lines as an ANR header and gives it an ID. The block starts at the first
 * non-empty line and ends at an empty line or at the end of input. Only lines starting with
 * "Activity:" or "Subject:" feed the ID, after numbers, addresses, sizes, bracketed text, spaces
 * and punctuation are stripped. stack_content holds the whole block unchanged.
 */
package com.vivo.ic.crashcollector.stack;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.logfile.helper.IdGenerator;
import com.vivo.ic.crashcollector.parser.BaseStackExtractor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnrSubjectStackExtractor extends BaseStackExtractor {
    @Override
    protected String getTag() {
        return "AnrSubjectStackExtractor";
    }

    @Override
    protected boolean isStartLine(String line) {
        return !TextUtils.isEmpty(line);
    }

    @Override
    protected boolean isEndLine(String line) {
        if (line == null) return true;
        Pattern pattern = Pattern.compile("^$");

        return pattern.matcher(line).matches();
    }

    @Override
    protected void extractStack(String line) {
        // In "Subject: Input dispatching timed out", the whole line is kept; a line such as "PID:
        // 123" is skipped.
        Pattern pattern = Pattern.compile("^Activity:.*$|^Subject:.*$", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(line);
        StringBuilder result = new StringBuilder();
        while(matcher.find()) {
            String s = matcher.group();
            if (!TextUtils.isEmpty(s)) {
                result.append(s.trim()).append("\n");
            }
        }

        String stack = result.toString();

        if (!TextUtils.isEmpty(stack)) {
            try {
                // Newlines are not in the whitespace class, so the lines stay separate. For
                // example, "Waiting 5000ms" loses its space and digits and becomes "Waitingms".
                String regex = "at(\\s+)|\\(.*:[0-9]+\\)|(0x\\w+)|-[\\w-]*=="
                        + "|~~([\\w-]*)=="
                        + "|\\b\\d+(G?)(M?)(K?)B|\\+\\d+"
                        + "|\\s?<.*>\\s?|\\s?\\[.*\\]\\s?|[@#].*\\s?"
                        + "|[ \\t\\f\\r]|\\d+|\\b\\d+\\b"
                        + "|[/;；':\"]";
                // If the replace throws, the unstripped Activity and Subject lines are hashed
                // instead.
                stack = stack.replaceAll(regex, "");
            } catch (Exception e) {
            }
        }

        String stackId = IdGenerator.computeId(stack);
        this.result.put("stack_id", stackId);
        // The full block passed in is stored, not the filtered lines.
        this.result.put("stack_content", line);
    }
}
