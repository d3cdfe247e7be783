package com.vivo.puresearch.launcher.hotword.carousel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.puresearch.client.browser.JsonParserUtils;

import app.config.HotWordConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/**
 * The carousel's exposure cap (the launcher's wait-word status on): a word is dropped once it
 * was shown its maximum number of turns, the word's own limit before the launcher's, and comes
 * back when 72 hours have passed since its first exposure (as the launcher's stored record says); the wait list hands on the next word
 * that may show.
 */
@RunWith(RobolectricTestRunner.class)
public class HotWordExposureCapTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CheckAndWaitWordManager cap = new CheckAndWaitWordManager();
    private final LauncherIconManager icons = new LauncherIconManager();

    @Before
    public void setUp() {
        cap.setEnabled(true);
        cap.setMaxTurnCount(2);
    }

    private static HotWordBean word(String title, String id, String wordInfos) {
        HotWordBean bean = new HotWordBean(title, 1);
        bean.setHotWordId(id);
        bean.mWordInfos = JsonParserUtils.parseObject(wordInfos, HotWordConfig.class);
        return bean;
    }

    private void exposed(HotWordBean bean, int times) {
        for (int i = 0; i < times; i++) {
            cap.updateSingleHotWordExpCount(context, bean);
        }
    }

    @Test
    public void wordDroppedAtItsCapUntil72HoursPass() {
        HotWordBean bean = word("City marathon route", "hw-1003", "{}");
        exposed(bean, 1);
        assertTrue(cap.canShow(context, bean, icons));
        exposed(bean, 1);
        assertFalse(cap.canShow(context, bean, icons));
        // The launcher's stored record: the same two turns, the first 73 hours ago.
        long first = System.currentTimeMillis() - Duration.ofHours(73).toMillis();
        cap.updateExposureList(context, "[{\"hotWordId\":\"hw-1003\",\"count\":2,\"firstExpTime\":" + first + "}]");
        assertTrue(cap.canShow(context, bean, icons));
    }

    @Test
    public void wordsOwnLimitComesFirst() {
        HotWordBean bean = word("Winter travel tips", "hw-1004", "{\"maxTurnCount\":1}");
        exposed(bean, 1);
        assertFalse(cap.canShow(context, bean, icons));
    }

    @Test
    public void waitListSkipsCappedWords() {
        HotWordBean capped = word("Football cup final", "hw-1005", "{}");
        HotWordBean fresh = word("New phone launch event", "hw-1002", "{}");
        exposed(capped, 2);
        cap.updateWaitDataList(context, Arrays.asList(capped, fresh));
        assertSame(fresh, cap.getValidWord(context, icons));
    }
}
