package com.vivo.puresearch.client.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

public class UrlUtils {
    /**
     * A web address anywhere in a text, with or without its scheme.
     */
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;
}
