package listener;

import android.view.View;

/**
 * A click listener that drops a second click arriving within 500 ms of the last one it passed on.
 */
public abstract class SimpleClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}
