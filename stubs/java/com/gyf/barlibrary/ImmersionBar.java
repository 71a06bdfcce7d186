/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary.ImmersionBar, not served by any registry): sets the status
 * bar's text colour through the window's flags.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class ImmersionBar {

    private Activity activity;
    private boolean darkFont;
    private float statusAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Dark (or light) status bar text. Where the system can't draw dark text (before Android 6.0), the status bar
     * is darkened to statusAlpha instead so light text stays readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusAlpha = statusAlpha;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        } else if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.argb((int) (statusAlpha * 255), 0, 0, 0));
        }
    }

    public void destroy() {
        activity = null;
    }
}
