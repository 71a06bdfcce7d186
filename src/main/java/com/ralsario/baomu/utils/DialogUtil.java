/*
 * Holds one shared login wait dialog: setContext must be called before createLoginWaitting, which
 * replaces any dialog still open with a new one that back cannot cancel, and
 * dissmissProgressDialog closes it.
 */
package com.ralsario.baomu.utils;

import android.content.Context;

import ralsario.loadingdialog.LoadingDialog;

/**
 * The wait dialog shown while logging in, on the screen given by setContext.
 */
public class DialogUtil {
    private static DialogUtil instance;
    private Context context;
    private LoadingDialog loadingDialog;

    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void createLoginWaitting() {
        // Closing any earlier dialog first keeps two wait dialogs from stacking when login is
        // tapped twice.
        dissmissProgressDialog();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadingDialog.messageText.setText("登录中，请稍候...");
    }

    public void dissmissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            // The reference is dropped so a second dismiss call does nothing and the next create
            // starts fresh.
            loadingDialog = null;
        }
    }
}
