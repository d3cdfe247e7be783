/*
 * Renders the functions that can still be added to the widget as grid cells, each with a name, an
 * icon and an add button. Taps go to the FunctionWidgetCallback. The add icon and its click area
 * call onRightCornerClick, which ToolsFunctionPresenter turns into an animated move into the
 * widget. A tap elsewhere on the cell calls handleFunctionJump to open the function. The icon
 * follows the same fallback chain as the exist grid, minus the id 93 case and the add entry.
 */
package functionedit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.function.ViewHolderAdapter;
import com.vivo.puresearch.client.pendant.function.widget.FunctionWidgetCallback;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import com.bumptech.glide.Glide;

import app.font.FontScaleUtils;

import com.bumptech.glide.request.RequestOptions;


import java.util.List;

/**
 * 替换功能网格适配器
 * 显示可选功能列表，点击添加图标添加功能，点击整项跳转到功能
 */
public class ReplaceFunctionGridAdapter extends ViewHolderAdapter<ReplaceFunctionGridAdapter.ReplaceItemHolder> {

    /**
     * When null, every tap on a cell does nothing.
     */
    private FunctionWidgetCallback listener;

    public ReplaceFunctionGridAdapter(Context context, List<FunctionConfigItem> exList, int columnCount, FunctionWidgetCallback listener) {
        super(context, exList, columnCount);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so after an item is removed, the items behind it report new
        // ids.
        return position;  // 使用position作为ID
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tools_function_replace_item;
    }

    @Override
    public ReplaceItemHolder createViewHolder(int viewType, View view) {
        return new ReplaceItemHolder(view);
    }

    public class ReplaceItemHolder extends ViewHolder {
        TextView nameView;    // 功能名称文本框
        ImageView iconView;   // 功能图标视图
        ImageView addIconView; // 添加图标
        View clickArea;

        public ReplaceItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.function_icon);
            nameView = itemView.findViewById(R.id.function_name);
            addIconView = itemView.findViewById(R.id.right_icon);
            clickArea = itemView.findViewById(R.id.view_arrow_click_area);
        }

        @Override
        public void bindData(int position) {
            PureSearchLog.logDebug("FunctionReplaceGridAdapter","bind");
            final FunctionConfigItem item = getItem(position);
            if (item == null) return;

            // 设置功能名称
            nameView.setText(item.getFunNameForDisplay(PureSearchContext.getAppContext()));
            // Unlike the exist grid, this uses the base text size variant with
            // function_name_replace_text_size, and one fixed color, since no add entry appears in
            // this list.
            FontScaleUtils.applyBaseTextSize(getContext(), nameView,
                    getContext().getResources().getDimensionPixelSize(R.dimen.function_name_replace_text_size));

            nameView.setTextColor(context.getColor(R.color.function_edit_title_color));

            // 设置功能图标（大图标）
            if (!TextUtils.isEmpty(item.getFunName())) {
                // A remote big icon is loaded through Glide only once the browser has been used,
                // with the placeholder shown until it arrives and the memory cache left enabled.
                if (!TextUtils.isEmpty(item.getBigIcon()) && PureSearchContext.hasUsedBrowserBefore()) {
                    PureSearchLog.logDebug("FunctionReplaceGridAdapter", "load icon with Glide : " + item.getBigIcon());
                    Glide.with(getContext())
                            .load(item.getBigIcon())
                            .apply(RequestOptions.placeholderOf(R.drawable.no_function_icon))
                            .apply(RequestOptions.skipMemoryCacheOf(false))
                            .into(iconView);
                } else if (CommonUtils.isWeatherSearchUrl(item.getDpLink())) {
                    // 天气功能使用多云图标
                    iconView.setImageResource(R.drawable.ic_weather_big_cloudy);
                } else if (item.getExtraProcess() == 6) {
                    iconView.setImageResource(R.drawable.ic_function_104);
                } else if (!PureSearchContext.hasUsedBrowserBefore() && item.getSource() == 0) {
                    // The drawable is resolved by name, e.g. id 12 gives ic_function_12. If no
                    // branch matches, the icon view keeps its current image.
                    String idFunctionName = "ic_function_" + item.getId();
                    int resIdFunction = PureSearchContext.getAppContext().getResources().getIdentifier(idFunctionName, "drawable", PureSearchContext.getAppContext().getPackageName());
                    iconView.setImageResource(resIdFunction);
                }
            }

            // 设置添加图标
            addIconView.setImageResource(R.drawable.ic_add_function);
            // 添加图标及其点击区域的点击事件
            addIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightCornerClick(item, position);
                    }
                }
            });
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightCornerClick(item, position);
                    }
                }
            });

            // 整个itemView的点击事件（处理功能跳转）
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.handleFunctionJump(item);
                    }
                }
            });

        }
    }
}
