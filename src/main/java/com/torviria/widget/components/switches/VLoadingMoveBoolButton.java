/*
 * Draws an on/off switch as a pill-shaped track and a round thumb, whose place and colours all
 * follow one fraction, position, from 0 (off) to 1 (on). A click flips checked through setChecked,
 * then reports the new state to the listener. setChecked either animates position over 200 ms or
 * sets it outright, and each change redraws. onDraw sizes the track from the view's height,
 * mirrors the thumb's travel right to left, and blends each part's begin and end colours by
 * position.
 */
package com.torviria.widget.components.switches;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.DensityUtils;

/**
 * An on/off switch: a rounded track with a round thumb that slides to the end when checked. Each
 * part (track, ring round the thumb, thumb) has a colour for off (begin) and for on (end), each a
 * list with its enabled and disabled colours. A click toggles it and tells the listener.
 */
public class VLoadingMoveBoolButton extends View {

    /**
     * Told when a click changes the checked state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    /**
     * Shared by every draw; onDraw switches it between fill and stroke, so each draw must set the
     * style first.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private ColorStateList bgBegin = ColorStateList.valueOf(0x33000000);
    private ColorStateList bgEnd = ColorStateList.valueOf(0xFF456FFF);
    private ColorStateList ringBegin = ColorStateList.valueOf(Color.TRANSPARENT);
    private ColorStateList ringEnd = ColorStateList.valueOf(Color.TRANSPARENT);
    private ColorStateList thumbBegin = ColorStateList.valueOf(Color.WHITE);
    private ColorStateList thumbEnd = ColorStateList.valueOf(Color.WHITE);
    private boolean checked;
    private float position;
    private boolean followSystemColor;
    private OnCheckedChangeListener listener;
    private ValueAnimator animator;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The state flips before the listener runs, so the listener sees the new value.
        setOnClickListener(v -> {
            setChecked(!checked);
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Moves the thumb straight to its place; only a click animates it.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Cancelling stops an older animation writing position; the new one starts from the
        // current position, so a mid-slide reversal carries on.
        if (animator != null) {
            animator.cancel();
        }
        // Animates when pressed, or when focused, attached and laid out; otherwise position jumps
        // to 0 or 1 with one redraw.
        if (isPressed() || hasWindowFocus() && isAttachedToWindow() && isLaidOut()) {
            animator = ValueAnimator.ofFloat(position, checked ? 1f : 0f).setDuration(200);
            animator.addUpdateListener(a -> {
                position = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            position = checked ? 1f : 0f;
            invalidate();
        }
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    public void enableFollowSystemColor(boolean follow) {
        setFollowSystemColor(follow);
    }

    /**
     * None of the six lists may be null, as blend reads each one on every draw.
     */
    public void setSwitchColors(ColorStateList bgBegin, ColorStateList bgEnd, ColorStateList ringBegin,
                                ColorStateList ringEnd, ColorStateList thumbBegin, ColorStateList thumbEnd) {
        this.bgBegin = bgBegin;
        this.bgEnd = bgEnd;
        this.ringBegin = ringBegin;
        this.ringEnd = ringEnd;
        this.thumbBegin = thumbBegin;
        this.thumbEnd = thumbEnd;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 52 by 32 dp unless the parent's measure spec sets or caps the size.
        setMeasuredDimension(resolveSize(DensityUtils.dp2px(getContext(), 52f), widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(getContext(), 32f), heightMeasureSpec));
    }

    /**
     * Linear blend per channel of the two colours picked for the current state. With the default
     * track lists at position 0.5, 0x33000000 to 0xFF456FFF gives alpha 51 + 204 × 0.5 = 153, red
     * 35, green 56, blue 128.
     */
    private int blend(ColorStateList from, ColorStateList to) {
        int[] state = getDrawableState();
        int a = from.getColorForState(state, from.getDefaultColor());
        int b = to.getColorForState(state, to.getDefaultColor());
        return Color.argb(
                Math.round(Color.alpha(a) + (Color.alpha(b) - Color.alpha(a)) * position),
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * position),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * position),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * position));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Height is capped at 24 dp, width at 1.75 times it, centred in the whole view: a 52 × 32
        // dp view without padding gives h 24, w 42, left 5, top 4.
        float h = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), DensityUtils.dp2px(getContext(), 24f));
        float w = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), h * 1.75f);
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        track.set(left, top, left + w, top + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(bgBegin, bgEnd));
        canvas.drawRoundRect(track, h / 2f, h / 2f, paint);
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float travel = w - h;
        // The centre slides over w − h, 18 dp there; right to left, position 0 puts it at the
        // right end.
        float cx = left + h / 2f + travel * (rtl ? 1f - position : position);
        float cy = top + h / 2f;
        // Leaves a 2 dp gap to the track edge, so the radius is 10 dp when h is 24.
        float r = h / 2f - DensityUtils.dp2px(getContext(), 2f);
        paint.setColor(blend(thumbBegin, thumbEnd));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1f));
        paint.setColor(blend(ringBegin, ringEnd));
        canvas.drawCircle(cx, cy, r, paint);
    }
}
