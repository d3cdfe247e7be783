/*
 * Shows three widget style options (line, translucent, white) as tappable tiles, highlights the
 * chosen one and reports its style key to a listener. The constructor inflates the layout into
 * this view, and init() binds the tiles, images and click handling. A click reaches onClick, which
 * first calls onStyleClick to move the highlight and then passes the same key to the TextListener
 * set by setPendantStyleListener. The host calls fitFoldScreen to adjust side margins for the
 * screen type, and calls onSkinChanged to set the preview images.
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

public class PendantOs2StyleSelectView extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    private LinearLayout mRootView;
    private RelativeLayout mLineStyle;
    private RelativeLayout mTranslucentStyle;
    private RelativeLayout mWhiteStyle;
    private ImageView mLineImg;
    private ImageView mTranslucentImg;
    private ImageView mWhiteImg;

    /**
     * Stays null until setPendantStyleListener is called, and while it is null every click is
     * ignored.
     */
    private TextListener mPendantStyleListener;

    public PendantOs2StyleSelectView(Context context) {
        super(context);
        // Inflating with this view as the parent attaches the layout's children here, which must
        // happen before init() looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.pendant_select_os2_style_layout, this);
        mContext = context;
        init();
    }

    public PendantOs2StyleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pendant_select_os2_style_layout, this);
        mContext = context;
        init();
    }

    /**
     * Registers this view as the click handler for all three tiles, so a tap on any of them goes
     * to onClick.
     */
    private void init() {
        mRootView = findViewById(R.id.root_layout);
        mLineStyle = findViewById(R.id.pendant_style_line);
        mTranslucentStyle = findViewById(R.id.pendant_style_translucent);
        mWhiteStyle =  findViewById(R.id.pendant_style_white);
        mLineImg = findViewById(R.id.pendant_style_line_img);
        mTranslucentImg = findViewById(R.id.pendant_style_translucent_img);
        mWhiteImg = findViewById(R.id.pendant_style_white_img);
        mLineStyle.setOnClickListener(this);
        mTranslucentStyle.setOnClickListener(this);
        mWhiteStyle.setOnClickListener(this);
        initContentDescription();
    }

    /**
     * Accessibility services read these descriptions; each one is set only if its tile was found.
     */
    private void initContentDescription() {
        if (mLineStyle != null) {
            mLineStyle.setContentDescription(mContext.getString(R.string.talkback_style_line));
        }
        if (mTranslucentStyle != null) {
            mTranslucentStyle.setContentDescription(mContext.getString(R.string.talkback_style_translucent));
        }
        if (mWhiteStyle != null) {
            mWhiteStyle.setContentDescription(mContext.getString(R.string.talkback_style_white));
        }
    }

    /**
     * Any positive screen type gives margin70 on both sides, and zero or a negative value gives
     * margin24. The cast requires root_layout to sit in a LinearLayout, and setLayoutParams
     * applies the changed margins.
     */
    public void fitFoldScreen() {
        int screenType = ScreenUtils.getScreenType(mContext);
        if (mRootView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
            if (params != null) {
                if (screenType > 0) {
                    params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.margin70);
                    params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.margin70);
                } else {
                    params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.margin24);
                    params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.margin24);
                }
                mRootView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a click neither moves the highlight nor reports a style.
        if (v == null || mPendantStyleListener == null) {
            return;
        }
        int id = v.getId();
        // Each tile id maps to one fixed key, and the highlight moves before the listener receives
        // the key. Any other id does nothing.
        if (id == R.id.pendant_style_line) {
            onStyleClick("app_widget_transparent_style_default");
            mPendantStyleListener.onTextReady("app_widget_transparent_style_default");
        } else if (id == R.id.pendant_style_translucent) {
            onStyleClick("app_widget_translucent_style");
            mPendantStyleListener.onTextReady("app_widget_translucent_style");
        } else if (id == R.id.pendant_style_white) {
            onStyleClick("app_widget_white_background_style");
            mPendantStyleListener.onTextReady("app_widget_white_background_style");
        }
    }

    public void onSkinChanged(boolean isDarkSkin) {
        mLineImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_os2_style_line_black));
        mTranslucentImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_os2_style_translucent_black));
        mWhiteImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendant_os2_style_white));
    }

    /**
     * Clears all three backgrounds first so that at most one tile is highlighted, and null or an
     * unknown key leaves none. For example, "app_widget_translucent_style" gives only the
     * translucent tile pendant_white_os2_style_sure. The listener is not called, so this can mark
     * a selection without reporting it.
     */
    public void onStyleClick(String style) {
        mLineStyle.setBackground(null);
        mTranslucentStyle.setBackground(null);
        mWhiteStyle.setBackground(null);
        if (style == null) {
            return;
        }
        switch (style) {
            case "app_widget_transparent_style_default":
                mLineStyle.setBackground(mContext.getResources().getDrawable(R.drawable.pendant_white_os2_style_sure));
                break;
            case "app_widget_translucent_style":
                mTranslucentStyle.setBackground(mContext.getResources().getDrawable(R.drawable.pendant_white_os2_style_sure));
                break;
            case "app_widget_white_background_style":
                mWhiteStyle.setBackground(mContext.getResources().getDrawable(R.drawable.pendant_white_os2_style_sure));
                break;
            default:
                break;
        }
    }

    public void setPendantStyleListener(TextListener listener) {
        mPendantStyleListener = listener;
    }

}
