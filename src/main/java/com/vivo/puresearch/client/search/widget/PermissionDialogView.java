/*
 * Permission-prompt content view built by inflating a layout into this FrameLayout. Each of the
 * four constructors calls initView, which caches the message, confirm and cancel text views. The
 * caller then fills the message and attaches the two click handlers. No dialog behavior lives
 * here; the host owns showing, dismissing and acting on clicks.
 */
package com.vivo.puresearch.client.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.puresearch.R;

public class PermissionDialogView extends FrameLayout {
    private TextView mCancel;
    private TextView mConfirm;
    private TextView mMessage;

    public PermissionDialogView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this frame, where the
        // following lookups find them.
        LayoutInflater.from(context).inflate(R.layout.dialog_permission_content, this, true);
        this.mMessage = (TextView) findViewById(R.id.dialog_normal_message);
        this.mConfirm = (TextView) findViewById(R.id.btn_confirm);
        this.mCancel = (TextView) findViewById(R.id.btn_cancel);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        TextView textView = this.mCancel;
        // The null check means a layout without the button id just ignores the listener.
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

    public void setMessage(String strMessage) {
        // Unlike the listener setters, this has no null guard, so the inflated layout must contain
        // dialog_normal_message. A null string shows as empty text.
        this.mMessage.setText(strMessage);
    }

    public PermissionDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PermissionDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PermissionDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
