/*
 * Plain mutable holder for one local app search entry, filled through setters and read back
 * through matching getters with no checks, so unset fields stay null or false.
 */
package com.vivo.puresearch.search.model.localapp;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LocalAppItem {
    private boolean mIsLast;
    private String mName;
    private String mPackageName;
    private String mClassName;
    private String mKeyWord;
    /**
     * The clone flag is stored as a String, not a boolean, so isCloned returns whatever text was
     * set, or null if setCloned was never called.
     */
    private String mIsCloned;
    private ArrayList<String> mTokenList;

    public String getClassName() {
        return mClassName;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this item too.
     */
    public ArrayList<String> getTokenList() {
        return mTokenList;
    }

    public String isCloned() {
        return mIsCloned;
    }

    public boolean isLast() {
        return mIsLast;
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    public void setCloned(String cloned) {
        mIsCloned = cloned;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void setLast(boolean isLast) {
        mIsLast = isLast;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setTokenList(ArrayList<String> tokenList) {
        mTokenList = tokenList;
    }
}
