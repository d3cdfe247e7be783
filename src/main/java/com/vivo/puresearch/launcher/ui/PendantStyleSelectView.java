/*
 * Presents four widget style options in two rows, highlights the chosen one and reports its style
 * key to a TextListener. The constructors inflate the layout into this view, and init() binds the
 * tiles, preview images and click handling. onSkinChanged records the skin flag in mIsDark and
 * swaps the preview images. fitFoldScreen reads that flag so it can redo the images together with
 * paddings and margins when the screen type changes. Both methods pick the fold variant of each
 * drawable whenever ScreenUtils.getScreenType returns a positive value, and onStyleClick does the
 * same for the highlight background.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.ScreenUtils;

public class PendantStyleSelectView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private RelativeLayout mLineStyle;
    private RelativeLayout mTranslucentStyle;
    private RelativeLayout mTranslucentDarkStyle;
    private RelativeLayout mWhiteStyle;
    private ImageView mLineImg;
    private ImageView mTranslucentImg;
    private ImageView mTranslucentDarkImg;
    private ImageView mWhiteImg;
    /**
     * The row containers, looked up by id; fitFoldScreen checks each one for null before using it.
     */
    private LinearLayout mAboveLayout;
    private LinearLayout mBottomLayout;

    /**
     * Null until setPendantStyleListener is called, and while it is null every click is ignored,
     * including the highlight.
     */
    private TextListener mPendantStyleListener;

    /**
     * Stays false until onSkinChanged is first called, so fitFoldScreen shows the light image set
     * before any skin change is reported.
     */
    private boolean mIsDark;

    public PendantStyleSelectView(Context context) {
        super(context);
        // Inflating with this view as the parent attaches the layout's children here, which must
        // happen before init() finds them by id.
        LayoutInflater.from(context).inflate(R.layout.pendant_select_style_layout, this);
        mContext = context;
        init();
    }

    public PendantStyleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pendant_select_style_layout, this);
        mContext = context;
        init();
    }

    /**
     * Registers this view as the click handler for all four tiles, so each tap goes to onClick;
     * content descriptions are then added for accessibility.
     */
    private void init() {
        mLineStyle = findViewById(R.id.pendant_style_line);
        mTranslucentStyle = findViewById(R.id.pendant_style_translucent);
        mTranslucentDarkStyle = findViewById(R.id.pendant_style_translucent_dark);
        mWhiteStyle =  findViewById(R.id.pendant_style_white);
        mLineImg = findViewById(R.id.pendant_style_line_img);
        mTranslucentImg = findViewById(R.id.pendant_style_translucent_img);
        mTranslucentDarkImg = findViewById(R.id.pendant_style_translucent_dark_img);
        mWhiteImg = findViewById(R.id.pendant_style_white_img);
        mAboveLayout = findViewById(R.id.pendant_style_layout_above);
        mBottomLayout = findViewById(R.id.pendant_style_layout_bottom);
        mLineStyle.setOnClickListener(this);
        mTranslucentStyle.setOnClickListener(this);
        mTranslucentDarkStyle.setOnClickListener(this);
        mWhiteStyle.setOnClickListener(this);
        initContentDescription();
    }

    private void initContentDescription() {
        if (mLineStyle != null) {
            mLineStyle.setContentDescription(mContext.getString(R.string.talkback_style_line));
        }
        if (mTranslucentStyle != null) {
            mTranslucentStyle.setContentDescription(mContext.getString(R.string.talkback_style_translucent));
        }
        if (mTranslucentDarkStyle != null) {
            mTranslucentDarkStyle.setContentDescription(mContext.getString(R.string.talkback_style_dark));
        }
        if (mWhiteStyle != null) {
            mWhiteStyle.setContentDescription(mContext.getString(R.string.talkback_style_white));
        }
    }

    /**
     * The screen type is read once at the top and used for every choice below. For example, with a
     * positive screen type and mIsDark true, both rows get margin26 padding, the translucent tile
     * gets a margin12 left margin, and the line image becomes pendant_style_line_black_fold; with
     * zero, the values are margin15, margin11 and pendant_style_line_black.
     */
    public void fitFoldScreen() {
        int foldScreenType = ScreenUtils.getScreenType(mContext);

        //上下两行的内边距
        if (mAboveLayout != null) {
            // Only the left and right padding is set, and the top and bottom padding are reset to
            // zero.
            if (foldScreenType > 0) {
                mAboveLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.margin26), 0, mContext.getResources().getDimensionPixelSize(R.dimen.margin26), 0);
            } else {
                mAboveLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.margin15), 0, mContext.getResources().getDimensionPixelSize(R.dimen.margin15), 0);
            }
        }
        if (mBottomLayout != null) {
            if (foldScreenType > 0) {
                mBottomLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.margin26), 0, mContext.getResources().getDimensionPixelSize(R.dimen.margin26), 0);
            } else {
                mBottomLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.margin15), 0, mContext.getResources().getDimensionPixelSize(R.dimen.margin15), 0);
            }
        }

        //半透明选项的左边距
        if (mTranslucentStyle != null) {
            // The cast requires the translucent tile's parent to be a LinearLayout;
            // setLayoutParams is called again so that the changed margin takes effect.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTranslucentStyle.getLayoutParams();
            if (layoutParams != null) {
                if (foldScreenType > 0) {
                    layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.margin12);
                } else {
                    layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.margin11);
                }
                mTranslucentStyle.setLayoutParams(layoutParams);
            }
        }

        //按深浅色刷新样式图
        if (mIsDark) {
            if (mLineImg != null) {
                mLineImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_line_black_fold : R.drawable.pendant_style_line_black));
            }
            if (mTranslucentImg != null) {
                mTranslucentImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_translucent_black_fold : R.drawable.pendant_style_translucent_black));
            }
            if (mTranslucentDarkImg != null) {
                mTranslucentDarkImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_translucent_black_dark_fold : R.drawable.pendant_style_translucent_black_dark));
            }
            // The white tile uses the same drawable under both skins, and only its fold variant
            // differs by screen type.
            if (mWhiteImg != null) {
                mWhiteImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_white_fold : R.drawable.pendant_style_white));
            }
        } else {
            if (mLineImg != null) {
                mLineImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_line_white_fold : R.drawable.pendant_style_line_white));
            }
            if (mTranslucentImg != null) {
                mTranslucentImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_translucent_white_fold : R.drawable.pendant_style_translucent_white));
            }
            if (mTranslucentDarkImg != null) {
                mTranslucentDarkImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_translucent_white_dark_fold : R.drawable.pendant_style_translucent_white_dark));
            }
            if (mWhiteImg != null) {
                mWhiteImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_white_fold : R.drawable.pendant_style_white));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null || mPendantStyleListener == null) {
            return;
        }
        int id = v.getId();
        // Each tile id maps to one fixed key, and the highlight moves before the listener receives
        // the key; any other id does nothing.
        if (id == R.id.pendant_style_line) {
            onStyleClick("app_widget_transparent_style_default");
            mPendantStyleListener.onTextReady("app_widget_transparent_style_default");
        } else if (id == R.id.pendant_style_translucent) {
            onStyleClick("app_widget_translucent_style");
            mPendantStyleListener.onTextReady("app_widget_translucent_style");
        } else if (id == R.id.pendant_style_translucent_dark) {
            // The dark translucent tile reports app_widget_half_white_style, which is the one key
            // this view has beyond the three-option view.
            onStyleClick("app_widget_half_white_style");
            mPendantStyleListener.onTextReady("app_widget_half_white_style");
        } else if (id == R.id.pendant_style_white) {
            onStyleClick("app_widget_white_background_style");
            mPendantStyleListener.onTextReady("app_widget_white_background_style");
        }
    }

    /**
     * The flag is stored before the images are chosen, so a later fitFoldScreen call repeats the
     * same light or dark set. This method needs all four image views to exist in the inflated
     * layout.
     */
    public void onSkinChanged(boolean isDarkSkin) {
        mIsDark = isDarkSkin;

        int foldScreenType = ScreenUtils.getScreenType(mContext);
        if (isDarkSkin) {
            mLineImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_line_black_fold : R.drawable.pendant_style_line_black));
            mTranslucentImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_translucent_black_fold : R.drawable.pendant_style_translucent_black));
            mTranslucentDarkImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_translucent_black_dark_fold : R.drawable.pendant_style_translucent_black_dark));
            mWhiteImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_white_fold : R.drawable.pendant_style_white));
        } else {
            mLineImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_line_white_fold : R.drawable.pendant_style_line_white));
            mTranslucentImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_translucent_white_fold : R.drawable.pendant_style_translucent_white));
            mTranslucentDarkImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_translucent_white_dark_fold : R.drawable.pendant_style_translucent_white_dark));
            mWhiteImg.setImageDrawable(mContext.getResources().getDrawable(foldScreenType > 0 ? R.drawable.pendant_style_white_fold : R.drawable.pendant_style_white));
        }
    }

    /**
     * Clears all four backgrounds so that at most one tile stays highlighted, and null or an
     * unknown key leaves none highlighted. The screen type is read again on each call. The white
     * tile gets the pendant_white_style_sure variant, while the other three share
     * pendant_corner_style_sure. For example, "app_widget_half_white_style" with a positive screen
     * type gives only the dark translucent tile pendant_corner_style_sure_fold. No listener is
     * called here.
     */
    public void onStyleClick(String style) {
        mLineStyle.setBackground(null);
        mTranslucentStyle.setBackground(null);
        mTranslucentDarkStyle.setBackground(null);
        mWhiteStyle.setBackground(null);
        if (style == null) {
            return;
        }
        switch (style) {
            case "app_widget_transparent_style_default":
                mLineStyle.setBackground(mContext.getResources().getDrawable(ScreenUtils.getScreenType(mContext) > 0 ? R.drawable.pendant_corner_style_sure_fold : R.drawable.pendant_corner_style_sure));
                break;
            case "app_widget_translucent_style":
                mTranslucentStyle.setBackground(mContext.getResources().getDrawable(ScreenUtils.getScreenType(mContext) > 0 ? R.drawable.pendant_corner_style_sure_fold : R.drawable.pendant_corner_style_sure));
                break;
            case "app_widget_half_white_style":
                mTranslucentDarkStyle.setBackground(mContext.getResources().getDrawable(ScreenUtils.getScreenType(mContext) > 0 ? R.drawable.pendant_corner_style_sure_fold : R.drawable.pendant_corner_style_sure));
                break;
            case "app_widget_white_background_style":
                mWhiteStyle.setBackground(mContext.getResources().getDrawable(ScreenUtils.getScreenType(mContext) > 0 ? R.drawable.pendant_white_style_sure_fold : R.drawable.pendant_white_style_sure));
                break;
            default:
                break;
        }
    }

    public void setPendantStyleListener(TextListener listener) {
        mPendantStyleListener = listener;
    }

}
