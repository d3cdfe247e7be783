package com.torviria.widget.responsive;

/**
 * Page margin and card padding (dp) of the responsive grid at each window size: small windows
 * up to 524dp, medium up to 920dp, large beyond.
 */
public class GridUtils {

    public static class Small {
        public static final int margin = 24;
        public static final int padding = 12;
    }

    public static class Medium {
        public static final int margin = 36;
        public static final int padding = 16;
    }

    public static class Large {
        public static final int margin = 48;
        public static final int padding = 24;
    }
}
