/*
 * Draws a span's text in one color, the other, or split between both, based on a progress value
 * and a cover ratio. draw compares the covered length coverRatio * progress with a window centered
 * at progress / 2 and as wide as the text: before the window the text uses startColor, past it
 * endColor, and inside it a two-stop LinearGradient with a near-hard edge. updateLinearGradient
 * rebuilds that shader only when the edge moves, and getSize reports the plain text width and font
 * metrics so the span lays out like unstyled text.
 */
package app.download.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import com.torviria.core.utils.LogUtils2;

/**
 * 自定义span支持下载按钮中的文字颜色渐变效果.
 */
public class DownloadPartialColorSpan extends ReplacementSpan {
    // Shader渐变对象
    private LinearGradient mLinearGradientShader;

    // 下载进度
    private float progress = 0;

    // 未下载颜色
    private int startColor;

    // 已下载颜色
    private int endColor;

    // 逻辑文本长度是否要产生颜色切换的比例，控制变色的缓急
    private float coverRatio;

    // 渐变颜色数组
    private final int[] mLinearGradientColors = {0, 0};

    // 渐变颜色位置数组
    private final float[] mLinearGradientPositions = {0, 0};

    // 文本宽 (不乘以2)
    private int measuredWidth;

    // 记录上一次的颜色渐变位置
    private float lastPosition = -1;

    /**
     * 自定义span支持下载按钮中的文字颜色渐变效果.
     *
     * @param startColor 未下载颜色
     * @param endColor 已下载颜色
     * @param coverRatio 逻辑文本长度是否要产生颜色切换的比例，控制变色的缓急
     *
     */
    public DownloadPartialColorSpan(int startColor, int endColor, float coverRatio) {
        super();
        this.startColor = startColor;
        this.endColor = endColor;
        this.coverRatio = coverRatio;
    }

    // 位置变化时重新创建渐变Shader
    private void updateLinearGradient(float width, float position, int rightColor, int leftColor) {
        // Reuses the shader unless none exists yet or the edge moved by more than 0.001.
        if (mLinearGradientShader == null || Math.abs(lastPosition - position) > 0.001f) {
            // 创建左右两种颜色的数组
            mLinearGradientColors[0] = rightColor;
            mLinearGradientColors[1] = leftColor;

            // 创建渐变颜色位置数组
            float position1 = Math.max(0, Math.min(1f, position));
            // The stops sit 0.001 apart after clamping into 0 to 1, and CLAMP extends the first
            // color to their left and the second to their right, giving a sharp split; draw passes
            // endColor first, so the covered part is on the left.
            float position2 = Math.min(1f, position1 + 0.001f);
            mLinearGradientPositions[0] = position1;
            mLinearGradientPositions[1] = position2;
            if (LogUtils2.DEBUG) {
                LogUtils2.d("DownloadPartialColorSpan",
                        "mLinearGradientPositions[0]:" + position + "------mLinearGradientPositions[1]:" + position
                                + 0.001f);
            }

            // 创建Shader渐变效果
            mLinearGradientShader = new LinearGradient(0, 0, width, 0, mLinearGradientColors, mLinearGradientPositions,
                    Shader.TileMode.CLAMP);

            lastPosition = position;
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setCoverRatio(float coverRatio) {
        this.coverRatio = coverRatio;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        // 以下计算文本相关宽度坐标
        float textWidth = paint.measureText(text, start, end);
        // progress is used in the same units as the text width, and coverRatio scales how fast the
        // cover grows.
        float coverLength = coverRatio * progress;
        final float startX = progress / 2 - textWidth / 2;
        final float endX = progress / 2 + textWidth / 2;
        final float coverTextLength = textWidth / 2 - progress / 2 + coverLength;
        if (LogUtils2.DEBUG) {
            LogUtils2.d("DownloadPartialColorSpan",
                    "coverTextLength:" + coverTextLength + "----coverLength:" + coverLength + "----textWidth:" + textWidth);
        }
        // Edge as a fraction of the text width; e.g. width 100, progress 50, ratio 1: cover 50,
        // window -25 to 75, coverTextLength 75, edge 0.75.
        float mShaderMatrix = coverTextLength / textWidth;

        if (progress <= 0) {
            // 下载的进度为0，文本直接绘制为startColor，也没有shader效果
            paint.setShader(null);
            paint.setColor(startColor);
        } else if (coverLength <= startX) {
            // 已覆盖长度还没有达到开始进度区间的宽度，全部填充底色
            // 文本直接绘制为startColor，也没有shader效果
            paint.setShader(null);
            paint.setColor(startColor);
        } else if (startX < coverLength && coverLength <= endX) {
            // 已覆盖长度达到开始进度区间的宽度
            // 这时候需要设置shader效果
            updateLinearGradient(textWidth, mShaderMatrix, endColor, startColor);
            paint.setShader(mLinearGradientShader);
            // Setting the color zeroes the paint alpha, which would scale the shader's output, so
            // alpha is restored to 255.
            paint.setColor(Color.TRANSPARENT);
            paint.setAlpha(255);
        } else {
            // 已覆盖至下载百分百，全部文本直接绘制为endColor，也没有shader效果
            paint.setShader(null);
            paint.setColor(endColor);
        }
        // 绘制文字
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width of the spanned characters becomes the span's width.
        measuredWidth = (int) paint.measureText(text, start, end);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // fm may be null; when given it receives the paint's own metrics so the line height stays
        // unchanged.
        if (fm != null) {
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
        }
        return measuredWidth;
    }
}
