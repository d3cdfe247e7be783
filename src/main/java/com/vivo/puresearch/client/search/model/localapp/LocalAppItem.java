/*
 * Holds one local-app search result as plain mutable fields: component class, a clone marker kept
 * as a string, keyword, package, display name, token list and a last-in-list flag. Every getter
 * returns the stored reference as it is, with no checks or defaults.
 */
package com.vivo.puresearch.client.search.model.localapp;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LocalAppItem {


    private String mClassName;
    /**
     * Kept as a String, not a boolean. setCloned takes a parameter named ids and stores it
     * unchanged.
     */
    private String mIsCloned;
    private String mKeyWord;
    private String mPackageName;
    private String mName;
    /**
     * The getter returns the same list instance that was passed to setTokenList, so changes made
     * through either reference are seen through both.
     */
    private ArrayList<String> mTokenList;
    private boolean mIsLast;

    public String getClassName() {
        return mClassName;
    }

    public String isCloned() {
        return mIsCloned;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public String getName() {
        return mName;
    }

    public ArrayList<String> getTokenList() {
        return mTokenList;
    }


    public String getPackageName() {
        return mPackageName;
    }


    public boolean isLast() {
        return mIsLast;
    }

    /**
     * Stores the flag exactly as given. Both branches amount to assigning last directly.
     */
    public void setLast(boolean last) {
        if (last) {
            mIsLast = true;
        } else {
            mIsLast = false;
        }
    }


    public void setClassName(String className) {
        mClassName = className;
    }

    public void setCloned(String ids) {
        mIsCloned = ids;
    }

    public void setKeyWord(String keyword) {
        mKeyWord = keyword;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setTokenList(ArrayList<String> tokenList) {
        mTokenList = tokenList;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }
}
