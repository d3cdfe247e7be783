/*
 * Binds each item of the widget's current function list into a grid cell with a name, an icon and
 * a right-hand button. The add-function entry gets its own color and icon, and no arrow. The
 * adapter only renders. When the right icon or its larger click area is tapped, it passes the item
 * and its bound position to the FunctionWidgetCallback given at construction. The icon comes from
 * a fallback chain: a remote big icon through Glide once the browser has been used, then fixed
 * drawables for weather, extra process 6 and id 93, then a built-in drawable looked up by id.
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
 * 已有功能网格适配器
 * 显示已添加的功能列表，右侧图标及其点击区域交给回调处理
 */
public class ExistFunctionGridAdapter extends ViewHolderAdapter<ExistFunctionGridAdapter.ExistItemHolder> {

    /**
     * Receives the right-corner clicks. It may be null, in which case every tap is a no-op.
     */
    private FunctionWidgetCallback listener;

    /**
     * The list and column count go to ViewHolderAdapter, which serves getItem(position) during
     * binding.
     */
    public ExistFunctionGridAdapter(Context context, List<FunctionConfigItem> existList, int columnCount, FunctionWidgetCallback listener) {
        super(context, existList, columnCount);
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tools_function_exist_item;
    }

    @Override
    public ExistItemHolder createViewHolder(int viewType, View view) {
        return new ExistItemHolder(view);
    }

    public class ExistItemHolder extends ViewHolder {
        TextView nameView;  // 功能名称文本框
        ImageView iconView; // 功能图标视图
        ImageView arrowView; // 右侧图标
        /**
         * A larger touch target around the right icon that fires the same callback as the icon
         * itself.
         */
        View clickArea;
        public ExistItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.function_icon);
            nameView = itemView.findViewById(R.id.function_name);
            arrowView = itemView.findViewById(R.id.right_icon);
            clickArea = itemView.findViewById(R.id.view_arrow_click_area);
        }

        @Override
        public void bindData(int position) {
            PureSearchLog.logDebug("FunctionExistGridAdapter","bind");
            final FunctionConfigItem item = getItem(position);
            // Nothing is bound for a null item, so the cell keeps whatever it showed before.
            if (item == null) return;

            // 设置功能名称
            nameView.setText(item.getFunNameForDisplay(PureSearchContext.getAppContext()));
            // The text size is reapplied on every bind through FontScaleUtils' capped variant,
            // starting from the function_name_exist_text_size dimension.
            FontScaleUtils.applyCappedTextSize(getContext(), nameView,
                    getContext().getResources().getDimensionPixelSize(R.dimen.function_name_exist_text_size));
            // The color is set in both branches so a holder bound again does not keep the previous
            // item's color.
            if(item.isAddFunctionItem()){
                nameView.setTextColor(context.getColor(R.color.function_edit_title_add_color));
            }else{
                nameView.setTextColor(context.getColor(R.color.function_edit_title_color));
            }
            // 设置功能图标（大图标）
            if (!TextUtils.isEmpty(item.getFunName())) {
                // The add entry always uses the fixed add drawable and never loads a remote icon;
                // items with an empty function name skip icon setting entirely.
                if(item.isAddFunctionItem()){
                    iconView.setImageResource(R.drawable.ic_add_icon_edit);
                }else {
                    // Remote icons are used only after the browser has been used. The placeholder
                    // shows until Glide finishes, and skipMemoryCacheOf(false) keeps the memory
                    // cache in use.
                    if (!TextUtils.isEmpty(item.getBigIcon()) && PureSearchContext.hasUsedBrowserBefore()) {
                        PureSearchLog.logDebug("FunctionExistGridAdapter", "load icon with Glide : " + item.getBigIcon());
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
                    } else if (item.getId() == 93) {
                        iconView.setImageResource(R.drawable.ic_function_93);
                    } else if (!PureSearchContext.hasUsedBrowserBefore() && item.getSource() == 0) {
                        // Built-in items map to a drawable named ic_function_ plus the id, e.g. id
                        // 12 resolves ic_function_12. getIdentifier returns 0 when no such
                        // drawable exists. If none of the branches match, the icon view is left as
                        // it was.
                        String idFunctionName = "ic_function_" + item.getId();
                        int resIdFunction = PureSearchContext.getAppContext().getResources().getIdentifier(idFunctionName, "drawable", PureSearchContext.getAppContext().getPackageName());
                        iconView.setImageResource(resIdFunction);
                    }
                }
            }
            
            // 设置右侧图标，添加项不显示
            arrowView.setImageResource(R.drawable.ic_right_btn);
            // Visibility is set in both branches for the same rebinding reason. The add entry
            // hides the arrow, but the click area listener below is still set for it.
            if(item.isAddFunctionItem()){
                arrowView.setVisibility(View.GONE);
            }else{
                arrowView.setVisibility(View.VISIBLE);
            }
            // 右侧图标及其点击区域的点击事件
            arrowView.setOnClickListener(new View.OnClickListener() {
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
        }
    }
}
