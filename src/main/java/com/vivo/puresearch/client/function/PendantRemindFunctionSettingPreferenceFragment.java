/*
 * Builds the remind-function settings screen from an XML preference resource. It holds three fixed
 * switches, a lottery entry that opens LotteryRemindSettingActivity, and extra switches generated
 * from a JSON notice-switch list stored under a persistence key. onCreatePreferences inflates the
 * resource, looks up the items, adds the generated switches, attaches listeners and applies
 * styles, in that order. onViewCreated then hands the fragment to FunctionUtils as the
 * ConfigCallback, whose applyConfig sets the three fixed switches. A fixed switch writes its value
 * as a string through FunctionUtils; a generated switch writes through BaseTextRemindWordModel,
 * keyed by its function.
 */
package com.vivo.puresearch.client.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.NoticeSwitchConfig;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.textreminderword.BaseTextRemindWordModel;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.SkinUtils;
import app.theme.ThemeUtils;

import java.util.List;
import java.util.Map;

public class PendantRemindFunctionSettingPreferenceFragment extends PreferenceFragmentCompat
        implements ConfigCallback, Preference.OnPreferenceChangeListener {
    private static final String TAG = "PendantRemindFunctionSettingPreferenceFragment";
    /**
     * These keys must match the resource's preference keys: findPreference looks items up by them,
     * and onPreferenceChange switches on them.
     */
    private static final String LOTTERY_DRAW_KEY = "lottery_draw";
    private static final String WEATHER_SCENE_KEY = "weather_scene";
    private static final String AIE_SCENE_KEY = "aie_scene";
    private static final String CLEAN_SPACE_KEY = "clean_space";
    private SwitchPreference weatherSwitch;
    private SwitchPreference aieSwitch;
    private SwitchPreference cleanSpaceSwitch;
    private Preference lotteryPreference;
    private PreferenceGroup settingItemCategory;
    private PreferenceGroup weatherCategory;
    private PreferenceGroup lotteryCategory;
    /**
     * Starts false, is overwritten from the persisted key_is_night in bindPreferences, and is then
     * overwritten by applyNightMode calls from the host activity.
     */
    private boolean isNight = false;
    /**
     * Null until onCreateView. PreferenceFragmentCompat calls onCreatePreferences earlier, so the
     * applyNightMode call made there skips the background; the call in onViewCreated sets it.
     */
    private View rootView;

    /**
     * Does nothing when the stored JSON is null or empty, the category is missing or there is no
     * context. Each entry that is non-null and has non-empty switch text becomes one switch titled
     * with that text. For example, a list of three entries where one has empty text yields two
     * switches. A parse or other failure is logged and reported, and switches added before the
     * failure stay in place.
     */
    private void loadNoticeSwitches() {

        String configJson = BrowserDataPersistHelper.getInstance().getString(
                "key_config_page_notice_switches", null);

        PureSearchLog.logDebug(TAG, "configJson : " + configJson);
        if (!TextUtils.isEmpty(configJson)) {
            if (settingItemCategory != null && getContext() != null) {
                try {
                    List<NoticeSwitchConfig> configNewItemList = JsonParserUtils.parseObjectByType(configJson,
                            new TypeToken<List<NoticeSwitchConfig>>() {
                            }.getType());
                    PureSearchLog.logDebug(TAG, "configNewItemList : " + configNewItemList);
                    if (!BrowserUtils.isEmpty(configNewItemList)) {
                        for (NoticeSwitchConfig config : configNewItemList) {
                            if (config != null && !TextUtils.isEmpty(config.getSwitchText())) {
                                SwitchPreference setItem = new SwitchPreference(getContext());
                                setItem.setTitle(config.getSwitchText());
                                // The checked state is read from the model once, when the switch
                                // is created.
                                setItem.setChecked(BaseTextRemindWordModel.isSettingSwitchOpen(config.getFunction()));
                                // Generated switches have no key and get their own listener
                                // instead of the fragment's. It captures its config and stores the
                                // new Boolean for that function. Returning true lets the switch
                                // show the new state.
                                setItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                                    @Override
                                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                                        BaseTextRemindWordModel.setSettingSwitchOpen(config.getFunction(),
                                                (Boolean) newValue);
                                        return true;
                                    }
                                });
                                settingItemCategory.addPreference(setItem);
                            }
                        }
                    }
                } catch (Exception e) {
                    PureSearchLog.logError(TAG, "load NoticeSwitchConfig error : " + e.getMessage());
                    PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "load NoticeSwitchConfig error", e);
                }
            }
        }
    }

    /**
     * Needs bindPreferences to have run. All four fixed preferences must exist in the resource,
     * since they are used here without null checks.
     */
    private void bindListeners() {
        aieSwitch.setOnPreferenceChangeListener(this);
        weatherSwitch.setOnPreferenceChangeListener(this);
        cleanSpaceSwitch.setOnPreferenceChangeListener(this);

        // Copies the three theme extras from the host activity's intent. The new activity's base
        // class then resolves night mode the same way the host did. With no host activity, nothing
        // starts and false leaves the click unhandled.
        lotteryPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent showOffActivity = new Intent(getContext(), LotteryRemindSettingActivity.class);
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = activity.getIntent();
                    showOffActivity.putExtra("isNight", IntentUtils.getBooleanExtra(intent, "isNight", false));
                    showOffActivity.putExtra("param_is_browser_dark_mode", IntentUtils.getBooleanExtra(intent, "param_is_browser_dark_mode", false));
                    // -1 is the default when the extra is absent; the base activity treats only
                    // the value 2 as following the system.
                    showOffActivity.putExtra("param_is_follow_system", IntentUtils.getIntExtra(intent, "param_is_follow_system", -1));

                    startActivity(showOffActivity);
                    // Called right after startActivity: the new screen slides in from the right
                    // while the host stays in place.
                    activity.overridePendingTransition(R.anim.in_from_right_to_center, R.anim.slide_stay);
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    private void bindPreferences() {
        aieSwitch = (SwitchPreference) findPreference(AIE_SCENE_KEY);
        weatherSwitch = (SwitchPreference) findPreference(WEATHER_SCENE_KEY);
        cleanSpaceSwitch = (SwitchPreference) findPreference(CLEAN_SPACE_KEY);
        lotteryPreference = (Preference) findPreference(LOTTERY_DRAW_KEY);
        settingItemCategory = (PreferenceGroup) findPreference("setting_item_views");
        weatherCategory = (PreferenceGroup) findPreference("weather_container");
        lotteryCategory = (PreferenceGroup) findPreference("lotteries");
        // Reads the flag the base activity persists under key_is_night whenever it resolves night
        // mode.
        isNight = BrowserDataPersistHelper.getInstance().getBoolean("key_is_night", false);
    }

    /**
     * Safe to call before the view exists, because the root background is only set once rootView
     * is known. It styles the four fixed preferences and the three categories.
     */
    public void applyNightMode(boolean isNight) {
        this.isNight = isNight;
        if (rootView != null) {
            if (!ThemeUtils.shouldAdaptStyle()) {
                rootView.setBackgroundColor(SkinUtils.getSkinColor(R.color.global_bg_white, isNight));
            } else {
                rootView.setBackgroundColor(
                        SkinUtils.getSkinColor(R.color.puresearch_preference_card_background_rom15_0, isNight));
            }
        }
        ThemeUtils.applyPreferenceStyle(getContext(), aieSwitch, isNight);
        ThemeUtils.applyPreferenceStyle(getContext(), weatherSwitch, isNight);
        ThemeUtils.applyPreferenceStyle(getContext(), cleanSpaceSwitch, isNight);
        ThemeUtils.applyPreferenceStyle(getContext(), lotteryPreference, isNight);
        ThemeUtils.applyCategoryStyle(getContext(), settingItemCategory, isNight);
        ThemeUtils.applyCategoryStyle(getContext(), weatherCategory, isNight);
        ThemeUtils.applyCategoryStyle(getContext(), lotteryCategory, isNight);
        if (settingItemCategory != null) {
            // The generated notice switches are not held in fields, so they are restyled by
            // walking every child of the dynamic category.
            for (int i=0; i<settingItemCategory.getPreferenceCount(); i++) {
                Preference pref = settingItemCategory.getPreference(i);
                ThemeUtils.applyPreferenceStyle(getContext(), pref, isNight);
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the three fixed switches use this listener. The new value is turned into a string,
        // so an unchecked switch writes "false" under its provider key. Returning true always
        // accepts the change.
        String key = preference.getKey();
        switch (key) {
            case AIE_SCENE_KEY:
                FunctionUtils.writeSettingToProvider("key_aie_switch", String.valueOf(newValue));
                break;
            case WEATHER_SCENE_KEY:
                FunctionUtils.writeSettingToProvider("key_weather_switch", String.valueOf(newValue));
                break;
            case CLEAN_SPACE_KEY:
                FunctionUtils.writeSettingToProvider("key_clean_space_switch", String.valueOf(newValue));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void applyConfig(Map<String, String> configs) {
        // Each switch gets true as its default when the config has no value for it. The switches
        // are set in order, so an exception on the weather switch leaves the clean-space switch
        // unchanged.
        try {
            boolean isAieOpen = FunctionUtils.getConfigValue(configs, "key_aie_switch", true);
            aieSwitch.setChecked(isAieOpen);

            boolean isWeatherOpen = FunctionUtils.getConfigValue(configs, "key_weather_switch", true);
            weatherSwitch.setChecked(isWeatherOpen);

            boolean isCleanSpaceOpen = FunctionUtils.getConfigValue(configs, "key_clean_space_switch", true);
            cleanSpaceSwitch.setChecked(isCleanSpaceOpen);
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "loadCommonConfig error : " + e.getMessage());
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "loadCommonConfig", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept so applyNightMode can colour its background.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        PureSearchLog.logDebug(TAG, "onViewCreated");
        FunctionUtils.updateSettingsFromProvider(this);
        // Runs again now that rootView exists, so the background gets coloured.
        applyNightMode(isNight);
        if (getListView() != null) {
            getListView().setVerticalScrollBarEnabled(false);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The order matters. The resource must be inflated before the lookups. bindPreferences
        // loads the stored isNight before applyNightMode uses it. The generated switches are added
        // before styling, so the loop in applyNightMode reaches them.
        setPreferencesFromResource(R.xml.preferences_remind_function, rootKey);
        bindPreferences();
        loadNoticeSwitches();
        bindListeners();
        applyNightMode(isNight);
    }
}
