package com.torviria.core.blur;

import android.view.View;
import android.webkit.WebView;

/**
 * Blur progress over a WebView, from its scroll position and its page height in pixels.
 */
public class WebViewBlurStrategy extends ScrollBlurStrategy {

    @Override
    protected int scrolledFromStart(View container) {
        return container.getScrollY();
    }

    @Override
    protected int leftToEnd(View container) {
        WebView webView = (WebView) container;
        float density = webView.getResources().getDisplayMetrics().density;
        return (int) (webView.getContentHeight() * density) - webView.getScrollY() - webView.getHeight();
    }

    public float getTopProgress() {
        return topProgress;
    }
}
