/*
 * The singleton's constructor fills an insertion-ordered map from token to drawable id, and that
 * order is the panel order getEmojiList returns. isEmoji is a plain map lookup. getBitmap decodes
 * the image from the app's resources through MeowApp's application context on every call.
 */
package com.brarano.app.logic.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's emoji: each is typed into a message as a "[name]" token and drawn from its image.
 */
public class EmojiManager {
    private static final EmojiManager instance = new EmojiManager();

    /**
     * LinkedHashMap keeps the put order below, so reordering those lines reorders the panel.
     */
    private final Map<String, Integer> emojis = new LinkedHashMap<>();

    private EmojiManager() {
        emojis.put("[smile]", R.drawable.emoji_smile);
        emojis.put("[laugh]", R.drawable.emoji_laugh);
        emojis.put("[wink]", R.drawable.emoji_wink);
        emojis.put("[love]", R.drawable.emoji_love);
        emojis.put("[cry]", R.drawable.emoji_cry);
        emojis.put("[angry]", R.drawable.emoji_angry);
        emojis.put("[kiss]", R.drawable.emoji_kiss);
        emojis.put("[heart]", R.drawable.emoji_heart);
    }

    public static EmojiManager getInstance() {
        return instance;
    }

    /** The tokens of all emoji, in panel order. */
    public List<String> getEmojiList() {
        // A fresh copy is returned on each call, so a caller can change it without touching the
        // map.
        return new ArrayList<>(emojis.keySet());
    }

    public boolean isEmoji(String token) {
        return token != null && emojis.containsKey(token);
    }

    /** The emoji's image, or null for an unknown token. */
    public Bitmap getBitmap(String token) {
        Integer resId = emojis.get(token);
        return resId == null ? null : BitmapFactory.decodeResource(MeowApp.getAppContext().getResources(), resId);
    }
}
