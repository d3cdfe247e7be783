package app.attrs;

import com.vivo.puresearch.R;

/**
 * The attribute sets the app's custom views read, each in the order the view reads them by index.
 */
public final class AttributeIds {
    public static final int[] NESTED_SCROLL_LAYOUT = R.styleable.SearchNestedScrollLayout;
    public static final int[] attrIdSet27 = R.styleable.CommonTitleView;
    public static final int[] bottomShadowTextView = R.styleable.BottomShadowTextView;
    public static final int[] hotWordFrameLayoutAttrs = R.styleable.OriginOsHotWordFrameLayout;
    public static final int[] originOsTwoHotWordAttrs = R.styleable.OriginOsTwoHotWordFrameLayout;
    public static final int[] osWidgetBackgroundAttrs = R.styleable.OsWidgetBackgroundView;
}
