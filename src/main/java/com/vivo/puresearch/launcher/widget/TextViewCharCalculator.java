/*
 * Measures how many leading characters of a text fit on one line of a TextView and passes that
 * count to a content provider. calculateMaxCharsPerLine runs on the caller's thread and checks the
 * inputs, a remote config switch, the text and the laid-out width. It then hands the count to
 * sendMaxShowWordCount, which posts the provider call to a background handler thread. Exceptions
 * are caught and logged or reported rather than thrown.
 */
package com.vivo.puresearch.launcher.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import app.task2.VHandlerThread;
import app.provider.ProviderCaller;

import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;

public class TextViewCharCalculator {

    private static final String TAG = "TextViewCharCalculator";

    /**
     * 通用的TextView最大字符数计算方法
     *
     * @param context       上下文
     * @param textView      要计算的TextView
     * @param textContent   要计算的文本（如果传空则使用TextView当前文本）
     * @param logTag        日志标识
     */
    public static void calculateMaxCharsPerLine(Context context, TextView textView, String textContent, String logTag) {
        try {
            // 1. 空值检查
            if (textView == null || context == null) {
                PureSearchLog.logError(TAG, "TextView 不能为空");
                return;
            }
            // 2. 检查开关
            Boolean isCalcutateMaxShowWord = GlobalCarouselPresenter.getInstance(context).getConfigBoolean("calcutateMaxWordShow", true);
            if (!isCalcutateMaxShowWord) {
                PureSearchLog.logDebug(TAG, "getMaxCharCountPerLine switch close");
                return;
            }
            // 3. 获取有效文本内容
            String content = textContent;
            // Only null falls back to the view's own text. An explicit empty string does not fall
            // back and returns at the next check.
            if (content == null) {
                content = textView.getText().toString();
            }

            if (content.isEmpty()) {
                PureSearchLog.logInfo(TAG, "getMaxCharCountPerLine isEmpty " + logTag);
                return;
            }

            // 4. 获取可用宽度
            int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

            if (availableWidth <= 0) {
                PureSearchLog.logInfo(TAG, "getMaxCharCountPerLine availableWidth <= 0 " + logTag);
                return;
            }

            // 5. 使用Paint.breakText计算最大字符数
            Paint paint = textView.getPaint();
            // breakText measures forward from the first character with the view's current paint
            // (size and typeface) and returns how many characters fit. Example: at 20px per
            // character and 260px available, the result is 13.
            int maxCharCount = paint.breakText(content, true, availableWidth, null);

            PureSearchLog.logDebug(TAG, "getMaxCharCountPerLine maxCharCount:" + maxCharCount + " " + logTag + "  availableWidth：" + availableWidth);

            // The provider call uses the view's context, not the context argument.
            sendMaxShowWordCount(textView.getContext(), maxCharCount);

        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "calculateSingleLineMaxChars error", e);
        }
    }

    /**
     * May be called from any thread; the provider call is posted to the shared VHandlerThread and
     * runs there.
     */
    public static void sendMaxShowWordCount(Context context, final int maxShowWordCount) {
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null context drops the count without a log entry.
                    if (context != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("maxShowWordCount", maxShowWordCount);
                        ProviderCaller.callProvider(context,
                                DeskPureSearchIpcProvider.getAuthorityUri(), "send_max_show_word_count_method", null, bundle);
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "sendMaxShowWordPureSearch", e);
                }
            }
        }, "TextViewCharCalculator");
    }
}
