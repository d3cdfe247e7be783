/*
 * Holds one simplification rule. Each field carries an @Param key name, such as "reg" for the
 * regex. maxLines and minLines default to -1, and StackSimplifier treats minLines below zero as a
 * plain replace rather than a merge.
 */
package com.vivo.ic.crashcollector.stack.simplify;

import com.vivo.ic.crashcollector.model.Param;

public class SimplifyRule implements Comparable {
    @Param(name = "id")
    private String ruleId;
    @Param(name = "reg")
    private String regex;
    @Param(name = "replace")
    private String replacement;
    @Param(name = "groupNumOfReplace")
    private int groupNum;
    @Param(name = "maxLineOfReplace")
    private int maxLines = -1;
    @Param(name = "minLineOfMerge")
    private int minLines = -1;
    @Param(name = "priority")
    private int priority;

    public int getGroupNum() {
        return groupNum;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getRegex() {
        return regex;
    }

    public String getReplacement() {
        return replacement;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getMinLines() {
        return minLines;
    }

    /**
     * Sorting is ascending by priority, so a rule with priority 1 runs before one with priority 5.
     */
    @Override
    public int compareTo(Object o) {
        SimplifyRule rule = (SimplifyRule) o;
        return this.priority - rule.priority;
    }
}
