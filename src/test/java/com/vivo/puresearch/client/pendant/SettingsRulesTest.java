/*
 * Checks the limits behind the settings jobs: the tools widget's edit page, the shortcut
 * dispatcher's handling of unknown or unreadable values, and when the style screen sends a widget
 * update. Like PendantJobsTest, it uses ShadowLaunchedFrom to pass the caller check and record
 * starts, and it reuses PendantJobsTest.open for the shortcut and style activities. openToolsEdit
 * first feeds a browser catalog through LauncherHost and then builds the edit page.
 * ToolsFunctionEditTest.settle runs after each of those steps, so the catalog and the page data
 * are in place before any views are read.
 */
package com.vivo.puresearch.client.pendant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.originos.provider.LauncherHost;

import functionedit.ToolsFunctionEditTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The rules the settings jobs rest on: the tools widget's slot limit and its offer list, the
 * shortcut dispatcher's unknown types, and the style screen's same-style choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLaunchedFrom.class, ShadowLaunchedFrom.StartedActivities.class})
public class SettingsRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowLaunchedFrom.caller = "com.evmerel.launcher2";
        ShadowLaunchedFrom.StartedActivities.started.clear();
    }

    /**
     * The tools widget's edit page for a widget type (7: 2x2, style "2"; 8: 4x2 A, style "0"), once the
     * browser has sent its catalog: the functions the widget holds and one more, 500.
     */
    private Activity openToolsEdit(int widgetType, String style) throws Exception {
        // The catalog starts with function 500, the one extra the page can offer, then adds an
        // entry for each held function; add-slot placeholders are skipped because they have no
        // function.
        StringBuilder catalog = new StringBuilder(ToolsFunctionEditTest.function(500, "Translate"));
        for (FunctionConfigItem held : ToolsWidgetFunctionManger.getInstance().getStyleList(style)) {
            if (!held.isAddFunctionItem()) {
                catalog.append(',').append(ToolsFunctionEditTest.function(held.getId(), "Held " + held.getId()));
            }
        }
        // The catalog is sent as a JSON array in the function data broadcast.
        new LauncherHost().fromBrowser(new Intent("com.vivo.browser.function.data.changed")
                .putExtra("key_function_data", "[" + catalog + "]"));
        ToolsFunctionEditTest.settle();
        // The page is built directly by class name rather than resolved from an action, with the
        // widget type passed in the value JSON.
        Activity page = Robolectric.buildActivity(FunctionEditPageActivity.class, new Intent()
                .setClassName(app, FunctionEditPageActivity.class.getName())
                .putExtra("value", "{\"key_widget_type\":" + widgetType + "}")).setup().get();
        ToolsFunctionEditTest.settle();
        return page;
    }

    // Maps each slot to its id and each add-slot placeholder to 0, so slot lists compare with
    // assertArrayEquals and a 0 marks a free slot.
    private static long[] ids(List<FunctionConfigItem> items) {
        long[] ids = new long[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).isAddFunctionItem() ? 0 : items.get(i).getId();
        }
        return ids;
    }

    @Test
    public void fullToolsWidgetRefusesOneMore() throws Exception {
        // Style 2 must start full, with two slots that both hold functions, so the page has no
        // room to add one.
        long[] before = ids(ToolsWidgetFunctionManger.getInstance().getStyleList("2"));
        assertEquals(2, before.length);
        assertTrue(before[0] != 0 && before[1] != 0);
        Activity page = openToolsEdit(7, "2");
        GridView choices = page.findViewById(R.id.replace_grid);
        // Taps the add arrow on the only offered choice, 500; the 400 ms idle lets the page's
        // delayed reaction run.
        choices.getChildAt(0).findViewById(R.id.view_arrow_click_area).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ToolsFunctionEditTest.settle();

        // The slots are unchanged, 500 is still offered, and the toast names the two-function
        // limit.
        assertArrayEquals(before, ids(ToolsWidgetFunctionManger.getInstance().getStyleList("2")));
        assertEquals(1, choices.getAdapter().getCount());
        assertEquals("The widget holds at most 2 functions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removedFunctionIsOfferedAgainButNotWhileInTheWidget() throws Exception {
        // Every function held in style 0 is left out of the choices, so 500 is the only one
        // offered at first.
        Activity page = openToolsEdit(8, "0");
        GridView choices = page.findViewById(R.id.replace_grid);
        assertEquals(1, choices.getAdapter().getCount());
        assertEquals(500, ((FunctionConfigItem) choices.getAdapter().getItem(0)).getId());

        GridView widget = page.findViewById(R.id.exist_grid_view);
        FunctionConfigItem first = (FunctionConfigItem) widget.getAdapter().getItem(0);
        // Taps the arrow on the widget's first function, which takes it out of the widget.
        widget.getChildAt(0).findViewById(R.id.view_arrow_click_area).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ToolsFunctionEditTest.settle();

        // After the removal, four slots remain and the last is an add-slot placeholder; the
        // removed id is in none of them.
        List<FunctionConfigItem> slots = ToolsWidgetFunctionManger.getInstance().getStyleList("0");
        assertEquals(4, slots.size());
        assertTrue(slots.get(3).isAddFunctionItem());
        for (long id : ids(slots)) {
            assertTrue(id != first.getId());
        }
        // The removed function is offered again as the second choice, after 500.
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals(first.getId(), ((FunctionConfigItem) choices.getAdapter().getItem(1)).getId());
    }

    @Test
    public void shortcutOfUnknownTypeStartsNothing() throws Exception {
        // Type 10 lies past the nine known types, and not json cannot be parsed; in both cases the
        // activity must finish without starting anything.
        for (String value : new String[]{"{\"key_bundle_shortcut_function_type\":10,\"key_bundle_shortcut_h5_link\":\"https://m.example.com/b\"}",
                "not json"}) {
            Activity activity = PendantJobsTest.open(app, new Intent("com.vivo.browser.pendant.shortcut.icon7")
                    .setPackage(app.getPackageName()).putExtra("value", value));
            assertTrue(activity.isFinishing());
            assertTrue(value, ShadowLaunchedFrom.StartedActivities.started.isEmpty());
        }
    }

    @Test
    public void styleScreenSendsOnlyAChangeOrTheTransparentStyle() throws Exception {
        // Each case holds the current style, the name of the option to tap, and the expected count
        // of update broadcasts: re-choosing white while white sends none, while tapping the line
        // option from the transparent default sends one.
        String[][] cases = {{"app_widget_white_background_style", "pendant_style_white", "0"},
                {"app_widget_transparent_style_default", "pendant_style_line", "1"}};
        for (String[] c : cases) {
            int before = shadowOf(app).getBroadcastIntents().size();
            Activity activity = PendantJobsTest.open(app, new Intent("com.vivo.browser.pendant.change.widget.style")
                    .setPackage(app.getPackageName()).putExtra("value", "{\"key_bundle_widget_id\":7,\"key_bundle_widget_style\":\""
                            + c[0] + "\",\"key_bundle_widget_provider_style_os2\":false}"));
            // The case gives the option by its resource name, so getIdentifier turns it into a
            // view id.
            activity.findViewById(app.getResources().getIdentifier(c[1], "id", app.getPackageName())).performClick();
            int sent = 0;
            List<Intent> all = shadowOf(app).getBroadcastIntents();
            // Counts only the broadcasts sent since this case began, so updates from the earlier
            // case are not added in.
            for (Intent intent : all.subList(before, all.size())) {
                sent += "com.vivo.browser.app.widget_update".equals(intent.getAction()) ? 1 : 0;
            }
            assertEquals(c[0], Integer.parseInt(c[2]), sent);
        }
    }
}
