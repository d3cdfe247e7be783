/*
 * Applies a rule that rewrites only one capture group inside each match of its regex. The rule
 * runs only when it has a regex, the content is non-empty, and the content has at least maxLines
 * lines. Otherwise the content comes back unchanged. Exceptions are reported through
 * StackSimplifier.reportError and also leave the content unchanged.
 */
package com.vivo.ic.crashcollector.stack.simplify;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.parser.PendantStyleListener;
import com.vivo.ic.crashcollector.utils.SettingsManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupSimplifier {

    public String simplifyByGroup(final SimplifyRule rule, String content) {
        SettingsManager.log("GroupSimplify", "group simplify");
        if (TextUtils.isEmpty(rule.getRegex())
                || TextUtils.isEmpty(content)) {
            return content;
        }

        try {
            int lines = PendantStyleListener.countLines(content);
            // With the default maxLines of -1, any line count passes; with maxLines 20, a 12-line
            // stack is returned unchanged.
            if (lines >= rule.getMaxLines()) {
                String regex = rule.getRegex();
                return replaceGroups(Pattern.compile(regex).matcher(content), content, rule);
            }
        } catch (Exception e) {
            StackSimplifier.reportError(rule, "group match error", e);
            SettingsManager.log("GroupSimplify", "group match error", e);
        }

        return content;
    }

    private String replaceGroups(Matcher matcher, String content, SimplifyRule rule) {
        // The reset makes the scan start from the beginning of the content.
        matcher.reset();
        if (matcher.find()) {
            StringBuffer sb = new StringBuffer();
            do {
                String repl = rule.getReplacement();
                String rawString = matcher.group();
                String replaceString = null;
                int groupNum = rule.getGroupNum();
                // When the group number is out of range, an error is reported for each match, and
                // repl stays the rule's raw replacement, in which $ and backslash act as group
                // references.
                if (groupNum <= 0 ||
                        groupNum > matcher.groupCount()) {
                    StackSimplifier.reportError(rule, "group count illegal", null);
                } else {
                    replaceString = matcher.group(rule.getGroupNum());
                }
                // Every occurrence of the group text inside the match is replaced, not just the
                // group's own position.
                if (!TextUtils.isEmpty(replaceString)) {
                    // The group text is matched literally within the match, e.g. group "0x1f"
                    // in "at 0x1f" is replaced there; the rewritten match is passed to
                    // appendReplacement below as literal text.
                    repl = Matcher.quoteReplacement(
                            rawString.replaceAll(Pattern.quote(replaceString), rule.getReplacement()));
                }
                matcher.appendReplacement(sb, repl);
            } while (matcher.find());
            // The text after the last match is copied over unchanged.
            matcher.appendTail(sb);

            return sb.toString();
        }
        return content;
    }
}
