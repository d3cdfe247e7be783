/*
 * Reminder model for function type 101, offered only while the system font scale level is exactly
 * 3 and the reminder has not yet been consumed. onConsume records consumption as a boolean in the
 * browser_data SharedPreferences, which hasConsumed reads back. From then on the custom check
 * fails on every later call. The model names a fixed browser icon and decodes an OS1 or OS2 desk
 * bitmap from bundled drawables.
 */
package com.vivo.puresearch.client.textreminderword;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.font.FontScaleUtils;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class IncreaseFontSizeWordModel extends BaseTextRemindWordModel {

    private static final String TAG = "IncreaseFontSizeWordModel";

    @Override
    public boolean isCustomCheckPassed() {
        if (hasConsumed()) {
            PureSearchLog.logDebug(TAG, "hasConsume" );
            return false;
        }

        if (!isStandardFontSize()) {
            PureSearchLog.logDebug(TAG, "isStandFontSize false" );
            return false;
        }
        return true;
    }

    @Override
    public int getFunctionType() {
        return 101;
    }

    @Override
    public String getBrowserIconName() {
        PureSearchLog.logDebug(TAG,"getBrowserBuiltBitmapName  " + getFunctionType());
        return "increase_font_word_icon_browser";
    }

    @Override
    public Bitmap getDeskBuiltBitmap(boolean isOsOne) {

        PureSearchLog.logDebug(TAG, "getDeskBuiltBitmap  " + getFunctionType());

        // A decode Exception is logged and null is returned.
        try {
            if (isOsOne) {
                return BitmapFactory.decodeResource(PureSearchContext.getAppContext().getResources(), R.drawable.increase_font_word_icon_os1);
            } else {
                return BitmapFactory.decodeResource(PureSearchContext.getAppContext().getResources(), R.drawable.increase_font_word_icon_os2);
            }
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "getDeskBuiltBitmap error ", e);
        }

        return null;
    }

    //记录消耗字段
    @Override
    public void onConsume() {
        PureSearchLog.logDebug(TAG,"onConsume");
        SharedPreferences sharedPreferences = PureSearchContext.getAppContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("increase_font_size_function_has_consume", true);
        // apply writes to disk asynchronously, but the in-memory preferences hold the new value at
        // once. hasConsumed therefore sees true straight after this call.
        edit.apply();
        // Base-class consumption handling still runs after the local flag is set.
        super.onConsume();
    }

    /**
     * Reads the same file and key that onConsume writes; an absent key means not consumed.
     */
    public boolean hasConsumed(){
        SharedPreferences sharedPreferences = PureSearchContext.getAppContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("increase_font_size_function_has_consume", false);
    }

    public boolean isStandardFontSize() {
        //判断用户的大字体等级是否是标准档位，即3.
        int fontScaleLevel = FontScaleUtils.getFontScaleLevel(PureSearchContext.getAppContext());
        PureSearchLog.logDebug(TAG, "userFontSize = " + fontScaleLevel);
        // Only an exact match passes, so both level 2 and level 4 fail.
        return 3 == fontScaleLevel;
    }
}
