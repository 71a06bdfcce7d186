package com.ralsario.baomu.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class ViewUtils {

    /**
     * While one of the views is pressed its background is tinted with the colour (e.g. 0x33000000, a light shade).
     * The touch goes on to the view, so its click still fires.
     */
    public static void setPressedColor(final int color, View[] views) {
        for (View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Drawable background = v.getBackground();
                    if (background != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            background.clearColorFilter();
                        }
                        v.invalidate();
                    }
                    return false;
                }
            });
        }
    }
}
