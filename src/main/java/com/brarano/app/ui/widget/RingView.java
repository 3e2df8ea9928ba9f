/*
 * Sums datas and draws one arc per entry, its sweep the entry's share of 360 degrees, starting at
 * the top (−90) and going clockwise. Each later arc is drawn more transparent.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brarano.app.R;

/**
 * A ring around a host's picture whose arcs show the shares of their ratings (datas, one share
 * each, drawn clockwise from the top).
 */
public class RingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float[] datas;

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
        paint.setColor(getResources().getColor(R.color.call_ring));
    }

    public void setDatas(float[] datas) {
        this.datas = datas;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (datas == null) {
            return;
        }
        float total = 0;
        for (float d : datas) {
            total += d;
        }
        // Null, empty or all-zero data draws nothing, which also avoids dividing by zero.
        if (total <= 0) {
            return;
        }
        // Insetting by half the stroke width keeps the stroke inside the view. For example, {1, 1,
        // 2} sweeps 90, 90 and 180 degrees.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float start = -90;
        for (int i = 0; i < datas.length; i++) {
            float sweep = 360 * datas[i] / total;
            // Steps down by whole multiples of 255 / (n + 1); for example, three entries give
            // alpha 255, 192 and 128.
            paint.setAlpha(255 - i * 255 / (datas.length + 1));
            canvas.drawArc(bounds, start, sweep, false, paint);
            start += sweep;
        }
    }
}
