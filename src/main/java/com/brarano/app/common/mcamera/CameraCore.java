/*
 * Owns one android.hardware.Camera and tracks it through state (closed, opened, preview). Every
 * preview entry point goes through ensureOpen, which opens with default CameraConfig.Options
 * except for the facing kept in backCamera. Because of that, setTextureMode must be called before
 * a preview starts in order to pick the side. open sets the preview to the supported size nearest
 * in area, records the size in params and reapplies the stored display orientation; release undoes
 * all of it and may be called when nothing is open. The photo and record paths are fixed names
 * under AppStorage, the same path on every call.
 */
package com.brarano.app.common.mcamera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.brarano.app.logic.AppStorage;
import com.brarano.app.logic.CameraConfig;
import com.brarano.app.logic.camera.CameraParams;

import java.io.IOException;
import java.util.List;

/**
 * One device camera on android.hardware.Camera: open, preview to a surface, flash, close. The
 * camera is opened on demand by the preview calls and closed by {@link #release()}.
 */
public class CameraCore {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENED = 1;
    public static final int STATE_PREVIEW = 2;

    public static final int FLASH_OFF = 0;
    public static final int FLASH_TORCH = 1;

    /**
     * Non-null exactly while a camera is open; isReady and ensureOpen test this field rather than
     * state.
     */
    private Camera camera;
    private int state = STATE_CLOSED;
    /**
     * Facing for the next open; it survives release, so a reopen uses the same side.
     */
    private boolean backCamera = true;
    /**
     * Remembered so that every open reapplies it; on a closed camera setDisplayOrientation only
     * stores it.
     */
    private int displayOrientation = 90;
    private CameraParams params;

    public boolean isReady() {
        return camera != null;
    }

    public int getState() {
        return state;
    }

    /** Opens the camera the options name, closing one that is open. False when it cannot be had. */
    public boolean open(CameraConfig.Options options) {
        // Closes any open camera first, so open also serves to switch side or size.
        release();
        backCamera = options.backCamera;
        try {
            // findCameraId falls back to id 0 when no camera faces the wanted way.
            camera = Camera.open(findCameraId(backCamera));
            Camera.Parameters parameters = camera.getParameters();
            // Chosen by pixel area only, not by aspect ratio.
            Camera.Size size = nearestSize(parameters.getSupportedPreviewSizes(), options.previewWidth,
                    options.previewHeight);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            // Read back from the camera rather than taken from size, so params holds the size
            // actually in use, even when no sizes were listed and setParameters was skipped.
            Camera.Size preview = camera.getParameters().getPreviewSize();
            params = new CameraParams(preview.width, preview.height);
            camera.setDisplayOrientation(displayOrientation);
            state = STATE_OPENED;
            return true;
        } catch (RuntimeException e) {
            camera = null;
            params = null;
            state = STATE_CLOSED;
            return false;
        }
    }

    /** Sets the flash (FLASH_OFF or FLASH_TORCH); false when the open camera has no such mode. */
    public boolean setFlashMode(int mode) {
        if (camera == null) {
            return false;
        }
        // Any mode other than FLASH_TORCH is treated as off.
        String wanted = mode == FLASH_TORCH ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null on a camera without a flash.
        if (modes == null || !modes.contains(wanted)) {
            return false;
        }
        parameters.setFlashMode(wanted);
        camera.setParameters(parameters);
        return true;
    }

    public void setDisplayOrientation(int degree) {
        displayOrientation = degree;
        if (camera != null) {
            camera.setDisplayOrientation(degree);
        }
    }

    /** Stops the preview and closes the camera. */
    public void release() {
        if (camera != null) {
            // The preview is stopped before the camera is released; state goes back to closed even
            // when no camera was open.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        params = null;
        state = STATE_CLOSED;
    }

    public String getPhotoPath(boolean isBackCamera) {
        // One fixed file per facing side, so each call for the same side gives the same path.
        return AppStorage.getFilePath(AppStorage.TYPE_IMAGE, "camera_" + (isBackCamera ? "back" : "front") + ".jpg");
    }

    public String getRecordPath() {
        return AppStorage.getFilePath(AppStorage.TYPE_RECORD, "camera_record.mp4");
    }

    /** Shows the preview on the holder's surface, opening the camera if needed. */
    public void setPreviewDisplay(SurfaceHolder holder) {
        // When the camera cannot be opened, the holder is not attached and no preview starts.
        if (!ensureOpen()) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            return;
        }
        startPreview();
    }

    /** The open camera's preview size; null while closed. */
    public CameraParams getParams() {
        return params;
    }

    /** Picks the camera for the next preview; an open camera facing the other way is closed. */
    public void setTextureMode(boolean isBackCamera) {
        // Only an open camera facing the other way is closed; the new side is opened by the next
        // preview call.
        if (camera != null && backCamera != isBackCamera) {
            release();
        }
        backCamera = isBackCamera;
    }

    /** Shows the preview on the texture, opening the camera if needed. */
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        // Same flow as setPreviewDisplay, with a texture instead of a holder.
        if (!ensureOpen()) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            return;
        }
        startPreview();
    }

    /** Starts the preview, opening the camera if needed. */
    public void startPreview() {
        if (ensureOpen()) {
            // Calling this again while previewing calls Camera.startPreview again and keeps
            // STATE_PREVIEW.
            camera.startPreview();
            state = STATE_PREVIEW;
        }
    }

    private boolean ensureOpen() {
        if (camera != null) {
            return true;
        }
        // Only the facing is carried over; the preview size always comes from the Options defaults
        // (640x480).
        CameraConfig.Options options = new CameraConfig.Options();
        options.backCamera = backCamera;
        return open(options);
    }

    /** The id of the first camera facing the wanted way; 0 when the device lists none. */
    private static int findCameraId(boolean back) {
        int facing = back ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first match in id order wins.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // When nothing faces the wanted way, id 0 is used whichever way it faces.
        return 0;
    }

    private static Camera.Size nearestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Example: asking for 640x480 (307200) between 640x360 (230400, off by 76800) and
            // 800x600 (480000, off by 172800) picks 640x360; on equal distance the earlier size is
            // kept because the comparison is strict.
            if (best == null || Math.abs(size.width * size.height - width * height)
                    < Math.abs(best.width * best.height - width * height)) {
                best = size;
            }
        }
        return best;
    }
}
