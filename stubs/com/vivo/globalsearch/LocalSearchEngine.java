package com.vivo.globalsearch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.format.DateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the device's local-search engine (the app com.vivo.globalsearch). It searches what
 * the device holds, ignoring case: module 0 the launchable apps by label, module 1 the contacts'
 * phone entries by name or number, module 7 the file names under external storage. It answers in
 * the engine's JSON: {"_packageName", "type", "data": [{"_id", field: [[values], weight]}],
 * "tokenList"}.
 */
public class LocalSearchEngine {
    private static final int MAX_DEPTH = 8;

    public static String search(Context context, int moduleType, String keyword) throws JSONException {
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        JSONArray data = new JSONArray();
        if (moduleType == 0) {
            searchApps(context, key, data);
        } else if (moduleType == 1) {
            searchContacts(context, key, data);
        } else if (moduleType == 7) {
            searchFiles(Environment.getExternalStorageDirectory(), key, data, 0);
        }
        return new JSONObject()
                .put("_packageName", "com.vivo.globalsearch")
                .put("type", moduleType)
                .put("data", data)
                .put("tokenList", new JSONArray().put(keyword.trim()))
                .toString();
    }

    private static void searchApps(Context context, String key, JSONArray data) throws JSONException {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String label = String.valueOf(info.loadLabel(pm));
            if (label.toLowerCase(Locale.ROOT).contains(key)) {
                data.put(new JSONObject()
                        .put("_id", info.activityInfo.packageName + "/" + info.activityInfo.name)
                        .put("packageName", field(info.activityInfo.packageName))
                        .put("name", field(label))
                        .put("className", field(info.activityInfo.name))
                        .put("isCloned", field("0")));
            }
        }
    }

    private static void searchContacts(Context context, String key, JSONArray data) throws JSONException {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, List<String>> numbers = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                names.put(id, cursor.getString(1));
                if (!numbers.containsKey(id)) {
                    numbers.put(id, new ArrayList<>());
                }
                numbers.get(id).add(cursor.getString(2));
            }
        }
        for (Map.Entry<String, String> contact : names.entrySet()) {
            String name = contact.getValue() == null ? "" : contact.getValue();
            List<String> phones = numbers.get(contact.getKey());
            String matchedNumber = null;
            for (String phone : phones) {
                if (phone != null && phone.replace(" ", "").contains(key)) {
                    matchedNumber = phone;
                }
            }
            if (!name.toLowerCase(Locale.ROOT).contains(key) && matchedNumber == null) {
                continue;
            }
            JSONObject item = new JSONObject()
                    .put("_id", contact.getKey())
                    .put("contact_id", field(contact.getKey()))
                    .put("contact_name", field(name))
                    .put("phoneNumber", field(phones.toString()));
            if (!name.toLowerCase(Locale.ROOT).contains(key)) {
                item.put("description", field(matchedNumber));
            }
            data.put(item);
        }
    }

    private static void searchFiles(File dir, String key, JSONArray data, int depth) throws JSONException {
        File[] files = dir == null ? null : dir.listFiles();
        // Directories nested more than eight levels below the storage root are not listed, and a
        // directory whose listFiles gives null is skipped without error.
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.ROOT).contains(key)) {
                String name = file.getName();
                String path = file.isDirectory() ? file.getAbsolutePath() + "/" : file.getAbsolutePath();
                data.put(new JSONObject()
                        .put("_id", path)
                        .put("file_type", field(name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : ""))
                        .put("file_path", field(path))
                        .put("file_name", field(name))
                        .put("last_modifiedTime", field(String.valueOf(
                                DateFormat.format("yyyy/MM/dd", file.lastModified()))))
                        .put("file_size", field(file.isDirectory() ? "" : sizeOf(file)))
                        .put("match_type", field("0")));
            }
            if (file.isDirectory()) {
                searchFiles(file, key, data, depth + 1);
            }
        }
    }

    private static String sizeOf(File file) {
        double size = file.length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the size is under 1024 or GB is reached; for example 1536 bytes
        // gives "1.50KB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f%s", size, units[unit]);
    }

    private static JSONArray field(String value) {
        // Every field holds one value with weight 1, so field("a") gives [["a"],1].
        return new JSONArray().put(new JSONArray().put(value)).put(1);
    }
}
