/*
 * A mutable holder for AI recommendation settings: whether hot words and recommendations show, the
 * row count for tab hot words and a placeholder text for desktop search.
 */
package com.vivo.puresearch.bean;

import androidx.annotation.Keep;

@Keep
public class AiRecommendationConfig {

    /**
     * An int, not a boolean, so the field can carry any value the setter receives.
     */
    private int displayHotWords;
    private int tabHotWordsRowCount;
    private String aiDesktopSearchPlaceholder;
    private int displayRecommendation;

    public String getAiDesktopSearchPlaceholder() {
        return aiDesktopSearchPlaceholder;
    }

    public int getDisplayHotWords() {
        return displayHotWords;
    }

    public int getDisplayRecommendation() {
        return displayRecommendation;
    }

    public int getTabHotWordsRowCount() {
        return tabHotWordsRowCount;
    }

    public void setAiDesktopSearchPlaceholder(String aiDesktopSearchPlaceholder) {
        this.aiDesktopSearchPlaceholder = aiDesktopSearchPlaceholder;
    }

    public void setDisplayHotWords(int displayHotWords) {
        this.displayHotWords = displayHotWords;
    }

    public void setDisplayRecommendation(int displayRecommendation) {
        this.displayRecommendation = displayRecommendation;
    }

    public void setTabHotWordsRowCount(int tabHotWordsRowCount) {
        this.tabHotWordsRowCount = tabHotWordsRowCount;
    }
}
