/*
 * Wraps one CameraCore and an optional MagicCameraView for the filtered camera screens. attachView
 * must come first: setRecording and applyFilter both do nothing while the view is null, and
 * recording also needs the recordEnabled flag given there. frontCamera is the only facing state
 * kept here. startPreview turns it into CameraCore's back/front choice, and switchCamera restarts
 * only a camera that is already open.
 */
package com.brarano.app.common.mcamera;

import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicCameraView;

import java.util.ArrayList;
import java.util.List;

/**
 * The filtered camera of the record and match screens: runs the camera (back one first) while
 * the screen shows, hands the chosen filters to its MagicCameraView and, on a view attached for
 * recording, starts and stops recordings there.
 */
public class CameraController {

    /**
     * Owned by this controller and opened lazily by CameraCore's own preview calls, never opened
     * directly here.
     */
    private final CameraCore camera = new CameraCore();
    private MagicCameraView view;
    private boolean recordEnabled;
    private boolean frontCamera;

    public void attachView(MagicCameraView view, boolean recordEnabled) {
        this.view = view;
        this.recordEnabled = recordEnabled;
    }

    public void startPreview() {
        // setTextureMode takes "is back camera", hence the negation; an open camera facing the
        // other way is closed there, so the camera.startPreview call below reopens the right side.
        camera.setTextureMode(!frontCamera);
        camera.startPreview();
    }

    /** Stops a recording and the preview, and frees the camera. */
    public void stopPreview() {
        setRecording(false);
        camera.release();
    }

    /** Goes over to the other camera; a running preview goes on there. */
    public void switchCamera() {
        frontCamera = !frontCamera;
        // A closed camera only flips the flag; the next startPreview opens the new side.
        if (camera.isReady()) {
            camera.release();
            startPreview();
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Torch on or off; false when that cannot be set (front camera, or no flash). */
    public boolean setFlashOn(boolean on) {
        // Short-circuits on the front camera, so CameraCore is never asked there.
        return !frontCamera && camera.setFlashMode(on ? CameraCore.FLASH_TORCH : CameraCore.FLASH_OFF);
    }

    public void setRecording(boolean recording) {
        // Without an attached recording view this is a no-op, which lets stopPreview call it
        // unconditionally.
        if (recordEnabled && view != null) {
            view.changeRecordingState(recording);
        }
    }

    /**
     * Shows the preview through the filter, with the lomo vignette on top when lomo is set. The
     * filters look the same on either camera, so front changes nothing.
     */
    public void applyFilter(MagicFilterType type, boolean front, boolean lomo) {
        if (view == null) {
            return;
        }
        // Example: type NONE with lomo true gives [Vignette]; NONE with lomo false gives an empty
        // list, so the view shows no filter.
        List<MagicFilterType> filters = new ArrayList<>();
        if (type != MagicFilterType.NONE) {
            filters.add(type);
        }
        if (lomo) {
            filters.add(MagicFilterType.Vignette);
        }
        view.setFilterList(filters);
    }
}
