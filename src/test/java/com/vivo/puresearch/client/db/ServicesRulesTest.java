/*
 * Checks the edge rules several services depend on. It covers the provider's answers for unknown
 * tables and for calls without arguments, all-or-nothing batches, and the log reader ignoring
 * lines outside its app, tag or time window. It also covers the phone-clone transfer service
 * refusing restores at another level or with unreadable data. Each test shares the application
 * context and the app's persisted-data helper, and sets the stored values it checks before acting.
 * The log test resets the reader's static task and watches its static read counter through
 * reflection, because the reads finish asynchronously.
 */
package com.vivo.puresearch.client.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.database.ProviderUris;
import app.log2.LogReadHelper;

import com.vivo.easytransfer.service.EasyTransferService;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.easytransfer.PendantTransferService;
import com.vivo.puresearch.originos.provider.LauncherHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The rules the services' jobs rest on: what the provider answers to what it does not know, the
 * log reader's window, and what a phone-clone restore refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    private final BrowserDataPersistHelper data = BrowserDataPersistHelper.getInstance();

    /** A table the provider does not know gives no cursor, no row and no change. */
    @Test
    public void providerIgnoresAnUnknownTable() {
        Uri unknown = Uri.parse("content://com.vivo.puresearch.pendant/no_such_table");
        ContentValues values = new ContentValues();
        values.put("key", "k");
        // Each operation on an unknown path gives its neutral answer: null for query and insert, 0
        // for update, delete and bulkInsert.
        assertNull(resolver.query(unknown, null, null, null, null));
        assertNull(resolver.insert(unknown, values));
        assertEquals(0, resolver.update(unknown, values, null, null));
        assertEquals(0, resolver.delete(unknown, null, null));
        assertEquals(0, resolver.bulkInsert(unknown, new ContentValues[]{values}));
    }

    /** A call without its arguments changes nothing that is stored. */
    @Test
    public void providerCallWithoutArgumentsKeepsTheStoredValues() {
        Uri authority = Uri.parse("content://com.vivo.puresearch.pendant");
        // Known values are stored first, so any write made by the calls below would show up as a
        // change.
        data.saveInt("key_desk_show_mt_word_switch", 1);
        data.saveString("pendant_engine_label_list", "[\"baidu\"]");
        // One call gets null extras and the other two get an empty Bundle; all three return null
        // and leave both stored values as they were set.
        assertNull(resolver.call(authority, "method_user_change_hot_word_switch", null, null));
        assertNull(resolver.call(authority, "method_browser_send_show_mt_change", null, new Bundle()));
        assertNull(resolver.call(authority, "method_browser_send_all_engine_change", null, new Bundle()));
        assertEquals(1, data.getInt("key_desk_show_mt_word_switch", -1));
        assertEquals("[\"baidu\"]", data.getString("pendant_engine_label_list", ""));
    }

    /** A batch with a bad row is kept whole or not at all. */
    @Test
    public void providerBatchWithABadRowLeavesNoRows() {
        ContentValues good = new ContentValues();
        good.put("sdk_id", "batch-rule");
        good.put("info", "{}");
        ContentValues bad = new ContentValues(good);
        bad.put("no_such_column", 1);
        // The returned count is not checked; the query on the marker sdk_id shows that the good
        // row was dropped along with the bad one.
        resolver.bulkInsert(ProviderUris.aiUserInfoUri, new ContentValues[]{good, bad});
        try (Cursor cursor = resolver.query(ProviderUris.aiUserInfoUri, null, "sdk_id = ?", new String[]{"batch-rule"}, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    /**
     * The log reader leaves out an old widget error of this app, a recent widget error of another
     * app and a recent line of this app that is no widget error: after its three reads, no report.
     */
    @Test
    public void logReaderReportsNothingOutsideItsWindow() throws Exception {
        Field reader = LogReadHelper.class.getDeclaredField("logReaderTask");
        reader.setAccessible(true);
        // Clearing the static task lets a fresh reader start even if an earlier test in the same
        // JVM left one behind.
        reader.set(null, null);
        Field reads = LogReadHelper.class.getDeclaredField("errorCount");
        reads.setAccessible(true);
        // Marks the browser as used and reloads the cached state from that stored flag before the
        // reader runs.
        data.saveBoolean("has_used_browser_before", true);
        PureSearchContext.refreshState();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        String now = format.format(new Date());
        // Ten minutes back, a time the assertions treat as outside the reader's window.
        String old = format.format(new Date(System.currentTimeMillis() - 10 * 60 * 1000));
        String widget = " W AppWidgetHostView: Error inflating AppWidget ComponentInfo{";
        // The file named by the LOGCAT_BUFFER variable is what the reader reads; each line follows
        // the threadtime layout of date, time, pid, tid, level, tag and message.
        Files.write(Paths.get(System.getenv("LOGCAT_BUFFER")), (old + "  1200  1200" + widget
                + "com.vivo.puresearch/com.vivo.puresearch.AppWidgetProviderPureSearch}: android.view.InflateException\n"
                + now + "  1200  1200" + widget + "com.other.app/com.other.app.Widget}: android.view.InflateException\n"
                + now + "  1300  1300 W ActivityManager: Exception in com.vivo.puresearch\n").getBytes(StandardCharsets.UTF_8));

        LauncherHost host = new LauncherHost();
        // Failing this app's widget inside its frame is what sets the reader going in this test.
        host.failInFrame(host.add("com.vivo.puresearch.AppWidgetProviderPureSearch", R.layout.widget_root_layout_pure_search));
        // Polls at most 100 times, 50 ms apart (about five seconds), pumping the host each round,
        // until the read counter reaches 2.
        for (int i = 0; i < 100 && (int) reads.get(null) < 2; i++) {
            host.pump();
            Thread.sleep(50);
        }
        // A further wait gives any extra read or report time to happen before the count and the
        // log are checked.
        Thread.sleep(300);
        assertEquals(2, reads.get(null));
        // No line logged under the tracker tag may mention catchFrameworkError, which would mean a
        // report was made.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoTracker")) {
            assertFalse(item.msg.contains("catchFrameworkError"));
        }
    }

    /**
     * A restore takes only data of this transfer level (1) that it can read; what the old phone
     * never set (the hot-word permission) leaves the new phone's value alone.
     */
    @Test
    public void restoreRefusesOtherLevelsAndUnreadableData() throws Exception {
        // onBind returns the transfer binder itself, so backup, setInfo and restore are called
        // directly, with no IPC.
        EasyTransferService.TransferBinder clone = (EasyTransferService.TransferBinder)
                Robolectric.setupService(PendantTransferService.class).onBind(new Intent());
        // Removing the hot-word permission before the backup means the backup carries no value for
        // it.
        context.getSharedPreferences("browser_data", 0).edit().remove("is_allow_hotwords").commit();
        data.saveInt("key_pendant_home_style", 2);
        // The backup captures home style 2.
        byte[] backup = clone.backup();

        // Both values change after the backup: a restore that applies shows as home style going
        // back to 2, while the hot-word value 0 must survive it.
        data.saveInt("key_pendant_home_style", 1);
        data.saveInt("is_allow_hotwords", 0);
        // At level 2 both restores still return true, yet neither changes anything: the level-1
        // backup is refused and the unreadable bytes are ignored.
        assertTrue(clone.setInfo(4096, "{\"transferLevel\":2}"));
        assertTrue(clone.restore(backup));
        assertTrue(clone.restore("not json".getBytes(StandardCharsets.UTF_8)));
        // Restores finish as queued work, so the main looper is idled before the values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, data.getInt("key_pendant_home_style", -1));

        // Switching to level 1 lets the very same backup apply.
        assertTrue(clone.setInfo(4096, "{\"transferLevel\":1}"));
        assertTrue(clone.restore(backup));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, data.getInt("key_pendant_home_style", -1));
        // The value 0 survives because the backup never held the permission.
        assertEquals(0, data.getInt("is_allow_hotwords", -1));
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
