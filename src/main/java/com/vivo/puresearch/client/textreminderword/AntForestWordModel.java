package com.vivo.puresearch.client.textreminderword;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.AppContext;
import com.vivo.puresearch.client.utils.AppLog;

public class AntForestWordModel extends BaseTextRemindWordModel {

    private static final String TAG = "AntForestTextRemindMode";

    @Override
    public int getFunctionType() {
        // Matched against the function field of the config by TextRemindWordModule.getModel.
        return 102;
    }

    @Override
    public String getBrowserIconName() {
        AppLog.logDebug(TAG,"getBrowserBuiltBitmapName  " + getFunctionType());
        return "ant_forest_icon";
    }

    @Override
    public Bitmap getDeskBuiltBitmap(boolean isOsOne) {
        AppLog.logDebug(TAG, "getDeskBuiltBitmap  " + getFunctionType());
        // Any exception while decoding is logged and the method returns null, so callers must
        // handle a null bitmap.
        try {
            if (isOsOne) {
                return BitmapFactory.decodeResource(AppContext.getAppContext().getResources(), R.drawable.ant_forest_icon_os1);
            } else {
                return BitmapFactory.decodeResource(AppContext.getAppContext().getResources(), R.drawable.ant_forest_icon_os2);
            }
        } catch (Exception e) {
            AppLog.logDebugWithThrowable(TAG, "getDeskBuiltBitmap error ", e);
        }
        return null;
    }
}
