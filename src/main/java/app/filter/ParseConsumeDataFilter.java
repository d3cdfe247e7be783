/*
 * Turns the JSON string given at construction into a ConsumeHotWordBean, completes its title and
 * hotWordId from the matching carousel entry, and publishes word, dataVer and isFunctionWord in
 * the extras for later filters. The chain is aborted, so no later filter runs, when parsing yields
 * null, when a non-function word meets an empty carousel list, or when no title is found; the last
 * two also report a click error. In the consume flow, unless the landing jump was already handled,
 * it posts a background provider call and then proceeds without waiting.
 */
package app.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import bean.ConsumeHotWordBean;
import app.filter.base.Filter;
import app.filter.base.FilterChain;
import app.provider.UnstableProviderChecker;
import app.task2.VHandlerThread;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

import java.util.List;

import org.json.JSONObject;

public class ParseConsumeDataFilter extends Filter<BasePureSearchPresenter> {
    /**
     * Raw JSON text, parsed afresh on every doFilter call.
     */
    public String consumeData;

    public ParseConsumeDataFilter(String consumeData) {
        this.consumeData = consumeData;
    }

    @Override
    protected void doFilter(FilterChain<BasePureSearchPresenter> chain, Bundle extras) {
        boolean filterConsume = extras.getBoolean("filterConsume", false);

        PureSearchLog.logDebug(chain.getTag(), "ParseConsumeDataFilter doFilter mConsumeData:" + consumeData + " filterConsume:" + filterConsume);

        ConsumeHotWordBean consumeHotWordBean = JsonParserUtils.parseObject(consumeData, ConsumeHotWordBean.class);

        if (consumeHotWordBean != null) {
            Context context = chain.getContext().getContext();

            String dataVer = consumeHotWordBean.dataVer;
            boolean isFunctionWord = (consumeHotWordBean.isSpaceWord || consumeHotWordBean.isRemindTextWord);
            if (!isFunctionWord) {
                List<HotWordBean> carouselWordList;
                // Entries marked fromNotCarousel are looked up in the full hot-word list, others
                // in the list for their dataVer.
                if (consumeHotWordBean.fromNotCarousel) {
                    carouselWordList = GlobalCarouselPresenter.getInstance(context).getHotWords();
                } else {
                    carouselWordList = GlobalCarouselPresenter.getInstance(context).getDataListOrFirst(dataVer);
                }

                // An empty list leaves nothing to match against, so the click error is reported
                // and the chain stops here.
                if (BrowserUtils.isEmpty(carouselWordList)) {
                    CommonUtils.reportClickErrorAsync(context, "notFindClickDataVer", -1, "");
                    chain.abort();
                    return;
                }

                //按id查找对应热词
                HotWordBean carouselWord = findCarouselWord(consumeHotWordBean.id, carouselWordList);

                // Fills the title only when the bean has none and an entry with the same id
                // exists; a title already present wins.
                if (TextUtils.isEmpty(consumeHotWordBean.title) && carouselWord != null) {
                    PureSearchLog.logDebug(chain.getTag(), "ParseConsumeDataFilter getTitleFromBean:" + carouselWord.getHotWord());
                    consumeHotWordBean.title = carouselWord.getHotWord();
                }

                try {
                    // The hotWordId is taken from the entry's wordValue JSON, only for wordType 0.
                    // A parse failure is reported and swallowed, so the chain continues with
                    // hotWordId left empty.
                    if (TextUtils.isEmpty(consumeHotWordBean.hotWordId)
                            && carouselWord != null
                            && carouselWord.getWordType() == 0) {
                        if (!TextUtils.isEmpty(carouselWord.getWordValue())) {
                            JSONObject json = new JSONObject(carouselWord.getWordValue());
                            consumeHotWordBean.hotWordId = JsonParserUtils.getString("hotWordId",
                                    json);

                            PureSearchLog.logDebug(chain.getTag(), "ParseConsumeDataFilter getHotWordIdFromBean:" + consumeHotWordBean.hotWordId);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "getExposureHotWordId", e);
                }
            }

            // This check also covers function words, which skip the carousel lookup and so must
            // bring their own title.
            if (TextUtils.isEmpty(consumeHotWordBean.title)) {
                CommonUtils.reportClickErrorAsync(context, "notFindClickTitle", -1, "");
                chain.abort();
                return;
            }

            // These keys are read later by ChangeWordFilter, OnConsumeToLandingPageFilter and
            // SetPreShowListOnConsumeFilter; dataVer is copied as-is and may be null.
            extras.putString("word", consumeHotWordBean.title);
            extras.putString("dataVer", dataVer);
            extras.putBoolean("isFunctionWord", isFunctionWord);

            boolean hasDealJumpLanding = extras.getBoolean("hasDealJumpLandingInPureSearch", false);

            PureSearchLog.logDebug(chain.getTag(), "ParseConsumeDataFilter hasDealJumpLandingPureSearch:" + hasDealJumpLanding);

            if (filterConsume && !hasDealJumpLanding) {
                reportParseEnd(context, consumeHotWordBean);
            }//如果是消费逻辑，通知launcher，解析已结束
            chain.proceed();
        } else {
            chain.abort();
        }
    }

    /**
     * Linear scan returning the first entry with the given id, or null when the list is empty or
     * has no match.
     */
    public HotWordBean findCarouselWord(int id, List<HotWordBean> carouselWordList) {
        if (BrowserUtils.isEmpty(carouselWordList)) {
            return null;
        }

        for (HotWordBean carouselWord : carouselWordList) {
            if (carouselWord.getId() == id) return carouselWord;
        }

        return null;
    }

    public void reportParseEnd(final Context context, final ConsumeHotWordBean consumeHotWordBean) {
        // Runs on the shared VHandlerThread under the name parse_consume_data, so doFilter
        // proceeds before this call completes.
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("consumeHotWordExpBeanStr", JsonParserUtils.toJsonString(consumeHotWordBean));

                        // Skips the call when UnstableProviderChecker reports the provider
                        // unavailable.
                        if (UnstableProviderChecker.isUnstableProviderUnavailable(context.getContentResolver(), DeskPureSearchIpcProvider.getAuthorityUri())) {
                            return;
                        }

                        context.getContentResolver()
                                .call(DeskPureSearchIpcProvider.getAuthorityUri(), "desk_parse_end_consume_word", null, bundle);
                    }
                } catch (Exception e) {
                    // Any failure, including from the provider call, is reported and not rethrown,
                    // so it never reaches the filter chain.
                    CommonUtils.reportException(context, null, "sendParseEndToLauncher", e);
                }
            }
        }, "parse_consume_data");
    }

}
