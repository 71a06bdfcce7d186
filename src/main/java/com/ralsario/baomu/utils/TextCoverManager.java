/*
 * A single lazily created instance that loads a typeface from a font file in the app's assets.
 * getTypeface returns null until convert has run, and isConvertFinish reports whether it has; the
 * flag can also be set by hand.
 */
package com.ralsario.baomu.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TextCoverManager {
    private String mTTFPath = "font/HYQiH2312F45.ttf";
    private Typeface typeface;
    private Context context;

    private static TextCoverManager textCoverManager;


    private boolean isConvertFinish = false;


    private TextCoverManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept, and later contexts are ignored.
     */
    public static TextCoverManager getInstance(Context context) {
        if (null == textCoverManager) {
            textCoverManager = new TextCoverManager(context);
        }
        return textCoverManager;
    }


    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isConvertFinish() {
        return isConvertFinish;
    }

    public void setConvertFinish(boolean convertFinish) {
        isConvertFinish = convertFinish;
    }


    /**
     * 数字转字体文件
     */
    public void convert() {
        // If the asset cannot be loaded this throws and the flag stays false.
        typeface = Typeface.createFromAsset(context.getAssets(), mTTFPath);
        isConvertFinish = true;
    }


}
