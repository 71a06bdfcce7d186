package com.ralsario.baomu.interfaceclass;

/**
 * Called when the camera permission is granted (MyHelp.cameraPermission).
 */
public interface CameraPermissionListener {
    void cameraListener();
}
