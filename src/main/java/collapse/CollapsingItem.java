package collapse;

import android.view.View;

/**
 * What a collapsing title bar needs to know about one of its children: the view and whether it
 * collapses with the bar.
 */
public class CollapsingItem {

    private boolean collapsible;
    private View host;

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setHost(View host) {
        this.host = host;
    }

    public View getHost() {
        return host;
    }
}
