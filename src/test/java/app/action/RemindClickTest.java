package app.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import app.config.RemindWordItem;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.originos.provider.LauncherHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import widget.OriginOsWidgetStyle;

/**
 * A tap on the widget's right remind slot: the launcher sends the remind click broadcast the app
 * gave it, and the app handles it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindClickTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    /** The AI search remind, shown while no right-area function is the AI search, carries no link. */
    @Test
    public void aiSearchRemindClickWithoutLinkResetsItsCount() {
        SharedPreferences prefs = host.context.getSharedPreferences("browser_data", 0);
        prefs.edit().putInt("right_reminder_not_consume_show_count2", 3).commit();
        RemindWordItem remind = new RemindWordItem();
        remind.setType(2);
        Intent click = CommonUtils.getRemindFunctionBroadcast(host.context, 2, remind,
                OriginOsWidgetStyle.ONE_LN_FOUR_COL.ordinal(), "app_widget_OS_VERSION_2_STYLE");

        // the app registers its receivers on a worker thread; the launcher holds the permission they ask of senders
        host.pump();
        shadowOf(host.context).grantPermissions("android.permission.FORCE_STOP_PACKAGES");
        host.context.sendBroadcast(click);
        host.pump();

        assertEquals(0, prefs.getInt("right_reminder_not_consume_show_count2", -1));
    }
}
