/*
 * Stand-in for the host app's share dialog interface (com.ralsario.jz.replugin.share, not served by any
 * registry).
 */
package com.ralsario.jz.replugin.share;

public interface IShareDialog {
    void setListener(ShareDialogListener listener);

    void showDialog();

    /** Shares the bean to its platformNme. */
    void perforShare(ShareBean bean);
}
