/*
 * Carries one change of the two function slots as public, mutable fields with no checks. It is
 * filled either field by field after the empty constructor or all at once by the eight-argument
 * one. Flags that are never set read false, and objects that are never set read null.
 */
package com.vivo.puresearch.client.manager;

import com.vivo.puresearch.client.browser.FunctionConfigItem;

/**
 * A change of the two right-area functions, sent to RightAreaManager (event
 * "onFunctionChangedNewInterface") and reported by DataReportHelper.
 */
public class FunctionChangeEvent {
    public boolean changeByUser;
    public FunctionConfigItem firstItem;
    public FunctionConfigItem secondItem;
    public String quickFunctionsData;
    public boolean replaceByUser;
    public String replaceFunName;
    public boolean forceChange;
    public boolean autoReplaceChange;

    public FunctionChangeEvent() {
    }

    /**
     * Assigns the arguments in the order they are declared. firstItem and secondItem keep the
     * caller's objects by reference, so a later change to them shows through this event.
     */
    public FunctionChangeEvent(boolean changeByUser, FunctionConfigItem firstItem, FunctionConfigItem secondItem,
                               String quickFunctionsData, boolean replaceByUser, String replaceFunName,
                               boolean forceChange, boolean autoReplaceChange) {
        this.changeByUser = changeByUser;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.quickFunctionsData = quickFunctionsData;
        this.replaceByUser = replaceByUser;
        this.replaceFunName = replaceFunName;
        this.forceChange = forceChange;
        this.autoReplaceChange = autoReplaceChange;
    }
}
