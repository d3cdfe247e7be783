/*
 * Immutable bundle of what a search word carries: the word, subtitle, word info, style extra,
 * type, position and source. The short constructor leaves subtitle, wordInfo and source null and
 * position 0, so callers of those getters must allow for that path.
 */
package app.config;

import com.vivo.puresearch.client.browser.HotWordsInfo;

import widget.OriginOsWidgetStyle;

public class SearchWordParams {
    private String subtitle;
    private String word;
    private HotWordsInfo wordInfo;
    private OriginOsWidgetStyle extraInfo;
    private int type;
    private int position;
    private String source;

    // constructor with subtitle, wordInfo, type, extraInfo, position, source, word
    public SearchWordParams(String subtitle, HotWordsInfo wordInfo, int type,
                             OriginOsWidgetStyle extraInfo, int position, String source,
                             String word) {
        this.subtitle = subtitle;
        this.wordInfo = wordInfo;
        this.type = type;
        this.extraInfo = extraInfo;
        this.position = position;
        this.source = source;
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns 0 both after the short constructor and when 0 was passed explicitly; the two cases
     * cannot be told apart here.
     */
    public int getPosition() {
        return position;
    }

    public HotWordsInfo getWordInfo() {
        return wordInfo;
    }

    public int getType() {
        return type;
    }

    public OriginOsWidgetStyle getExtraInfo() {
        return extraInfo;
    }

    public String getSource() {
        return source;
    }

    // alternative constructor with type, extraInfo, word
    public SearchWordParams(int type, OriginOsWidgetStyle extraInfo, String word) {
        this.type = type;
        this.extraInfo = extraInfo;
        this.word = word;
    }
}
