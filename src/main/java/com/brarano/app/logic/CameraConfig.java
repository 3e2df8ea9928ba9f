/*
 * Holds the Options that CameraCore.open reads; CameraCore's lazy open uses these defaults for
 * size.
 */
package com.brarano.app.logic;

/**
 * How a camera is opened.
 */
public class CameraConfig {

    public static class Options {
        /** The back camera (true) or the front one. */
        public boolean backCamera = true;
        /** The preview size asked for; the camera's nearest supported size is used. */
        public int previewWidth = 640;
        public int previewHeight = 480;
    }
}
