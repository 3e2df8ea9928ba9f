/*
 * Creates one CameraCore through CameraFactory the first time the single instance is requested,
 * then passes each call straight to it, so all callers share one camera object. Opening, preview
 * setup, flash, orientation and release are all handled by the core, and both releaseCamera and
 * stopCamera end in the same release call.
 */
package com.brarano.app.logic;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.brarano.app.common.mcamera.CameraCore;
import com.brarano.app.logic.camera.CameraParams;

public class CameraManager {
    private static CameraManager instance = null;
    private CameraCore camera = null;

    private CameraManager() {
        camera = CameraFactory.create();
    }

    public static CameraManager getInstance() {
        if (instance == null)
            instance = new CameraManager();

        return instance;
    }

    public boolean isCameraReady() {
        return camera.isReady();
    }

    public synchronized int getCameraState() {
        return camera.getState();
    }

    public void setFlashMode(int mode) {
        camera.setFlashMode(mode);
    }

    public void setDisplayOrientation(int degree) {
        camera.setDisplayOrientation(degree);
    }

    public void releaseCamera() {
        camera.release();
    }

    public boolean openCamera(CameraConfig.Options config) {
        return camera.open(config);
    }

    public String getPhotoPath(boolean isBackCamera) {
        return camera.getPhotoPath(isBackCamera);
    }

    public String getRecordPath() {
        return camera.getRecordPath();
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        camera.setPreviewDisplay(holder);
    }

    public void stopCamera() {
        camera.release();
    }

    /**
     * Only this method checks for a missing core; it returns null instead of throwing, while the
     * other methods call the core directly.
     */
    public CameraParams getCameraParams() {
        return camera != null ? camera.getParams() : null;
    }

    /**
     * The back-or-front flag is set on the core before the texture is attached, so the mode for
     * this call is already in place when the core receives the texture.
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture, boolean isBackCamera) {
        camera.setTextureMode(isBackCamera);
        camera.setPreviewTexture(surfaceTexture);
    }
}
