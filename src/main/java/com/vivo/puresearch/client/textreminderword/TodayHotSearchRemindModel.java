/*
 * Provides the text reminder model for function type 103: a fixed browser icon name, a desk bitmap
 * decoded from app resources, and a consume hook. The hook records that the hot word list was
 * checked and then runs the base class consumption.
 */
package com.vivo.puresearch.client.textreminderword;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.action.RightHotWordAnimHelper;

/**
 * @description: 今日热搜
 */

public class TodayHotSearchRemindModel extends BaseTextRemindWordModel {
    @Override
    public int getFunctionType() {
        return 103;
    }

    @Override
    public String getBrowserIconName() {
        PureSearchLog.logDebug("TodayHotSearchRemindMod", "getBrowserBuiltBitmapName  " +getFunctionType());
        return "today_hot_search_fire";
    }

    @Override
    public Bitmap getDeskBuiltBitmap(boolean isLand) {
        PureSearchLog.logDebug("TodayHotSearchRemindMod", "getDeskBuiltBitmap  " + getFunctionType());
        try {
            if(isLand)
                return   BitmapFactory.decodeResource(PureSearchContext.getAppContext().getResources(), R.drawable.today_hot_search_icon_os1);
            return   BitmapFactory.decodeResource(PureSearchContext.getAppContext().getResources(), R.drawable.today_hot_search_icon_os2);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable("TodayHotSearchRemindMod", "getDeskBuiltBitmap error ", e);
        }
        return null;
    }

    @Override
    public void onConsume() {
        RightHotWordAnimHelper.setHotWordListCheck();
        super.onConsume();
    }
}
