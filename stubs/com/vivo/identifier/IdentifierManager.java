package com.vivo.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device's identifier service (OAID, VAID, AAID). Each id is made once, at
 * random, and kept in the app's preferences, so it stays the same until the app's data is
 * cleared.
 */
public class IdentifierManager {

    public static String getOAID(Context context) {
        return getId(context, "oaid");
    }

    public static String getVAID(Context context) {
        return getId(context, "vaid");
    }

    public static String getAAID(Context context) {
        return getId(context, "aaid");
    }

    private static synchronized String getId(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("identifier", Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(key, id).apply();
        }
        return id;
    }
}
