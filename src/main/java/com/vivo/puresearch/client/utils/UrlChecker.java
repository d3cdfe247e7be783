package com.vivo.puresearch.client.utils;

import android.util.Patterns;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells typed text that is an address from text that is a search word.
 */
public class UrlChecker {
    private static final Pattern SCHEME_URL = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*)://\\S+$");
    private static final Pattern DIRECT_URL = Pattern.compile("^(?i)(about|javascript|data|mailto|tel|sms):\\S*$");

    /**
     * "http://host", "ftp://host" and the like, with no blank inside.
     */
    public static boolean isUrlWithScheme(String text) {
        return text != null && SCHEME_URL.matcher(text).matches();
    }

    /**
     * Addresses that open as they are and take no "//", such as "about:blank" or "tel:10086".
     */
    public static boolean isDirectUrl(String text) {
        return text != null && DIRECT_URL.matcher(text).matches();
    }

    /**
     * A bare host or IP address, with an optional port and path, such as "www.example.com/a".
     */
    public static boolean isUrlWithoutScheme(String text) {
        return text != null && text.indexOf(' ') < 0 && Patterns.WEB_URL.matcher(text).matches();
    }

    /**
     * Lower-cases the scheme, leaving the rest of the address as it is.
     */
    public static String fixUrl(String url) {
        Matcher matcher = SCHEME_URL.matcher(url);
        if (!matcher.matches()) {
            return url;
        }
        String scheme = matcher.group(1);
        return scheme.toLowerCase(Locale.ROOT) + url.substring(scheme.length());
    }
}
