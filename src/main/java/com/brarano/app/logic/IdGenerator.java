/*
 * Hands out strictly increasing numeric ids from one shared atomic counter that is seeded by the
 * clock. It also gathers small device helpers: the screen width, the build channel flag, the
 * background permission check, and shrinking a picture file to a JPEG. The id methods share only
 * lastId; the other methods keep no state.
 */
package com.brarano.app.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brarano.app.core.MeowApp;
import com.brarano.app.util.permission.PermissionUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Local ids for files and messages, and the device facts that go with making them.
 */
public class IdGenerator {

    /**
     * The highest id handed out so far. It starts at 0, so the first id is simply the current
     * time.
     */
    private static final AtomicLong lastId = new AtomicLong();

    /** A new id, unique on this device: the current time in ms, or one more than the last id. */
    public static long newId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = lastId.get();
            // Example: two calls in the same millisecond 1000 give 1000, then max(1000, 1001) =
            // 1001. Ids therefore keep rising even when the clock stalls or steps back.
            long next = Math.max(now, last + 1);
            // If another thread moved lastId between the get and this swap, the swap fails and the
            // loop retries with the fresh value.
            if (lastId.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /** {@link #newId()} as text. */
    public static String generate() {
        return String.valueOf(newId());
    }

    public static int getScreenWidth() {
        return MeowApp.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** This build is the Google Play build (its exchange rate applies). */
    public static boolean isGoogleChannel() {
        // Always true in this code.
        return true;
    }

    /** Whether the app may show its call screen from the background. */
    public static boolean hasBackgroundPermission() {
        return PermissionUtils.isSystemSettingGranted();
    }

    /**
     * Writes the picture at src to dest as JPEG, shrunk (keeping its proportions) to fit
     * maxWidth x maxHeight; a smaller picture keeps its size. False when src is no picture.
     */
    public static boolean compressImage(String src, String dest, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions and decodes no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved picture would still cover the box. Example:
        // 4000x3000 into 1000x1000 goes to 2 (2000x1500), but stops there because 3000/4 = 750 is
        // below 1000.
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return false;
        }
        // Continuing the example: min(1000/2000, 1000/1500) = 0.5, so the 2000x1500 decode is
        // scaled to 1000x750. A picture already inside the box gets 1 and is not scaled.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // Frees the larger bitmap's pixels at once, since only the scaled one is written.
            bitmap.recycle();
            bitmap = scaled;
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            // The 85 is JPEG quality on compress's 0 to 100 scale.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on every path, written or failed, so the decoded pixels are always released.
            bitmap.recycle();
        }
    }
}
