/*
 * Settings row holding a title and a loading switch button tied to one reminder function's on/off
 * state in BaseTextRemindWordModel. Every constructor runs init, which registers the row as a skin
 * listener, inflates the layout into the row and colours the title from the persisted night flag.
 * Later skin changes recolour the title and forward the mode to the switch.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.textreminderword.BaseTextRemindWordModel;
import com.vivo.puresearch.client.utils.SkinUtils;
import com.vivo.puresearch.launcher.ui.VLoadingMoveBoolButton;

public class RemindSettingItemView extends RelativeLayout implements SkinUtils.SkinChangeListener {
    private TextView mTxtSettingName;
    private VLoadingMoveBoolButton mSettingSwitchButton;

    public RemindSettingItemView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void onSkinChanged(boolean isNightMode) {
        // Both views are checked for null because the listener is registered before the layout is
        // inflated.
        if (mTxtSettingName != null) {
            mTxtSettingName.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_edit_title_color,
                    isNightMode));
        }
        if (mSettingSwitchButton != null) {
            mSettingSwitchButton.onSkinChange(isNightMode);
        }
    }

    private void init(Context context) {
        SkinUtils.registerSkinListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view and attaches the result. Subclasses can override getLayoutId,
        // but the layout must contain setting_name and setting_switch.
        inflater.inflate(getLayoutId(), this, true);
        mTxtSettingName = (TextView) findViewById(R.id.setting_name);
        // No skin dispatch arrives until the next change, so the starting colour comes from the
        // persisted flag.
        boolean isNight = BrowserDataPersistHelper.getInstance()
                .getBoolean("key_is_night", false);
        mTxtSettingName.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_edit_title_color,
                isNight));
        mSettingSwitchButton = (VLoadingMoveBoolButton) findViewById(R.id.setting_switch);
    }

    protected int getLayoutId() {
        return R.layout.function_setting_item_layout;
    }

    /**
     * Must be called after construction. The checked state is set from the model before this call
     * attaches its listener; after that, each toggle writes isChecked back for the given function.
     */
    public void setSwitchState(int function) {
        mSettingSwitchButton.setChecked(BaseTextRemindWordModel.isSettingSwitchOpen(function));
        mSettingSwitchButton.setOnCheckedChangeListener(new com.torviria.widget.components.switches.VLoadingMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                BaseTextRemindWordModel.setSettingSwitchOpen(function, isChecked);
            }
        });
    }

    public void setTextName(String settingName) {
        if (mTxtSettingName != null) {
            mTxtSettingName.setText(settingName);
        }
    }

    public RemindSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemindSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
