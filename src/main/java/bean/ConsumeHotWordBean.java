package bean;

import app.config.HotWordConfig;

/**
 * A hot word the browser reports as exposed (consumed) on its landing page, parsed from the
 * "hotwords_exposure" extra (BrowserApiAdapter.getHotWordsExposure) or from the JSON the widget
 * process hands to the main process ("consumeHotWordExpBeanStr").
 */
public class ConsumeHotWordBean {
    /** Index of the word in the request it came from; -1 when the payload has none. */
    public int id = -1;
    public String title;
    public String hotWordId;
    /** Data version of the hot-word request the word belongs to. */
    public String dataVer;
    /** A space-clean notification word rather than a hot word. */
    public boolean isSpaceWord;
    /** A text reminder word; remindTextType then says which kind. */
    public boolean isRemindTextWord;
    public int remindTextType;
    /** The word was shown from the list that is not carousel-rotated. */
    public boolean fromNotCarousel;
    public HotWordConfig mWordInfos;
    /**
     * buildInfo.functionName of the word's "wordInfos": the right-area function a built-in word
     * stands for, which replaces the right function once the word is consumed.
     */
    public String functionName;

    @Override
    public String toString() {
        return "ConsumeHotWordBean{id=" + id + ", title=" + title + ", hotWordId=" + hotWordId
                + ", dataVer=" + dataVer + ", isSpaceWord=" + isSpaceWord + ", isRemindTextWord="
                + isRemindTextWord + ", remindTextType=" + remindTextType + ", fromNotCarousel="
                + fromNotCarousel + "}";
    }
}
