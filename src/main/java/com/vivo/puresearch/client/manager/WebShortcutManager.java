/*
 * Supports offering a web shortcut from the clipboard. readClipboardUrl pulls the first URL out of
 * text or HTML clip content, and isInvalidClipboard rejects whitespace-only content or content
 * matching caller-supplied regex rules. isRecentCopy checks whether the clip was copied within
 * three minutes, using a copy time read by reflection. The singleton also holds clipboardContent
 * and a clipboardChecked flag, which callers set and read.
 */
package com.vivo.puresearch.client.manager;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchLog;
import android.util.Patterns;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class WebShortcutManager {
    private String clipboardContent;
    private boolean clipboardChecked;

    public static WebShortcutManager getInstance() {
        return WebShortcutManager.InstanceHolder.INSTANCE;
    }

    /**
     * Only the first match is returned; with no match the result is an empty string.
     */
    private String extractUrl(String string) {
        Matcher matcher = Patterns.WEB_URL.matcher(string);
        String targetString = "";
        if (matcher.find()) {
            targetString = matcher.group();
            PureSearchLog.logDebug("TAG", "original content:" + string + " url:" + targetString);
        }
        return targetString;
    }

    private boolean containsUrl(String string) {
        Matcher matcher = Patterns.WEB_URL.matcher(string);
        return matcher.find();
    }

    /**
     * Every path returns a non-null string. It returns "" when the service is missing, the clip is
     * empty, the first MIME type is neither HTML nor plain text, the text is empty or has no URL,
     * or any exception occurs.
     */
    public String readClipboardUrl(Context context) {
        String clipString = null;
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) {
            return "";
        }

        try {
            ClipData clipData = cmb.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0 && clipData.getDescription().getMimeTypeCount() > 0) {
                String mimeType = clipData.getDescription().getMimeType(0);
                // Only the first MIME type of the description is checked, and only item 0 is read.
                if (ClipDescription.MIMETYPE_TEXT_HTML.equals(mimeType) || ClipDescription.MIMETYPE_TEXT_PLAIN.equals(mimeType)) {
                    String tempString = clipData.getItemAt(0).coerceToText(context).toString();
                    if (TextUtils.isEmpty(tempString)) {
                        return "";
                    }
                    // Text is cut to 2048 characters before matching, so a URL that starts after
                    // the cut is missed and one that crosses it is shortened.
                    if (tempString.length() > 2048) {
                        tempString = tempString.substring(0, 2048);
                    }
                    if (containsUrl(tempString)) {
                        clipString = extractUrl(tempString);
                    } else {
                        clipString = "";
                    }
                } else {
                    clipString = "";
                }
            } else {
                clipString = "";
            }
        } catch (Exception e) {
            clipString = "";
            PureSearchLog.logErrorWithException("WebShortcutManager", "getClipString", e);
        }
        return clipString;
    }

    public String getClipboardContent() {
        return clipboardContent;
    }

    /**
     * Rules are a JSON array of regex strings, and a null string means only the whitespace check
     * applies. Invalid JSON throws before the whitespace check, so the method then returns false.
     */
    public boolean isInvalidClipboard(String content, String clipboardJsonString) {
        JSONArray clipboardRules;
        String clipboardString;
        try {
            clipboardRules = null;
            if (clipboardJsonString != null) {
                clipboardRules = new JSONArray(clipboardJsonString);
            }
            // This pattern needs at least one whitespace character, so an empty string is not
            // rejected by it.
            if (this.isMatcherSuccess(content, "^\\s+$")) {
                return true;
            }
            if (clipboardRules != null && clipboardRules.length() > 0) {
                for (int i = 0; i < clipboardRules.length(); ++i) {
                    clipboardString = (String) clipboardRules.get(i);
                    if (clipboardString != null && this.isMatcherSuccess(content, clipboardString)) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            PureSearchLog.logErrorWithException("WebShortcutManager", "isInvalidClipboard", e);
        }

        return false;
    }

    private boolean isMatcherSuccess(String content, String pattern) {
        try {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(content);
            // matches() requires the whole content to fit the pattern; an invalid pattern is
            // logged and counts as no match.
            return m.matches();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("WebShortcutManager", "isMatcherSuccess", e);
        }
        return false;
    }

    public boolean isClipboardChecked() {
        return clipboardChecked;
    }

    public boolean isRecentCopy(Context context) {
        long copyTime = getCopiedTime(context);
        if (copyTime == -1) {
            return false;
        }
        long now = System.currentTimeMillis();
        long diff = now - copyTime; //毫秒
        // The window is 3 * 60 * 1000 = 180000 ms; a copy time later than now gives a negative
        // difference and counts as recent.
        return diff <= 3 * 60 * 1000;
    }

    public long getCopiedTime(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        long time = -1L;
        ClipData cd = cmb.getPrimaryClip();
        if (cd != null) {
            Class cmbCls = cd.getClass();
            try {
                // The method is looked up on the clip's runtime class; if it is absent, the
                // exception is logged and -1 is returned, so isRecentCopy gives false.
                Method method = cmbCls.getMethod("getCopiedTime");
                time = (long) method.invoke(cd);
                PureSearchLog.logDebug("reflectClipboard", "reflectClipboard --->" + time);
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("WebShortcutManager", "reflectClipboard", e);
            }
        }
        return time;
    }

    public void setClipboardContent(String content) {
        this.clipboardContent = content;
    }

    public void setClipboardChecked(boolean isChecked){
        this.clipboardChecked = isChecked;
    }

    private static class InstanceHolder {
        private static final WebShortcutManager INSTANCE = new WebShortcutManager();
    }
}
