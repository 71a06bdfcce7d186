/*
 * Stand-in for the host app's share-dialog listener (com.ralsario.jz.replugin.share, not served by any
 * registry): the dialog calls clickShare with the platform picked, then one of the results.
 */
package com.ralsario.jz.replugin.share;

public interface ShareDialogListener {
    void onComplete();

    void onError();

    void onCancel();

    void clickShare(String platformName);
}
