package com.ralsario.baomu.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ralsario.baomu.callback.CallCallback;
import com.ralsario.baomu.callback.LocationCallback;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.views.UserPermissionShowView;

import ralsario.customalertdialog.CustomAlertDialog;

/**
 * Toasts, runtime permissions and the login state. Permission requests use the codes of APPConfig (call 11,
 * location 21); the activity that asked handles the answer in onRequestPermissionsResult.
 */
public class CommonUtil {

    public static void showToast(Context context, String msg) {
        MyHelp.ShowAlertMsg(context, msg);
    }

    /**
     * True when the permission is granted. Otherwise it is requested from the activity with the request code, and
     * the answer comes to that activity's onRequestPermissionsResult.
     */
    static boolean checkOrRequest(Context context, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }

    /** Calls locationListener() when the location permission is granted, else requests it (code 21). */
    public static void checkPermission(Context context, LocationCallback callback) {
        if (checkOrRequest(context, Manifest.permission.ACCESS_FINE_LOCATION, APPConfig.Location)) {
            callback.locationListener();
        }
    }

    /** Calls callListener() when the call permission is granted, else requests it (code 11). */
    public static void checkCallPermission(Context context, CallCallback callback) {
        if (checkOrRequest(context, Manifest.permission.CALL_PHONE, APPConfig.CallPhone)) {
            callback.callListener();
        }
    }

    /** Tells the user a permission is off and offers the app's settings page. */
    public static void showPermissionDialog(final Context context, String msg) {
        final CustomAlertDialog dialog = MyHelp.tipDialog(context, msg, false);
        dialog.setOkButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        dialog.show();
    }

    /** Shows the panel (the records panel of the sign-in page) that the view holds. */
    public static void showPermissionView(UserPermissionShowView view, Activity activity) {
        view.setVisibility(View.VISIBLE);
    }

    /** The last step of a logout: forgets the stored login and the sign state. */
    public static void clearLoginState(Context context) {
        LoginDataBase.getInstance().delete(context);
        PreferenceUtil.WriteInt(context, "signstate", 0);
    }
}
