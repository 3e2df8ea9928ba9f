/*
 * Maps a wheel index to a number, with index 0 being minValue, and turns that number into the
 * row's text.
 */
package com.brarano.app.ui.widget.wheelview.adapters;

import android.content.Context;

import java.util.Locale;

/**
 * The numbers from minValue to maxValue as wheel items, each formatted with the given format (plain
 * digits by default) and followed by the label.
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public int getItemsCount() {
        // Both ends are included, e.g. 0 to 59 gives 60 items.
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        int value = minValue + index;
        // With format "%02d" and label "h", index 4 from minValue 1 gives "05h"; Locale.US keeps
        // the digits the same on every device.
        String text = format != null ? String.format(Locale.US, format, value) : Integer.toString(value);
        return text + label;
    }
}
