/*
 * Opens a share dialog and then sends a share request built from the url, title, description and
 * image stored by the last call. shareToWXQQ saves those values, gets the dialog from
 * ShareDialogUtil with c.b, registers itself as the dialog's listener and shows the dialog.
 * clickShare later packs the saved values and a platform name into a ShareBean and hands it to the
 * same dialog. The three listener callbacks are empty, so a share that finishes, fails or is
 * cancelled has no effect here.
 */
package com.ralsario.baomu.utils;

import android.content.Context;

import com.ralsario.jz.replugin.share.IShareDialog;
import com.ralsario.jz.replugin.share.ShareBean;
import com.ralsario.jz.replugin.share.ShareDialogListener;
import com.ralsario.jz.replugin.share.ShareDialogUtil;
import com.qihoo360.replugin.c;

/**
 * des : 分享的相关方法的逻辑
 */
public class ShareUtil implements ShareDialogListener {

    private Context mContext;
    private IShareDialog shareDialog;
    private String url, desc, title, image;

    public ShareUtil() {
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onCancel() {

    }

    public void shareToWXQQ(Context context, int shareType, String url, String title, String desc, String image, boolean share) {
        this.mContext = context;
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.image = image;
        shareDialog = ShareDialogUtil.getShareDialog(mContext, c.b);
        // If ShareDialogUtil returns null, nothing is shown and shareDialog stays null.
        if (null != shareDialog) {
            shareDialog.setListener(this);
            shareDialog.showDialog();
        }
    }

    /**
     * Needs an earlier shareToWXQQ call that got a dialog; otherwise shareDialog is null and this
     * throws NullPointerException.
     */
    public void clickShare(String platformNme) {
        ShareBean bean = new ShareBean();
        bean.title = title;
        bean.url = url;
        bean.desc = desc;
        bean.imageUrl = image;
        bean.platformNme = platformNme;
        shareDialog.perforShare(bean);
    }
}
