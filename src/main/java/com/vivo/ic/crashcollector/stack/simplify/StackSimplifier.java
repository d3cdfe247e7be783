/*
 * Normalizes stack text by applying the configured rules in ascending priority, with each rule's
 * output feeding the next. A rule with groupNum above zero goes to GroupSimplifier. Otherwise, a
 * rule with minLines below zero is a plain regex replace over the whole text, and every other rule
 * goes to SameLinesSimplifier. A failure is reported without blocking and leaves the text as it
 * was before that rule.
 */
package com.vivo.ic.crashcollector.stack.simplify;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.config.RuleManager;
import com.vivo.ic.crashcollector.logfile.helper.TaskExecutor;
import com.vivo.ic.crashcollector.parser.PendantStyleListener;
import com.vivo.ic.crashcollector.report.ErrorReporter;
import com.vivo.ic.crashcollector.utils.SettingsManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StackSimplifier {

    public static String simplify(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        List<SimplifyRule> rules = RuleManager.getInstance().getRules();
        if (rules == null || rules.isEmpty()) {
            return content;
        }

        content.trim();
        // The list returned by getRules is sorted in place.
        Collections.sort(rules);

        for (int i = 0; i < rules.size(); i++) {
            SimplifyRule rule = rules.get(i);
            if (rule == null) {
                continue;
            }

            if (rule.getGroupNum() > 0) {
                content = new GroupSimplifier().simplifyByGroup(rule, content);
            } else if (rule.getMinLines() < 0) {
                SettingsManager.log("NormalSimplify", "normal simplify");
                if (!TextUtils.isEmpty(rule.getRegex()) && !TextUtils.isEmpty(content)) {
                    try {
                        // With the default maxLines of -1, the replace always applies; with
                        // maxLines 30, a 25-line stack is skipped.
                        if (PendantStyleListener.countLines(content) >= rule.getMaxLines()) {
                            // The replacement is a regex replacement string, so $1 refers to group
                            // 1 of the rule's regex.
                            content = content.replaceAll(rule.getRegex(), rule.getReplacement());
                        }
                    } catch (Exception e) {
                        reportError(rule, "normal match error", e);
                        SettingsManager.log("NormalSimplify", "normal match error", e);
                    }
                }
            } else {
                content = new SameLinesSimplifier().simplify(rule, content);
            }
        }

        return content;
    }

    /**
     * The report is built and sent on TaskExecutor, not on the caller's thread. With a null rule,
     * only msg and detail are sent, and detail is empty when no exception is given.
     */
    public static void reportError(final SimplifyRule rule, final String msg, final Exception e) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ErrorReporter reporter = new ErrorReporter();
                Map<String, String> detailMap = new HashMap<String, String>();
                if (rule != null) {
                    // String.valueOf turns a null rule id into the text "null" instead of leaving
                    // the entry null.
                    detailMap.put("id", String.valueOf(rule.getRuleId()));
                    detailMap.put("reg", rule.getRegex());
                }
                detailMap.put("msg", msg);
                detailMap.put("detail", e == null ? "" : e.getMessage());
                reporter.report(40, null, detailMap);
            }
        });
    }
}
