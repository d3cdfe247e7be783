/*
 * Gson model of one replacement rule: the JSON keys map to a position, a list of integers, a
 * priority and two single values, and isSameReplace compares the lists.
 */
package com.vivo.puresearch.client.function.replace;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.browser.BrowserUtils;

import java.util.List;

public class ReplaceRule {

    @SerializedName("position")
    private int position;

    @SerializedName("replace")
    private List<Integer> replace;

    @SerializedName("replacePriority")
    private int replacePriority;

    @SerializedName("firstReplace")
    private int firstReplace;

    @SerializedName("secondReplace")
    private int secondReplace;

    public int getFirstReplace() {
        return firstReplace;
    }

    public int getPosition() {
        return position;
    }

    public List<Integer> getReplace() {
        return replace;
    }

    public int getReplacePriority() {
        return replacePriority;
    }

    public int getSecondReplace() {
        return secondReplace;
    }

    /**
     * True only when both lists are non-empty and hold equal elements in the same order. For
     * example [1, 2] against [1, 2] is true, [1, 2] against [2, 1] is false, and two empty lists
     * are also false.
     */
    public boolean isSameReplace(List<Integer> newReplace) {
        if (BrowserUtils.isEmpty(this.replace)) {
            return false;
        }
        if (BrowserUtils.isEmpty(newReplace)) {
            return false;
        }

        if (this.replace.size() != newReplace.size()) {
            return false;
        }

        return this.replace.equals(newReplace);
    }

    /**
     * Lets callers override the parsed position after deserialization.
     */
    public void setPosition(int templetPosition) {
        this.position = templetPosition;
    }
}
