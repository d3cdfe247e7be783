/*
 * Tests the function edit page against the browser's function catalog and its night-mode extras.
 * The first test sends a three-function catalog and opens the edit page through the menu activity.
 * It then adds the first offered function to the widget's list, checks that it is saved and
 * removed again, and finally sends a new catalog to the still-open page. Between steps, settle()
 * lets work posted to TaskExecutor and the main looper finish, so the results of broadcasts and
 * clicks are in place before views and saved data are checked. The second test checks that a new
 * intent's isNight extra changes the open page's local night mode.
 */
package functionedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatDelegate;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.pendant.FunctionEditPageActivity;
import com.vivo.puresearch.client.pendant.ShadowLaunchedFrom;
import com.vivo.puresearch.client.pendant.ToolFunctionChangeActivity;
import com.vivo.puresearch.originos.provider.LauncherHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.task2.TaskExecutor;

/**
 * Job 18: the browser sends its function catalog; the tools widget's long-press entry opens the
 * function edit page, which offers the catalog, and a function added there reaches the widget's
 * saved list and leaves it again when removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLaunchedFrom.class, ShadowLaunchedFrom.StartedActivities.class})
public class ToolsFunctionEditTest {

    // Runs three rounds. Each round queues a latch countdown on TaskExecutor, waits up to five
    // seconds for it to run, then runs the main looper's pending messages, so work that passes
    // between the executor and the main thread a few times can finish. The await result is
    // ignored, so a stuck executor costs five seconds a round rather than failing here.
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.getInstance().execute(done::countDown);
            done.await(5, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A function as the browser's catalog lists it. */
    public static String function(long id, String name) {
        // Builds one catalog entry by string concatenation. The name goes in unescaped, so a name
        // with a quote or backslash would give invalid JSON. For example, function(500,
        // "Translate") gives an entry with "id":500 and "name":"Translate", and the id is reused
        // in its link and three icon paths.
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"dpLinkType\":4,\"dpLink\":\"https://m.example.com/" + id
                + "\",\"extraProcess\":0,\"bigIcon\":\"https://static.example.com/" + id + ".png\",\"whiteIcon\":\"https://static.example.com/w"
                + id + ".png\",\"blackIcon\":\"https://static.example.com/b" + id + ".png\"}";
    }

    @Test
    public void browserCatalogFunctionIsAddedAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Made directly rather than as a @Rule; this test uses it only to send broadcasts as the
        // browser.
        LauncherHost browser = new LauncherHost();
        settle();
        browser.fromBrowser(new Intent("com.vivo.browser.function.data.changed").putExtra("key_function_data",
                "[" + function(500, "Translate") + "," + function(501, "Notes") + "," + function(502, "Compass") + "]"));
        settle();
        // Cleared so that remove(0) below takes the start made by the menu activity and not an
        // earlier one.
        ShadowLaunchedFrom.StartedActivities.started.clear();

        Intent menu = new Intent("com.vivo.browser.pendant.function.edit.start")
                .setClassName(app, ToolFunctionChangeActivity.class.getName()).putExtra("value", "{\"key_widget_type\":8}");
        Robolectric.buildActivity(ToolFunctionChangeActivity.class, menu).setup();
        // The menu activity is expected to have started the edit page during setup(); remove(0)
        // throws if it started nothing.
        Intent edit = ShadowLaunchedFrom.StartedActivities.started.remove(0);
        assertEquals(FunctionEditPageActivity.class.getName(), edit.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(FunctionEditPageActivity.class, edit).setup().get();
        settle();
        GridView choices = page.findViewById(R.id.replace_grid);
        // All three catalog functions are offered while the widget's list lacks them, and the
        // first one offered is 500, the catalog's first entry.
        assertEquals(3, choices.getAdapter().getCount());
        FunctionConfigItem offered = (FunctionConfigItem) choices.getAdapter().getItem(0);
        assertEquals(500, offered.getId());
        // Tapping the first choice's arrow area moves function 500 into the widget's list; the
        // looper is then advanced by 400 ms so delayed main-thread posts run before settle().
        choices.getChildAt(0).findViewById(R.id.view_arrow_click_area).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        settle();

        GridView widget = page.findViewById(R.id.exist_grid_view);
        assertEquals(500, ((FunctionConfigItem) widget.getAdapter().getItem(0)).getId());
        // The widget's list is persisted as JSON text under key_style_4_2_A_function_data_new, so
        // a substring check for "id":500 shows that it was saved.
        assertTrue(BrowserDataPersistHelper.getInstance().getString("key_style_4_2_A_function_data_new", "").contains("\"id\":500"));
        // The added function leaves the choices: 3 - 1 = 2.
        assertEquals(2, choices.getAdapter().getCount());

        // Tapping the arrow on the widget's first item removes 500 again; after a one-second
        // advance and settle it is gone from the saved list and back among the choices (2 + 1 =
        // 3).
        widget.getChildAt(0).findViewById(R.id.view_arrow_click_area).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
        assertFalse(BrowserDataPersistHelper.getInstance().getString("key_style_4_2_A_function_data_new", "").contains("\"id\":500"));
        assertEquals(3, choices.getAdapter().getCount());

        // The browser's next catalog reaches the open page.
        browser.fromBrowser(new Intent("com.vivo.browser.function.data.changed").putExtra("key_function_data",
                "[" + function(501, "Notes") + "," + function(503, "Ruler") + "]"));
        // The new catalog holds only 501 and 503, so the open page offers two choices with 503
        // second; 502 is no longer in the catalog and 500 was removed from the widget.
        settle();
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals(503, ((FunctionConfigItem) choices.getAdapter().getItem(1)).getId());
    }

    @Test
    public void theNextIntentsNightModeReachesTheOpenPage() {
        Intent night = new Intent("com.vivo.browser.pendant.tools.widget.function.edit")
                .setClassName(RuntimeEnvironment.getApplication(), FunctionEditPageActivity.class.getName())
                .putExtra("function_widget_type", 8).putExtra("param_is_browser_dark_mode", true).putExtra("isNight", true);
        ActivityController<FunctionEditPageActivity> page = Robolectric.buildActivity(FunctionEditPageActivity.class, night).setup();
        // The page starts with isNight true, so its local night mode is forced on.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, page.get().getDelegate().getLocalNightMode());

        // new Intent(night) copies the action, component and extras, and putExtra replaces
        // isNight, so only that value differs from the first intent.
        page.newIntent(new Intent(night).putExtra("isNight", false));

        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, page.get().getDelegate().getLocalNightMode());
    }
}
