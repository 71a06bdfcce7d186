package com.ralsario.baomu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.qihoo360.replugin.c;

public class BitmapUtil {

    /**
     * The plug-in's drawable drawn into a w x h bitmap (a 1 x 1 one while the view has no size yet).
     */
    public static Bitmap res2Bmp(int resId, int w, int h) {
        Drawable drawable = c.a.getResources().getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
