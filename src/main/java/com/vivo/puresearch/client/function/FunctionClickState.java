/*
 * Keeps a per-id toggle flag in private SharedPreferences, stored as a long under a key built from
 * the id. A stored 1 means clicked; a missing key reads as 0, not clicked.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.puresearch.client.utils.PureSearchContext;

public class FunctionClickState {
    public static void toggleClickState(long id) {
        String sp_name = "function_click_state";
        SharedPreferences prefs = PureSearchContext.getAppContext()
            .getSharedPreferences(sp_name, Context.MODE_PRIVATE);

        String key = "click_state_key_" + id;
        SharedPreferences.Editor editor = prefs.edit();
        long currentState = prefs.getLong(key, 0L);
        // Any stored value other than 1, including the missing default 0, becomes 1, so repeated
        // calls go 0 -> 1 -> 0.
        long newState = currentState == 1L ? 0L : 1L;
        editor.putLong(key, newState);
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // getClickState call right after this already sees the new value.
        editor.apply();
    }

    public static long getClickState(long id) {
        String sp_name = "function_click_state";
        SharedPreferences prefs = PureSearchContext.getAppContext()
            .getSharedPreferences(sp_name, Context.MODE_PRIVATE);

        String key = "click_state_key_" + id;
        return prefs.getLong(key, 0L);
    }

    public static boolean isClicked(long id) {
        return getClickState(id) == 1L;
    }
}
