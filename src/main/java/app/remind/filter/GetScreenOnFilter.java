/*
 * Acts as a gate: it ends the chain when the screen is not interactive or the keyguard is
 * restricting input. Later filters run only while the device is awake and not locked.
 */
package app.remind.filter;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class GetScreenOnFilter extends Filter<HotWordManager2> {
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        try {
            PowerManager powerManager = (PowerManager) PureSearchContext.getAppContext().getSystemService(Context.POWER_SERVICE);
            KeyguardManager keyguardManager = (KeyguardManager) PureSearchContext.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
            boolean isInteractive = powerManager.isInteractive();
            boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
            PureSearchLog.logDebug(chain.getTag(),"isInteractive " + isInteractive + " inKeyguardRestrictedInputMode: " + inKeyguardRestrictedInputMode);
            // Either condition alone stops the chain. For example, a lit but locked screen gives
            // isInteractive true and restricted true, so the chain aborts.
            if(!isInteractive || inKeyguardRestrictedInputMode) {
                chain.abort();
            } else {
                chain.proceed();
            }
        } catch (Exception e) {
            CommonUtils.reportException(
                    PureSearchContext.getAppContext(), null, "GetScreenOnFilter", e);
            chain.proceed();
        }
    }
}
