/*
 * Binds a list of FunctionConfigItem entries into grid cells built from pendant_exist_item, one
 * cell per list index. The constructor reads the persisted night-mode flag once, and every color
 * and drawable lookup in bindData passes that flag to SkinUtils. For each cell, bindData picks
 * which of two icon views to show from the item's icon URLs and flags. It also wires the add area
 * and the header so that taps go back to the OnFunctionActionListener with the bound item. The
 * list reference is held as given, so the caller's later changes appear after
 * notifyDataSetChanged.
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
import functionedit.FunctionReportLogger;

import java.util.List;

public class PendantReplaceGridAdapter extends ViewHolderAdapter<PendantReplaceGridAdapter.FunctionViewHolder> {

    /**
     * Chooses the day or night variant for every skin color and drawable; bindData reads it on
     * each bind, so a change only shows after the cells are rebound.
     */
    private boolean mIsNightMode;
    /**
     * The same list object the caller passed in; getCount, getItem and bindData all index into it,
     * so it must not be null.
     */
    private List<FunctionConfigItem> mFunctionList;
    private Context mContext;
    /**
     * May be null; both click handlers check it before calling.
     */
    private PendantReplaceGridAdapter.OnFunctionActionListener mListener;

    /**
     * Callback for cell taps: the add area reports the item with the position it had at bind time,
     * while the header reports only the item.
     */
    interface OnFunctionActionListener {
        void onAddFunction(FunctionConfigItem item, int position);
        void handleFunctionJump(FunctionConfigItem item);
    }

    /**
     * Looks up the cell's subviews once per inflated view. functionBtnLayout is null-checked
     * before use, but the other views are used without checks, so the layout must define them.
     */
    public class FunctionViewHolder extends ViewHolderAdapter.ViewHolder {
        ImageView circleIcon;
        ImageView functionIcon;
        TextView functionTitle;
        ImageView functionBtn;
        LinearLayout functionHeader;
        RelativeLayout functionBtnLayout;
        ImageView functionAskAiIcon;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            circleIcon = itemView.findViewById(R.id.circle_icon);
            functionIcon = itemView.findViewById(R.id.function_icon);
            functionTitle = itemView.findViewById(R.id.function_title);
            functionBtn = itemView.findViewById(R.id.function_btn);
            functionHeader = itemView.findViewById(R.id.function_header);
            functionBtnLayout = itemView.findViewById(R.id.function_btn_layout);
            functionAskAiIcon = itemView.findViewById(R.id.function_ask_ai_icon);
        }

        @Override
        public void bindData(int position) {
            FunctionConfigItem item = getItem(position);

            // Under extra-large font scaling the cell is enlarged: 10 dp top padding on the add
            // button, 50 dp circle and wide icon, 30 dp regular icon. The LayoutParams objects are
            // changed in place, so the new sizes apply at the next layout pass.
            if (FontScaleUtils.isExtraLargeFont(mContext)) {
                functionBtn.setPadding(0, BrowserUtils.dpToPx(getContext(), 10.0f), 0, 0);
                ViewGroup.LayoutParams circleIconLp = (ViewGroup.LayoutParams) circleIcon.getLayoutParams();
                if (circleIconLp != null) {
                    circleIconLp.width = BrowserUtils.dpToPx(getContext(), 50.0f);
                    circleIconLp.height = BrowserUtils.dpToPx(getContext(), 50.0f);
                }
                ViewGroup.LayoutParams functionIconLp = (ViewGroup.LayoutParams) functionIcon.getLayoutParams();
                if (functionIconLp != null) {
                    functionIconLp.width = BrowserUtils.dpToPx(getContext(), 30.0f);
                    functionIconLp.height = BrowserUtils.dpToPx(getContext(), 30.0f);
                }

                ViewGroup.LayoutParams functionBigIconLp = (ViewGroup.LayoutParams) functionAskAiIcon.getLayoutParams();
                if (functionBigIconLp != null) {
                    functionBigIconLp.width = BrowserUtils.dpToPx(mContext, 50.0f);
                    functionBigIconLp.height = BrowserUtils.dpToPx(mContext, 50.0f);
                }

                // The title size starts from the browser_shortcut_function_text_size dimension and
                // is capped by FontScaleUtils rather than scaled freely.
                FontScaleUtils.applyCappedTextSize(mContext, functionTitle, getContext().getResources().getDimensionPixelSize(R.dimen.browser_shortcut_function_text_size));
            }

            functionTitle.setText(item.getFunNameForDisplay(PureSearchContext.getAppContext()));
            functionTitle.setTextColor(SkinUtils.getSkinColor(R.color.pendant_function_edit_title_color, mIsNightMode));
            // The border is set on every bind; the last fallback branch below replaces it with
            // no_function_icon.
            circleIcon.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.pendant_function_border, mIsNightMode));
            functionBtn.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.pendant_function_add, mIsNightMode));

            // Items with an empty function name skip icon selection, leaving both icon views as
            // they were.
            if (!TextUtils.isEmpty(item.getFunName())) {
                // A remote icon is loaded only when both the light and the dark icon URLs are
                // present. Ask-AI and wider-icon items go to the larger functionAskAiIcon view,
                // all others to functionIcon, and the unused view is hidden.
                if (!TextUtils.isEmpty(item.getWhiteIcon())
                        && !TextUtils.isEmpty(item.getBlackIcon())) {
                    PureSearchLog.logDebug("PendantReplaceGridAdapter", "loadIcon item = " + item.toString());

                    if (item.isAskAiItem() || item.isWiderIconItem()) {
                        PureSearchCommonUtils.loadFunctionIcon(getContext(), mIsNightMode, item, functionAskAiIcon);
                        functionAskAiIcon.setVisibility(View.VISIBLE);
                        functionIcon.setVisibility(View.GONE);
                    } else {
                        PureSearchCommonUtils.loadFunctionIcon(getContext(), mIsNightMode, item, functionIcon);
                        functionAskAiIcon.setVisibility(View.GONE);
                        functionIcon.setVisibility(View.VISIBLE);
                    }
                } else if (item.isDefault() && item.getDefaultType() == 0) {  // jovi特殊处理
                    functionAskAiIcon.setVisibility(View.GONE);
                    functionIcon.setVisibility(View.VISIBLE);
                    functionIcon.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.pendant_jovi_icon, mIsNightMode));
                } else if (item.isDefault() && item.getDefaultType() == 1) {  // 图片搜索方格特殊处理
                    functionAskAiIcon.setVisibility(View.GONE);
                    functionIcon.setVisibility(View.VISIBLE);
                    functionIcon.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.pendant_scan_icon, mIsNightMode));
                } else if (item.isWiderIconItem()) {
                    functionAskAiIcon.setVisibility(View.VISIBLE);
                    functionIcon.setVisibility(View.GONE);
                    functionAskAiIcon.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.default_function_wider_page, mIsNightMode));
                } else {
                    // Fallback for items with no usable icon: the circle shows no_function_icon
                    // and the icon image is cleared.
                    circleIcon.setImageDrawable(SkinUtils.getSkinDrawable(R.drawable.no_function_icon, mIsNightMode));
                    functionAskAiIcon.setVisibility(View.GONE);
                    functionIcon.setVisibility(View.VISIBLE);
                    functionIcon.setImageDrawable(null);
                }
            }

            // The add area is optional in the layout; when present it gets a TalkBack description
            // and touch feedback.
            if (functionBtnLayout != null) {
                functionBtnLayout.setContentDescription(mContext.getString(R.string.talkback_add_function));
                ViewUtils.setTouchFeedback(functionBtnLayout);
                // A new listener is set on each bind, so the captured item and position match the
                // data now bound to this reused view.
                functionBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onAddFunction(item, position);
                        }
                    }
                });
            }

            // Header taps open the function and then log a replace click with the display name;
            // nothing is logged when no listener is set.
            functionHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.handleFunctionJump(item);
                        FunctionReportLogger.reportReplaceClick(item.getFunNameForDisplay(PureSearchContext.getAppContext()), 0);
                    }
                }
            });

            if (item.getExtraProcess() == 8) {
                FlashlightController.getInstance();
            }
        }
    }

    /**
     * columnCount only goes to the base adapter. The night flag comes from key_is_night and
     * defaults to day mode when unset.
     */
    public PendantReplaceGridAdapter(Context context, List<FunctionConfigItem> data, PendantReplaceGridAdapter.OnFunctionActionListener listener, int columnCount) {
        super(context, data, columnCount);
        mContext = context;
        mFunctionList = data;
        mListener = listener;
        mIsNightMode = BrowserDataPersistHelper.getInstance().getBoolean("key_is_night", false);
    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mFunctionList.size();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pendant_exist_item;
    }

    @Override
    public FunctionConfigItem getItem(int position) {
        return mFunctionList.get(position);
    }

    @Override
    public FunctionViewHolder createViewHolder(int viewType, View itemView) {
        return new FunctionViewHolder(itemView);
    }

    /**
     * Ids are list positions, so they change when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setEditMode(boolean isEdit) {
        mIsNightMode = isEdit;
        notifyDataSetChanged();
    }
}
