package com.ralsario.baomu.callback;

/**
 * Called when the call permission is granted (CommonUtil.checkCallPermission).
 */
public interface CallCallback {
    void callListener();
}
