/*
 * A mutable bundle of per-request values: a user's age, sex and activity level, word ids and
 * positions, a plugin version and request identifiers. Every field is private, read and written
 * only through its paired getter and setter, with no validation and no links between fields. A new
 * instance holds Java defaults (0, null, false) until each setter is called.
 */
package com.vivo.puresearch.launcher.ai.bean;

import androidx.annotation.Keep;

@Keep
public class ExtraFeature {

    private int activeLevelD;
    private String currentWordId;
    /**
     * The boolean getter is isFromActive() and the setter is setFromActive(). Bean introspection
     * therefore sees a property called "fromActive", while field-based serialization sees the key
     * "isFromActive".
     */
    private boolean isFromActive;
    private String lastWordId;
    private int pluginVersion;
    private int realRank;
    private String requestId;
    private int userAge;
    private int userSex;
    private String uuid;
    private int wordIndex;

    public ExtraFeature() {
    }

    public int getActiveLevelD() {
        return this.activeLevelD;
    }

    public String getCurrentWordId() {
        return this.currentWordId;
    }

    public String getLastWordId() {
        return this.lastWordId;
    }

    public int getPluginVersion() {
        return this.pluginVersion;
    }

    public int getRealRank() {
        return this.realRank;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public int getUserAge() {
        return this.userAge;
    }

    public int getUserSex() {
        return this.userSex;
    }

    public String getUuid() {
        return this.uuid;
    }

    public int getWordIndex() {
        return this.wordIndex;
    }

    public boolean isFromActive() {
        return this.isFromActive;
    }

    public void setActiveLevelD(int level) {
        this.activeLevelD = level;
    }

    public void setCurrentWordId(String id) {
        this.currentWordId = id;
    }

    public void setFromActive(boolean fromActive) {
        this.isFromActive = fromActive;
    }

    public void setLastWordId(String id) {
        this.lastWordId = id;
    }

    public void setPluginVersion(int version) {
        this.pluginVersion = version;
    }

    public void setRealRank(int rank) {
        this.realRank = rank;
    }

    public void setRequestId(String id) {
        this.requestId = id;
    }

    public void setUserAge(int age) {
        this.userAge = age;
    }

    public void setUserSex(int sex) {
        this.userSex = sex;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWordIndex(int index) {
        this.wordIndex = index;
    }
}
