/*
 * Style 2 editor: a 2-column grid holding up to 4 functions, so the next-slot math spans two rows;
 * suffix "1". Binding and every edit-mode change reset the root background to the style 2 drawable
 * after the base work.
 */
package com.vivo.puresearch.client.pendant.function.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.puresearch.R;

public class MediumFunctionWidget extends BaseFunctionEditPresenter {

    public MediumFunctionWidget(Context context, ViewGroup rootView, boolean isEditMode,
            FunctionEditHost host) {
        super(context, rootView, isEditMode, host);
    }

    @Override
    public void setEditMode(boolean editMode) {
        super.setEditMode(editMode);
        if (rootView != null) {
            rootView.setBackground(context.getDrawable(R.drawable.ic_42b_bg));
        }
    }

    @Override
    int getStyle() {
        return 2;
    }

    @Override
    int getColumnCount() {
        return 2;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        if (this.rootView != null) {
            this.rootView.setBackground(context.getDrawable(R.drawable.ic_42b_bg));
        }
    }
}
