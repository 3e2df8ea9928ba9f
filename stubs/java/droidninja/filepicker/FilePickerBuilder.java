// Stand-in for the unserved droidninja file picker library: only the members this app calls.
// The picking itself is left to the system picker (Intent.ACTION_GET_CONTENT).
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Keeps the settings of the current pick and starts it. The result reaches the calling activity's
 * onActivityResult with request code {@link #REQUEST_CODE_PHOTO} and the picked file paths in the
 * string list extra {@link #KEY_SELECTED_MEDIA}.
 */
public class FilePickerBuilder {

    public static final int REQUEST_CODE_PHOTO = 233;
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";

    private static final FilePickerBuilder INSTANCE = new FilePickerBuilder();

    private boolean videoPicker;

    public static FilePickerBuilder getInstance() {
        return INSTANCE;
    }

    /** true picks videos, false pictures. */
    public FilePickerBuilder enableVideoPicker(boolean video) {
        videoPicker = video;
        return this;
    }

    /** Whether the current (or last) pick was for videos. */
    public boolean isVideoPicker() {
        return videoPicker;
    }

    public void pickPhoto(Activity activity) {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_MIME_TYPE, videoPicker ? "video/*" : "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }
}
