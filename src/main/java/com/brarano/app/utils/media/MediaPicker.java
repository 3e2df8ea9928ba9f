/*
 * Either hands picking to FilePickerBuilder, which answers the caller directly, or starts itself
 * as a bridge for recording. As a bridge it opens the camera app, copies the returned video into
 * app storage, and finishes with the file's path. The caller starts it through open and handles
 * REQUEST_RECORD in its own onActivityResult.
 */
package com.brarano.app.utils.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brarano.app.logic.AppStorage;

import droidninja.filepicker.FilePickerBuilder;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the photo or video a chat sends. A picked file reaches the caller's onActivityResult with
 * request code 233 and its path in "SELECTED_PHOTOS" (FilePickerBuilder.isVideoPicker() tells
 * which kind). A recorded video is taken by the camera app through this activity and reaches the
 * caller with request code 10002, its path in "recPath" and "isPrivateVideo" as asked.
 */
public class MediaPicker extends Activity {
    public static final int REQUEST_RECORD = 10002;
    /**
     * The code for the camera app's answer to this activity, separate from the REQUEST_RECORD the
     * caller sees.
     */
    private static final int REQUEST_CAPTURE = 1;

    /**
     * video picks (or records) a video, else a photo; record takes a new video with the camera;
     * isPrivate is handed back with a recorded video (the caller keeps it for a picked one).
     */
    public static void open(Activity activity, boolean video, boolean record, boolean isPrivate) {
        // Recording needs both flags; record with a photo falls through to the photo picker.
        if (video && record) {
            activity.startActivityForResult(new Intent(activity, MediaPicker.class)
                    .putExtra("isPrivateVideo", isPrivate), REQUEST_RECORD);
        } else {
            FilePickerBuilder.getInstance().enableVideoPicker(video).pickPhoto(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera starts only on first creation; a recreated activity waits for the answer
        // already asked for instead of starting a second capture.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The camera returns a content URI; its bytes are copied into a new file in the record
            // storage, named by the current time.
            path = AppStorage.getFilePath(AppStorage.TYPE_RECORD, "rec_" + System.currentTimeMillis() + ".mp4");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                // Any failure to open or copy clears the path, so the caller gets RESULT_CANCELED.
                path = null;
            }
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            // The private flag is read back from the intent that open built.
            setResult(RESULT_OK, new Intent().putExtra("recPath", path)
                    .putExtra("isPrivateVideo", getIntent().getBooleanExtra("isPrivateVideo", false)));
        }
        // The activity finishes in every case, so the caller always gets an answer.
        finish();
    }
}
