/*
 * The pair is immutable and set once in the constructor. Width and height are read back exactly as
 * given, with no rotation applied for the screen's orientation.
 */
package com.brarano.app.logic.camera;

/**
 * The size of the open camera's preview frames, in the camera's own (landscape) orientation.
 */
public class CameraParams {

    private final int previewWidth;
    private final int previewHeight;

    public CameraParams(int previewWidth, int previewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }
}
