/*
 * Decides preferPathA's answer for a hot word list that arrives in a Bundle, by comparing it with
 * the list and state held by the GlobalCarouselPresenter singleton. The two filter lists pass to
 * MutexFilter unchanged, so this class only supplies the true or false answer. If the stored word
 * link bundle holds the same list, the answer is true at once. Any exception is reported and gives
 * false. Otherwise all five terms of the closing expression must hold, and the incoming bundle may
 * gain the change_word_use_net_res flag.
 */
package hotword;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import app.check.IdChecker;
import app.filter.base.Filter;
import app.filter.base.FilterChain;
import app.filter.base.MutexFilter;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

import java.util.List;

public class HotWordDataCompareFilter extends MutexFilter<BasePureSearchPresenter> {
    public HotWordDataCompareFilter(List<Filter<BasePureSearchPresenter>> pathADetail, List<Filter<BasePureSearchPresenter>> pathBDetail) {
        super(pathADetail, pathBDetail);
    }

    @Override
    protected boolean preferPathA(FilterChain<BasePureSearchPresenter> chain, Bundle bundle) {
        boolean isFromServer;
        boolean isFromPrivacy;
        boolean isInBrowser;
        boolean isDataChange;
        boolean isNeedUpdateScrollWork;
        boolean isBuildIn;
        boolean isWaitNetRes;
        // Example: stored list "a", incoming list "b", a server update type, not in the browser,
        // current word not built in, not the privacy code, not waiting: every term holds and the
        // answer is true. With an empty stored list, isNeedUpdateScrollWork is false, so the
        // answer is false.
        try {
            // getString gives null when the key is absent, and TextUtils.equals and isEmpty below
            // accept null, so a missing list counts as empty instead of throwing.
            String newestHotWordList = bundle.getString("hotWordList"); //服务端的
            String oldWordList = GlobalCarouselPresenter.getInstance(chain.getContext().getAppContext()).getHotWordList(); //pure内存中的
            isDataChange = !TextUtils.equals(oldWordList, newestHotWordList); //是否和内存中的词列表不同，不同时为true
            int updateType = bundle.getInt("updateHotWordFrom");
            isFromServer = IdChecker.isSupportedVersion(updateType);
            isFromPrivacy = updateType == 1130001;
            // 是否处于浏览器，是则不要触发更新
            isInBrowser = GlobalCarouselPresenter.getInstance(chain.getContext().getAppContext()).isInBrowser();
            //是联网应答，词列表不为空，没有出现那种放进去之后因为意外或者bug，导致现在为空，并且词列表和内存中不同
            isNeedUpdateScrollWork = isFromServer
                    && isDataChange
                    && !TextUtils.isEmpty(newestHotWordList)
                    && !TextUtils.isEmpty(oldWordList);

            HotWordBean hotWordBean = GlobalCarouselPresenter.getInstance(chain.getContext().getAppContext()).getCurrentHotWord();
            //如果当前的词是内置词，再进来的应答不能更新
            isBuildIn = hotWordBean != null && hotWordBean.isBuildIn();

            PureSearchLog.logDebug("otherScreenTask", "onUpdateHodWordList isNewRequest " + isFromServer + " dataChange = " + isDataChange + " isInBrowser = " + isInBrowser + " isFromAgreePrivacy:" + isFromPrivacy);
            //圈词功能检测
            android.os.BaseBundle oldBundle = GlobalCarouselPresenter.getInstance(chain.getContext().getAppContext()).getWordLinkBundle();
            boolean waitNetRes = GlobalCarouselPresenter.getInstance(chain.getContext().getAppContext()).isWaitNetRes();
            // The waiting flag only counts when there is new server data. With waitNetRes true but
            // an unchanged list, this is false, so it neither blocks the update nor marks the
            // bundle.
            isWaitNetRes = waitNetRes && isNeedUpdateScrollWork;
            PureSearchLog.logDebug("otherScreenTask", "test word link isWaitNetRes:" + waitNetRes + " hasNewServerData:" + isNeedUpdateScrollWork);
            // This early true skips the remaining checks and the bundle flag below. Two null lists
            // also compare equal here.
            if (oldBundle != null) {
                boolean isSameContent = TextUtils.equals(oldBundle.getString("hotWordList"), newestHotWordList);
                if (isSameContent) {
                    PureSearchLog.logDebug("otherScreenTask", "onUpdateHodWordList compare isSameContent");
                    return true;
                }
            }
            if (isWaitNetRes) {
                bundle.putBoolean("change_word_use_net_res", true);
            }
        } catch (Exception e) {
            CommonUtils.reportException(chain.getContext().getAppContext(), null, "ReceiveDataJudgeMuterFiltersCompare", e);
            return false;
        }
        /**
         * 1.不在浏览器内
         * 2.是联网应答
         * 3.内存中和现在要显示的文字不一致
         * 4.当前词不是内置词
         * 5.不是同意隐私后的更新
         * 6.不等待联网结果
         */
        return !isInBrowser //1
                && isNeedUpdateScrollWork //2 & 3
                && !isBuildIn //4
                && !isFromPrivacy // 5
                && !isWaitNetRes; //6
    }
}
