/*
 * Drives the function edit page. It builds a widget editor for the page type, places that editor's
 * preview in the page, fills a grid with functions not yet in the widget, and keeps the toolbar
 * blur in step with scrolling. Items move both ways: tapping a grid item animates it into the
 * widget and removes it from existList, while the FunctionEditHost callback onItemRemoved appends
 * an item back. existList is rebuilt from FunctionConfigManager in onConfigInit, which runs on the
 * main thread and first sets the grid's adapter. onItemRemoved can also create that adapter.
 * release unregisters the config listener.
 */
package functionedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.function.DynamicGridView;
import com.vivo.puresearch.client.function.FunctionConfigManager;
import com.vivo.puresearch.client.pendant.FunctionEditPageActivity;
import com.vivo.puresearch.client.pendant.function.widget.BaseFunctionEditPresenter;
import com.vivo.puresearch.client.pendant.function.widget.FunctionWidgetCallback;
import com.vivo.puresearch.client.pendant.function.widget.LargeFunctionWidget;
import com.vivo.puresearch.client.pendant.function.widget.MediumFunctionWidget;
import com.vivo.puresearch.client.pendant.function.widget.SmallFunctionWidget;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ScreenUtils;
import com.vivo.puresearch.client.utils.SkinUtils;
import com.vivo.puresearch.lightui.widget.VListHeading;
import com.vivo.puresearch.lightui.widget.VPDivider;
import com.vivo.puresearch.lightui.widget.VPToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.font.FontScaleUtils;

import app.task2.TaskExecutor;

import widget.OriginOsWidgetStyle;

import zalrinix.CalculateZalriNix;
import zalrinix.TabBlurState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能编辑页面控制器
 * 负责widget预览、可替换功能网格以及标题栏模糊效果
 */
public class ToolsFunctionPresenter implements FunctionConfigManager.ConfigListener, BaseFunctionEditPresenter.FunctionEditHost {
    private static final String TAG = "ToolsFunctionPresenter";

    // 布局文件引用
    private View rootView;      // 根视图
    private Context context;    // 上下文，用于资源访问和系统交互
    
    // UI组件引用
    private BaseFunctionEditPresenter editWidget;  // 功能编辑Widget，负责widget预览
    private DynamicGridView gridView;      // 替换功能的网格视图，用户可选择的功能列表
    private VListHeading previewTitle;          // 预览标题
    private TextView functionListTitle; // 功能列表标题
    private FrameLayout widgetBgLayout; // Widget背景层，Widget的容器背景
    private ReplaceFunctionGridAdapter replaceAdapter; // Grid适配器，管理Grid数据显示
    private RelativeLayout blurLayout; // 高斯模糊层，用于TabBar
    private CalculateZalriNix scrollHelper; // 计算滚动时高斯模糊的帮助类
    private boolean darkSkin = false;
    /**
     * Static, so the value is shared by every presenter instance. The constructor and
     * updateColumnCount recompute it: 5 when ScreenUtils reports a screen type above 0, otherwise
     * 4.
     */
    private static int gridColumns = 4; // 网格列数（4或5）
    private VPToolbar toolbar; // 标题栏
    private VPDivider divider; // TabBar分割线
    private int pageType; // 页面类型：8/4为4x2 A样式，9/5为4x2 B样式，7/3为2x2样式
    /**
     * Iterators over a CopyOnWriteArrayList work on a snapshot, so changes made during iteration
     * do not throw. onItemRemoved swaps in a plain ArrayList when this list is empty.
     */
    private List<FunctionConfigItem> existList = new CopyOnWriteArrayList<>(); // 可添加的功能列表，显示在替换网格中
    
    // 功能项点击监听器 - 处理替换功能列表中每个功能项的交互事件
    private FunctionWidgetCallback itemListener = new FunctionWidgetCallback() {
        @Override
        public void onRightCornerClick(FunctionConfigItem item, int itemPosition) {
            // 点击替换功能中的某个功能时（添加功能到widget）
            onReplaceItemClick(item, itemPosition);
        }

        @Override
        public void handleFunctionJump(FunctionConfigItem item) {
            // 跳转到对应功能页面
            FunctionUtils.openFunctionItem(getPageStyle(pageType), context, item,darkSkin);
            FunctionReportLogger.reportReplaceClick(item.getFunNameForDisplay(PureSearchContext.getAppContext()), FunctionUtils.mapDpLinkTypeToCategory(pageType));
        }
    };

    /**
     * 构造方法，创建工具类控制器实例
     * @param context 上下文，用于资源访问和系统交互
     * @param rootView 根视图
     * @param pageType 页面类型
     * @param darkSkin 皮肤类型，true为深色主题，false为浅色主题
     */
    public ToolsFunctionPresenter(Context context, View rootView, int pageType, boolean darkSkin) {
        this.rootView = rootView;
        this.context = context;
        this.pageType = pageType;
        this.darkSkin = darkSkin;
        // Columns are computed before initViews so the grid starts with the current count.
        // initWidget must run before initViews, because initViews binds the preview to editWidget.
        gridColumns = 4;
        if(ScreenUtils.getScreenType(context) > 0){
            gridColumns = 5;
        }
        initWidget();
        initViews();
    }

    /**
     * 根据页面类型创建edit widget
     */
    private void initWidget() {
        // Each of the pairs 8/4, 9/5 and 7/3 shares one widget class. Any other pageType leaves
        // editWidget null, and the later methods check for that before using it.
        if (pageType == 8 || pageType == 4) {
            editWidget = new LargeFunctionWidget(context, (ViewGroup) rootView, darkSkin, this);
        } else if (pageType == 9 || pageType == 5) {
            editWidget = new MediumFunctionWidget(context, (ViewGroup) rootView, darkSkin, this);
        } else if (pageType == 7 || pageType == 3) {
            editWidget = new SmallFunctionWidget(context, (ViewGroup) rootView, darkSkin, this);
        }
    }

    /**
     * 创建Widget预览视图
     * 根据页面类型创建对应的预览视图，用于编辑时展示widget的视觉效果
     *
     * @return 创建的预览视图，未知页面类型时为null
     */
    private View createPreviewView() {
        // The view is inflated with a null parent, so its layout params are set here: 290×130 dp
        // for both 4x2 styles and 130×130 dp for 2x2, centered in widgetBgLayout. Unknown types
        // return null, and no preview is added.
        View view = null;

        if (pageType == 8 || pageType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.function_edit_42a_view, null, false);
            // 设置预览视图的居中布局参数
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    BrowserUtils.dpToPx(context, 290), BrowserUtils.dpToPx(context, 130));
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
        } else if (pageType == 9 || pageType == 5) {
            view = LayoutInflater.from(context).inflate(R.layout.function_edit_42b_view, null, false);
            // 设置预览视图的居中布局参数
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                    BrowserUtils.dpToPx(context, 290), BrowserUtils.dpToPx(context, 130));
            layoutParams1.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams1);
        } else if (pageType == 7 || pageType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.function_edit_22_view, null, false);
            // 设置预览视图的居中布局参数
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                    BrowserUtils.dpToPx(context, 130), BrowserUtils.dpToPx(context, 130));
            layoutParams2.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams2);
        }
        return view;
    }

    /**
     * 更新当前屏幕列数
     */
    private void updateColumnCount() {
        gridColumns = 4;
        if (ScreenUtils.getScreenType(context) > 0) {
            gridColumns = 5;
        }
        // The adapter gets the new count too, but only once setupGridAdapter or onItemRemoved has
        // created it; before that, only the grid is updated.
        if (gridView != null) {
            gridView.setNumColumns(gridColumns);
            if (replaceAdapter != null) {
                replaceAdapter.setColumnCount(gridColumns);
            }
        }
    }

    /**
     * 构建替换功能列表
     * 排除已在widget中的功能、没有大图标或被隐藏的功能、jovi功能，
     * 以及4x2 B样式下的天气功能
     *
     * @return 构建的替换功能列表
     */
    private List<FunctionConfigItem> buildExistList() {
        // Without a widget there is nothing to compare against, so no replacements are offered.
        if(editWidget == null){
            return new ArrayList<>();
        }
        List<FunctionConfigItem> totalList = FunctionConfigManager.getInstance().getFunctionList();
        List<FunctionConfigItem> normalList = editWidget.getItems();
        List<FunctionConfigItem> exList = new ArrayList<>();

        for (int i = 0; i < totalList.size(); i++) {
            FunctionConfigItem item = totalList.get(i);
            if (item == null) continue;
            // Until the browser has been used, items whose source is not 0 are skipped.
            if(!PureSearchContext.hasUsedBrowserBefore()){
                if(item.getSource() != 0){
                    // 未使用浏览器时只显示内置功能
                    continue;
                }
            }
            boolean isLinkDead = CommonUtils.shouldHideByProcess(item.getExtraProcess(), item.getDpLinkType(), item.getPackageName(), item.getStartVersion());
            // An item qualifies only if it has a non-empty big icon and shouldHideByProcess
            // returns false. It is then dropped if its id matches any item already in the widget.
            // Example: an item with a big icon, not hidden, whose id is absent from
            // editWidget.getItems(), is added; the same item with an empty big icon is not.
            boolean isNotAdded = TextUtils.isEmpty(item.getBigIcon()) ? false : !isLinkDead;
            for (FunctionConfigItem existItem : normalList) {
                if (item.getId() == existItem.getId()) {
                    isNotAdded = false;
                    break;
                }
            }
            if(item.isJovi()){
                // jovi过滤掉
                continue;
            }
            // The weather filter applies only to the two 4x2 B types, 9 and 5.
            if(pageType == 9 || pageType == 5){
                if(CommonUtils.isWeatherSearchUrl(item.getDpLink())){
                    // 该样式下过滤掉天气功能
                    continue;
                }
            }
            if (isNotAdded) {
                exList.add(item);
            }
        }
        return exList;
    }

    /**
     * 获取页面类型对应的样式
     *
     * @param pageType 页面类型
     * @return 对应的Widget样式
     */
    public static OriginOsWidgetStyle getPageStyle(int pageType) {
        // Each known page type maps to exactly one style, e.g. 4 gives TWO_LN_FOUR_COL_A_OS2. Any
        // other value falls back to OLD_ORIGIN_VERSION_ONE_STYLE.
        if (pageType == 8) {
            return OriginOsWidgetStyle.TWO_LN_FOUR_COL_A;
        } else if (pageType == 4) {
            return OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2;
        } else if (pageType == 9) {
            return OriginOsWidgetStyle.TWO_LN_FOUR_COL_B;
        } else if (pageType == 5) {
            return OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2;
        } else if (pageType == 7) {
            return OriginOsWidgetStyle.TWO_LN_TWO_COL;
        } else if (pageType == 3) {
            return OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2;
        }
        return OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE;
    }

    /**
     * 刷新替换功能列表
     * 只更新数据模型，不直接刷新UI
     */
    private void refreshExistList() {
        // 重新构建existList
        existList.clear();
        // The same list object is cleared and refilled rather than replaced. Nothing is redrawn
        // here, which is why onConfigInit calls setupGridAdapter right after.
        existList.addAll(buildExistList());
    }

    /**
     * 设置Grid属性和适配器
     * 列表不为空时创建ReplaceFunctionGridAdapter并设置点击监听器
     */
    private void setupGridAdapter() {
        // 设置Grid基本属性
        gridView.setFocusable(false);
        // A transparent selector and no overscroll keep the grid from drawing press or edge-pull
        // feedback.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        // 关闭滚动条拖拽功能（如果系统支持）
        try {
            // getMethod throws when the platform lacks this AbsListView method. The exception is
            // caught and only logged at info level, so grid setup continues.
            Method method = AbsListView.class.getMethod("setDragScrollbarEnable",
                    boolean.class);
            if (method != null) {
                method.invoke(gridView, false);
            }
        } catch (Exception e) {
            PureSearchLog.logInfo(TAG, e.getMessage());
        }

        // 验证existList有效性并设置适配器
        if (!BrowserUtils.isEmpty(existList)) {
            // 创建替换功能适配器，配置数据、列数和点击监听器
            replaceAdapter = new ReplaceFunctionGridAdapter(context, existList, gridColumns, itemListener);
            // With an empty list no adapter is set here; onItemRemoved creates one on the first
            // insert.
            gridView.setAdapter(replaceAdapter);
        }
    }

    /**
     * Wires up the toolbar, titles and preview, registers for config changes and sets up the
     * scroll blur. It does not fill the replace grid, which waits for onConfigInit. The steps that
     * need editWidget are skipped when the page type is unknown.
     */
    private void initViews() {
        rootView.setBackgroundColor(context.getColor(R.color.page_bg_white));
        blurLayout = rootView.findViewById(R.id.rl_blur);
        // Brought to the front so the blur layer draws above the scrolling content.
        blurLayout.bringToFront();

        divider = rootView.findViewById(R.id.divider);
        divider.refreshSkin(darkSkin);
        toolbar = rootView.findViewById(R.id.title_view_new);
        toolbar.setTitle(context.getString(R.string.function_edit_page_title));
        toolbar.setTitleTextColor(context.getColor(R.color.function_edit_title_color));
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationIconTint(
                SkinUtils.createColorStateList(
                      context,
                        R.color.function_back_color,
                     R.color.function_back_color_press,
                        R.color.function_back_color),
                PorterDuff.Mode.SRC_IN
        );
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation works only when the context is FunctionEditPageActivity;
                // otherwise the tap is ignored.
                if (context instanceof FunctionEditPageActivity) {
                    ((FunctionEditPageActivity) context).onBackPressed();
                }
            }
        });

        // 获取Widget背景层引用（显示Widget预览的容器）
        widgetBgLayout = rootView.findViewById(R.id.widget_bg_layout);
        // 获取替换功能Grid引用
        gridView = rootView.findViewById(R.id.replace_grid);

        // 获取标题引用
        previewTitle = rootView.findViewById(R.id.preView_title);
        previewTitle.setTitle(context.getString(R.string.pendant_function_edit_page_preview_title));
        previewTitle.setTextColor(darkSkin);
        // The capped title size is applied only for extra large fonts, and only when the heading
        // exposes its title view.
        if (FontScaleUtils.isExtraLargeFont(context) && previewTitle.getTitleView() != null) {
            FontScaleUtils.applyCappedTextSize(context, previewTitle.getTitleView(),
                    context.getResources().getDimensionPixelSize(R.dimen.windowTitleButtonTextSize));
        }
        functionListTitle = rootView.findViewById(R.id.text_function_list);
        functionListTitle.setTextColor(context.getColor(R.color.function_edit_title_color));
        // 设置widget背景
        widgetBgLayout.setBackground(context.getDrawable(R.drawable.function_edit_bg));
        // 创建Widget预览视图
        View preview = createPreviewView();

        if (preview != null) {
            widgetBgLayout.removeAllViews();
            widgetBgLayout.addView(preview);
            // bindView runs before the widget's own setupGridAdapter, so the widget's grid is
            // attached to the freshly inflated preview.
            if(editWidget != null){
                // 绑定预览视图到editWidget
                editWidget.bindView(preview);
                editWidget.setupGridAdapter();
            }
        }

        // 注册配置监听器
        FunctionConfigManager.getInstance().addListener(this);

        // The view with this id is cast to NestedScrollView below, so the layout must provide that
        // type.
        View successView = rootView.findViewById(R.id.tools_widget_function_scroll_view);

        // 绑定滚动事件
        final NestedScrollView scrollView = ((NestedScrollView) successView);
        final NestedScrollLayout scrollLayout = rootView.findViewById(R.id.tools_widget_function_scroll_layout);

        // 计算tab状态框内容的高斯模糊
        List<TabBlurState.TabEntry> mBlurListViewList = new ArrayList<>();
        // The toolbar and divider are the entries the helper blurs as content scrolls under
        // blurLayout.
        mBlurListViewList.add(new TabBlurState.TabEntry(toolbar));
        mBlurListViewList.add(new TabBlurState.TabEntry(divider));
        scrollHelper = new CalculateZalriNix(context, scrollLayout, scrollView);
        scrollHelper.setScrollViews(blurLayout, 0, mBlurListViewList);
        // The helper is refreshed once before the scroll listener is attached and its blur
        // refreshed after, so the initial blur does not wait for a scroll event.
        scrollHelper.refresh();
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // darkSkin is read from the field on each scroll change, so a skin change made
                // through onSkinChanged is picked up here.
                scrollHelper.calculateBlur(darkSkin);
            }
        });
        scrollHelper.refreshBlur();
        // 更新Grid列数
        updateColumnCount();
    }

    /**
     * 处理替换功能项点击 - 将指定功能从替换网格移到widget中
     * 播放图标动画，并从替换列表中移除该功能
     *
     * @param item 被点击的功能项
     * @param position 功能项在网格中的位置索引
     */
    private void onReplaceItemClick(FunctionConfigItem item, int position) {
        if(editWidget == null){
            return;
        }
        // Taps are ignored while the widget is full or an animation runs, so a second tap cannot
        // start an overlapping move.
        if (editWidget.isMaxReached() || editWidget.isAnimating()) return;

        // 获取被点击的功能图标视图用于动画效果
        View itemView = gridView.getChildAt(position).findViewById(R.id.function_icon);
        // 执行动画：图标移动到widget中的目标位置
        editWidget.playFunctionAnimation(itemView, item, true, position, 350);

        // 从替换列表中移除功能项
        if (!BrowserUtils.isEmpty(existList) && existList.size() > position) {
            // The item is removed by object from both the list and the adapter, only after
            // checking that position is inside the list.
            existList.remove(item);
            // 通知replaceAdapter更新UI
            replaceAdapter.removeItem(item);
        }
        // 执行UI动画：被移除项后面的项前移
        if(existList!=null&&existList.size()>1){
            // Items after position shift back to close the gap; this is skipped when one item or
            // none remains.
            gridView.animateFromPos(position, existList.size(), DynamicGridView.AnimationType.SuggestionDec, 350, true);
        }
    }

    /**
     * 计算替换网格中指定位置的图标在窗口中的坐标
     * 该位置的子视图不可见时，按第一个子视图的尺寸推算
     *
     * @param position 目标位置索引
     * @param currentLoc 未使用
     * @return 计算出的目标位置坐标[x,y]
     */
    @Override
    public int[] computeTargetLocation(int position, int[] currentLoc) {
        // Returns {0, 0} when the grid has no children. When the child at position is not laid
        // out, the spot is extrapolated from the first child. position / gridColumns is stored in
        // col and multiplies the cell height; position % gridColumns is stored in row and
        // multiplies the cell width. Example with 4 columns and position 6: col is 1 and row is 2,
        // so the first cell's window location moves down one height and right two widths. Then the
        // icon's offset inside the cell is added and top_function_icon_margin is subtracted from
        // y.
        int[] destLocInWindow = new int[2];

        if (existList != null) {
            View destChild = gridView.getChildAt(position);

            if (destChild != null) {
                destChild.getLocationInWindow(destLocInWindow);
            } else {
                int col = position / gridColumns;
                int row = position % gridColumns;

                View first = gridView.getChildAt(0);
                View itemView = first == null ? null : first.findViewById(R.id.function_icon);

                if (first != null) {
                    first.getLocationInWindow(destLocInWindow);
                    int height = first.getHeight();
                    int width = first.getWidth();

                    // 计算图标视图相对于子视图的偏移
                    int[] firstItemIconLocation = new int[2];

                    itemView.getLocationInWindow(firstItemIconLocation);
                    int iconOffsetX = firstItemIconLocation[0] - destLocInWindow[0];
                    int iconOffsetY = firstItemIconLocation[1] - destLocInWindow[1];

                    if (row >= 0) {
                        destLocInWindow[1] += height * col;
                    }
                    if (row > 0) {
                        destLocInWindow[0] += width * row;
                    }

                    // 应用图标偏移修正
                    destLocInWindow[0] += iconOffsetX;
                    destLocInWindow[1] += iconOffsetY;
                    destLocInWindow[1] -= context.getResources()
                            .getDimensionPixelSize(R.dimen.top_function_icon_margin);
                }
            }
        }
        return destLocInWindow;
    }

    // FunctionEditHost接口实现
    @Override
    public OriginOsWidgetStyle getConfig() {
        return getPageStyle(pageType);
    }

    /**
     * 获取替换功能列表
     *
     * @return 当前的替换功能列表
     */
    @Override
    public List<FunctionConfigItem> getExistingItems() {
        // Returns the field itself, so later changes here are visible to the caller.
        return existList;
    }

    /**
     * 将从widget移除的功能加入替换列表末尾并刷新网格
     *
     * @param target 被移除的功能项
     */
    @Override
    public void onItemRemoved(FunctionConfigItem target) {
        // A removed item is appended at the end: insertIndex is the current size, or 0 when the
        // list is empty. A target already in the list is skipped. For an empty list, a new list
        // and adapter are created, because setupGridAdapter sets no adapter for an empty list.
        int insertIndex = BrowserUtils.isEmpty(existList) ? 0 : existList.size();
        if (!BrowserUtils.isEmpty(existList)) {
            if (!existList.contains(target)) {
                existList.add(insertIndex, target);
                replaceAdapter.insertItem(insertIndex,target);
            }
        } else {
            existList = new ArrayList<>();
            existList.add(insertIndex, target);
            replaceAdapter = new ReplaceFunctionGridAdapter(context, existList, gridColumns, itemListener);
            gridView.setAdapter(replaceAdapter);
        }
    }

    /**
     * release clears scrollHelper, so this must run before release.
     */
    public void refreshScroll() {
        scrollHelper.refreshBlur();
    }
    // ConfigListener接口实现 - 监听功能配置变化
    @Override
    public void onConfigInit() {
        // This is posted to the main thread, as it sets adapters. The widget grid is set up before
        // existList is rebuilt, because buildExistList reads editWidget.getItems(). Without a
        // widget, existList is not refreshed.
        TaskExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                if (editWidget != null) {
                    editWidget.setupGridAdapter();
                    refreshExistList();
                }
                setupGridAdapter();
            }
        });
    }

    /**
     * The parameter shadows the field and is ignored; existList is maintained through onConfigInit
     * and the add and remove paths instead.
     */
    @Override
    public void updateExistList(List<FunctionConfigItem> existList) {
    }

    /**
     * 释放资源
     * 移除配置监听器并清理滚动帮助器引用
     */
    public void release() {
        // 移除配置监听器
        FunctionConfigManager.getInstance().removeListener(this);

        // 清理滚动帮助器引用
        if(scrollHelper != null){
            // refreshScroll and the scroll listener dereference this helper, so release belongs at
            // the end of the page's life.
            scrollHelper = null;
        }
    }

    /**
     * Reapplies the new skin to the views built in initViews, the widget editor and the replace
     * adapter, skipping any that are null, then recomputes the column count for the current screen
     * type.
     */
    public void onSkinChanged(boolean darkSkin) {
        this.darkSkin = darkSkin;
        if (rootView != null) {
            rootView.setBackgroundColor(context.getColor(R.color.page_bg_white));
        }
        if(toolbar != null){
            toolbar.onSkinChanged(darkSkin);
        }
        if(editWidget != null){
            editWidget.setEditMode(darkSkin);
        }
        if(replaceAdapter != null){
            replaceAdapter.setEditMode(darkSkin);
        }
        if (functionListTitle != null) {
            functionListTitle.setTextColor(context.getColor(R.color.function_edit_title_color));
        }

        if (previewTitle != null) {
            previewTitle.setTextColor(darkSkin);
        }
        // 背景和模糊效果更新
        if (widgetBgLayout != null) {
            widgetBgLayout.setBackground(context.getDrawable(R.drawable.function_edit_bg));
        }
        if (scrollHelper != null) {
            scrollHelper.calculateBlur(darkSkin);
        }
        if (divider != null) {
            divider.refreshSkin(darkSkin);
        }
        updateColumnCount();
    }
}
