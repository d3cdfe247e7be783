package com.vivo.puresearch.client.function;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.config.FunctionDisplayModel;
import app.database.ProviderUris;
import app.task2.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the function catalog, the functions the search widget's right area may show (the
 * replaceable list from the config), and the two it shows now (the display items). The edit
 * screens listen to it: onConfigInit once the data is loaded, updateExistList when the display
 * items change.
 */
public class FunctionConfigManager {
    private static final String TAG = "FunctionConfigManager";
    private static final int DISPLAY_COUNT = 2;

    public interface ConfigListener {
        void onConfigInit();

        void updateExistList(List<FunctionConfigItem> data);
    }

    private final List<FunctionConfigItem> functionList = new CopyOnWriteArrayList<>();
    private final List<Long> replaceableIds = new CopyOnWriteArrayList<>();
    private final List<FunctionConfigItem> displayItems = new CopyOnWriteArrayList<>();
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;

    private static class SingletonHolder {
        private static final FunctionConfigManager instance = new FunctionConfigManager();
    }

    public static FunctionConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The first getInstance, at app start, loads everything in the background.
     */
    private FunctionConfigManager() {
        reloadAsync();
    }

    /**
     * A listener added after the load gets onConfigInit at once, so a screen opened later still
     * builds.
     */
    public synchronized void addListener(ConfigListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (loaded) {
            listener.onConfigInit();
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reloads the catalog, the replaceable list and the display items, then calls onConfigInit on
     * every listener.
     */
    public void reloadAsync() {
        TaskExecutor.getInstance().execute(() -> {
            loadFunctionList(null);
            loadReplaceableIds(BrowserDataPersistHelper.getInstance().getString("key_replaceable_function_list", ""));
            loadDisplayItemsFromProvider();
            synchronized (this) {
                loaded = true;
                for (ConfigListener listener : listeners) {
                    listener.onConfigInit();
                }
            }
        });
    }

    /**
     * Reads the catalog from data, or from the stored function data when data is null. Functions
     * hidden for their process are left out; bad data keeps the old catalog.
     */
    public void loadFunctionList(String data) {
        JSONArray array = JsonParserUtils.parseJSONArray(data != null ? data
                : BrowserDataPersistHelper.getInstance().getString("key_function_new_data", ""));
        if (array == null) {
            return;
        }
        List<FunctionConfigItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            FunctionConfigItem item = JsonParserUtils.parseObject(JsonParserUtils.getStringAt(array, i), FunctionConfigItem.class);
            if (item != null && !isHidden(item)) {
                list.add(item);
            }
        }
        functionList.clear();
        functionList.addAll(list);
        PureSearchLog.logDebug(TAG, "loadFunctionList size = " + list.size());
    }

    /**
     * Stores the config's replaceable list, an array of ids or of objects with an "id".
     */
    public void parseFunctionList(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        BrowserDataPersistHelper.getInstance().saveString("key_replaceable_function_list", data);
        loadReplaceableIds(data);
    }

    private void loadReplaceableIds(String data) {
        JSONArray array = JsonParserUtils.parseJSONArray(data);
        if (array == null) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            long id = object != null ? object.optLong("id", -1) : array.optLong(i, -1);
            if (id != -1) {
                ids.add(id);
            }
        }
        replaceableIds.clear();
        replaceableIds.addAll(ids);
    }

    public List<FunctionConfigItem> getFunctionList() {
        return new ArrayList<>(functionList);
    }

    public boolean isInFunctionList(FunctionConfigItem item) {
        return item != null && findById(item.getId()) != null;
    }

    /**
     * The catalog functions the right area may show, in the config's order; the whole catalog
     * while the config names none.
     */
    public List<FunctionConfigItem> getAvailableItems() {
        if (replaceableIds.isEmpty()) {
            return getFunctionList();
        }
        List<FunctionConfigItem> items = new ArrayList<>();
        for (Long id : replaceableIds) {
            FunctionConfigItem item = findById(id);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The available functions that neither slot shows and that can run here.
     */
    public List<FunctionConfigItem> getUnselectedItems() {
        List<FunctionConfigItem> items = new ArrayList<>();
        for (FunctionConfigItem item : getAvailableItems()) {
            boolean shown = false;
            for (FunctionConfigItem display : displayItems) {
                if (display.getId() == item.getId() && !TextUtils.isEmpty(display.getFunName())) {
                    shown = true;
                    break;
                }
            }
            if (!shown && FunctionUtils.isItemValid(item)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Always two slots; an empty slot is a FunctionConfigItem without a name.
     */
    public List<FunctionConfigItem> getDisplayItems() {
        List<FunctionConfigItem> items = new ArrayList<>(displayItems);
        while (items.size() < DISPLAY_COUNT) {
            items.add(new FunctionConfigItem());
        }
        return items;
    }

    public List<FunctionDisplayModel> buildDisplayList() {
        List<FunctionDisplayModel> models = new ArrayList<>();
        for (FunctionConfigItem item : displayItems) {
            FunctionDisplayModel model = new FunctionDisplayModel();
            model.setId(item.getId());
            model.setHide(item.getBigFontHide());
            models.add(model);
        }
        return models;
    }

    /**
     * Takes the shown functions from the widget's current function data in the settings table.
     */
    public void loadDisplayItemsFromProvider() {
        Cursor cursor = null;
        try {
            cursor = PureSearchContext.getAppContext().getContentResolver().query(ProviderUris.commonSettingUri,
                    new String[]{"value"}, "key = ?", new String[]{"key_current_function_data_4_1"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                JSONObject object = new JSONObject(cursor.getString(0));
                setDisplayItems(JsonParserUtils.parseObject(JsonParserUtils.getString("leftIcon", object), FunctionConfigItem.class),
                        JsonParserUtils.parseObject(JsonParserUtils.getString("rightIcon", object), FunctionConfigItem.class));
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "loadDisplayItemsFromProvider", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void loadDisplayItemsAsync() {
        TaskExecutor.getInstance().execute(() -> {
            loadDisplayItemsFromProvider();
            notifyDisplayItems();
        });
    }

    /**
     * Applies the display items stored under key_current_function_data, as a phone clone restores
     * them, to the widget.
     */
    public void reloadDisplayItems() {
        List<FunctionConfigItem> items = JsonParserUtils.parseObjectByType(
                BrowserDataPersistHelper.getInstance().getString("key_current_function_data", ""),
                new TypeToken<List<FunctionConfigItem>>() {
                }.getType());
        if (BrowserUtils.isEmpty(items)) {
            return;
        }
        sendBroadcastToLaunch(items.get(0), items.size() > 1 ? items.get(1) : new FunctionConfigItem(),
                BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false), true);
    }

    /**
     * Shows left and right on every search widget and saves them as the current function data.
     */
    public void sendBroadcastToLaunch(FunctionConfigItem left, FunctionConfigItem right, boolean isChangeByUser, boolean forceChange) {
        setDisplayItems(left, right);
        notifyDisplayItems();
        FunctionUtils.saveFunctionDataWithFlags(left, right, isChangeByUser, false, "", "", forceChange);
    }

    /**
     * Puts the catalog's current copy in place of each stored item; an item no longer in the
     * catalog, or hidden for its process, becomes an add-function slot when withPlaceholder is
     * set. Add-function slots stay.
     */
    public void checkFunctionItems(List<FunctionConfigItem> items, boolean withPlaceholder) {
        if (BrowserUtils.isEmpty(items) || functionList.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            FunctionConfigItem item = items.get(i);
            if (item == null || item.isAddFunctionItem()) {
                continue;
            }
            FunctionConfigItem current = findById(item.getId());
            if (current != null) {
                items.set(i, current);
            } else if (withPlaceholder) {
                items.set(i, FunctionUtils.createDefaultPendantItem());
            }
        }
    }

    private void setDisplayItems(FunctionConfigItem left, FunctionConfigItem right) {
        List<FunctionConfigItem> items = new ArrayList<>();
        items.add(left != null ? left : new FunctionConfigItem());
        items.add(right != null ? right : new FunctionConfigItem());
        displayItems.clear();
        displayItems.addAll(items);
        BrowserDataPersistHelper.getInstance().saveString("key_current_function_data", JsonParserUtils.toJsonString(items));
    }

    /**
     * The edit screens redraw their slots in updateExistList, so it runs on the main thread.
     */
    private void notifyDisplayItems() {
        TaskExecutor.getInstance().runOnUiThread(() -> {
            for (ConfigListener listener : listeners) {
                listener.updateExistList(getDisplayItems());
            }
        });
    }

    private FunctionConfigItem findById(long id) {
        for (FunctionConfigItem item : functionList) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    private static boolean isHidden(FunctionConfigItem item) {
        return CommonUtils.shouldHideByProcess(item.getExtraProcess(), item.getDpLinkType(), item.getPackageName(), item.getStartVersion());
    }
}
