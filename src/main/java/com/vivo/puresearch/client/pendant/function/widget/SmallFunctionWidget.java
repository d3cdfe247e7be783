/*
 * Style 3 editor: a 2-column grid holding at most 2 functions, padded to 2 slots and saved with
 * suffix "2". Binding and every edit-mode change reset the root view's background to the style 3
 * drawable after the base work.
 */
package com.vivo.puresearch.client.pendant.function.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.puresearch.R;

public class SmallFunctionWidget extends BaseFunctionEditPresenter {

    public SmallFunctionWidget(Context context, ViewGroup rootView, boolean isEditMode,
            FunctionEditHost host) {
        super(context, rootView, isEditMode, host);
    }

    @Override
    public void setEditMode(boolean editMode) {
        super.setEditMode(editMode);
        if(rootView != null) {
            rootView.setBackground(context.getDrawable(R.drawable.ic_22_bg));
        }
    }

    @Override
    int getStyle() {
        return 3;
    }

    @Override
    int getColumnCount() {
        return 2;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        if (this.rootView != null) {
            this.rootView.setBackground(context.getDrawable(R.drawable.ic_22_bg));
        }
    }
}
