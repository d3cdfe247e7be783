/*
 * Public, unchecked fields that carry the inputs for one model run, plus a toString for logging.
 * The output starts with "ModelItem", not the class name.
 */
package com.vivo.puresearch.launcher.ai.bean;

import androidx.annotation.Keep;

@Keep
public class ModelParamsItem {
    public int activeLevelD;
    public int hour;
    public String remoteName;
    public int userActive;
    public int userAge;
    public int userSex;

    /**
     * The fields print in a fixed order that differs from their declaration order.
     */
    public String toString() {
        return "ModelItem{remoteName='" + this.remoteName + "', userActive=" + this.userActive + ", hour=" + this.hour + ", userAge=" + this.userAge + ", userSex=" + this.userSex + ", activeLevelD=" + this.activeLevelD + "}";
    }
}
