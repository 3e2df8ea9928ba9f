/*
 * Scans the inserted text code point by code point and returns null, which keeps the input as
 * typed, until the first character in the excluded ranges. From there it builds a copy holding the
 * text before that character plus every later character outside those ranges.
 */
package com.brarano.app.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the keyboard's own emoji (supplementary characters and the symbol blocks 0x2600-0x27BF)
 * out of a chat input; the app's emoji are typed as "[name]" tokens from the emoji panel.
 */
public class EmojiInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            // codePointAt joins a surrogate pair into one code point and charCount steps past both
            // halves, e.g. "a", then U+1F600, then "b" yields "ab".
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            boolean emoji = cp >= 0x10000 || (cp >= 0x2600 && cp <= 0x27BF);
            if (emoji && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!emoji && kept != null) {
                kept.appendCodePoint(cp);
            }
            i += len;
        }
        // Null tells the editor to accept the source unchanged, while an empty builder removes the
        // whole insertion.
        return kept;
    }
}
