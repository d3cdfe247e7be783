/*
 * Stores and reads the vcode time string in the app's puresearchSharedPreferences file. The
 * preferences handle is fetched once, during class initialization, so PureSearchContext must
 * already hold an application context when this class is first used.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PuresearchSpUtils {
    private static SharedPreferences sharedPreferences = PureSearchContext.getAppContext()
            .getSharedPreferences("puresearchSharedPreferences", Context.MODE_PRIVATE);

    /**
     * Returns an empty string when nothing was saved.
     */
    public static String getVCodeTime(){
        String vcodeTime = "";
        if(null != sharedPreferences) {
            vcodeTime = sharedPreferences.getString("puresearch_vcode_time", "");
        }
        PureSearchLog.logDebug("PuresearchSharedPreferencesUtlis", "getPuresearchVCodeTime vcodeTime = " + vcodeTime);
        return vcodeTime;
    }

    public static void saveVCodeTime(String vcodeTime){
        if(null != sharedPreferences) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if(editor != null) {
                editor.putString("puresearch_vcode_time", vcodeTime);
                editor.apply();
            }
        }
    }
}
