/*
 * Static Android helpers for the browser client. They convert dp to pixels, build rounded colour
 * backgrounds and render drawable resources into bitmaps. They also split file names and URLs, and
 * ask PackageManager whether voice search entry points are installed. The methods share no state
 * beyond the log tag, so they can be called in any order.
 */
package com.vivo.puresearch.client.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BrowserUtils {
    private static final String TAG = "DoubleTimezoneClock.Utils";

    /**
     * Scales by the context's display density, and the cast truncates: 3 dp at density 1.5 gives
     * 4.5 and returns 4.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns an empty string for null or empty input and for text that is not a valid URI.
     * Otherwise it returns URI.getHost, which is null when the input has no host part, such as a
     * bare path.
     */
    public static String getHost(String urlPath) {
        String host = "";
        if (TextUtils.isEmpty(urlPath)) {
            return "";
        }
        try {
            host = new URI(urlPath).getHost();
        } catch (URISyntaxException e) {
        }
        return host;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot parse, and nothing here
     * catches it. The radius is in pixels, not dp.
     */
    public static GradientDrawable createCornerDrawable(String color, int radiusPicel) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.parseColor(color));
        gd.setCornerRadius(radiusPicel);
        PureSearchLog.logDebug(TAG, "onUpdateSearchBoxBg,drawable=" + ((int) gd.getCornerRadius()));
        return gd;
    }

    /**
     * Returns null for a null context, a zero id or a missing drawable. A drawable without an
     * intrinsic size reports -1, which makes createBitmap throw; the catch logs and reports that,
     * and the method also returns null.
     */
    public static Bitmap drawableToBitmap(Context context, int drawableId) {
        try {
            if (context != null && drawableId != 0) {
                Drawable drawable = context.getDrawable(drawableId);
                Bitmap bitmap = null;
                if (drawable != null) {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                }
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG,
                    "getBitmapFromDrawable exception:" + e.getMessage());
            PureSearchCommonUtils.reportThrowable(context, -1, "", "getBitmapFromDrawable", e);
        }
        return null;
    }

    public static String getMonthDay() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is zero-based, hence the +1. Neither part is zero-padded, so results
        // differ in length.
        return (calendar.get(Calendar.MONTH) + 1) + "_" + calendar.get(Calendar.DATE);
    }

    /**
     * Returns null when there is no dot, otherwise the text after the last dot. For example,
     * a.b.txt gives txt, and a trailing dot gives an empty string.
     */
    public static String getExtension(String fileName) {
        if (fileName == null || !fileName.contains(".")) {
            return null;
        }
        if (fileName.length() >= fileName.lastIndexOf(".") + 1) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        return "";
    }

    /**
     * Returns null when there is no dot, otherwise everything before the last dot, so a.b.txt
     * gives a.b.
     */
    public static String getBaseName(String fileName) {
        if (fileName == null || !fileName.contains(".")) {
            return null;
        }
        if (fileName.lastIndexOf(".") >= 0) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        }
        return "";
    }

    public static boolean isEmpty(List<?> data) {
        return data == null || data.size() <= 0;
    }

    public static boolean isVoiceSearchSupported(Context context) {
        long t1 = System.currentTimeMillis();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("browser.intent.action.enter.pendant_voice_search");
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
        // what startActivity resolves against.
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        long t2 = System.currentTimeMillis();
        // The query runs on the caller's thread, so a warning is logged when it takes over a
        // second.
        if ((t2 - t1) > 1000) {
            PureSearchLog.logWarning(TAG, "isSupportVoiceSearch too long,spendTime = " + (t2 - t1));
        }
        return list != null && list.size() > 0;
    }

    public static boolean isJoviVoiceSearchSupported(Context context) {
        long t1 = System.currentTimeMillis();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("com.vivo.intent.action_WAKE_UP_AGENT");
        // Only services inside the agent package count.
        intent.setPackage(CommonUtils.getAgentPackage(context));
        List<ResolveInfo> list = pm.queryIntentServices(intent,
                PackageManager.MATCH_ALL);
        long t2 = System.currentTimeMillis();
        if ((t2 - t1) > 1000) {
            PureSearchLog.logWarning(TAG, "isSupportJoviVoiceSearch too long,spendTime = " + (t2 - t1));
        }
        return list != null && list.size() > 0;
    }

    public static Map<String, String> parseQueryParams(String searchUrl) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(searchUrl)) {
            return map;
        }
        // Only the piece between the first and second question mark is parsed.
        String[] str = searchUrl.split("[?]");
        if (str.length <= 1) {
            return map;
        }
        str = str[1].split("[&]");
        for (String s : str) {
            if (!TextUtils.isEmpty(s)) {
                // Pairs without a value are skipped, and later duplicates overwrite earlier ones.
                // Values are not URL-decoded, and a fragment stays attached, so
                // ?q=cat&n=&q=dog#top yields just q=dog#top.
                String[] tmp = s.split("[=]");
                if (tmp.length > 1) {
                    map.put(tmp[0], tmp[1]);
                }
            }
        }
        return map;
    }

}
