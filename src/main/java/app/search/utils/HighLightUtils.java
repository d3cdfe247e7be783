/*
 * Builds a SpannableString of the content with each occurrence of the keys colored. Matching
 * ignores case. When the longest key appears verbatim in the content, only that key is used. Image
 * spans can also be attached at the start.
 */
package app.search.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 高亮显示 */
public class HighLightUtils {

  /**
   * Returns null for null content and a plain span for an empty or null key list. The caller's
   * list is modified: it is sorted, and it may be reduced to one element.
   */
  public static SpannableString highLight(
      int color, String content, List<String> keyArrays, ImageSpan[] imageSpans) {
    if (null == content) {
      return null;
    }

    if (keyArrays == null || keyArrays.size() == 0) {
      return new SpannableString(content);
    }

    // 倒序 长的在前
    keyArrays.sort((o1, o2) -> o2.length() - o1.length());
    // Longest-first order lets the longest verbatim match replace the whole list. For example,
    // keys ab and abc in "xabcx" become just abc, highlighted at 1..4.
    if (keyArrays.size() > 0) {
      if (content.contains(keyArrays.get(0))) {
        String mValue = keyArrays.get(0);
        keyArrays.clear();
        keyArrays.add(mValue);
      }
    }

    SpannableString style1 = new SpannableString(content);
    // Matching runs on a lower-cased copy, and the resulting offsets are applied to the
    // original-case span.
    SpannableString style2 = new SpannableString(content.toLowerCase(Locale.getDefault()));
    try {
      for (String key : keyArrays) {
        Pattern p = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        if (null == p) {
          continue;
        }

        // find() steps past each match, so overlapping matches of one key are not colored, while
        // matches of different keys may overlap.
        Matcher matcher = p.matcher(style2);
        while (matcher.find()) {
          int start = matcher.start();
          int end = matcher.end();
          style1.setSpan(
              new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    } catch (Exception e) {
      LogUtils.e("HighLightUtils", "getHighLightStyle Exception: " + e.getMessage());
    }
    // Each image span is attached to the first character only.
    if (imageSpans != null && imageSpans.length != 0) {
      for (ImageSpan imageSpan : imageSpans) {
        style1.setSpan(imageSpan, 0, 1, 1);
      }
    }
    return style1;
  }
}
