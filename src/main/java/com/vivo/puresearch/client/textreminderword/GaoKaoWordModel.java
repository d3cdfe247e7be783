/*
 * Reminder model for function type 104. It is eligible only while BrowserConfigManager reports
 * support for the new GaoKao feature. It names a fixed browser icon and decodes either the OS1 or
 * the OS2 desk bitmap from bundled drawables. It returns null if decoding throws.
 */
package com.vivo.puresearch.client.textreminderword;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class GaoKaoWordModel extends BaseTextRemindWordModel {

    @Override
    public boolean isCustomCheckPassed() {
        boolean supportShowGaoKaoWord = BrowserConfigManager.getInstance().isSupportNewGaoKao();
        PureSearchLog.logDebug("GaoKaoWordModel", "isSupportShowGaoKaoWord:" + supportShowGaoKaoWord);
        return supportShowGaoKaoWord;
    }

    @Override
    public int getFunctionType() {
        return 104;
    }

    @Override
    public String getBrowserIconName() {
        PureSearchLog.logDebug( "GaoKaoWordModel","getBrowserBuiltBitmapName  " + getFunctionType());
        return "gao_kao_word_icon_browser";
    }

    @Override
    public Bitmap getDeskBuiltBitmap(boolean isOsOne) {

        PureSearchLog.logDebug("GaoKaoWordModel", "getDeskBuiltBitmap  " + getFunctionType());
        // A decode Exception is logged and the method falls through to return null.
        try {
            if (isOsOne) {
                return BitmapFactory.decodeResource(PureSearchContext.getAppContext().getResources(), R.drawable.gao_kao_word_icon_os1);
            } else {
                return BitmapFactory.decodeResource(PureSearchContext.getAppContext().getResources(), R.drawable.gao_kao_word_icon_os2);
            }
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable("GaoKaoWordModel", "getDeskBuiltBitmap error ", e);
        }
        return null;
    }

}
