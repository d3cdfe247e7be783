/*
 * Shows a list dialog of phone numbers, each row a formatted number above an optional label. A tap
 * either dials that number or opens an SMS composer for it, depending on the action code given at
 * construction. The constructor builds the whole AlertDialog once; show() then displays it only
 * while the host activity is alive, and dismiss() closes it. The number and label lists are
 * matched by position, so row i shows numbers[i] with labels[i], and tapping row i uses
 * numbers[i].
 */
package com.vivo.puresearch.client.search.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;

import java.util.List;

import app.search.utils.BbkDialUtils;

/**
 * 号码选择弹框：拨号或发送短信
 */
public class PhoneNumberDialog {
    /**
     * Created in the constructor and never replaced, so show and dismiss always act on the same
     * dialog.
     */
    private AlertDialog dialog;
    private Activity activity;

    /**
     * An action of 1 dials through BbkDialUtils with SIM selection and 2 opens an SMS composer;
     * any other value makes a tap only close the dialog. An empty or null name falls back to the
     * generic choose-number title.
     */
    public PhoneNumberDialog(final Activity activity, final Context context, final List<String> numbers,
                             final List<String> labels, final String name, final int action) {
        this.activity = activity;
        NumberListAdapter adapter = new NumberListAdapter(context, numbers, labels);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row position, the same position the adapter used, so it
                // indexes the same numbers list the row was drawn from.
                String number = numbers.get(which);
                // 1：拨号，2：发短信
                switch (action) {
                    case 1:
                        BbkDialUtils.dialWithSimSelection(context, number, name, false);
                        break;
                    case 2:
                        // For the number "123" the URI is "smsto:123", which asks a messaging app
                        // to compose a message to that number.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                        try {
                            // If starting the activity throws, the user gets a short toast instead
                            // of the exception propagating out of the click handler.
                            CommonUtils.startActivitySafely(context, intent);
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.quickcontact_missing_app, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        if (TextUtils.isEmpty(name)) {
            builder.setTitle(context.getResources().getString(R.string.dialog_title_choose_number));
        } else {
            builder.setTitle(name);
        }
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        dialog = builder.create();
        // Row dividers are removed; each row view sets its own 60dp height instead.
        if (dialog.getListView() != null) {
            dialog.getListView().setDividerHeight(0);
        }
        dialog.setCanceledOnTouchOutside(true);
        // Returns true for every key, so the dialog consumes all key events; back and home also
        // close it.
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
        // Skips showing when the dialog is already visible or the activity is null or finishing,
        // since a dialog cannot be attached to a window of a finishing activity.
        if (!dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Passes numbers to ArrayAdapter for the row count and item lookup, but builds every row
     * itself from both lists.
     */
    public static class NumberListAdapter extends ArrayAdapter<String> {
        private Context context;
        private List<String> labels;
        private List<String> numbers;

        public NumberListAdapter(Context context, List<String> numbers, List<String> labels) {
            super(context, R.layout.choose_number_dialog_item, android.R.id.text1, numbers);
            this.context = context;
            this.labels = labels;
            this.numbers = numbers;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A new row is inflated on every call, ignoring convertView, and is given a fixed 60dp
            // height and the full parent width.
            View itemView = inflater.inflate(R.layout.choose_number_dialog_item, null);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BrowserUtils.dpToPx(context, 60)));
            if (numbers != null && position < numbers.size()) {
                TextView textView = itemView.findViewById(android.R.id.text1);
                textView.setText(CommonUtils.formatPhoneNumber(numbers.get(position)));
                textView.setTextColor(context.getResources().getColor(R.color.text_color_333333, null));
            }
            // The bounds check lets labels be null or shorter than numbers. Such rows leave text2
            // as it was inflated.
            if (labels != null && position < labels.size()) {
                TextView textView = itemView.findViewById(android.R.id.text2);
                textView.setText(labels.get(position));
                textView.setTextColor(context.getResources().getColor(R.color.text_color_B2B2B2, null));
            }
            return itemView;
        }
    }
}
