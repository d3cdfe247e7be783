/*
 * Queries a game app's privacy protocol ContentProvider and reports whether both the current
 * privacy time and the current user time are set. queryPrivacyProtocol reads the first column of
 * the first row as a JSON string and parses it with JsonParserUtils into PrivacyProtocolInfo.
 * getPrivacyStatus turns the result into the string "true" or "false". A missing provider, an
 * empty value or a parse error all yield "false". Callers must be off the main thread, because the
 * content resolver query blocks until the provider answers.
 */
package com.vivo.puresearch.client.hotword;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class PendantGameUtils {
    private static final Uri PROTOCOL_URI = Uri.parse("content://com.vivo.game.privacy.UnionProtocolProvider/protocol");

    /**
     * 通过ContentProvider返回隐私协议信息
     */
    private static PrivacyProtocolInfo queryPrivacyProtocol() {
        // A null result stands for every failure case, and getPrivacyStatus maps null to "false".
        PrivacyProtocolInfo info = null;
        Cursor cursor = null;
        try {
            cursor = PureSearchContext.getAppContext().getContentResolver().query(PROTOCOL_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only column 0 of the first row is used, and any other rows are ignored.
                String value = cursor.getString(0);
                if (!TextUtils.isEmpty(value)) {
                    info = JsonParserUtils.parseObject(value, PrivacyProtocolInfo.class);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logError("PendantGameUtils", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 隐私协议时间和用户时间都有效时返回 "true"，否则返回 "false"
     */
    public static String getPrivacyStatus() {
        // A call on the main looper throws instead of making the blocking provider query.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("should not called from UiThread");
        }
        PrivacyProtocolInfo info = queryPrivacyProtocol();
        // Times of zero or less count as unset. For example, cpt 5 and cut 0 give "false". The
        // newest-time fields play no part here.
        if (info == null || info.getCurrentPrivacyTime() <= 0 || info.getCurrentUserTime() <= 0) {
            return "false";
        }
        return "true";
    }

    public static class PrivacyProtocolInfo {
        /**
         * Gson fills these fields from the short JSON keys, and only the two current times have
         * getters.
         */
        @SerializedName("cpt")
        private long mCurrentPrivacyTime;
        @SerializedName("npt")
        private long mNewestPrivacyTime;

        @SerializedName("cut")
        private long mCurrentUserTime;

        @SerializedName("nut")
        private long mNewestUserTime;

        public long getCurrentPrivacyTime() {
            return mCurrentPrivacyTime;
        }

        public long getCurrentUserTime() {
            return mCurrentUserTime;
        }
    }
}
