/*
 * Static helpers for Robolectric tests that build the device around the search page and read back
 * what it shows. setUp must run first: it binds the browser, widget and contacts providers to
 * their authorities and installs the engine package, and addContact, addHistory and history all go
 * through the content resolver to those providers. installApp, addFile and the two insert helpers
 * seed data. openFromWidget starts the page, draws one frame and pumps the queues through settle.
 * texts and find then walk the resulting view tree, skipping every subtree that is not VISIBLE.
 */
package com.vivo.puresearch.client.search;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.contacts.ContactsProvider;
import com.vivo.browser.BrowserProvider;
import com.vivo.browser.PendantProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config2.HotWordUrls;
import app.task2.TaskExecutor;

/**
 * The device the search page runs on: the browser's and the contacts app's providers, the
 * local-search engine app, apps and files, and the launcher that opens the page.
 */
public class SearchDevice {

    /**
     * The system starts what an activity asks with startActivityIfNeeded; it is recorded as the
     * activity's other starts are.
     */
    @Implements(android.app.Activity.class)
    public static class StartsRecorded extends ShadowActivity {
        /**
         * Forwarding to startActivity lets the shadow record the intent as it records the
         * activity's other starts, and returning true tells the caller the start went through.
         */
        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode) {
            realActivity.startActivity(intent);
            return true;
        }
    }

    /**
     * The Robolectric application; each helper reaches the package manager, the resolver and the
     * providers through it.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The other apps' providers, the engine app. */
    public static void setUp() {
        // Each provider answers resolver calls for URIs under the authority given here, so these
        // registrations must come before any insert or query the helpers make.
        Robolectric.setupContentProvider(BrowserProvider.class, "com.vivo.browser");
        Robolectric.setupContentProvider(PendantProvider.class, "com.vivo.browser.pendant");
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // Only a package name and version code are set, so the engine package has no application
        // info, label or activity.
        PackageInfo engine = new PackageInfo();
        engine.packageName = "com.vivo.globalsearch";
        engine.versionCode = 52300;
        shadowOf(context().getPackageManager()).installPackage(engine);
        ShadowEnvironment.addExternalDir("storage");
    }

    /**
     * The two-argument form installs a launcher app; the three-argument overload adds
     * CATEGORY_DEFAULT, so the filter ends up with MAIN, LAUNCHER and DEFAULT.
     */
    static void installApp(String packageName, String label) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        installApp(packageName, label, filter);
    }

    /** An app whose activity handles the filter's intents. */
    static void installApp(String packageName, String label, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is set as a plain string, so the label is read without any resource lookup.
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        // For example, "com.example.notes" gets the activity "com.example.notes.Main".
        activity.name = packageName + ".Main";
        activity.applicationInfo = info.applicationInfo;
        pm.addOrUpdateActivity(activity);
        // Implicit activity intents only resolve to filters that carry CATEGORY_DEFAULT. The
        // caller's filter object is changed in place.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    /**
     * Inserts one phone row into the contacts provider. The id groups rows, so two numbers with
     * the same id belong to one contact.
     */
    static void addContact(String id, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.CONTACT_ID, id);
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        context().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    static File addFile(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Creates subfolders for names such as "docs/a.txt"; the parent is never null because the
        // file always sits under the storage directory.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // The file always gets the same four characters, so it is never empty. A file that
            // already exists is truncated and rewritten.
            writer.write("text");
        }
        return file;
    }

    /**
     * The date only sets the order: history sorts by it, largest first.
     */
    static void addHistory(String search, long date) {
        ContentValues values = new ContentValues();
        values.put("search", search);
        values.put("date", date);
        context().getContentResolver().insert(HotWordUrls.BrowserContract.searchesUri, values);
    }

    /** The searches the browser keeps, newest first. */
    static List<String> history() {
        List<String> words = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row throws.
        try (Cursor cursor = context().getContentResolver().query(HotWordUrls.BrowserContract.searchesUri,
                new String[]{"search"}, null, null, "date DESC")) {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        }
        return words;
    }

    /** Opens the page as the quick-search widget does: explicit class, launch_from 1, new task. */
    public static ActivityController<QuickSearchActivity> openFromWidget() {
        Intent intent = new Intent().setClassName(context(), QuickSearchActivity.class.getName())
                .putExtra("launch_from", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup drives the activity through create, start, resume and visible.
        ActivityController<QuickSearchActivity> controller =
                Robolectric.buildActivity(QuickSearchActivity.class, intent).setup();
        // The first frame: the page finishes its start once it has been drawn.
        View decor = controller.get().getWindow().getDecorView();
        // createBitmap rejects zero sizes, and the decor view may not be laid out yet, so each
        // side is raised to at least 1 pixel.
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888)));
        // With a condition that is never true, this always pumps for the full 300 ms.
        settle(() -> false, 300);
        return controller;
    }

    /** Runs the main and worker queues until the condition holds or the time is up. */
    static boolean settle(BooleanSupplier done, long millis) {
        // The deadline uses wall-clock time, while idleFor moves only the looper's own clock. Each
        // pass therefore advances that clock 100 ms, and a 300 ms wait can move it well beyond 300
        // ms.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // The worker queue runs first, so anything it posts to the main queue runs in the same
            // pass.
            shadowOf(TaskExecutor.getInstance().getLooper()).idle();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            // The condition is checked only after pumping, so even one that already holds gets one
            // full pass.
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The short real sleep lets background threads outside the loopers make progress
                // between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait just as a timeout does, returning false.
                return false;
            }
        }
    }

    /** The texts of the visible text views under the root. */
    static List<String> texts(View root) {
        // Texts are collected in depth-first order, each parent before its children.
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view ends the walk for its whole subtree, so text under a hidden parent
        // is left out even if the child itself is VISIBLE.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts are TextViews, so their text is collected too; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first visible view under the root that shows the text, or null. */
    static View find(View root, String text) {
        // Uses the same pruning as collect, and returns the first match in depth-first order.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact, with no trimming or case folding. An empty search text matches an
        // empty TextView, which texts would skip.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
