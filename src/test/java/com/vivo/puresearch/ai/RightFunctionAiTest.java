package com.vivo.puresearch.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.originos.provider.LauncherHost;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 26: a widget the launcher shows starts the app's daily report pass, whose right-area feature
 * report runs through the AI model service of :aiModel and is kept. (Its own class: the widget needs
 * the main process, which AiModelProcessTest's :aiModel starts would share in one JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class RightFunctionAiTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Test
    public void widgetShownRunsTheDailyFeatureReportThroughTheModelService() throws Exception {
        Application app = host.context;
        // The system hands the app's binds of its AI model service (in :aiModel) to the service,
        // which loads the model plug-in when first called.
        Intent bind = new Intent("com.vivo.browser.ai.model.service").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, AiService.class),
                Robolectric.setupService(AiService.class).onBind(bind));
        host.withBrowser().withServer().withLauncherService();

        int id = host.addSearchWidgetShowingWords();
        // On the home screen, whose window holds the widget, it keeps the app's service bound.
        host.attach(id);
        host.show(id);
        assertTrue(host.waitFor(10, id, () -> !BrowserDataPersistHelper.getInstance()
                .getString("rightFunctionFeatureReportInfo", "").isEmpty()));
        JSONObject result = new JSONObject(BrowserDataPersistHelper.getInstance().getString("rightFunctionFeatureReportInfo", ""));
        assertEquals("right_func_feature_report", result.getString("subBizKey"));
        assertEquals(1, new JSONObject(result.getString("featureJson")).getInt("pkgFeatureVersion"));
    }
}
