/*
 * Passes whether the current word already has a right icon to FunctionRemindManager's priority
 * check, then proceeds. A missing flag counts as false.
 */
package app.remind.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.HotWordManager2;

public class RightIconRemindFilter extends Filter<HotWordManager2>  {
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        boolean currentWordHasRightIcon = bundle.getBoolean("current_word_has_right_icon");
        FunctionRemindManager.getInstance().checkRemindFunctionPriority(currentWordHasRightIcon);
        chain.proceed();
    }
}
