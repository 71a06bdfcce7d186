package com.ralsario.baomu.callback;

/**
 * Called when the location permission is granted (CommonUtil.checkPermission).
 */
public interface LocationCallback {
    void locationListener();
}
