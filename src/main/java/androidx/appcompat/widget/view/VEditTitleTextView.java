/*
 * A title text view whose text layout is wrapped in a WidgetRefresher that shares this view's
 * single CollapsingItem. Every measure pass switches that wrapper into refreshing mode.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.text.BoringLayout;
import android.text.Layout;
import android.util.AttributeSet;

import textlayout.WidgetRefresher;
import textlayout.CollapsingItem;

public class VEditTitleTextView extends VFontLimitedTextView {

    /**
     * Field initialisers run before constructor bodies, yet only the four-argument constructor
     * marks the item non-collapsible.
     */
    private CollapsingItem mCollapsingItem = new CollapsingItem();

    public VEditTitleTextView(Context context) {
        super(context);
    }

    public VEditTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VEditTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VEditTitleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCollapsingItem.setCollapsible(false);
    }

    @Override
    protected WidgetRefresher createWrapperLayout(Layout layout, BoringLayout.Metrics boring, BoringLayout.Metrics hint) {
        return new WidgetRefresher(layout, this, mCollapsingItem, boring, hint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // The check is needed because getLayout may return a layout not built by
        // createWrapperLayout, or null.
        if(layout instanceof WidgetRefresher){
            WidgetRefresher wrapperLayout = (WidgetRefresher) layout;
            wrapperLayout.setRefreshing(true);
        }
    }
}
