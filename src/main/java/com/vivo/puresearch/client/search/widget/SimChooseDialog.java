/*
 * Builds a list dialog of the SIM cards that are present with their radio on, slot 0 first and
 * slot 1 only on a multi-SIM device, and places a call to the given number through whichever slot
 * the user taps. Each row shows the SIM's display name over its own number, or a no-number text
 * when it has none. Three parallel lists are filled together, so titles[i], subtitles[i] and
 * slots[i] always describe row i. The constructor does all the setup, and show() displays the
 * dialog only while the activity is alive.
 */
package com.vivo.puresearch.client.search.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;

import java.util.ArrayList;
import java.util.List;

import app.opensearch.OpenSearchLog;

import app.search.utils.BbkDialUtils;
import app.search.utils.SimCardUtils;
import app.search.utils.TelephonyUtils;

/**
 * 拨号时选择 SIM 卡的弹框
 */
public class SimChooseDialog {
    private AlertDialog dialog;
    private Activity activity;

    public SimChooseDialog(final Activity activity, final Context context, final String phoneNumber, final String name) {
        this.activity = activity;
        List<String> titles = new ArrayList<>();
        List<String> subtitles = new ArrayList<>();
        // Maps each row position to its SIM slot. This is needed because slot 0 may be skipped, in
        // which case row 0 is slot 1.
        final List<Integer> slots = new ArrayList<>();
        SimCardUtils.SimInfo simInfo = SimCardUtils.getSimInfoBySlot(activity, 0);
        // A slot is listed only when its info is found and its radio is on. If neither slot
        // qualifies, all three lists stay empty and the dialog shows only the title and the cancel
        // button.
        if (simInfo != null && SimCardUtils.isRadioOn(activity, 0)) {
            titles.add(simInfo.displayName);
            slots.add(0);
            // Example: a SIM with an empty number shows its display name above the
            // contact_has_no_number string.
            subtitles.add(!TextUtils.isEmpty(simInfo.number) ? simInfo.number : context.getResources().getString(R.string.contact_has_no_number));
        }
        if (SimCardUtils.isMultiSim(activity)) {
            SimCardUtils.SimInfo simInfo2 = SimCardUtils.getSimInfoBySlot(activity, 1);
            if (simInfo2 != null && SimCardUtils.isRadioOn(activity, 1)) {
                titles.add(simInfo2.displayName);
                slots.add(1);
                subtitles.add(!TextUtils.isEmpty(simInfo2.number) ? simInfo2.number : context.getResources().getString(R.string.contact_has_no_number));
            }
        }
        SimListAdapter adapter = new SimListAdapter(context, titles, subtitles);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Turns the tapped row into a slot; with only slot 1 available, which 0 gives slot
                // 1.
                int slot = slots.get(which);
                OpenSearchLog.debug("ChooseSIMDialog", "dialAndShowSimDialogIfNecessary: slot = " + slot);
                // Only when BbkDialUtils.isCmccTest() returns true is the chosen slot and number
                // broadcast to the telecom package before the call is placed.
                if (BbkDialUtils.isCmccTest()) {
                    Intent intent = new Intent("com.android.phone.action.SAVE_DIAL_CHOICES");
                    intent.setPackage("com.android.server.telecom");
                    intent.putExtra("slotId", slot);
                    intent.putExtra("number", phoneNumber);
                    context.sendBroadcast(intent);
                }
                // The slot id of the tapped row is passed on.
                TelephonyUtils.placeCall(context, phoneNumber, name, false, false, slot);
                dialog.dismiss();
            }
        });
        builder.setTitle(context.getResources().getString(R.string.dialog_title_choose_sim));
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        dialog = builder.create();
        // Dividers are removed because each row sets its own fixed 60dp height.
        if (dialog.getListView() != null) {
            dialog.getListView().setDividerHeight(0);
        }
        dialog.setCanceledOnTouchOutside(true);
        // Returns true for every key, so all key events are consumed; back and home also close the
        // dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode) {
                    dismiss();
                }
                return true;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        this.dialog.dismiss();
    }


    public void show() {
        // Does nothing if the dialog is already showing or the activity is null or finishing.
        if (!dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Passes titles to ArrayAdapter for the row count and builds every row itself, taking
     * subtitles by the same index.
     */
    public static class SimListAdapter extends ArrayAdapter<String> {
        private Context context;
        private List<String> titles;
        private List<String> subtitles;

        public SimListAdapter(Context context, List<String> titles, List<String> subtitles) {
            super(context, R.layout.choose_number_dialog_item, android.R.id.text1, titles);
            this.context = context;
            this.titles = titles;
            this.subtitles = subtitles;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A fresh row is inflated on every call, ignoring convertView, and given a fixed 60dp
            // height at full width.
            View itemView = inflater.inflate(R.layout.choose_number_dialog_item, null);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BrowserUtils.dpToPx(context, 60)));
            if (titles != null && position < titles.size()) {
                TextView textView = itemView.findViewById(android.R.id.text1);
                textView.setText(titles.get(position));
                textView.setTextColor(context.getResources().getColor(R.color.text_color_333333, null));
            }
            // In this dialog subtitles is filled alongside titles, so this check always passes for
            // a valid position.
            if (subtitles != null && position < subtitles.size()) {
                TextView textView = itemView.findViewById(android.R.id.text2);
                textView.setText(subtitles.get(position));
                textView.setTextColor(context.getResources().getColor(R.color.text_color_B2B2B2, null));
            }
            return itemView;
        }
    }
}
