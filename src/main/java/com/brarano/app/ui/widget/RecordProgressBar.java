/*
 * Runs a main-thread Handler loop every 50 ms while recording. Each tick adds the real time
 * elapsed since the last tick to recordedMillis, capped at maxMillis, and tells the listener the
 * fraction and whole seconds. pause() stores the current total as a segment end, and
 * removeLastSegment() drops that end and rewinds the total to the one before. onDraw paints the
 * filled share, with a white mark at each segment end.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Recording bar made of segments: start() runs the clock, pause() closes the current segment,
 * removeLastSegment() takes the newest one back and reset() clears all. When the recorded time
 * reaches max seconds the clock stops, the segment is closed and onComplete is called.
 */
public class RecordProgressBar extends View {

    public interface OnProgressListener {
        void onTimeChanged(int totalTime);

        void onProgress(float progress);

        void onComplete();
    }

    private static final int TICK_MILLIS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    /** End time in ms of each closed segment, oldest first. */
    private final ArrayList<Long> segmentEnds = new ArrayList<>();
    private OnProgressListener listener;
    /**
     * Thirty seconds until setMax changes it. Both the cap and the drawn share divide by it, so a
     * change shows at the next tick or draw.
     */
    private long maxMillis = 30000;
    private long recordedMillis;
    private long lastTick;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Adding uptimeMillis differences rather than counting ticks keeps late callbacks from
            // losing time; e.g. ticks 63 ms apart add 63.
            recordedMillis = Math.min(maxMillis, recordedMillis + now - lastTick);
            lastTick = now;
            invalidate();
            if (listener != null) {
                listener.onProgress((float) recordedMillis / maxMillis);
                // Seconds are truncated, so 12 300 ms reports 12, with progress 0.41 against 30
                // 000.
                listener.onTimeChanged((int) (recordedMillis / 1000));
            }
            // Reaching the cap closes the segment through pause() before onComplete, so the
            // listener sees the final segment already stored.
            if (recordedMillis >= maxMillis) {
                pause();
                if (listener != null) {
                    listener.onComplete();
                }
            } else {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressBarListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /** The longest recording, in seconds. */
    public void setMax(int seconds) {
        maxMillis = seconds * 1000L;
    }

    public void start() {
        // A full bar cannot restart; removeLastSegment or reset must first bring recordedMillis
        // below the cap.
        if (running || recordedMillis >= maxMillis) {
            return;
        }
        running = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void pause() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        // The segment end is the total so far; for example, pauses at 4 s and 9 s give ends of
        // 4000 and 9000 ms.
        segmentEnds.add(recordedMillis);
        invalidate();
    }

    public void removeLastSegment() {
        if (segmentEnds.isEmpty()) {
            return;
        }
        segmentEnds.remove(segmentEnds.size() - 1);
        // Rewinds to the end of the previous segment; for example, ends 4000 and 9000 become 4000,
        // with the total back at 4000 ms.
        recordedMillis = segmentEnds.isEmpty() ? 0 : segmentEnds.get(segmentEnds.size() - 1);
        invalidate();
    }

    public void reset() {
        running = false;
        handler.removeCallbacks(tick);
        segmentEnds.clear();
        recordedMillis = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, w * recordedMillis / (float) maxMillis, h, paint);
        paint.setColor(Color.WHITE);
        for (long end : segmentEnds) {
            // Each mark is 2 px wide and ends at the segment's end position.
            float x = w * end / (float) maxMillis;
            canvas.drawRect(x - 2, 0, x, h, paint);
        }
    }
}
