/*
 * Stand-in for the host app's share dialog factory (com.ralsario.jz.replugin.share.ShareDialogUtil, not served
 * by any registry). The dialog lists the share platforms, calls the listener's clickShare with the one picked,
 * and shares through Android's send chooser.
 */
package com.ralsario.jz.replugin.share;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareDialogUtil {

    /** The share sheet shown over the given screen; the host context is this app's context here. */
    public static IShareDialog getShareDialog(Context context, Context hostContext) {
        return new ShareDialog(context);
    }

    static class ShareDialog implements IShareDialog {
        /** ShareSDK's platform names and what the sheet shows for them. */
        static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ"};
        static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ"};

        private final Context context;
        private ShareDialogListener listener;

        ShareDialog(Context context) {
            this.context = context;
        }

        @Override
        public void setListener(ShareDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void showDialog() {
            new AlertDialog.Builder(context)
                    .setTitle("分享到")
                    .setItems(LABELS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.clickShare(PLATFORMS[which]);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            listener.onCancel();
                        }
                    })
                    .show();
        }

        @Override
        public void perforShare(ShareBean bean) {
            Intent send = new Intent(Intent.ACTION_SEND);
            if (bean.imagePath != null) {
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(bean.imagePath)));
            } else {
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, bean.title);
                send.putExtra(Intent.EXTRA_TEXT, bean.desc + "\n" + bean.url);
            }
            try {
                context.startActivity(Intent.createChooser(send, bean.platformNme));
                listener.onComplete();
            } catch (ActivityNotFoundException e) {
                listener.onError();
            }
        }
    }
}
