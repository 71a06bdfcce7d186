package com.ralsario.baomu.utils;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.interfaceclass.CameraPermissionListener;
import com.ralsario.updatelib.utlis.NetworkUtils;

import login.common.zyapp.com.zyapplication.util.PhoneUtil;
import ralsario.customalertdialog.CustomAlertDialog;

/**
 * The app's everyday helpers: messages, the network check, the call and not-signed dialogs, the camera permission,
 * the WebView cookies, the mobile-number check and the way back to login.
 */
public class MyHelp {

    /** Shows the message as a short toast. */
    public static void ShowAlertMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.getNetworkType(context) != NetworkUtils.TYPE_NONE;
    }

    /**
     * Asks the user to confirm the call. On confirm the listener runs when the call permission is granted;
     * otherwise the permission is requested (code 11) and the user taps again once it is given.
     */
    public static void showCallDialog(final Context context, final CallDialogListener listener) {
        final CustomAlertDialog dialog = tipDialog(context, "确定拨打电话吗？", false);
        dialog.setOkButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (CommonUtil.checkOrRequest(context, Manifest.permission.CALL_PHONE, APPConfig.CallPhone)) {
                    listener.callListener();
                }
            }
        });
        dialog.show();
    }

    /** Tells a worker who has not signed (signstate != 1) that this needs signing first. */
    public static void showNosignDialog(Context context) {
        tipDialog(context, "您还未签约，签约后才能使用此功能", true).show();
    }

    /** A 提示 dialog with the message and a button that closes it: 知道了 alone, or 取消 beside the one to add. */
    static CustomAlertDialog tipDialog(Context context, String msg, boolean single) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        if (single) {
            dialog.setSingleButton("知道了", close);
        } else {
            dialog.setCancelButton("取消", close);
        }
        return dialog;
    }

    /** Runs the listener when the camera permission is granted, else requests it with code 31. */
    public static void cameraPermission(Context context, CameraPermissionListener listener) {
        if (CommonUtil.checkOrRequest(context, Manifest.permission.CAMERA, APPConfig.Camera)) {
            listener.cameraListener();
        }
    }

    /** Puts each "name=value" pair of the cookie text into the WebView's cookie store for the url. */
    public static void synCookies(Context context, String url, String cookie, WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                if (pair.trim().length() > 0) {
                    cookieManager.setCookie(url, pair.trim());
                }
            }
        }
        cookieManager.flush();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String mobile) {
        return PhoneUtil.isValid(mobile);
    }

    /** Forgets the stored login and opens the login screen. */
    public static void goToLogin(Context context) {
        LoginDataBase.getInstance().delete(UserUtil.getSID(context), context);
        ActivityInvokeUtil.invokeActivity(context, "com.ralsario.baomu.activity.LoginActivity");
    }
}
