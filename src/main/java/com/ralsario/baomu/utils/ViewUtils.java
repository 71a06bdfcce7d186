package com.ralsario.baomu.utils;

import android.view.View;

public class ViewUtils {

    /**
     * While one of the views is pressed its background is tinted with the colour (e.g. 0x33000000, a light shade),
     * as ViewSetFilterUtil does. The touch goes on to the view, so its click still fires.
     */
    public static void setPressedColor(int color, View[] views) {
        ViewSetFilterUtil.setFilterColor(color, views);
    }
}
