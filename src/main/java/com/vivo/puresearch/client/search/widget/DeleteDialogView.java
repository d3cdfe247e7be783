/*
 * Confirmation content view built by inflating a layout into this FrameLayout. Each of the four
 * constructors calls initView, which caches the title, confirm and cancel text views and adjusts
 * the text weight of the first two. Callers attach click handlers through the two setters. The
 * view itself has no dismiss or action logic, so whatever hosts it decides what a click does.
 */
package com.vivo.puresearch.client.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.puresearch.R;

import app.font.FontWeightUtils;

public class DeleteDialogView extends FrameLayout {
    private TextView mCancel;
    private TextView mConfirm;
    private TextView mTitle;

    public DeleteDialogView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this frame, and the
        // findViewById calls below can then reach them.
        LayoutInflater.from(context).inflate(R.layout.clear_delete_history, this, true);
        this.mTitle = (TextView) findViewById(R.id.dialog_normal_title);
        this.mConfirm = (TextView) findViewById(R.id.btn_confirm);
        this.mCancel = (TextView) findViewById(R.id.btn_cancel);
        // The title gets a larger weight value than the confirm button; the cancel button keeps
        // the weight from the layout.
        FontWeightUtils.setTextWeight(this.mTitle, 75);
        FontWeightUtils.setTextWeight(this.mConfirm, 70);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        TextView textView = this.mCancel;
        // If the layout lacks the id, the listener is silently dropped. Passing null clears any
        // earlier listener.
        if (textView != null) {
            textView.setOnClickListener(cancelListener);
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        TextView textView = this.mConfirm;
        if (textView != null) {
            textView.setOnClickListener(confirmListener);
        }
    }

    public DeleteDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeleteDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DeleteDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
