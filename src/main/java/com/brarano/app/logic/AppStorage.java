/*
 * Builds paths under the app's external files directory and falls back to internal storage when
 * external storage is unavailable. getFilePath maps each kind to a sub-folder and creates that
 * folder on every call.
 */
package com.brarano.app.logic;

import android.content.Context;

import com.brarano.app.core.MeowApp;

import java.io.File;

/**
 * Where the app keeps its files: one root folder in the app's own storage, with a sub-folder per
 * kind of file.
 */
public class AppStorage {

    /** Pictures: chat photos, thumbnails. */
    public static final int TYPE_IMAGE = 0;
    /** Recorded video replies. */
    public static final int TYPE_RECORD = 22;

    /** The root folder, ending with a separator. */
    public static String getRootDir() {
        Context context = MeowApp.getAppContext();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not mounted.
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + File.separator;
    }

    /** The path of a file of the given kind; its folder is created if missing. */
    public static String getFilePath(int type, String name) {
        // Every kind other than TYPE_IMAGE and TYPE_RECORD shares the "file" folder.
        File dir = new File(getRootDir() + (type == TYPE_RECORD ? "record" : type == TYPE_IMAGE ? "image" : "file"));
        // mkdirs does nothing when the folder already exists, so every lookup can call it.
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
