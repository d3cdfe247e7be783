/*
 * Parses the text remind word JSON left in the bundle and records its function, icon download URI
 * and resource name on the manager context. The chain always proceeds.
 */
package app.remind.filter;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.utils.PureSearchLog;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class NotifyBrowserGetTextRemindIconFilter extends Filter<HotWordManager2> {
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        String textRemindWordJson = bundle.getString("text_remind_word_json");
        PureSearchLog.logDebug(chain.getTag(), "NotifyBrowserGetTextRemindIconFilter doFilter textRemindJson :" + textRemindWordJson);
        // Null or empty JSON is skipped, as is JSON that parses to null, so nothing is recorded in
        // those cases.
        if (!TextUtils.isEmpty(textRemindWordJson)) {
            TextRemindWordBean mTextRemindWordBean = JsonParserUtils.parseObject(textRemindWordJson, TextRemindWordBean.class);
            if (mTextRemindWordBean != null) {
                chain.getContext().recordRemindWord(mTextRemindWordBean.function, mTextRemindWordBean.iconBrowserDownloadUri, mTextRemindWordBean.iconBrowserResourceName);
            }
        }
        chain.proceed();
    }
}
