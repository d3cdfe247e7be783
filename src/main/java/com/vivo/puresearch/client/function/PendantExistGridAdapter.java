/*
 * Binds each configured quick-function entry to a grid cell with a circle frame, an icon, a title
 * and a delete area. Taps, long presses and delete taps go to an OnItemActionListener supplied at
 * construction. The night flag is read once from persisted storage in the constructor, and
 * setEditMode later replaces it and rebinds every cell. Every skin drawable and the title color
 * are picked with that flag. An entry with an empty function name shows as an empty placeholder
 * with its delete area hidden. Named entries show either a normal or a wider icon, depending on
 * the item and on whether both its white and black icon strings are set.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.ViewUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.SkinUtils;
import com.vivo.puresearch.client.utils.FlashlightController;
import app.font.FontScaleUtils;

import java.util.List;

/** 已拥有的快捷功能显示 **/

public class PendantExistGridAdapter
        extends ViewHolderAdapter<PendantExistGridAdapter.FunctionViewHolder> {

    /**
     * Night flag used for every skin lookup in bindData. It starts from the persisted
     * "key_is_night" value and is overwritten by setEditMode.
     */
    private boolean isNight = false;
    private OnItemActionListener listener;
    /**
     * Construction context, kept for dp conversion, string lookups and font-scale checks during
     * binding.
     */
    private Context context2;

    public PendantExistGridAdapter(Context context, List<FunctionConfigItem>
            functions, OnItemActionListener listener, int columns) {
        super(context, functions, columns);
        this.context2 = context;
        this.listener = listener;
        isNight = BrowserDataPersistHelper.getInstance()
                .getBoolean("key_is_night", false);
    }

    /**
     * Callbacks for the three gestures. The adapter checks for a null listener before each call,
     * so passing null turns all three off.
     */
    interface OnItemActionListener {
        void onItemClick(FunctionConfigItem item);

        /**
         * Its return value becomes the long-click result, so returning true consumes the press.
         */
        boolean onItemLongClick(int position);

        void onItemDelete(FunctionConfigItem item, int position);
    }

    /**
     * Looks up the child views of the inflated pendant_exist_item layout once, so that binding
     * does not search the view tree again.
     */
    public class FunctionViewHolder extends ViewHolderAdapter.ViewHolder {
        ImageView circleIcon;
        ImageView functionIcon;
        TextView titleView;
        ImageView deleteButton;
        LinearLayout header;
        RelativeLayout deleteLayout;
        ImageView askAiIcon;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            circleIcon = itemView.findViewById(R.id.circle_icon);
            functionIcon = itemView.findViewById(R.id.function_icon);
            titleView = itemView.findViewById(R.id.function_title);
            deleteButton = itemView.findViewById(R.id.function_btn);
            header = itemView.findViewById(R.id.function_header);
            deleteLayout = itemView.findViewById(R.id.function_btn_layout);
            askAiIcon = itemView.findViewById(R.id.function_ask_ai_icon);
        }

        /**
         * Sets all visual state and listeners on every bind, because a recycled holder still
         * carries the drawables, visibility and listeners of its previous entry. A null item
         * leaves the cell exactly as it was.
         */
        @Override
        public void bindData(int position) {
            final FunctionConfigItem item = getItem(position);
            if (item == null) return;
            // Under extra-large font the circle and the wider icon become 50 dp square, the normal
            // icon 30 dp, and the delete button gets 10 dp of top padding. The title size is then
            // capped against the shortcut text dimension. The layout params are changed in place,
            // without calling setLayoutParams.
            if (FontScaleUtils.isExtraLargeFont(context2)) {
                deleteButton.setPadding(0, BrowserUtils.dpToPx(context2, 10), 0, 0);
                ViewGroup.LayoutParams layoutParams = circleIcon.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = BrowserUtils.dpToPx(context2, 50);
                    layoutParams.height = BrowserUtils.dpToPx(context2, 50);
                }
                ViewGroup.LayoutParams imageViewlayoutParams = functionIcon.getLayoutParams();
                if (imageViewlayoutParams != null) {
                    imageViewlayoutParams.width = BrowserUtils.dpToPx(context2, 30);
                    imageViewlayoutParams.height = BrowserUtils.dpToPx(context2, 30);
                }
                ViewGroup.LayoutParams askAiImageViewlayoutParams = askAiIcon.getLayoutParams();
                if (askAiImageViewlayoutParams != null) {
                    askAiImageViewlayoutParams.width = BrowserUtils.dpToPx(context2, 50);
                    askAiImageViewlayoutParams.height = BrowserUtils.dpToPx(context2, 50);
                }
                FontScaleUtils.applyCappedTextSize(context2, titleView, getContext().getResources()
                        .getDimensionPixelSize(R.dimen.browser_shortcut_function_text_size));
            }
            // An empty function name falls back to the default title string. Otherwise the display
            // name is resolved with the application context.
            String title = TextUtils.isEmpty(item.getFunName()) ? context2.getResources()
                    .getString(R.string.pendant_function_default_title) : item
                    .getFunNameForDisplay(PureSearchContext.getAppContext());
            titleView.setText(title);
            titleView.setTextColor(SkinUtils.getSkinColor(R.color
                    .pendant_function_edit_title_color, isNight));

            // Empty name: the placeholder circle is shown, all three icons are cleared and the
            // delete area is GONE, so it cannot be tapped. Named entry: bordered circle, plus a
            // visible delete area that accessibility can focus.
            if (TextUtils.isEmpty(item.getFunName())) {
                circleIcon.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable
                        .pendant_function_imaginary, isNight));
                deleteButton.setImageDrawable(null);
                functionIcon.setImageDrawable(null);
                askAiIcon.setImageDrawable(null);
                deleteLayout.setVisibility(View.GONE);
            } else {
                circleIcon.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable
                        .pendant_function_border, isNight));
                deleteButton.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable
                        .pendant_function_delete, isNight));
                deleteLayout.setContentDescription(context2.getString(R.string
                        .talkback_delete_function));
                deleteLayout.setVisibility(View.VISIBLE);
                deleteLayout.setImportantForAccessibility(View
                        .IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // Icons are set only for named entries. When both icon strings exist, the loader draws
            // into askAiIcon for ask-AI or wider items and into functionIcon otherwise, and the
            // unused view is hidden.
            if (!TextUtils.isEmpty(item.getFunName())) {
                if (!TextUtils.isEmpty(item.getWhiteIcon()) && !TextUtils.isEmpty(item
                        .getBlackIcon())) {
                    PureSearchLog.logDebug("PendantExistGridAdapter", "loadIcon item = " + item
                            .toString());
                    if (item.isAskAiItem() || item.isWiderIconItem()) {
                        PureSearchCommonUtils.loadFunctionIcon(getContext(), isNight, item,
                                askAiIcon);
                        askAiIcon.setVisibility(View.VISIBLE);
                        functionIcon.setVisibility(View.GONE);
                    } else {
                        //普通功能图标加载
                        PureSearchCommonUtils.loadFunctionIcon(getContext(), isNight, item,
                                functionIcon);
                        askAiIcon.setVisibility(View.GONE);
                        functionIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    askAiIcon.setVisibility(View.GONE);
                    functionIcon.setVisibility(View.VISIBLE);
                    if (item.isDefault() && item.getDefaultType() == 0) {
                        functionIcon.setImageDrawable(SkinUtils
                                .getSkinDrawable(R.drawable.pendant_jovi_icon, isNight));
                    } else if (item.isDefault() && item.getDefaultType() == 1) {
                        functionIcon.setImageDrawable(SkinUtils
                                .getSkinDrawable(R.drawable.pendant_scan_icon, isNight));
                    } else if (item.isWiderIconItem()) {
                        askAiIcon.setVisibility(View.VISIBLE);
                        functionIcon.setVisibility(View.GONE);
                        askAiIcon.setImageDrawable(SkinUtils
                                .getSkinDrawable(R.drawable.default_function_wider_page, isNight));
                    } else {
                        //空功能图标
                        circleIcon.setImageDrawable(SkinUtils
                                .getSkinDrawable(R.drawable.no_function_icon, isNight));
                        functionIcon.setImageDrawable(null);
                    }
                }
            }

            if (item.getExtraProcess() == 8) {
                FlashlightController.getInstance();
            }

            // The item view itself is excluded from accessibility, so the header and the delete
            // area are announced separately. The listeners capture the item and position of this
            // bind.
            header.setClickable(true);
            deleteLayout.setClickable(true);
            itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });

            // Long press reports the position only, while click and delete also pass the item.
            header.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        return listener.onItemLongClick(position);
                    }
                    return false;
                }
            });

            ViewUtils.setTouchFeedback(deleteLayout, 2, false);
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemDelete(item, position);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pendant_exist_item;
    }

    /**
     * The argument replaces the night flag. notifyDataSetChanged then rebinds every cell, so the
     * drawables and the title color pick up the new value.
     */
    @Override
    public void setEditMode(boolean isNight) {
        this.isNight = isNight;
        notifyDataSetChanged();
    }

    @Override
    public FunctionViewHolder createViewHolder(int type, View root) {
        return new FunctionViewHolder(root);
    }

    /**
     * Rebinds all cells from the current data without touching the night flag.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
