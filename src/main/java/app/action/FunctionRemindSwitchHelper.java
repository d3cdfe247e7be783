/*
 * Decides from remote config strings whether a reminder scene may be shown, giving lottery
 * reminders a check that depends on the weekday. Every switch is read through ConfigManager with
 * the default "true" and parsed by parseBooleanSafely with default true, so a missing key counts
 * as on. getRemindSceneSwitch is the entry point, and only the lottery total key leads into the
 * daily and weekday checks.
 */
package app.action;

import android.text.TextUtils;

import com.vivo.puresearch.client.manager.ConfigManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.Calendar;

/**
 * Singleton through the holder below. It has no fields, so every answer is recomputed from the
 * current config and the current day.
 */
public class FunctionRemindSwitchHelper {
    /**
     * Maps today's weekday, taken from Calendar in the default time zone, to the lottery switches
     * that count that day, and returns true if any of them is on. Example: on Thursday only
     * key_big_lottery_switch counts, so a value of "false" gives false.
     */
    private boolean checkLotterySwitch() {
        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        PureSearchLog.logDebug("FunctionRemindSwitchHelp", " checkLotterySwitch dayOfWeek : " + day);
        boolean result = false;

        // Sunday and Tuesday check the same pair of keys, as do Monday and Wednesday. Friday pairs
        // the colorful-star and colorful-music keys, while Thursday and Saturday check one key
        // each.
        switch (day) {
            case Calendar.SUNDAY:
                //判断当前是否可以进行彩票类通知 当前： 大乐透和七彩星
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", "Today is Sunday");
                boolean bigLottery = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_big_lottery_switch",
                        "true"), true);
                boolean colorStar = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_colorful_star_switch",
                        "true"), true);
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", " bigLottery  : " + bigLottery + " colorStar : " + colorStar);
                if (bigLottery|| colorStar) {
                    result = true;
                }
                break;
            case Calendar.MONDAY:
                //判断当前是否可以进行彩票类通知 当前： 超级乐透和七乐彩
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", "Today is Monday");
                boolean colorfulMusic = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_colorful_music_switch",
                        "true"), true);
                boolean superLotto = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_super_lotto_switch",
                        "true"), true);
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", " superLotto  : " + superLotto + " colorfulMusic : " + colorfulMusic);
                if(superLotto || colorfulMusic) {
                    result = true;
                }
                break;
            case Calendar.TUESDAY:
                //判断当前是否可以进行彩票类通知 当前： 大乐透和七彩星
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", "Today is Tuesday");
                boolean bigLot = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_big_lottery_switch",
                        "true"), true);
                boolean colorful = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_colorful_star_switch",
                        "true"), true);
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", " bigLottery  : " + bigLot + " colorStar : " + colorful);
                if (bigLot || colorful) {
                    result = true;
                }
                break;
            case Calendar.WEDNESDAY:
                //判断当前是否可以进行彩票类通知 当前： 超级乐透和七乐彩
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", "Today is Wednesday");
                boolean superLot = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_super_lotto_switch",
                        "true"), true);
                boolean musicColorful = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_colorful_music_switch",
                        "true"), true);
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", " superLotto  : " + superLot + " colorfulMusic : " + musicColorful);
                if(superLot || musicColorful) {
                    result = true;
                }
                break;
            case Calendar.THURSDAY:
                //判断当前是否可以进行彩票类通知 当前： 大乐透
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", "Today is Thursday");
                boolean bigLot1 = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_big_lottery_switch",
                        "true"), true);
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", " bigLottery  : " + bigLot1);
                if (bigLot1) {
                    result = true;
                }
                break;
            case Calendar.FRIDAY:
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", "Today is Friday");
                boolean colorStr = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_colorful_star_switch",
                        "true"), true);
                boolean colorfulMus = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_colorful_music_switch",
                        "true"), true);
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", " colorStar  : " + colorStr + " colorfulMusic : " + colorfulMus);
                if(colorStr || colorfulMus) {
                    result = true;
                }
                break;
            case Calendar.SATURDAY:
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", "Today is Saturday");
                boolean superLotd = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_super_lotto_switch",
                        "true"), true);
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", " superLotto  : " + superLotd);
                if (superLotd) {
                    result = true;
                }
                break;
            // DAY_OF_WEEK yields only the seven constants handled above, so this branch is not
            // reached in practice and would leave the result false.
            default:
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", "Error: invalid day of week");
                break;
        }

        return result;
    }

    /**
     * Same holder idiom: the instance is created on the first getInstance call, when class
     * initialization runs once.
     */
    private static class FunctionRemindSwitchHolder {
        private static final FunctionRemindSwitchHelper INSTANCE = new FunctionRemindSwitchHelper();
    }

    public static FunctionRemindSwitchHelper getInstance() {
        return FunctionRemindSwitchHolder.INSTANCE;
    }

    /**
     * Only key_lottery_total_switch gets the layered check. A false total switch wins first. Then
     * any of the 3d, happiness-eight or arrange-five switches returns true, and only when all
     * three are off does the weekday check decide. Example: total true, all three daily switches
     * false, on a Saturday with key_super_lotto_switch "true" gives true.
     */
    public boolean getRemindSceneSwitch(String key) {
        PureSearchLog.logDebug("FunctionRemindSwitchHelp", "getRemindSceneSwitch key : " + key);
        if (TextUtils.equals("key_lottery_total_switch", key)) {
            boolean switchIsOpen = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig(key,
                    "true"), true);
            PureSearchLog.logDebug("FunctionRemindSwitchHelp", " isTotalSwitch : " + switchIsOpen);
            if (!switchIsOpen) {
                return false;
            }

            // 判断当前是否可以进行彩票类通知
            boolean dd3 = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_3d_switch",
                    "true"), true);
            boolean happinessDayDay = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_hapiness_eight_switch",
                    "true"), true);
            boolean arrangeDayDay = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig("key_arrange_five_switch",
                    "true"), true);
            if(dd3 || arrangeDayDay || happinessDayDay) {
                PureSearchLog.logDebug("FunctionRemindSwitchHelp", " every day ");
                return true;
            } else {
                return checkLotterySwitch();
            }
        } else {
            // Any other key returns its own value, and a key with no config entry returns true,
            // because both the lookup and the parse default to true.
            boolean isTotalSwitch = CommonUtils.parseBooleanSafely(ConfigManager.getInstance().getConfig(key,
                    "true"), true);
            return isTotalSwitch;
        }
    }
}
