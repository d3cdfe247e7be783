/*
 * Style 1 editor: a 4-column grid holding up to 4 functions, stored with key suffix "0". Binding
 * and every edit-mode change reset the root view's background to the style 1 drawable after the
 * base work runs.
 */
package com.vivo.puresearch.client.pendant.function.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.puresearch.R;

public class LargeFunctionWidget extends BaseFunctionEditPresenter {
    public LargeFunctionWidget(Context context, ViewGroup rootView, boolean isEditMode,
            FunctionEditHost host) {
        super(context, rootView, isEditMode, host);
    }

    @Override
    public void setEditMode(boolean editMode) {
        super.setEditMode(editMode);
        if (rootView != null) {
            rootView.setBackground(context.getDrawable(R.drawable.ic_42a_bg));
        }
    }

    @Override
    int getStyle() {
        return 1;
    }

    @Override
    int getColumnCount() {
        return 4;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        if (this.rootView != null) {
            this.rootView.setBackground(context.getDrawable(R.drawable.ic_42a_bg));
        }
    }
}
