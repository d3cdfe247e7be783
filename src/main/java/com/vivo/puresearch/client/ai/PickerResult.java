/*
 * Kept data holder for an AI picker result: two function names, a recommended-function list, raw
 * float scores, a flash-light flag and an interest flag.
 */
package com.vivo.puresearch.client.ai;

import androidx.annotation.Keep;

import com.vivo.puresearch.client.browser.BrowserUtils;

import java.util.Arrays;
import java.util.List;

@Keep
public class PickerResult {
    public String firstFuncName;
    public String secondFuncName;
    public List<String> aiRecommendList;
    public boolean isFlashLight = false;

    public float[] originResult;

    public boolean interest;

    /**
     * Returns true only when the recommendation list is non-null, non-empty and contains funcName.
     * A null or empty list yields false.
     */
    public boolean isNeedFilter(String funcName) {
        if (BrowserUtils.isEmpty(aiRecommendList)) {
            return false;
        }

        return aiRecommendList.contains(funcName);
    }

    @Override
    public String toString() {
        // The string form includes only the recommendation list, the raw scores and interest. The
        // two function names and isFlashLight are left out.
        return "PickerResult{" +
                ", aiRecommendList=" + (aiRecommendList == null ? "null" : Arrays.toString(aiRecommendList.toArray())) +
                "originResult=" + Arrays.toString(originResult) +
                ", interest=" + interest +
                '}';
    }
}
