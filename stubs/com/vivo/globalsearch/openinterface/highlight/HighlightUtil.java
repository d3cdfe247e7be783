package com.vivo.globalsearch.openinterface.highlight;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the local-search engine's highlight helper (outside code). Each call gives the part
 * of the text that matched the search: the keyword if the text holds it, else the longest search
 * token it holds, ignoring case; null when nothing matched.
 */
public class HighlightUtil {

    public static String highlight(String keyword, String text, List<String> tokens) {
        return findMatchedKeyword(keyword, text, tokens);
    }

    public static String getHighlightText(String keyword, String text, List<String> tokens) {
        return findMatchedKeyword(keyword, text, tokens);
    }

    public static String findMatchedKeyword(String keyword, String text, List<String> tokens) {
        if (text == null) {
            return null;
        }
        String found = find(text, keyword);
        if (found == null && tokens != null) {
            for (String token : tokens) {
                String match = find(text, token);
                if (match != null && (found == null || match.length() > found.length())) {
                    found = match;
                }
            }
        }
        return found;
    }

    private static String find(String text, String key) {
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        int index = text.toLowerCase(Locale.ROOT).indexOf(key.trim().toLowerCase(Locale.ROOT));
        return index < 0 ? null : text.substring(index, index + key.trim().length());
    }
}
