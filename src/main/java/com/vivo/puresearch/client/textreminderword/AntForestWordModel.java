/*
 * Supplies the reminder model for function type 102. It gives a fixed browser icon name and
 * decodes a desk bitmap from a bundled drawable, with one drawable for the OS1 style and another
 * for OS2. All other behaviour is inherited from BaseTextRemindWordModel.
 */
package com.vivo.puresearch.client.textreminderword;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class AntForestWordModel extends BaseTextRemindWordModel {

    private static final String TAG = "AntForestTextRemindMode";

    @Override
    public int getFunctionType() {
        return 102;
    }

    @Override
    public String getBrowserIconName() {
        PureSearchLog.logDebug(TAG,"getBrowserBuiltBitmapName  " + getFunctionType());
        return "ant_forest_icon";
    }

    @Override
    public Bitmap getDeskBuiltBitmap(boolean isOsOne) {
        PureSearchLog.logDebug(TAG, "getDeskBuiltBitmap  " + getFunctionType());
        // Any Exception thrown while decoding is logged and control falls through to return null,
        // so callers must cope with a missing bitmap.
        try {
            if (isOsOne) {
                return BitmapFactory.decodeResource(PureSearchContext.getAppContext().getResources(), R.drawable.ant_forest_icon_os1);
            } else {
                return BitmapFactory.decodeResource(PureSearchContext.getAppContext().getResources(), R.drawable.ant_forest_icon_os2);
            }
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "getDeskBuiltBitmap error ", e);
        }
        return null;
    }
}
