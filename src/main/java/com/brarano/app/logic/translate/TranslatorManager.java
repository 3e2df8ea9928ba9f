// Stand-in for the translation service, an outside service this build cannot reach.
package com.brarano.app.logic.translate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.model.GameUserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Translates chat texts. Translation is an outside service that this build does not reach: this
 * stand-in hands each text back unchanged, marked with the target language ("[es] hola"). VIP
 * members translate freely; others get FREE_TRANSLATIONS in all, the last of which comes back
 * with limitReached set; later ones come back untranslated (translation null).
 */
public class TranslatorManager {
    /**
     * With 5, a non-VIP user gets translations on calls 1 to 5, call 5 also sets limitReached, and
     * from call 6 on translation is null.
     */
    public static final int FREE_TRANSLATIONS = 5;

    private static final TranslatorManager instance = new TranslatorManager();

    /** The answer to one translate call, posted on the main thread. */
    public static class TranslateResultEvent extends BaseEvent {
        public String text;
        public String translation;
        /** The caller's tag, handed back as given. */
        public String tag;
        /** True once the free translations are used up. */
        public boolean limitReached;
    }

    private TranslatorManager() {
    }

    public static TranslatorManager getInstance() {
        return instance;
    }

    /**
     * The free-translation counter lives under the key "used" in the "translator" preferences, so
     * it survives restarts.
     */
    private SharedPreferences prefs() {
        return MeowApp.getAppContext().getSharedPreferences("translator", Context.MODE_PRIVATE);
    }

    private boolean isVip() {
        GameUserInfo me = GameManager.getInstance().getSelf();
        return me != null && me.isVip();
    }

    /** True for VIP members and while free translations are left. */
    public boolean isTranslateUnlocked() {
        // Unlocked while used is 0 to 4; at 5 or above, only VIP unlocks it.
        return isVip() || prefs().getInt("used", 0) < FREE_TRANSLATIONS;
    }

    /** Texts to the system account are not translated. */
    public boolean shouldTranslate(String uid) {
        return !MeowApp.isSystemUser(uid);
    }

    /**
     * Translates text into the language to and posts a TranslateResultEvent carrying tag.
     * autoDetect asks the service to detect the source language; the stand-in has none to detect.
     */
    public void translate(String to, String text, boolean autoDetect, String tag) {
        final TranslateResultEvent event = new TranslateResultEvent();
        event.text = text;
        // Decided before the counter is bumped, so the call that brings used to 5 still gets its
        // translation.
        event.translation = isTranslateUnlocked() ? "[" + to + "] " + text : null;
        event.tag = tag;
        if (!isVip()) {
            // Counts every non-VIP call, including those already past the limit, so used keeps
            // growing beyond FREE_TRANSLATIONS; VIP calls neither count nor set limitReached.
            int used = prefs().getInt("used", 0) + 1;
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next call already reads the new count.
            prefs().edit().putInt("used", used).apply();
            event.limitReached = used >= FREE_TRANSLATIONS;
        }
        // Posted even when called on the main thread, so the event always arrives after translate
        // has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
