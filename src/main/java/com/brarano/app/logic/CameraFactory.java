/*
 * Returns a new, unopened CameraCore on each call; the cameras it makes share nothing.
 */
package com.brarano.app.logic;

import com.brarano.app.common.mcamera.CameraCore;

/**
 * Makes the camera that CameraManager drives.
 */
public class CameraFactory {

    public static CameraCore create() {
        return new CameraCore();
    }
}
