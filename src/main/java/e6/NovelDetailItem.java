package e6;

/**
 * One entry of the hot-word response's "novelDetails": the rank of the hot word that names a
 * novel, and the alias shown for it.
 */
public class NovelDetailItem {
    private int rank;
    private String novelAlias;

    public int getRank() {
        return rank;
    }

    public String getNovelAlias() {
        return novelAlias;
    }

    @Override
    public String toString() {
        return "NovelDetailItem{rank=" + rank + ", novelAlias=" + novelAlias + "}";
    }
}
