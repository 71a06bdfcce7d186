package com.ralsario.baomu.utils;

import android.content.Context;
import android.view.View;

import com.ralsario.baomu.interfaceclass.SucceedListener;

import ralsario.customalertdialog.CustomAlertDialog;

/**
 * The tip the server asks for with vCode 1, 2 or 3 beside an answer: vCodeMsg in a dialog that only its button
 * closes. When vData holds a web address the button opens that page first. Then the listener runs (the callers
 * reload).
 */
public class BlockerTipUtil {
    private static BlockerTipUtil instance;

    public static BlockerTipUtil getInstance() {
        if (instance == null) {
            instance = new BlockerTipUtil();
        }
        return instance;
    }

    public void blockerTip(final Context context, int vCode, String vCodeMsg, final String vData,
                           final SucceedListener listener) {
        final boolean hasPage = vData != null && vData.startsWith("http");
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage(vCodeMsg);
        dialog.setCancelable(false);
        dialog.setSingleButton(hasPage ? "去查看" : "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (hasPage) {
                    ActivityInvokeUtil.invokeHostWebActivity(context, vData, "提示");
                }
                listener.succeed();
            }
        });
        dialog.show();
    }
}
