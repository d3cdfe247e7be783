/*
 * Content view for a permission prompt dialog. Each constructor inflates dialog_permission_content
 * into itself and finds a message text and two buttons. Callers then set the message and click
 * handlers, and the view takes no action on clicks by itself.
 */
package com.vivo.puresearch.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.puresearch.R;

public class PermissionDialogView extends FrameLayout {
    private TextView mMessage;
    private TextView mConfirm;
    private TextView mCancel;

    public PermissionDialogView(Context context) {
        super(context);
        initView(context);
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

    /**
     * With attachToRoot true the inflated views become children of this FrameLayout, so the
     * lookups below find them. An id absent from the layout yields null.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.dialog_permission_content, this, true);
        mMessage = findViewById(R.id.dialog_normal_message);
        mConfirm = findViewById(R.id.btn_confirm);
        mCancel = findViewById(R.id.btn_cancel);
    }

    /**
     * Unlike the listener setters, this does not check mMessage for null, so dialog_normal_message
     * must exist in the inflated layout.
     */
    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (mCancel != null) {
            mCancel.setOnClickListener(listener);
        }
    }

    /**
     * A null listener clears the confirm handler. If the button was not found, the call is
     * ignored.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        if (mConfirm != null) {
            mConfirm.setOnClickListener(listener);
        }
    }
}
