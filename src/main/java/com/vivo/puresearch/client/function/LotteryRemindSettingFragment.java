/*
 * Shows a preference screen of lottery reminder switches: one master switch and seven per-lottery
 * switches in three categories. Each toggle is saved through FunctionUtils.writeSettingToProvider
 * under its own setting key, and turning the master switch off disables the seven others. On each
 * resume the fragment passes itself to FunctionUtils.updateSettingsFromProvider, and applyConfig
 * sets every switch from the map it receives. Night-mode styling covers the root view, every
 * switch and every category.
 */
package com.vivo.puresearch.client.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;
import androidx.preference.PreferenceFragmentCompat;

import app.theme.ThemeUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.SkinUtils;

import java.util.Map;

public class LotteryRemindSettingFragment extends PreferenceFragmentCompat implements ConfigCallback, Preference.OnPreferenceChangeListener{

    /**
     * Master switch; its checked state decides whether the seven per-lottery switches are enabled.
     */
    private SwitchPreference lotteryRemindSwitch;
    private SwitchPreference bigLotterySwitch;
    private SwitchPreference lottery3dSwitch;
    private SwitchPreference colorfulMusicSwitch;
    private SwitchPreference happinessEightSwitch;
    private SwitchPreference superLottoSwitch;
    private SwitchPreference colorfulStarSwitch;
    private SwitchPreference arrangeFiveSwitch;

    /**
     * Category groups; they are only looked up so that applyNightMode can style them.
     */
    private PreferenceGroup allCategory;
    private PreferenceGroup welfareCategory;
    private PreferenceGroup sportsCategory;
    /**
     * Read from persisted browser data in findPreferences and overwritten by each applyNightMode
     * call.
     */
    private boolean nightMode;

    /**
     * Set in onCreateView; it stays null until then, and applyNightMode skips the background
     * colour while it is null.
     */
    private View rootView;

    /**
     * Maps each preference key to its provider setting key and stores the new value as a string;
     * for example, turning a switch off stores "false". Returning true lets the switch take the
     * new state. An unknown key falls through to false, which rejects the change.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        switch (preference.getKey()) {
            case "receive_lottery_remind":
                FunctionUtils.writeSettingToProvider("key_lottery_total_switch", String.valueOf(obj));
                // obj is the switch's new Boolean, so sub-switches are enabled or disabled at
                // once, without waiting for a reload.
                setSubSwitchesEnabled((Boolean) obj);
                return true;

            case "big_lottery":
                FunctionUtils.writeSettingToProvider("key_big_lottery_switch", String.valueOf(obj));
                return true;

            case "lottery_3d":
                FunctionUtils.writeSettingToProvider("key_3d_switch", String.valueOf(obj));
                return true;

            case "colorful_music":
                FunctionUtils.writeSettingToProvider("key_colorful_music_switch", String.valueOf(obj));
                return true;

            case "happiness_eight":
                // This setting key must match the one read for the same switch in applyConfig, or
                // the saved value would not load back.
                FunctionUtils.writeSettingToProvider("key_hapiness_eight_switch", String.valueOf(obj));
                return true;

            case "super_lotto":
                FunctionUtils.writeSettingToProvider("key_super_lotto_switch", String.valueOf(obj));
                return true;

            case "colorful_star":
                FunctionUtils.writeSettingToProvider("key_colorful_star_switch", String.valueOf(obj));
                return true;

            case "arrange_five":
                FunctionUtils.writeSettingToProvider("key_arrange_five_switch", String.valueOf(obj));
                return true;

            default:
                break;
        }

        return false;
    }
    
    /**
     * Sets each switch from the map, passing true as the default for every key. setChecked does
     * not call the change listener, so loading never writes values back to the provider. If an
     * exception occurs, it is logged and reported, and switches after the failing one keep their
     * previous state.
     */
    @Override
    public void applyConfig(Map<String, String> config) {
        try {

            lotteryRemindSwitch.setChecked(FunctionUtils.getConfigValue(config, "key_lottery_total_switch", true));
            bigLotterySwitch.setChecked(FunctionUtils.getConfigValue(config, "key_big_lottery_switch", true));
            lottery3dSwitch.setChecked(FunctionUtils.getConfigValue(config, "key_3d_switch", true));
            colorfulMusicSwitch.setChecked(FunctionUtils.getConfigValue(config, "key_colorful_music_switch", true));
            happinessEightSwitch.setChecked(FunctionUtils.getConfigValue(config, "key_hapiness_eight_switch", true));
            superLottoSwitch.setChecked(FunctionUtils.getConfigValue(config, "key_super_lotto_switch", true));
            colorfulStarSwitch.setChecked(FunctionUtils.getConfigValue(config, "key_colorful_star_switch", true));
            arrangeFiveSwitch.setChecked(FunctionUtils.getConfigValue(config, "key_arrange_five_switch", true));


        } catch (Exception e) {
            PureSearchLog.logError("LotteryRemindSettingFragment", "loadCommonConfig error : " + e.getMessage());
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "loadCommonConfig", e);
        }
        // Runs after the try block even when it failed, so sub-switch enablement always follows
        // whatever the master switch shows.
        setSubSwitchesEnabled(lotteryRemindSwitch.isChecked());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the preference list view; it is kept so its background can be
        // recoloured later.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = view;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so values changed while the screen was away show up on return.
        FunctionUtils.updateSettingsFromProvider(this);
    }

    /**
     * The order matters: preferences must be inflated before findPreferences looks them up, and
     * the fields must be set before listeners are bound and styles applied, or those steps would
     * hit null fields.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String str) {

        setPreferencesFromResource(R.xml.preference_lottery_setting, str);
        findPreferences();
        initDefaults();
        bindListeners();
        applyNightMode(nightMode);
    }

    private void findPreferences() {
        // The night flag is read here, before applyNightMode runs at the end of
        // onCreatePreferences.
        nightMode = BrowserDataPersistHelper.getInstance().getBoolean("key_is_night", false);
        // Each cast relies on the preference XML declaring this key with this type; a missing key
        // gives null.
        lotteryRemindSwitch = (SwitchPreference) findPreference("receive_lottery_remind");
        bigLotterySwitch = (SwitchPreference) findPreference("big_lottery");
        lottery3dSwitch = (SwitchPreference) findPreference("lottery_3d");
        colorfulMusicSwitch = (SwitchPreference) findPreference("colorful_music");
        happinessEightSwitch = (SwitchPreference) findPreference("happiness_eight");
        superLottoSwitch = (SwitchPreference) findPreference("super_lotto");
        colorfulStarSwitch = (SwitchPreference) findPreference("colorful_star");
        arrangeFiveSwitch = (SwitchPreference) findPreference("arrange_five");
        allCategory = (PreferenceGroup) findPreference("all");
        welfareCategory = (PreferenceGroup) findPreference("welfare");
        sportsCategory = (PreferenceGroup) findPreference("sports");
    }

    private void initDefaults() {
    }

    /**
     * All eight switches share this fragment as listener; onPreferenceChange tells them apart by
     * key.
     */
    private void bindListeners() {
        lotteryRemindSwitch.setOnPreferenceChangeListener(this);
        bigLotterySwitch.setOnPreferenceChangeListener(this);
        lottery3dSwitch.setOnPreferenceChangeListener(this);
        colorfulMusicSwitch.setOnPreferenceChangeListener(this);
        happinessEightSwitch.setOnPreferenceChangeListener(this);
        superLottoSwitch.setOnPreferenceChangeListener(this);
        colorfulStarSwitch.setOnPreferenceChangeListener(this);
        arrangeFiveSwitch.setOnPreferenceChangeListener(this);
    }

    /**
     * Stores the flag, then picks one of two background colour resources depending on
     * ThemeUtils.shouldAdaptStyle, resolved for the night flag. After that it styles each switch
     * and category.
     */
    public void applyNightMode(boolean isNight) {
        nightMode = isNight;
        if (rootView != null) {
            if (!ThemeUtils.shouldAdaptStyle()) {
                rootView.setBackgroundColor(SkinUtils.getSkinColor(R.color.global_bg_white, nightMode));
            } else {
                rootView.setBackgroundColor(SkinUtils.getSkinColor(R.color.puresearch_preference_card_background_rom15_0, nightMode));
            }
        }

        ThemeUtils.applyPreferenceStyle(getContext(), lotteryRemindSwitch, isNight);
        ThemeUtils.applyPreferenceStyle(getContext(), bigLotterySwitch, isNight);
        ThemeUtils.applyPreferenceStyle(getContext(), lottery3dSwitch, isNight);
        ThemeUtils.applyPreferenceStyle(getContext(), colorfulMusicSwitch, isNight);
        ThemeUtils.applyPreferenceStyle(getContext(), happinessEightSwitch, isNight);
        ThemeUtils.applyPreferenceStyle(getContext(), superLottoSwitch, isNight);
        ThemeUtils.applyPreferenceStyle(getContext(), colorfulStarSwitch, isNight);
        ThemeUtils.applyPreferenceStyle(getContext(), arrangeFiveSwitch, isNight);
        ThemeUtils.applyCategoryStyle(getContext(), allCategory, isNight);
        ThemeUtils.applyCategoryStyle(getContext(), welfareCategory, isNight);
        ThemeUtils.applyCategoryStyle(getContext(), sportsCategory, isNight);
    }

    /**
     * Changes only the enabled state of the seven per-lottery switches and leaves their checked
     * states alone, so re-enabling shows the user's earlier choices again.
     */
    private void setSubSwitchesEnabled(boolean enabled) {
        if (enabled) {
            bigLotterySwitch.setEnabled(true);
            lottery3dSwitch.setEnabled(true);
            colorfulMusicSwitch.setEnabled(true);
            happinessEightSwitch.setEnabled(true);
            superLottoSwitch.setEnabled(true);
            colorfulStarSwitch.setEnabled(true);
            arrangeFiveSwitch.setEnabled(true);
        } else {
            bigLotterySwitch.setEnabled(false);
            lottery3dSwitch.setEnabled(false);
            colorfulMusicSwitch.setEnabled(false);
            happinessEightSwitch.setEnabled(false);
            superLottoSwitch.setEnabled(false);
            colorfulStarSwitch.setEnabled(false);
            arrangeFiveSwitch.setEnabled(false);
        }
    }
}
