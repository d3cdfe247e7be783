/*
 * Pairs a remind function type with a function id, which Gson reads from the "remindFunction" and
 * "functionId" keys, and compares by value so that two items with the same pair count as equal.
 */
package com.vivo.puresearch.client.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Keep
public class RemindPriorityItem {
    public static final int REMIND_PRIORITY_TYPE_FUNCTION_ITEM = 5;

    //桌面气泡提醒功能类型参数
    @SerializedName("remindFunction")
    private int remindFunction;

    //桌面气泡小球功能id
    @SerializedName("functionId")
    private int functionId;

    public RemindPriorityItem(int remindFunction, int functionId) {
        this.remindFunction = remindFunction;
        this.functionId = functionId;
    }

    /**
     * Returns true only when the other object has exactly this class and both ints match; an
     * instance of a subclass never equals a plain instance, even when the values are the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemindPriorityItem that = (RemindPriorityItem) o;
        return remindFunction == that.remindFunction && functionId == that.functionId;
    }

    public int getFunctionId() {
        return functionId;
    }

    public int getRemindFunction() {
        return remindFunction;
    }

    /**
     * Hashes the same two fields that equals compares, so equal items share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(remindFunction, functionId);
    }

    /**
     * Changing either field changes the hash code, so an item must not be changed while it is
     * stored in a hash-based set or map.
     */
    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setRemindFunction(int remindFunction) {
        this.remindFunction = remindFunction;
    }

    @Override
    public String toString() {
        return "RemindPriorityItem{" +
                "remindFunction=" + remindFunction +
                ", functionId=" + functionId +
                '}';
    }
}
