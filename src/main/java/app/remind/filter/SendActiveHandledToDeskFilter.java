/*
 * Builds the bundle for the desk by nesting a new "send_desk_bundle" in the shared bundle and
 * copying clipboard, request, function-word and bitmap values into it. For widget types 6, 2 and
 * 1, it also picks one of two animations, but only when the current word has no right icon, no
 * function word JSON is set and the style state for "3" is 0. The chain always proceeds, even for
 * a null bundle.
 */
package app.remind.filter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import app.action.RightHotWordAnimHelper;
import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.utils.PureSearchLog;

import android.content.SharedPreferences;

/**
 * 发送主动型数据到桌面
 *
 * @Title: SendActiveHandledToDeskFilter
 * @Package app.remind.filter
 **/
public class SendActiveHandledToDeskFilter extends Filter<HotWordManager2> {
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        PureSearchLog.logDebug(chain.getTag(), "SendOnActiveHandledToDeskFilter doFilter");
        Bundle sendBundle = new Bundle();
        if (bundle != null) {
            String curHotWord = bundle.getString("curHotWord");
            // The nested bundle is attached before it is filled. The puts below go into the same
            // object, so readers of the shared bundle see them.
            bundle.putBundle("send_desk_bundle", sendBundle);

            String functionWordJson = bundle.getString("key_insert_function_word_json");
            Bitmap bitmapOne = bundle.getParcelable("text_reminder_word_function_bitmap_os_one");
            Bitmap bitmapTwo = bundle.getParcelable("text_reminder_word_function_bitmap_os_two");
            int functionType = bundle.getInt("text_reminder_word_function_type", -1);

            boolean currentWordHasRightIcon = bundle.getBoolean("current_word_has_right_icon");
            boolean hasRequest = bundle.getBoolean("key_is_in_request");
            boolean hasInsertPushBigSpot = bundle.getBoolean("has_insert_push_big_spot");

            // Keys absent upstream copy as null and false. For example, below Android Q the clip
            // string is null.
            sendBundle.putString("key_get_clip_string", bundle.getString("key_get_clip_string"));
            sendBundle.putBoolean("key_show_clip_string", bundle.getBoolean("key_show_clip_string"));
            // Forced immediate update is off only when a pushed big hot spot was just inserted.
            sendBundle.putBoolean("key_force_update_immediately", !hasInsertPushBigSpot);
            sendBundle.putBoolean("key_is_in_request", hasRequest);
            sendBundle.putString("key_insert_function_word_json", functionWordJson);
            // The function type is copied only alongside a bitmap, so with neither bitmap present
            // the desk gets no type.
            if (bitmapOne != null) {
                sendBundle.putInt("text_reminder_word_function_type", functionType);
                sendBundle.putParcelable("text_reminder_word_function_bitmap_os_one", bitmapOne);
            }
            if (bitmapTwo != null) {
                sendBundle.putInt("text_reminder_word_function_type", functionType);
                sendBundle.putParcelable("text_reminder_word_function_bitmap_os_two", bitmapTwo);
            }

            // A missing widgetType reads as 0, which matches none of the three, so no animation is
            // added.
            int widgetStyle = bundle.getInt("widgetType");
            if (widgetStyle == 6 || widgetStyle == 2 || widgetStyle == 1) {
                boolean showReplaceFunAnim = BrowserDataPersistHelper.getInstance().getBoolean("text_remind_show_anim", false);
                int styleState = FunctionRemindManager.getInstance().getStyleState("3");
                PureSearchLog.logDebug(chain.getTag(), "showReplaceFunAnim : " + showReplaceFunAnim + " " + currentWordHasRightIcon + " " + TextUtils.isEmpty(functionWordJson));
                boolean showHotWord = RightHotWordAnimHelper.needShowHotWordAnim();
                // The replace-function animation takes precedence over the hot-word animation when
                // both would apply.
                if (showReplaceFunAnim && !currentWordHasRightIcon && TextUtils.isEmpty(functionWordJson) && styleState == 0) {
                    int animPosition = BrowserDataPersistHelper.getInstance().getInt("text_show_anim_position", -1);
                    sendBundle.putBoolean("isShowAnim", true);
                    sendBundle.putInt("animPosition", animPosition);
                    sendBundle.putInt("animType", 0);
                    // Clears the stored flag and position after use, so this animation is shown
                    // once each time the flag is set. commit writes before the chain proceeds.
                    SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
                    editor.putBoolean("key_show_hot_word_list_check", false);
                    editor.putInt("text_show_anim_position", -1);
                    editor.putBoolean("text_remind_show_anim", false);
                    editor.commit();
                } else if (!currentWordHasRightIcon & showHotWord && TextUtils.isEmpty(functionWordJson) && styleState == 0) {
                    RightHotWordAnimHelper.setAnimationBundle(sendBundle);
                }
            }
            PureSearchLog.logDebug(chain.getTag(), "onCheckWord onCallbackAfterCheckFinished hotWordTitle ：" + curHotWord + "  functionWordJson" + functionWordJson);
        }
        chain.proceed();
    }
}
