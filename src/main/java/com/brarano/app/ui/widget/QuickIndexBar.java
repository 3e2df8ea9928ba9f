/*
 * Splits its height into 26 equal cells for the letters A to Z, highlights the touched cell and
 * turns touch positions into letters through getCellHeight. Down and move events update
 * touchedIndex and notify the listener only when the letter changes. Up or cancel clears it and
 * reports the release.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letters A to Z in a column, each taking an equal share of the height. Touching or sliding
 * over a letter reports it once; lifting the finger reports the release.
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final int TEXT_COLOR = 0xFF757575;
    private static final int TOUCHED_TEXT_COLOR = 0xFF3F51B5;

    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);

        void onLetterReleased();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /** The letter under the finger, -1 when none is touched. */
    private int touchedIndex = -1;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Zero before the first layout, which onTouchEvent checks for; for example, a height of 520
     * gives 20 per letter.
     */
    private float getCellHeight() {
        return (float) getHeight() / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = getCellHeight();
        // ascent is negative and descent positive, so half of minus their sum moves the baseline
        // down to centre the glyphs in each cell.
        float baselineShift = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? TOUCHED_TEXT_COLOR : TEXT_COLOR);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight / 2 + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true from DOWN keeps the following MOVE and UP events coming to this view.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cellHeight = getCellHeight();
                if (cellHeight <= 0) {
                    return true;
                }
                // For example, a cell of 20 and y of 65 give 3, "D"; a finger above the bar clamps
                // to A and one below it to Z.
                int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / cellHeight)));
                // Only a new letter repaints and notifies, so sliding within one cell calls the
                // listener once.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Setting −1 removes the highlight, since no index matches it.
                touchedIndex = -1;
                invalidate();
                if (listener != null) {
                    listener.onLetterReleased();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
