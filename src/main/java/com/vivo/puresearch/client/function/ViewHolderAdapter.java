/*
 * Adds view-holder recycling on top of the reorderable FunctionConfigItem adapter. getView
 * inflates the subclass layout only for a new view, stores a holder in that view's tag, and on
 * every call rebinds the holder to the position. The edit-mode flag is visible to subclasses, and
 * changing it redraws the list.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.puresearch.client.browser.FunctionConfigItem;

import java.util.List;

public abstract class ViewHolderAdapter<VH extends ViewHolderAdapter.ViewHolder> extends ReorderableAdapter<FunctionConfigItem> {

    /**
     * Read by subclasses while binding; set through setEditMode, which also triggers a redraw.
     */
    protected boolean editMode;

    public ViewHolderAdapter(Context context, List<FunctionConfigItem> list, int i) {
        super(context, list, i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params on the XML root are not applied
            // to the item view.
            View view = LayoutInflater.from(context).inflate(getLayoutRes(), null);
            convertView = view;
            holder = createViewHolder(position, view);
            view.setTag(holder);
        } else {
            // Unchecked cast: a recycled view is expected to come from this adapter and carry a VH
            // tag.
            holder = (VH) convertView.getTag();
        }
        // A null holder, such as one returned by createViewHolder, leaves the view unbound but
        // still returned.
        if (holder != null) {
            holder.bindData(position);
        }
        // A recycled view that was hidden earlier is made visible again before reuse.
        if (convertView.getVisibility() != View.VISIBLE) {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public abstract VH createViewHolder(int position, View convertView);

    public abstract int getLayoutRes();

    /**
     * Base for holders; it keeps the item view, and subclasses bind one position at a time.
     */
    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public abstract void bindData(int position);

    }
}
