/*
 * Content view for a delete confirmation dialog. Each constructor inflates the
 * clear_delete_history layout into itself, finds a title and two buttons, and sets font weights on
 * the title and confirm button. Callers attach click handlers through the two setters, and the
 * view has no handler of its own.
 */
package com.vivo.puresearch.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.puresearch.R;
import app.font.FontWeightUtils;

public class DeleteDialogView extends FrameLayout {
    private TextView mTitle;
    private TextView mConfirm;
    private TextView mCancel;

    public DeleteDialogView(Context context) {
        super(context);
        initView(context);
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

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this FrameLayout, so
     * findViewById searches them. Any id missing from the layout yields null, which the listener
     * setters check for.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.clear_delete_history, this, true);
        mTitle = findViewById(R.id.dialog_normal_title);
        mConfirm = findViewById(R.id.btn_confirm);
        mCancel = findViewById(R.id.btn_cancel);

        // The title gets a larger weight value than the confirm button, and cancel keeps whatever
        // the layout gives it.
        FontWeightUtils.setTextWeight(mTitle, 75);
        FontWeightUtils.setTextWeight(mConfirm, 70);
    }

    /**
     * Passing null removes any handler already on the button. If the button was not found, the
     * call does nothing.
     */
    public void setCancelListener(View.OnClickListener listener) {
        if (mCancel != null) {
            mCancel.setOnClickListener(listener);
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        if (mConfirm != null) {
            mConfirm.setOnClickListener(listener);
        }
    }
}
