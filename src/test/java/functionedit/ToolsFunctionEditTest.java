package functionedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.function.FunctionConfigManager;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.pendant.FunctionEditPageActivity;
import com.vivo.puresearch.client.pendant.ShadowLaunchedFrom;
import com.vivo.puresearch.client.pendant.ToolFunctionChangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.task2.TaskExecutor;

/**
 * Job 18: the tools widget's long-press entry opens the function edit page, and a function added
 * there reaches the widget's saved list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLaunchedFrom.class, ShadowLaunchedFrom.StartedActivities.class})
public class ToolsFunctionEditTest {

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.getInstance().execute(done::countDown);
            done.await(5, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void addedFunctionReachesTheToolsWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BrowserDataPersistHelper.getInstance().saveString("key_function_new_data", "[{\"id\":500,\"name\":\"Translate\","
                + "\"dpLinkType\":4,\"dpLink\":\"https://m.example.com/translate\",\"extraProcess\":0,"
                + "\"bigIcon\":\"https://static.example.com/translate.png\"}]");
        FunctionConfigManager.getInstance().loadFunctionList(null);
        ShadowLaunchedFrom.StartedActivities.started.clear();

        Intent menu = new Intent("com.vivo.browser.pendant.function.edit.start")
                .setClassName(app, ToolFunctionChangeActivity.class.getName()).putExtra("value", "{\"key_widget_type\":8}");
        Robolectric.buildActivity(ToolFunctionChangeActivity.class, menu).setup();
        Intent edit = ShadowLaunchedFrom.StartedActivities.started.remove(0);
        assertEquals(FunctionEditPageActivity.class.getName(), edit.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(FunctionEditPageActivity.class, edit).setup().get();
        settle();
        GridView choices = page.findViewById(R.id.replace_grid);
        FunctionConfigItem offered = (FunctionConfigItem) choices.getAdapter().getItem(0);
        assertEquals(500, offered.getId());
        choices.getChildAt(0).findViewById(R.id.view_arrow_click_area).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        settle();

        boolean added = false;
        for (FunctionConfigItem item : ToolsWidgetFunctionManger.getInstance().getStyleList("0")) {
            added |= item.getId() == 500;
        }
        assertTrue(added);
        assertTrue(BrowserDataPersistHelper.getInstance().getString2("key_style_4_2_A_function_data_new", "").contains("\"id\":500"));
    }
}
