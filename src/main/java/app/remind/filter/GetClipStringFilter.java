/*
 * Reads the clipboard URL and a recent-copy flag into the shared bundle for later filters, on
 * Android Q and above. It never stops the chain.
 */
package app.remind.filter;

import android.os.Build;
import android.os.Bundle;

import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.manager.WebShortcutManager;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class GetClipStringFilter extends Filter<HotWordManager2> {
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        PureSearchLog.logDebug(chain.getTag(), "GetClipStringFilter doFilter");
        // Below Q the two keys are never written, so readers of the bundle get null for the string
        // and false for the flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            chain.proceed();
            return;
        }
        String clipString = WebShortcutManager.getInstance().readClipboardUrl(PureSearchContext.getAppContext());
        boolean showClipStr = WebShortcutManager.getInstance().isRecentCopy(PureSearchContext.getAppContext());
        PureSearchLog.logDebug(chain.getTag(), "clipString = " + clipString + " | showClipStr = " + showClipStr);
        // SendActiveHandledToDeskFilter copies both keys into the bundle it builds for the desk.
        bundle.putString("key_get_clip_string", clipString);
        bundle.putBoolean("key_show_clip_string", showClipStr);
        chain.proceed();
    }
}
