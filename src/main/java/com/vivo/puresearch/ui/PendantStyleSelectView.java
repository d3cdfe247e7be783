/*
 * Lets the user pick one of four pendant styles from tiles inflated out of
 * pendant_select_style_layout and reports the choice as a string key. onClick maps the tapped
 * tile's id to its key, calls onStyleClick so that only that tile is framed, then hands the key to
 * the TextListener from setPendantStyleListener. onStyleClick is public so a caller can show a
 * stored key without a tap, and onSkinChanged switches each tile's preview between black and white
 * variants. Taps have no effect until a listener is set.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.puresearch.R;
import com.vivo.puresearch.launcher.ui.TextListener;

public class PendantStyleSelectView extends LinearLayout implements View.OnClickListener {
    private ImageView mLineImg;
    private RelativeLayout mLineStyle;
    private TextListener mPendantStyleListener;
    /**
     * The translucent dark tile is the one tied to the app_widget_half_white_style key in both
     * onClick and onStyleClick.
     */
    private ImageView mTranslucentDarkImg;
    private RelativeLayout mTranslucentDarkStyle;
    private ImageView mTranslucentImg;
    private RelativeLayout mTranslucentStyle;
    private ImageView mWhiteImg;
    private RelativeLayout mWhiteStyle;
    private Context mContext;

    public PendantStyleSelectView(Context context) {
        super(context);
        inflate(context, R.layout.pendant_select_style_layout, this);
        // mContext is assigned before init() because initContentDescription, reached from init,
        // reads strings through it.
        mContext = context;
        init();
    }

    public PendantStyleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.pendant_select_style_layout, this);
        mContext = context;
        init();
    }

    private void init() {
        mLineStyle = (RelativeLayout) findViewById(R.id.pendant_style_line);
        mTranslucentStyle = (RelativeLayout) findViewById(R.id.pendant_style_translucent);
        mTranslucentDarkStyle = (RelativeLayout) findViewById(R.id.pendant_style_translucent_dark);
        mWhiteStyle = (RelativeLayout) findViewById(R.id.pendant_style_white);
        mLineImg = (ImageView) findViewById(R.id.pendant_style_line_img);
        mTranslucentImg = (ImageView) findViewById(R.id.pendant_style_translucent_img);
        mTranslucentDarkImg = (ImageView) findViewById(R.id.pendant_style_translucent_dark_img);
        mWhiteImg = (ImageView) findViewById(R.id.pendant_style_white_img);
        // Clicks are attached to the four container layouts, whose ids onClick compares against;
        // the inner ImageViews only show previews.
        mLineStyle.setOnClickListener(this);
        mTranslucentStyle.setOnClickListener(this);
        mTranslucentDarkStyle.setOnClickListener(this);
        mWhiteStyle.setOnClickListener(this);
        initContentDescription();
    }

    /**
     * 初始化无障碍标签.
     */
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

    @Override
    public void onClick(View v) {
        // Without a listener the tap is dropped before the highlight changes, so the selection
        // shown stays unchanged.
        if (v == null || mPendantStyleListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pendant_style_line) {
            onStyleClick("app_widget_transparent_style_default");
            mPendantStyleListener.onTextReady("app_widget_transparent_style_default");
        } else if (id == R.id.pendant_style_translucent) {
            onStyleClick("app_widget_translucent_style");
            mPendantStyleListener.onTextReady("app_widget_translucent_style");
        } else if (id == R.id.pendant_style_translucent_dark) {
            // The pendant_style_translucent_dark tile maps to app_widget_half_white_style, and
            // onStyleClick frames that same tile for this key; when editing, keep the two mappings
            // in step.
            onStyleClick("app_widget_half_white_style");
            mPendantStyleListener.onTextReady("app_widget_half_white_style");
        } else if (id == R.id.pendant_style_white) {
            onStyleClick("app_widget_white_background_style");
            mPendantStyleListener.onTextReady("app_widget_white_background_style");
        }
    }

    /**
     * Night mode picks the black previews and day mode the white ones for the line and both
     * translucent tiles; the white tile shows pendant_style_white in both modes. The selection
     * frame is not touched.
     */
    public void onSkinChanged(boolean isNightMode) {
        if (isNightMode) {
            mLineImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_style_line_black));
            mTranslucentImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_style_translucent_black));
            mTranslucentDarkImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_style_translucent_black_dark));
            mWhiteImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_style_white));
        } else {
            mLineImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_style_line_white));
            mTranslucentImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_style_translucent_white));
            mTranslucentDarkImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_style_translucent_white_dark));
            mWhiteImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_style_white));
        }
    }

    /**
     * Resets all four backgrounds before the switch, so at most one tile is framed; a null key or
     * an unknown string leaves none framed. Example: "app_widget_translucent_style" clears all
     * four and frames only the translucent tile.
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
            case "app_widget_half_white_style":
                mTranslucentDarkStyle.setBackground(mContext.getResources().getDrawable(R.drawable.pendant_corner_style_sure));
                break;
            // The white tile gets pendant_white_style_sure, while the other three share
            // pendant_corner_style_sure, so which frame drawable is used depends on the tile.
            case "app_widget_white_background_style":
                mWhiteStyle.setBackground(mContext.getResources().getDrawable(R.drawable.pendant_white_style_sure));
                break;
            case "app_widget_transparent_style_default":
                mLineStyle.setBackground(mContext.getResources().getDrawable(R.drawable.pendant_corner_style_sure));
                break;
            case "app_widget_translucent_style":
                mTranslucentStyle.setBackground(mContext.getResources().getDrawable(R.drawable.pendant_corner_style_sure));
                break;
        }
    }

    public void setPendantStyleListener(TextListener listener) {
        mPendantStyleListener = listener;
    }
}
