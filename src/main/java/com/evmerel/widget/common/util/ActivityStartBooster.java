package com.evmerel.widget.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Starts an activity from a widget view. The vendor ROM boosts the CPU for such a start; stock
 * Android has no boost, so this is a plain start with the given options.
 */
public class ActivityStartBooster {
    public static void startActivityBoost(Context context, Intent intent, View view, Bundle options) {
        context.startActivity(intent, options);
    }
}
