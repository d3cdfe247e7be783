/*
 * Reorders grid cells by dragging. startDragMode snapshots a cell into a hover bitmap. From then
 * on the grid claims every touch event, moves the bitmap with the finger, and for each cell the
 * finger enters asks the adapter (an ItemMoveCallback) and the drag listener before moving the
 * item there. dragPosition follows the moved item, and layoutChildren hides that cell unless
 * overlap is on. Lifting or cancelling ends in drop, which clears only the dragging flag and runs
 * stopDragMode, the full reset, only when no ChannelMoveEvent is set.
 */
package com.vivo.puresearch.client.function;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose cells can be dragged to a new place after a long press. The adapter is an
 * ItemMoveCallback and moves its items; the grid draws the dragged cell under the finger, asks the
 * drag listener before each move and tells the ChannelMoveEvent when the item is dropped.
 */
public class DynamicGridView extends GridView {

    public enum AnimationType {
        /** The cells after a removed one move back by one place. */
        SuggestionDec
    }

    public interface ChannelMoveEvent {
        void refreshCustomData();
    }

    public interface DragListener {
        void onDragStart(int startPosition);

        void onItemMoved(int newPosition, int oldPosition);

        default boolean canDragTo(int fromPos, int toPos) {
            return true;
        }
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    private ChannelMoveEvent channelMoveEvent;
    private DragListener dragListener;
    private OnDropListener dropListener;
    private boolean isOverlap;
    private boolean wobbleInEditMode;
    /**
     * Starts true, so moves are allowed until a caller says otherwise.
     */
    private boolean otherDataValid = true;
    /**
     * While true the grid intercepts and consumes all touches and draws hoverCell over its
     * children.
     */
    private boolean dragging;
    /**
     * Adapter position of the dragged item, updated after every accepted move; INVALID_POSITION
     * outside a drag.
     */
    private int dragPosition = INVALID_POSITION;
    private BitmapDrawable hoverCell;
    /**
     * Reused rect holding the hover bitmap's place in grid coordinates.
     */
    private final Rect hoverBounds = new Rect();
    /**
     * Latest pointer position seen by either touch method; startDragMode needs it current to
     * compute the grab offset.
     */
    private int touchX;
    private int touchY;
    /**
     * Finger position inside the grabbed cell: a touch at (130, 260) on a cell whose corner is at
     * (100, 200) gives (30, 60), and the bitmap's corner then stays 30 left of and 60 above the
     * finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Kept so stopDragMode can cancel every wobble it started.
     */
    private final List<Animator> wobbleAnimators = new ArrayList<>();

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChannelMoveEvent(ChannelMoveEvent channelMoveEvent) {
        this.channelMoveEvent = channelMoveEvent;
    }

    public void setOnDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setOnDropListener(OnDropListener dropListener) {
        this.dropListener = dropListener;
    }

    /**
     * With overlap the dragged cell stays visible under its moving copy; without it the cell is
     * hidden while it is dragged.
     */
    public void setIsOverlap(boolean isOverlap) {
        this.isOverlap = isOverlap;
    }

    public void setWobbleInEditMode(boolean wobbleInEditMode) {
        this.wobbleInEditMode = wobbleInEditMode;
    }

    /**
     * Whether the other cells hold items a dragged one may change places with.
     */
    public void setOtherDataValid(boolean otherDataValid) {
        this.otherDataValid = otherDataValid;
    }

    public void refreshNumColumns(int numColumns) {
        setNumColumns(numColumns);
        // When the adapter is a ReorderableAdapter, its column count is kept in step with the
        // grid's.
        ListAdapter adapter = getAdapter();
        if (adapter instanceof ReorderableAdapter) {
            ((ReorderableAdapter<?>) adapter).setColumnCount(numColumns);
        }
    }

    /**
     * A snapshot of the view, placed where the view lies, which becomes the cell drawn under the
     * finger.
     */
    public BitmapDrawable getAndAddHoverView(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so a cell that is not laid out
        // yields a 1 px bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        hoverCell = new BitmapDrawable(getResources(), bitmap);
        // Sized from the bitmap, so the clamped 1 px case keeps a matching rect.
        hoverBounds.set(view.getLeft(), view.getTop(), view.getLeft() + bitmap.getWidth(), view.getTop() + bitmap.getHeight());
        hoverCell.setBounds(hoverBounds);
        return hoverCell;
    }

    public void startDragMode(int position) {
        ListAdapter adapter = getAdapter();
        // getChildAt takes an index among visible children, hence the shift by the first visible
        // position; an off-screen position gives null and no drag starts.
        View cell = getChildAt(position - getFirstVisiblePosition());
        // moveTo later casts the adapter without a check, so it relies on this gate having passed.
        if (cell == null || !(adapter instanceof ItemMoveCallback) || !((ItemMoveCallback) adapter).canDrag(position)) {
            return;
        }
        getAndAddHoverView(cell);
        touchOffsetX = touchX - cell.getLeft();
        touchOffsetY = touchY - cell.getTop();
        dragPosition = position;
        dragging = true;
        // Keeps scrolling parents from taking the gesture over while the cell is dragged.
        requestDisallowInterceptTouchEvent(true);
        if (wobbleInEditMode) {
            startWobble();
        }
        if (dragListener != null) {
            dragListener.onDragStart(position);
        }
        // Re-laying out applies the hidden state to the dragged cell when overlap is off.
        layoutChildren();
        invalidate();
    }

    public void stopDragMode() {
        dragging = false;
        dragPosition = INVALID_POSITION;
        hoverCell = null;
        // Cancelling leaves each cell at its current angle, so every child's rotation is set back
        // to 0 below.
        for (Animator animator : wobbleAnimators) {
            animator.cancel();
        }
        wobbleAnimators.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setRotation(0);
        }
        layoutChildren();
        invalidate();
    }

    /**
     * Slides the cells from fromPos to count from the place after theirs into their own, as they
     * do when the cell before them goes. With afterLayout set it waits for the grid to lay out the
     * changed data first.
     */
    public void animateFromPos(int fromPos, int count, AnimationType type, int duration, boolean afterLayout) {
        Runnable animate = () -> {
            List<Animator> animators = new ArrayList<>();
            // count is an end position, not a number of cells: fromPos 3 and count 8 with the
            // first visible at 0 animate positions 3 to 7.
            for (int pos = Math.max(fromPos, getFirstVisiblePosition()); pos < count; pos++) {
                View cell = getChildAt(pos - getFirstVisiblePosition());
                View next = getChildAt(pos + 1 - getFirstVisiblePosition());
                if (cell == null) {
                    continue;
                }
                // Each cell starts where its next neighbour is now and slides home. Cells 200 px
                // apart give startX 200, startY 0; a cell ending a row at left 600 whose next sits
                // at left 0 one row lower (250 px) starts at (-600, 250). With no next child it
                // starts one cell width to the right.
                float startX = next != null ? next.getLeft() - cell.getLeft() : cell.getWidth();
                float startY = next != null ? next.getTop() - cell.getTop() : 0;
                animators.add(ObjectAnimator.ofFloat(cell, View.TRANSLATION_X, startX, 0));
                animators.add(ObjectAnimator.ofFloat(cell, View.TRANSLATION_Y, startY, 0));
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setDuration(duration);
            set.start();
        };
        if (!afterLayout) {
            animate.run();
            return;
        }
        // The pre-draw callback runs after the pending layout; it removes itself so the animation
        // starts once, and returning true lets that frame draw.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                animate.run();
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded before any intercept decision so startDragMode sees the press position.
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        // During a drag every event is taken from the cells.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        // Outside a drag the grid scrolls and clicks as usual.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                hoverBounds.offsetTo(touchX - touchOffsetX, touchY - touchOffsetY);
                hoverCell.setBounds(hoverBounds);
                // pointToPosition gives INVALID_POSITION over gaps between cells; moveTo ignores
                // that.
                moveTo(pointToPosition(touchX, touchY));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drop();
                break;
            default:
                break;
        }
        // Every event of a drag, down and pointer events included, is consumed.
        return true;
    }

    private void moveTo(int target) {
        ItemMoveCallback callback = (ItemMoveCallback) getAdapter();
        // A move is rejected for a gap, the same cell, invalid other data, an undraggable target
        // or a veto from the listener.
        if (target == INVALID_POSITION || target == dragPosition || !otherDataValid || !callback.canDrag(target)
                || (dragListener != null && !dragListener.canDragTo(dragPosition, target))) {
            return;
        }
        int oldPosition = dragPosition;
        // The adapter moves the item first, then dragPosition follows it so the next move starts
        // from its new place. The listener receives the positions in the opposite order, new
        // first.
        callback.onItemMoved(oldPosition, target);
        dragPosition = target;
        if (dragListener != null) {
            dragListener.onItemMoved(target, oldPosition);
        }
    }

    private void drop() {
        dragging = false;
        if (dropListener != null) {
            dropListener.onActionDrop();
        }
        if (channelMoveEvent != null) {
            // With a ChannelMoveEvent set, stopDragMode is not called here; the hover cell,
            // dragPosition and the wobble stay as they are.
            channelMoveEvent.refreshCustomData();
        } else {
            stopDragMode();
        }
    }

    private void startWobble() {
        for (int i = 0; i < getChildCount(); i++) {
            // Each cell present now rocks between -2 and 2 degrees, 180 ms each way, reversing
            // until cancelled.
            ObjectAnimator animator = ObjectAnimator.ofFloat(getChildAt(i), View.ROTATION, -2f, 2f);
            animator.setDuration(180);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
            wobbleAnimators.add(animator);
        }
    }

    /**
     * Inside a scrolling parent the grid is as tall as all its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified height, as a scrolling parent gives, becomes AT_MOST of a huge size so
        // GridView measures every row; shifting right by 2 keeps the size out of the two high bits
        // that MeasureSpec uses for the mode.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            // Child index plus the first visible position gives the adapter position.
            boolean dragged = dragging && getFirstVisiblePosition() + i == dragPosition;
            getChildAt(i).setVisibility(dragged && !isOverlap ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The hover cell is drawn after the children so it appears on top.
        super.dispatchDraw(canvas);
        if (dragging && hoverCell != null) {
            hoverCell.draw(canvas);
        }
    }
}
