/*
 * Renders a category header that cannot be clicked. When the category is a card group, it also
 * gives each visible child a card position and copies the group's card styling to it. Binding runs
 * in a fixed order: the parent bind, the accessibility heading flag, the heading and divider
 * layout, card styling, and finally the category's own card type. The heading view found during
 * binding is kept in mHeadingView, and the card-group spacing step reuses it in the same pass.
 * updateCardTypes can be called outside binding to recompute positions and redraw only the
 * children whose card type changed.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.listitem.VListHeading;

import java.util.Iterator;

public class PreferenceCategory extends PreferenceGroup {
    /**
     * Minimum heading height in pixels: 38dp on tablets and 40dp elsewhere. It is computed once
     * when the object is built and is used only for titled card-group headings.
     */
    private final int mHeaderMinHeight = DensityUtils.dp2px(DeviceUtils.isPad() ? 38.0f : 40.0f);
    /**
     * Visible child count recorded by the last applyCardStyle pass that got past the card-group
     * check.
     */
    private int mVisibleCount = 0;

    @Override
    protected void init(Context context, AttributeSet attributeSet, int i, int i2) {
        super.init(context, attributeSet, i, i2);
        // Reads the category attributes with the same default style and default resource the
        // constructor received, and recycles the array right after the single read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, PreferenceStyleable.PREFERENCE_CATEGORY, i, i2);
        // Without this attribute the heading gets widget type 1, meaning no widget.
        mUseWidget = obtainStyledAttributes.getBoolean(PreferenceStyleable.USE_WIDGET, false);
        obtainStyledAttributes.recycle();
    }

    /**
     * Category rows are never selectable, whatever the parent allows. isAllowedDividerDraw
     * bypasses this override by calling the parent's version.
     */
    @Override
    public boolean isSelectable() {
        return false;
    }

    public PreferenceCategory(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public PreferenceCategory(Context context, AttributeSet attributeSet) {
        // The style comes from LocationPrefs.resolveDefaultStyle, given the library's default
        // style attribute and the platform category style attribute. The default resource is then
        // 0.
        this(context, attributeSet, LocationPrefs.resolveDefaultStyle(context, PreferenceAttrs.DEFAULT_STYLE, android.R.attr.preferenceCategoryStyle));
    }

    public PreferenceCategory(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        // Reads the category-specific attributes once the parent constructor has finished.
        init(context, attributeSet, i, i2);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        // setAccessibilityHeading exists only from API 28, so older versions skip the heading
        // flag.
        if (Build.VERSION.SDK_INT >= 28) {
            preferenceViewHolder.itemView.setAccessibilityHeading(true);
        }
        // Heading and divider are laid out before card styling. The card-group branch inside that
        // step uses the mHeadingView it has just found.
        bindVivoListItem(preferenceViewHolder);
        applyCardStyle(preferenceViewHolder);
        // The category itself is not a card, so its own card type is set to -1 after its children
        // have been styled.
        setCardType(-1);
    }

    /**
     * Visibility and title-frame spacing are set in both directions here, so a reused row does not
     * keep the layout of the category bound to it before.
     */
    private void bindVivoListItem(PreferenceViewHolder preferenceViewHolder) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d("vandroidxpreference_6.0.0.3_PreferenceCategory", getTitle() + " loadVivoListItem holder=" + preferenceViewHolder.itemView + ",mShowDivider=" + this.mShowDivider);
        }
        View widget = preferenceViewHolder.itemView.findViewById(PreferenceIds.DIVIDER);
        View widget2 = preferenceViewHolder.itemView.findViewById(PreferenceIds.HEADING);
        LinearLayout linearLayout = (LinearLayout) preferenceViewHolder.itemView.findViewById(PreferenceIds.TITLE_FRAME);
        if (linearLayout != null) {
            // An item with no title, summary, icon or widget collapses and is skipped by accessibility
            if (TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getSummary()) && getIcon() == null && getWidgetLayoutResource() == 0) {
                // Zero minimum height and zero top padding make the empty frame take no vertical
                // space. The value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO.
                linearLayout.setMinimumHeight(0);
                linearLayout.setPadding(linearLayout.getPaddingLeft(), 0, linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
                preferenceViewHolder.itemView.setFocusable(false);
                preferenceViewHolder.itemView.setFocusableInTouchMode(false);
                preferenceViewHolder.itemView.setImportantForAccessibility(2);
            } else {
                // A frame with content gets at least 44dp of height and 12dp of top padding, which
                // restores values an earlier empty bind may have zeroed.
                linearLayout.setMinimumHeight(DensityUtils.dp2px(44.0f));
                linearLayout.setPadding(linearLayout.getPaddingLeft(), DensityUtils.dp2px(12.0f), linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
            }
        }
        if (widget != null) {
            // 0 is VISIBLE and 8 is GONE, so a hidden divider takes no space.
            widget.setVisibility(this.mShowDivider ? 0 : 8);
            if (this.mShowDivider) {
                // On tablets the divider gets 20dp above and below and 30dp on each side.
                if (DeviceUtils.isPad()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) widget.getLayoutParams();
                    layoutParams.topMargin = DensityUtils.dp2px(20.0f);
                    layoutParams.bottomMargin = DensityUtils.dp2px(20.0f);
                    layoutParams.leftMargin = DensityUtils.dp2px(30.0f);
                    layoutParams.rightMargin = DensityUtils.dp2px(30.0f);
                    widget.setLayoutParams(layoutParams);
                }
                // This runs after the tablet margins. On this OS with a ROM version below 6.0, the
                // divider therefore spans the full width while keeping any vertical margins.
                if (OsVersionUtils.isOriginOs() && DeviceUtils2.getRomVersion(this.mContext) < 6.0d) {
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) widget.getLayoutParams();
                    layoutParams2.leftMargin = DensityUtils.dp2px(0.0f);
                    layoutParams2.rightMargin = DensityUtils.dp2px(0.0f);
                    widget.setLayoutParams(layoutParams2);
                }
            }
            // The divider is decoration only: it is never focusable and is never announced.
            widget.setFocusable(false);
            widget.setFocusableInTouchMode(false);
            widget.setImportantForAccessibility(2);
        }
        if (widget2 instanceof VListHeading) {
            VListHeading vListHeading = (VListHeading) widget2;
            // Cached so the card-group spacing below can adjust this same view.
            this.mHeadingView = vListHeading;
            // The heading is hidden only when it has nothing to show: no title, no loading
            // indicator, no summary and no widget.
            if (TextUtils.isEmpty(getTitle()) && !this.mLoadingVisible && TextUtils.isEmpty(getSummary()) && !this.mUseWidget) {
                this.mHeadingView.setFocusable(false);
                this.mHeadingView.setFocusableInTouchMode(false);
                this.mHeadingView.setImportantForAccessibility(2);
                vListHeading.setVisibility(8);
            } else {
                vListHeading.setVisibility(0);
                if (Build.VERSION.SDK_INT >= 28) {
                    this.mHeadingView.setAccessibilityHeading(true);
                }
            }
            // Content is set even while the heading is hidden, so a later bind that shows it
            // already has current values.
            vListHeading.setTitle(getTitle());
            vListHeading.setLoadingVisible(this.mLoadingVisible);
            vListHeading.setSummary(getSummary());
            // Widget types set here: 4 for a custom view, 2 when a widget is wanted but there is
            // neither a view nor a layout, and 1 when widgets are off.
            if (this.mUseWidget) {
                View view = this.mWidgetView;
                if (view != null) {
                    vListHeading.setWidgetType(4, view);
                } else if (getWidgetLayoutResource() != 0) {
                    // Inflate the custom widget only when its layout resource changed
                    if (this.mWidgetLayoutRes != getWidgetLayoutResource()) {
                        this.mWidgetLayoutRes = getWidgetLayoutResource();
                        // Inflated without a parent and kept in mWidgetView, so later binds take
                        // the cached-view branch above instead of inflating again.
                        this.mWidgetView = LayoutInflater.from(getContext()).inflate(this.mWidgetLayoutRes, null);
                        vListHeading.setWidgetType(4, this.mWidgetView);
                    }
                } else {
                    vListHeading.setWidgetType(2);
                }
            } else {
                vListHeading.setWidgetType(1);
            }
            // An order stored as pending is applied now that a heading view exists; -1 means
            // nothing is pending.
            int i2 = this.mPendingOrder;
            if (i2 != -1) {
                applyOrder(i2);
            }
            // With theme styling on, the title takes the summary-ex text colour, which is found
            // through a lookup with a named fallback resource.
            if (this.mApplyThemeStyle && vListHeading.getTitleView() != null) {
                TextView titleView2 = vListHeading.getTitleView();
                Context context2 = this.mContext;
                titleView2.setTextColor(ResourceUtils.getColor(context2, ResourceLookupUtils.getResIdWithFallback(context2, PreferenceResIds.summaryExTextColor(), true, "vigour_preference_summary_ex_text_color", "color", "vivo")));
            }
        } else {
            // Layouts without the heading widget style the platform title view instead.
            applyTitleStyle(getContext(), (TextView) preferenceViewHolder.findViewById(android.R.id.title));
        }
        // Card groups draw no divider, whatever mShowDivider chose above.
        if (isCardGroup()) {
            if (widget != null) {
                widget.setVisibility(8);
            }
            View view2 = this.mHeadingView;
            // An untitled card-group heading is made visible as a fixed spacer of mHeadingHeight
            // with no top margin, even if the step above hid it.
            if (TextUtils.isEmpty(getTitle()) && view2 != null) {
                view2.setVisibility(0);
                this.mHeadingView.setMinimumHeight(this.mHeadingHeight);
                LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) this.mHeadingView.getLayoutParams();
                layoutParams5.height = this.mHeadingHeight;
                layoutParams5.topMargin = 0;
                this.mHeadingView.setLayoutParams(layoutParams5);
            } else {
                View view3 = this.mHeadingView;
                // A titled heading wraps its content (-2 is WRAP_CONTENT), is at least
                // mHeaderMinHeight tall, and sits mCardTopMargin below the item before it.
                if (!TextUtils.isEmpty(getTitle()) && view3 != null) {
                    view3.setMinimumHeight(this.mHeaderMinHeight);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) this.mHeadingView.getLayoutParams();
                    layoutParams3.height = -2;
                    layoutParams3.topMargin = this.mCardTopMargin;
                    this.mHeadingView.setLayoutParams(layoutParams3);
                } else {
                    View view4 = this.mHeadingView;
                    if (view4 != null) {
                        view4.setMinimumHeight(this.mHeaderMinHeight);
                        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) this.mHeadingView.getLayoutParams();
                        layoutParams4.height = -2;
                        layoutParams4.topMargin = 0;
                        this.mHeadingView.setLayoutParams(layoutParams4);
                    }
                }
            }
            VListBase vListBase = this.mHeadingView;
            if (vListBase != null) {
                // Start and end margins are 10dp on tablets and 4dp elsewhere.
                vListBase.setMarginStartAndEnd(DensityUtils.dp2px(DeviceUtils.isPad() ? 10.0f : 4.0f));
            }
        }
    }

    /**
     * The holder argument is never read, which lets updateCardTypes pass null. Nothing happens
     * unless the category is a card group.
     */
    @Override
    public void applyCardStyle(PreferenceViewHolder preferenceViewHolder) {
        if (!isCardGroup()) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d("vandroidxpreference_6.0.0.3_PreferenceCategory", getTitle() + " initCardStyle fail : is not cardGroup");
            }
            return;
        }
        // Clears the previous card styling before types are assigned again.
        resetCardStyle();
        if (LogUtils2.DEBUG) {
            LogUtils2.d("vandroidxpreference_6.0.0.3_PreferenceCategory", getTitle() + " initCardStyle isCardGroup:" + isCardGroup() + ",count=" + getPreferenceCount() + ",visibleCount=" + getVisiblePreferenceCount() + ",mListContentSAEMargin=" + this.mListContentSAEMargin + ",mCardRadius=" + this.mCardRadius);
        }
        this.mVisibleCount = getVisiblePreferenceCount();
        // Any exception thrown while assigning types is swallowed, so the styling loop below still
        // runs.
        try {
            // Mark the visible children as single, first, middle or last card
            if (getVisiblePreferenceCount() != 0 && isCardGroup()) {
                // Types by visible count: one child gets 1; two children get 2 then 3; four
                // children get 2, 4, 4, 3, so the first and last children enclose the middle ones.
                if (getVisiblePreferenceCount() == 1) {
                    getPreference(0).setCardType(1);
                } else if (getVisiblePreferenceCount() == 2) {
                    getPreference(0).setCardType(2);
                    getPreference(1).setCardType(3);
                } else {
                    getPreference(0).setCardType(2);
                    for (int i = 1; i < getVisiblePreferenceCount() - 1; i++) {
                        getPreference(i).setCardType(4);
                    }
                    getPreference(getVisiblePreferenceCount() - 1).setCardType(3);
                    if (LogUtils2.DEBUG) {
                        for (int i2 = 0; i2 < getVisiblePreferenceCount(); i2++) {
                            LogUtils2.d("vandroidxpreference_6.0.0.3_PreferenceCategory", getPreference(i2).getTitle() + " getCardType:" + getPreference(i2).getCardType() + ",order=" + getOrder());
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        // Children are addressed by position, from 0 to the visible count minus one, and null
        // entries are skipped.
        for (int i3 = 0; i3 < getVisiblePreferenceCount(); i3++) {
            CardPreference preference = getPreference(i3);
            if (preference != null) {
                preference.mListContentSAEMargin = this.mListContentSAEMargin;
                preference.setCardBackground(this.mCardBackground);
                preference.setCardRadius(this.mCardRadius);
                // A colour or stroke resource of 0 counts as unset, and the child's own value is
                // left alone.
                int i4 = this.mCardColorRes;
                if (i4 != 0) {
                    preference.setCardColor(i4);
                }
                int i5 = this.mCardStrokeRes;
                if (i5 != 0) {
                    preference.setCardStroke(i5);
                }
            }
        }
    }

    /**
     * Refreshes the child list and recomputes card types, then redraws only the children whose
     * type differs from the one they last drew with. The walk over mPreferenceList holds this
     * object's monitor.
     */
    public void updateCardTypes() {
        refreshPreferences();
        applyCardStyle(null);
        synchronized (this) {
            Iterator<Preference> it = this.mPreferenceList.iterator();
            while (it.hasNext()) {
                Preference next = it.next();
                if (LogUtils2.DEBUG) {
                    LogUtils2.d("vandroidxpreference_6.0.0.3_PreferenceCategory", next.getTitle() + " lastCardType =  " + next.getLastCardType() + ",current=" + next.getCardType());
                }
                if (next.getLastCardType() != next.getCardType()) {
                    next.refreshCardType();
                }
            }
        }
    }

    /**
     * Asks the parent's isSelectable rather than this class's override, which always returns
     * false.
     */
    @Override
    public boolean isAllowedDividerDraw() {
        return !super.isSelectable();
    }
}
