/*
 * Places phone calls and picks a SIM slot. dialWithSimSelection goes through a fixed order of
 * checks: first the stored voice-call SIM setting, then the SDK level, then SIM readiness,
 * virtual-SIM and emergency-number state, then per-slot radio and idle state. Each check either
 * dials directly on a chosen slot, dials with slot -1, or falls back to a SIM chooser dialog.
 * Every direct dial ends in TelephonyUtils.placeCall through dialInternal. isCmccTest separately
 * caches a system-property check in a static field.
 */
package app.search.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;

import app.opensearch.OpenSearchLog;
import app.util.SystemReflectUtils;

import com.vivo.puresearch.client.search.widget.SimChooseDialog;
import com.vivo.puresearch.client.utils.ActivityUtils;

import java.util.Locale;

/**
 * 拨号工具类
 */
public class BbkDialUtils {

  /**
   * Null until the first isCmccTest call. After that it holds the computed result for the life of
   * the process.
   */
  private static Boolean cachedCmccTest;

  /**
   * Reads the system property once. The result is true only if the upper-cased value contains the
   * marker substring and does not equal the single excluded value exactly.
   */
  public static boolean isCmccTest() {
    Boolean cmccTest = cachedCmccTest;
    if (cmccTest != null) {
      return cmccTest;
    }
    String cmcc =
        SystemReflectUtils.getSystemProperty("ro.vivo.op.entry", "")
            .toUpperCase(Locale.getDefault());
    if (cmcc != null && cmcc.contains("CMCC") && !"CMCC_SC".equals(cmcc)) {
      cachedCmccTest = true;
    } else {
      cachedCmccTest = false;
    }
    OpenSearchLog.debug("BBKDialUtils", "is cmcc test: " + cachedCmccTest);
    return cachedCmccTest;
  }

  /**
   * Shows the SIM chooser dialog if READ_PHONE_STATE is granted. Otherwise it only starts the
   * permission request, and no call is placed on that attempt.
   */
  private static void dialWithPermissionCheck(Context context, String phoneNumber, String phoneName) {
    if (SimCardUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
      new SimChooseDialog(
          ActivityUtils.getActivity(context),context, phoneNumber, phoneName).show();
    } else {
      PermissionUtils.checkPhoneStatePermission(ActivityUtils.getActivity(context));
    }
  }

  public static void dial(Context context, String phoneNumber, String phoneName) {
    dialWithSimSelection(context, phoneNumber, phoneName, false);
  }

  /**
   * needSendBroadcast is forwarded to dialInternal, which does not pass it on to placeCall.
   */
  public static void dialWithSimSelection(
      Context context, String phoneNumber, String phoneName, boolean needSendBroadcast) {
    OpenSearchLog.debug("BBKDialUtils", " dial");
    int defaultDataCardId = getMultiSimVoiceCallSetting(context);
    // A stored preference short-circuits all other checks. For example, a setting of 3 maps to 1,
    // and the call is dialed on slot 1.
    if (defaultDataCardId > -1) {
      dialDirectly(context, phoneNumber, phoneName, (defaultDataCardId == 1) ? 1 : 0, needSendBroadcast);
      return;
    }
    // Below API 26, slot -1 is passed and no SIM checks run.
    if (Build.VERSION.SDK_INT < 26) {
      dialDirectly(context, phoneNumber, phoneName, -1, needSendBroadcast);
    } else if (!SimCardUtils.isMultiSim(context)
        || !SimCardUtils.isSimReady(context, 0)
        || SimCardUtils.isVsimEnabled(0)
        || !SimCardUtils.isSimReady(context, 1)
        || SimCardUtils.isVsimEnabled(1)
        || PhoneNumberUtils.isEmergencyNumber(phoneNumber)) {
      dialDirectly(context, phoneNumber, phoneName, -1, needSendBroadcast);
    } else if (!SimCardUtils.isRadioOn(context, 0) && !SimCardUtils.isRadioOn(context, 1)) {
      dialWithPermissionCheck(context, phoneNumber, phoneName);
    } else if (SimCardUtils.isRadioOn(context, 0) && !SimCardUtils.isRadioOn(context, 1)) {
      dialDirectly(context, phoneNumber, phoneName, 0, needSendBroadcast);
    } else if (SimCardUtils.isRadioOn(context, 0) || !SimCardUtils.isRadioOn(context, 1)) {
      if (TelephonyUtils.isIdle(context, 0) && !TelephonyUtils.isIdle(context, 1)) {
        dialDirectly(context, phoneNumber, phoneName, 1, needSendBroadcast);
      } else if (TelephonyUtils.isIdle(context, 1) && !TelephonyUtils.isIdle(context, 0)) {
        dialDirectly(context, phoneNumber, phoneName, 0, needSendBroadcast);
      } else {
        dialWithPermissionCheck(context, phoneNumber, phoneName);
      }
    } else {
      // The remaining case is slot 0's radio off and slot 1's on, so the call goes to slot 1.
      dialDirectly(context, phoneNumber, phoneName, 1, needSendBroadcast);
    }
  }

  public static void dialOnSim(Context context, String phoneNumber, String phoneName, int slot) {
    dialDirectly(context, phoneNumber, phoneName, slot, false);
  }

  public static void dialDirectly(
      Context context, String phoneNumber, String phoneName, int slot, boolean needSendBroadcast) {
    OpenSearchLog.debug("BBKDialUtils", " dialDirectly");
    dialInternal(context, phoneNumber, phoneName, slot, needSendBroadcast, false);
  }



  public static void dialInternal(
      Context context,
      String phoneNumber,
      String phoneName,
      int slot,
      boolean needSendBroadcast,
      boolean isNewTask) {
    TelephonyUtils.placeCall(context, phoneNumber, phoneName, false, isNewTask, slot);
  }

  /**
   * Maps the global setting to a slot: 0 and 2 give slot 0, 1 and 3 give slot 1, and a missing or
   * other value gives -1, which means no preference.
   */
  public static int getMultiSimVoiceCallSetting(Context context) {
    switch (Settings.Global.getInt(
        context.getContentResolver(), "vivo_multi_sim_voice_call", -1)) {
      case 0:
        return 0;
      case 1:
        return 1;
      case 2:
        return 0;
      case 3:
        return 1;
      default:
        return -1;
    }
  }
}
