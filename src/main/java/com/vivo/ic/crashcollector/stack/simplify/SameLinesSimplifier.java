package com.vivo.ic.crashcollector.stack.simplify;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.parser.PendantStyleListener;
import com.vivo.ic.crashcollector.utils.SettingsManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collapses runs of identical adjacent lines once a trigger line matching the rule's regex has
 * appeared. Lines before the trigger are copied as they are.
 */
public class SameLinesSimplifier {
    private String mergeSameLines(SimplifyRule rule, String content) {
        String[] lines = content.split("\n");
        StringBuilder newLog = new StringBuilder();
        String lastLine = "";
        // once a line matches the rule's regex, repeated lines are merged from there on
        boolean needCheck = TextUtils.isEmpty(rule.getRegex());

        for (String s:lines) {
            // Once needCheck is true it stays true, and the regex is not tested again.
            if (!needCheck) {
                Pattern pattern = Pattern.compile(rule.getRegex());
                Matcher matcher = pattern.matcher(s);
                needCheck = matcher.find();
            }

            if (needCheck) {
                // Only adjacent repeats go: after the trigger, A, B, B, C becomes A, B, C, but B,
                // C, B is kept.
                if (!s.equals(lastLine)) {
                    newLog.append(s).append("\n");
                    lastLine = s;
                }
            } else {
                newLog.append(s).append("\n");
                // lastLine is also tracked before the trigger, so a trigger line equal to the line
                // just before it is dropped.
                lastLine = s;
            }
        }

        String simplified = newLog.toString();
        // Each kept line ends with a newline; an empty result falls back to the original content.
        if (!TextUtils.isEmpty(simplified)) {
            return simplified;
        } else {
            return content;
        }
    }

    public String simplify(SimplifyRule rule, String content) {
        SettingsManager.log("SameLinesSimplify", "same line simplify");
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        try {
            if (rule.getMinLines() < 0) {
                return content;
            }

            int lines = PendantStyleListener.countLines(content);
            // Both bounds must be met: with minLines 10 and maxLines -1, a 10-line stack is merged
            // and a 9-line stack is left alone.
            if (lines >= rule.getMinLines()
                    && lines >= rule.getMaxLines()) {
                return mergeSameLines(rule, content);
            }
        } catch (Exception e) {
            StackSimplifier.reportError(rule, "same line match error", e);
            SettingsManager.log("SameLinesSimplify", "same line match error", e);
        }

        return content;
    }
}
