/*
 * Gives views a pressed look by putting a color filter on each view's background while a finger is
 * down. All views share one static listener and one static filterColor, so each setFilterColor
 * call also changes the tint for every view set up earlier.
 */
package com.ralsario.baomu.utils;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

/**
 * des:设置view的touch效果
 */
public class ViewSetFilterUtil {
    private static int filterColor;

    public static void setFilterColor(int color, View... views) {
        filterColor = color;
        if (null != views && views.length > 0) {
            for (int i = 0; i < views.length; i++) {
                views[i].setOnTouchListener(touchListener);
            }
        }
    }

    public static void setDefaultFilterColor(View... views) {
        setFilterColor(0x33000000, views);
    }

    /**
     * Returns false so the event still reaches the view's own handling, such as clicks. Each view
     * it is attached to needs a non-null background, or the setColorFilter call throws. SRC_ATOP
     * paints the color only where the background is drawn.
     */
    static View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:// 手指按下
                    v.getBackground().setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
                    break;
                case MotionEvent.ACTION_MOVE: // 手指移动
                    break;
                case MotionEvent.ACTION_UP: // 手指松起
                    v.getBackground().clearColorFilter();
                    break;
                case MotionEvent.ACTION_CANCEL: //事件被拦截
                    v.getBackground().clearColorFilter();
                    break;
                default:
                    break;
            }
            return false;
        }
    };


}
