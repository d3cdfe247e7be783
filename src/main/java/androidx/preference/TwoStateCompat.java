/*
 * Holds the shared state of a two-state preference: the checked flag and checked state, the
 * checked and unchecked texts, the plain and loading switch views, and a summary builder.
 * refreshAccessState decides whether the whole row takes clicks, either because item click is set
 * or because accessibility is enabled. It then updates the content view to match, and rows outside
 * a card also get a pressed background when theme styling is on.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.components.switches.AccessibilityUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.vclickdrawable.ClickDrawableConstants;

public class TwoStateCompat extends Preference implements TwoStateInterface {
    protected int mCheckedState;
    protected CharSequence mCheckedText;
    protected boolean mChecked;
    /**
     * Both the enabled flag and the visible flag start as true.
     */
    protected boolean mEnabledFlag = true;
    protected View mItemView;
    protected VLoadingMoveBoolButton mLoadingSwitchView;
    protected StringBuilder mSummaryBuilder;
    protected boolean mTempItemClick;
    protected CharSequence mUncheckedText;
    protected boolean mVisibleFlag = true;
    protected VMoveBoolButton mSwitchView;

    /**
     * Empty here; subclasses can override it to bind accessibility behaviour to the given view.
     */
    public void onBindAccessView(View view) {
    }

    /**
     * When mContentView is null, only mTempItemClick changes.
     */
    public void refreshAccessState() {
        // The whole item handles clicks when item click is set or an accessibility service is running
        this.mTempItemClick = this.mIsItemClick || AccessibilityUtils.isAccessibilityEnabled(this.mContext);
        if (LogUtils2.DEBUG) {
            LogUtils2.d("vandroidxpreference_6.0.0.3_VTwoStatePreference", getTitle() + ",refreshAccessState mTempItemClick=" + this.mTempItemClick + ",mIsItemClick=" + this.mIsItemClick + ",readAccessibilityServicesStatus=" + AccessibilityUtils.isAccessibilityEnabled(this.mContext));
        }
        if (!this.mTempItemClick && this.mContentView != null) {
            updateContentState(this.mContentView, false);
        } else if (this.mTempItemClick && this.mContentView != null) {
            updateContentState(this.mContentView, true);
            // Card type -1 means the row is not in a card. Such rows get the UNROUND_LIGHT_RES
            // drawable, which is looked up with a named fallback.
            if (this.mApplyThemeStyle && getCardType() == -1) {
                this.mContentView.setBackground(ResourceUtils.getDrawable(this.mContext, ResourceLookupUtils.getResIdWithFallback(this.mContext, ClickDrawableConstants.UNROUND_LIGHT_RES, true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }
    }

    public TwoStateCompat(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TwoStateCompat(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public TwoStateCompat(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        // mCheckedState starts at -1 rather than the field default of 0.
        this.mCheckedState = -1;
    }
}
