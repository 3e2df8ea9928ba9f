/*
 * Draws a column of numbers from a NumericWheelAdapter around a shaded middle band and turns it by
 * vertical drags. Touch events feed scrollBy, which adds each drag step to scrollingOffset. It
 * moves currentItem one row each time the offset passes half an item height, so the offset never
 * strays more than half an item from rest. onDraw draws the rows shifted by that offset. Lifting
 * the finger drops the offset, which snaps the wheel to the current item. Until an adapter with
 * items is set, touches are declined and only the band is drawn.
 */
package com.brarano.app.ui.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.brarano.app.ui.widget.wheelview.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of items turned by dragging up and down; the item in the middle row is the current one.
 * A cyclic wheel wraps from its last item to its first and back. Scrolling listeners hear when a
 * drag starts and when the finger lifts.
 */
public class WheelView extends View {

    private static final int CENTER_BAND_COLOR = 0xFFEEEEEE;
    private static final int TEXT_COLOR = 0xFF9E9E9E;
    private static final int CURRENT_TEXT_COLOR = 0xFF212121;

    private NumericWheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    /**
     * Row height in pixels, twice the text size and never below 1, so each loop step in scrollBy
     * changes the offset and the loops end.
     */
    private final int itemHeight;
    /** How far the drag has moved the items from their rest place, below half an item. */
    private float scrollingOffset;
    /**
     * Y of the previous touch event; each move scrolls by the difference from it.
     */
    private float lastY;
    /**
     * True from the first move of a gesture until it ends, so each drag gives exactly one start
     * and one finish callback.
     */
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bandPaint.setColor(CENTER_BAND_COLOR);
        itemHeight = Math.max(1, Math.round(textSize * 2));
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the current index so it is clamped or wrapped into the new adapter's range,
        // e.g. index 40 becomes 11 on a 12-item non-cyclic wheel.
        setCurrentItem(currentItem);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The row count changes the measured height, so a new layout pass is needed, not just a
        // redraw.
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are clamped on another. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the index is left unchanged, since there is no range to clamp or wrap
        // into.
        if (count == 0) {
            return;
        }
        // Example with count 10: on a cyclic wheel -1 gives ((-1 % 10) + 10) % 10 = 9 and 23 gives
        // 3; otherwise -1 gives 0 and 23 gives 9.
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for four digits at the text size plus padding; resolveSize lets the parent's
        // spec cap or replace these sizes.
        int width = Math.round(textPaint.measureText("0000")) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        // The band behind the middle row is drawn even when there are no items.
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
        if (count == 0) {
            return;
        }
        // Moves the baseline so the glyphs sit centred on the row's middle line; ascent is
        // negative and descent positive.
        float baselineShift = -(textPaint.ascent() + textPaint.descent()) / 2;
        // One extra row on each side is drawn so rows sliding in during a drag already show; e.g.
        // 5 visible items give half 3 and rows -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // The same wrap as setCurrentItem, so rows above item 0 show the last items.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            textPaint.setColor(i == 0 ? CURRENT_TEXT_COLOR : TEXT_COLOR);
            // Row i is drawn i item heights from the middle, plus the current drag offset.
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f,
                    centerY + i * itemHeight + scrollingOffset + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Returning false declines the whole gesture, so no later events of it arrive.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The down event must be consumed to receive the moves that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The start callback fires on the first move, so a tap with no move gives neither
                // callback.
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the offset snaps the rows back to the current item, which scrollBy
                // already updated during the drag.
                scrollingOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Dragging down brings earlier items into the middle row, dragging up later ones. */
    private void scrollBy(float dy) {
        // Example with itemHeight 100 and offset 0: a drag of +130 makes it 130, above 50, so the
        // current item steps back one and the offset becomes 30.
        scrollingOffset += dy;
        int count = getItemsCount();
        while (scrollingOffset > itemHeight / 2f) {
            // On a non-cyclic wheel at item 0 the offset is held at half an item, so the drag
            // stops at the first item.
            if (!cyclic && currentItem == 0) {
                scrollingOffset = itemHeight / 2f;
                break;
            }
            // Adding count before the modulo keeps the index from going negative when item 0 wraps
            // to the last.
            currentItem = (currentItem - 1 + count) % count;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2f) {
            // At the last item of a non-cyclic wheel the offset is held at minus half an item,
            // ending the drag there.
            if (!cyclic && currentItem == count - 1) {
                scrollingOffset = -itemHeight / 2f;
                break;
            }
            currentItem = (currentItem + 1) % count;
            scrollingOffset += itemHeight;
        }
        invalidate();
    }
}
