package app.search.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.FtTelephonyAdapter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.vivo.puresearch.client.utils.CommonUtils;

import java.util.List;

import app.util.SystemReflectUtils;
import app.opensearch.OpenSearchLog;

/**
 * 拨打电话工具类
 */
public class TelephonyUtils {

    /**
     * 直接拨打电话
     *
     * @param context    上下文
     * @param number     电话号码
     * @param name       昵称
     * @param video      是否视频通话
     * @param isMoCall   isMotionCall参数
     * @param phoneModel 卡槽序号
     */
    @SuppressLint("SecDev_Intent_01")
    public static void placeCall(Context context, String number, String name, boolean video,
                                 boolean isMoCall, int phoneModel) {
        // A null number, or one containing '@', is dropped before any permission check or intent
        // is built.
        if (number == null || number.indexOf('@') >= 0) {
            return;
        }

        // Below Android O the call is placed with an ACTION_CALL tel: intent. From O on it goes
        // through the reflective placeCall telephony API, which also receives the name,
        // motion-call and video flags that the older path does not use.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            // Without READ_PHONE_STATE the call is skipped and only logged, so the user sees no
            // feedback.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                OpenSearchLog.debug("TelephonyUtils",
                        "  checkSelfPermission ");
                return;
            }
            Intent intent = new Intent();
            Uri uri = Uri.parse("tel:" + number);
            intent.setData(uri);
            intent.setAction(Intent.ACTION_CALL);
            // phoneModel is used as an index into the call-capable accounts; for example, 1 picks
            // the second account. A value of -1 or lower leaves the choice of account to the
            // system.
            if (phoneModel > -1) {
                List<PhoneAccountHandle> list = tm.getCallCapablePhoneAccounts();
                PhoneAccountHandle handle = list.get(phoneModel);
                intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle);
            }
            CommonUtils.startActivitySafely(context, intent);
            OpenSearchLog.debug("TelephonyUtils",
                    " Intent " + intent);
        } else {
            Object param = SystemReflectUtils.createTelephonyApiParams(
                    "API_TAG_placeCall");
            SystemReflectUtils.putTelephonyParam(param, "number", number);
            // The suggestion name is added only when it is non-empty. Slot, motion-call and video
            // values are always sent, so a slot of -1 is passed through unchanged.
            if (!TextUtils.isEmpty(name)) {
                SystemReflectUtils.putTelephonyParam(param, "suggestionName", name);
            }
            SystemReflectUtils.putTelephonyParam(param, "slot", phoneModel);
            SystemReflectUtils.putTelephonyParam(param, "isMotionCall", isMoCall);
            SystemReflectUtils.putTelephonyParam(param, "isVideo", video);
            SystemReflectUtils.callTelephonyApi(param,
                    "com.android.internal.telecom.ITelecomService$Stub", "telecom");
        }
    }

    /**
     * 待机状态
     */
    public static boolean isIdle(Context context, int slot) {
        return FtTelephonyAdapter.getFtTelephony(context).isIdle(slot);
    }
}
