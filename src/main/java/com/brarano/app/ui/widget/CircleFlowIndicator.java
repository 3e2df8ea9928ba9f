/*
 * Draws count dots in a centred row, the dot at current in dark grey and the rest in light grey,
 * sized from radius and separation in dp. ViewFlow feeds it through setPages whenever its adapter
 * or page changes.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, the current page's dot filled.
 */
public class CircleFlowIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius = 4f;
    private float separation = 4f;
    private int count;
    private int current;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Dot radius in dp. */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Space between two dots in dp. */
    public void setSelfSeparation(float separation) {
        this.separation = separation;
        invalidate();
    }

    /**
     * Package-private so the paging view can push the page count and index. requestLayout is
     * needed because the measured width depends on count.
     */
    void setPages(int count, int current) {
        this.count = count;
        this.current = current;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Each dot reserves its diameter plus one separation, e.g. 5 dots, radius 4, separation 4
        // and density 2 give 5 × 12 × 2 = 120 px plus padding.
        int width = (int) (count * (2 * radius + separation) * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float r = radius * density;
        float step = 2 * r + separation * density;
        // The row spans count × step less the trailing separation, so the first centre sits half
        // the leftover width plus one radius from the left. For example, width 120, step 24 and 5
        // dots give (120 − 112) / 2 + 8 = 12.
        float x = (getWidth() - (count * step - separation * density)) / 2 + r;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, r, paint);
        }
    }
}
