package com.ralsario.baomu.interfaceclass;

/**
 * Called once the user has confirmed the call dialog (MyHelp.showCallDialog) and the call permission is granted.
 */
public interface CallDialogListener {
    void callListener();
}
