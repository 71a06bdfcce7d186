/*
 * Keeps one lazily created instance. stopServices asks ActivityManager for running services and
 * stops each one whose component is in the same package as c.a.
 */
package com.ralsario.baomu.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.c;

/**
 * Stops this app's running services (at logout).
 */
public class ServiceController {
    private static ServiceController instance;

    public static ServiceController getInstance() {
        if (instance == null) {
            instance = new ServiceController();
        }
        return instance;
    }

    public void stopServices() {
        Context context = c.a;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many entries as the system will report; newer Android
        // versions report only the caller's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Entries from other packages are skipped, so stopService is sent only to this
            // package's components.
            if (context.getPackageName().equals(info.service.getPackageName())) {
                context.stopService(new Intent().setComponent(info.service));
            }
        }
    }
}
