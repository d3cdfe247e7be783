/*
 * Wraps a TextView with two helpers that are created lazily: one runs generate-animation tasks and
 * one runs a loading effect, and drawEffects forwards each draw pass to both. The public methods
 * take Object arguments and cast them to the config, callback and handler types, so an argument of
 * the wrong type throws ClassCastException. The generate paths refuse to start while the loading
 * helper reports loading, and the loading path refuses while either helper reports loading.
 * release() ends whichever helper is loading and drops it, so the next start call builds a fresh
 * one.
 */
package androidx.appcompat.widget.view;

import android.graphics.Canvas;
import android.widget.TextView;

import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.motiontext.callback.GeneratedTextStateCallback;
import com.torviria.widget.motiontext.callback.LoadingInterceptor;
import com.torviria.widget.motiontext.callback.ReplacingTextStateCallback;
import com.torviria.widget.motiontext.config.GenerateTextEffectConfig;
import com.torviria.widget.motiontext.config.LoadingTextEffectConfig;
import com.torviria.widget.motiontext.helper.GenerateTextEffectHelper;
import com.torviria.widget.motiontext.helper.ReplaceTextEffectHelper;
import com.torviria.widget.motiontext.task.GenerateEffectAnimateTask;
import com.torviria.widget.motiontext.task.PerTextGenerateEffectAnimateTask;
import com.torviria.widget.motiontext.util.DebugUtils;

/**
 * 文字生成/加载特效的包装类
 */
public class LuminTextWrapper {
    private TextView textView;
    /**
     * Created on the first generate call; release() clears it only when it is loading at that
     * moment.
     */
    private GenerateTextEffectHelper generateHelper;
    /**
     * Created on the first startLoading call, even when effects are switched off.
     */
    private ReplaceTextEffectHelper replaceHelper;
    /**
     * The last interceptor returned by startLoading; release() uses it to end a running loading
     * effect.
     */
    private LoadingInterceptor loadingInterceptor;

    public LuminTextWrapper(TextView textView) {
        this.textView = textView;
    }

    public void startGenerateEffect(CharSequence text, Object generateConfig, Object generateTextStateCallback) {
        startGenerate(text, (GenerateTextEffectConfig) generateConfig, (GeneratedTextStateCallback) generateTextStateCallback);
    }

    private void startGenerate(CharSequence text, GenerateTextEffectConfig generateConfig, GeneratedTextStateCallback generateTextStateCallback) {
        // A running loading effect blocks new generate work; the call is only logged and dropped.
        if (replaceHelper != null && replaceHelper.isLoading()) {
            LogUtils2.log("Can't loading two text at same time");
            return;
        }
        if (generateHelper == null) {
            generateHelper = new GenerateTextEffectHelper(textView);
        }
        // The task gets 0 as its first argument, where startGenerateWithType passes 1 for the same
        // task class.
        generateHelper.addGeneratedTask(
                new GenerateEffectAnimateTask(
                        0,
                        text, generateConfig, textView, generateTextStateCallback));
    }

    /**
     * Generate output is painted first, so anything the loading helper draws lands on top of it.
     */
    public void drawEffects(Canvas canvas) {
        if (generateHelper != null) {
            generateHelper.onDraw(canvas);
        }
        if (replaceHelper != null) {
            replaceHelper.onDraw(canvas);
        }
    }

    public boolean interruptGenerateEffect(Object interruptHandler, boolean isMakeLastEffectFinish) {
        return interruptGenerate(
                (GenerateEffectAnimateTask.IGenerateInterruptHandler) interruptHandler, isMakeLastEffectFinish);
    }

    private boolean interruptGenerate(GenerateEffectAnimateTask.IGenerateInterruptHandler interruptHandler, boolean isMakeLastEffectFinish) {
        if (generateHelper == null) {
            return false;
        }
        // With effects switched off, the handler is called at once with the current text length
        // and true is returned without consulting the helper.
        if (!DebugUtils.isApplyEffect()) {
            interruptHandler.onInterrupting(textView.getText().length());
            return true;
        }
        return generateHelper.interruptCurrentTask(interruptHandler, isMakeLastEffectFinish);
    }

    public void release() {
        if (replaceHelper != null && replaceHelper.isLoading()) {
            if (loadingInterceptor != null) {
                // The loading effect is ended through the interceptor with the current text and an
                // empty callback, then the interceptor and helper references are both cleared.
                loadingInterceptor.interceptLoading(textView.getText(), new ReplacingTextStateCallback() {

                });
                loadingInterceptor = null;
            }
            replaceHelper = null;
        }

        if (generateHelper != null && generateHelper.isLoading()) {
            // No handler is passed and isMakeLastEffectFinish is true; the helper is then dropped.
            generateHelper.interruptCurrentTask(null, true);
            generateHelper = null;
        }
    }

    public void startGenerateEffectWithType(CharSequence text, Object generateConfig, Object generateTextStateCallback) {
        startGenerateWithType(text, (GenerateTextEffectConfig) generateConfig, (GeneratedTextStateCallback) generateTextStateCallback);
    }

    private void startGenerateWithType(CharSequence text, GenerateTextEffectConfig generateConfig, GeneratedTextStateCallback generateTextStateCallback) {
        if (replaceHelper != null && replaceHelper.isLoading()) {
            LogUtils2.log("Can't loading two text at same time");
            return;
        }
        if (generateHelper == null) {
            generateHelper = new GenerateTextEffectHelper(textView);
        }
        // Type 2 takes the per-character path; any other value queues a normal task. When the
        // matching switch is off, the text is set directly and no task is created here.
        if (generateConfig.getGenerateType() == 2) {
            if (DebugUtils.isApplyPerTextEffect()) {
                generateHelper.applyPerTextGenerateTask(new PerTextGenerateEffectAnimateTask(text, generateConfig, textView, generateTextStateCallback));
            } else {
                LogUtils2.d("LuminTextWrapper", "PerText effect disabled");
                textView.setText(text);
            }
        } else {
            if (DebugUtils.isApplyEffect()) {
                generateHelper.addGeneratedTask(
                        new GenerateEffectAnimateTask(
                                1,
                                text, generateConfig, textView, generateTextStateCallback));
            } else {
                LogUtils2.d("LuminTextWrapper", "Lumin effect disabled");
                textView.setText(text);
            }
        }
    }

    public void setPerTextEffectStart(int position) {
        // Before any generate call there is no helper, so the position is silently ignored.
        if (generateHelper != null) {
            generateHelper.setPerTextEffectValidStart(position);
        }
    }

    public Object startLoadingEffect(Object loadingConfig) {
        return startLoading((LoadingTextEffectConfig) loadingConfig);
    }

    private LoadingInterceptor startLoading(LoadingTextEffectConfig loadingConfig) {
        if (replaceHelper == null) {
            replaceHelper = new ReplaceTextEffectHelper(textView);
        }
        // With effects off, a fresh empty interceptor is stored and returned so callers still get
        // a non-null object; the busy checks below are skipped in this case.
        if (!DebugUtils.isApplyEffect()) {
            // 避免空指针，返回调用
            loadingInterceptor = new LoadingInterceptor() {
            };
            return loadingInterceptor;
        }

        // Returns null when either helper is busy, so callers must handle a null result.
        if (replaceHelper.isLoading() || (generateHelper != null && generateHelper.isLoading())) {
            LogUtils2.log("Can't loading two text at same time");
            return null;
        }
        loadingInterceptor = replaceHelper.startLoading(loadingConfig);
        return loadingInterceptor;
    }

}
