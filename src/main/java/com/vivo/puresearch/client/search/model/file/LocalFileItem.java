/*
 * Holds one file result as plain fields set and read through accessors, with no logic and no
 * validation. Modify time and size are kept as strings in whatever form the setter receives. Every
 * field is null, 0 or false until it is set.
 */
package com.vivo.puresearch.client.search.model.file;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * One file found by local search. Match type 0 means the name matched, 1 the content.
 */
@Keep
public class LocalFileItem {
    /**
     * Set through setFileType; this class has no getter for it.
     */
    private String mFileType;
    private String mFilePath;
    private String mFileName;
    private String mModifyTime;
    private String mFileSize;
    private String mFileContent;
    /**
     * An item whose match type was never set reads 0, which is the name-match case.
     */
    private int mMatchType;
    private String mKeyWord;
    /**
     * Stored and returned by reference. A caller that changes the returned list changes this
     * item's tokens.
     */
    private ArrayList<String> mTokenList;
    /**
     * Defaults to false and is changed only by setLast.
     */
    private boolean mIsLast;

    public void setFileType(String fileType) {
        mFileType = fileType;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getModifyTime() {
        return mModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        mModifyTime = modifyTime;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public void setFileSize(String fileSize) {
        mFileSize = fileSize;
    }

    public String getFileContent() {
        return mFileContent;
    }

    public void setFileContent(String fileContent) {
        mFileContent = fileContent;
    }

    public int getMatchType() {
        return mMatchType;
    }

    public void setMatchType(int matchType) {
        mMatchType = matchType;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public ArrayList<String> getTokenList() {
        return mTokenList;
    }

    public void setTokenList(ArrayList<String> tokenList) {
        mTokenList = tokenList;
    }

    public boolean isLast() {
        return mIsLast;
    }

    public void setLast(boolean last) {
        mIsLast = last;
    }
}
