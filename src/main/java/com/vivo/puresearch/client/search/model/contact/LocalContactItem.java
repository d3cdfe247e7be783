/*
 * Holds one contact result as plain fields, each with a getter and a setter, and no logic. Setters
 * store the exact reference they receive, so the phone and token lists stay shared with whoever
 * passed them in. Until a setter runs, every field reads null or false.
 */
package com.vivo.puresearch.client.search.model.contact;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact found by local search. matchContact and matchDescription hold the part of the name
 * or description that matched the keyword.
 */
@Keep
public class LocalContactItem {
    private String mContactId;
    private String mContactName;
    private String mDescription;
    /**
     * Holds the matched part of the name. TextViewSnippet.setText highlights a non-empty matched
     * text instead of the keyword and tokens, and falls back to those two when the matched text is
     * null or empty.
     */
    private String mMatchContact;
    private String mMatchDescription;
    /**
     * keyWord and tokenList form the same pair of values that TextViewSnippet.init takes to mark
     * matches.
     */
    private String mKeyWord;
    /**
     * Returned by the getter as the same list object, not a copy. Changes made through the getter
     * reach this item.
     */
    private List<String> mPhoneNumberList;
    private List<String> mPhoneAddressList;
    /**
     * Declared as ArrayList in both the getter and the setter, so callers must pass that concrete
     * type.
     */
    private ArrayList<String> mTokenList;
    /**
     * Defaults to false and is changed only by setLast.
     */
    private boolean mIsLast;

    public String getContactId() {
        return mContactId;
    }

    public void setContactId(String contactId) {
        mContactId = contactId;
    }

    public String getContactName() {
        return mContactName;
    }

    public void setContactName(String contactName) {
        mContactName = contactName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getMatchContact() {
        return mMatchContact;
    }

    public void setMatchContact(String matchContact) {
        mMatchContact = matchContact;
    }

    public String getMatchDescription() {
        return mMatchDescription;
    }

    public void setMatchDescription(String matchDescription) {
        mMatchDescription = matchDescription;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public List<String> getPhoneNumberList() {
        return mPhoneNumberList;
    }

    public void setPhoneNumberList(List<String> phoneNumberList) {
        mPhoneNumberList = phoneNumberList;
    }

    public List<String> getPhoneAddressList() {
        return mPhoneAddressList;
    }

    public void setPhoneAddressList(List<String> phoneAddressList) {
        mPhoneAddressList = phoneAddressList;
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
