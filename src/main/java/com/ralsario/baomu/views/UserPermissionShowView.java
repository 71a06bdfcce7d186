package com.ralsario.baomu.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo360.replugin.RePlugin;

import ralsario.customalertdialog.CustomAlertDialog;

/**
 * A row of the profile screen that opens a page when it may be used, and otherwise shows the server's
 * message saying why not.
 */
public class UserPermissionShowView extends RelativeLayout {
    public UserPermissionShowView(Context context) {
        super(context);
    }

    public UserPermissionShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the page of the intent from the given context. */
    public void setIntent(Intent intent, Context context) {
        setIntent(intent, 1, null, context);
    }

    /** enable 1: opens the page; anything else shows alertMsg instead. */
    public void setIntent(Intent intent, int enable, String alertMsg, Context context) {
        if (enable == 1) {
            RePlugin.startActivity(context, intent);
            return;
        }
        final CustomAlertDialog dialog = new CustomAlertDialog(context, (byte) 0);
        dialog.setTitle("提示");
        dialog.setMessage(alertMsg);
        dialog.setSingleButton("知道了", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
