/*
 * Draws a red badge up and right of a radio button's top icon, either as a small circle or as a
 * rounded pill with white text. The setters store the badge choice and call invalidate. onDraw
 * places the badge using the size recorded in onSizeChanged and the top drawable width, which is
 * captured at construction and in setCompoundDrawables.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.brarano.app.R;
import com.brarano.app.util.DensityUtils;

public class RedDotRadioButton extends AppCompatRadioButton {

    private float dotY;
    private float dotX;
    private String dotText;
    private Paint paint;
    private boolean showSmallDot;
    private boolean showTextDot;
    private int viewWidth;
    private int viewHeight;
    /**
     * Stays 0 when there is no top drawable, which puts the badge just right of center.
     */
    private int iconWidth;
    private final int dotRadius = DensityUtils.dpToPx(3.0F);
    private final int redColor = ContextCompat.getColor(getContext(), R.color.red);

    public RedDotRadioButton(Context context) {
        super(context);
        initView();
    }

    public RedDotRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RedDotRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Index 1 is the top drawable. Padding of 2dp on all sides is applied only when bottom padding
     * is zero.
     */
    private void initView() {
        Drawable drawable = getCompoundDrawables()[1];
        if (drawable != null) {
            iconWidth = drawable.getIntrinsicWidth();
        }
        if (getPaddingBottom() == 0) {
            setPadding(DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(2.0F));
        }
    }

    /**
     * Repeats initView so that a top drawable set later also updates the iconWidth used by onDraw.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        Drawable drawable = getCompoundDrawables()[1];
        if (drawable != null) {
            iconWidth = drawable.getIntrinsicWidth();
        }
        if (getPaddingBottom() == 0) {
            setPadding(DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(2.0F));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw relative to the center of the view, to the top right of the top icon
        canvas.translate(viewWidth / 2, viewHeight / 2);
        // A new Paint on each draw starts red again, so the white used for the text never leaks
        // into the next badge.
        paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(redColor);
        paint.setTextSize(24);
        // Example: a 100x80 view with a 48px icon gives offsetX 24 (half the icon, capped at half
        // the view), dotX 24 plus dotRadius, and dotY 40 times 0.6 = 24px above center.
        float offsetX = iconWidth / 2 > viewWidth / 2 ? viewWidth / 2 : iconWidth / 2;
        dotX = offsetX + dotRadius;
        dotY = (float) ((viewHeight / 2) * 0.6);
        // The small dot wins when both flags are set.
        if (showSmallDot) {
            canvas.drawCircle(dotX, -dotY, dotRadius, paint);
        } else if (showTextDot && !TextUtils.isEmpty(dotText)) {
            float textWidth = paint.measureText(dotText);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // top is negative and bottom positive, so this is the difference between their
            // magnitudes.
            float textHeight = Math.abs(metrics.top + metrics.bottom);
            float halfTextHeight = textHeight / 2;
            canvas.drawRoundRect(new RectF(dotX - DensityUtils.dpToPx(4.0F), -dotY - halfTextHeight - DensityUtils.dpToPx(2.0F), dotX + textWidth + DensityUtils.dpToPx(4.0F), -dotY + textHeight), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), paint);
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawText(dotText, dotX, -dotY + halfTextHeight, paint);
        }
    }

    public void setShowSmallDot(boolean showSmallDot) {
        this.showSmallDot = showSmallDot;
        invalidate();
    }

    /**
     * Enabling the text badge clears the small dot, because onDraw would otherwise draw the dot
     * instead.
     */
    public void showTextDot(boolean showTextDot, String dotText) {
        this.showTextDot = showTextDot;
        this.dotText = dotText;
        if (showTextDot) {
            this.showSmallDot = false;
        }
        invalidate();
    }
}
