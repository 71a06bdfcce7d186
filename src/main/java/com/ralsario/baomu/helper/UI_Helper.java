package com.ralsario.baomu.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.utils.DensityUtil;

/**
 * Drives a screen's state view, the layout ui_helper included under the screen's own id (load_view,
 * ui_helper_view ...): a loading state, a failed state and an empty state, each a picture with a line of text.
 * Tapping the failed or empty state calls the listener given with it (reload).
 */
public class UI_Helper {

    /** Top margin, in dp, of the empty picture in the order lists. */
    public static int orderhistory_empty_image_maginTop = 40;

    private static void show(View view, int state) {
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.ui_helper_loading).setVisibility(state == R.id.ui_helper_loading ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ui_helper_fail).setVisibility(state == R.id.ui_helper_fail ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ui_helper_empty).setVisibility(state == R.id.ui_helper_empty ? View.VISIBLE : View.GONE);
    }

    public static void showLoading(View view) {
        show(view, R.id.ui_helper_loading);
    }

    public static void hideLoad_Helper(View view) {
        view.setVisibility(View.GONE);
    }

    public static void changeLoadingText(View view, String text) {
        ((TextView) view.findViewById(R.id.ui_helper_loading_text)).setText(text);
    }

    public static void changeFailText(View view, String text) {
        ((TextView) view.findViewById(R.id.ui_helper_fail_text)).setText(text);
    }

    /** The empty state's text, and its picture unless image is null. */
    public static void changeEmptyView(View view, Drawable image, String text) {
        if (image != null) {
            ((ImageView) view.findViewById(R.id.ui_helper_empty_image)).setImageDrawable(image);
        }
        ((TextView) view.findViewById(R.id.ui_helper_empty_text)).setText(text);
    }

    public static void showFaild(View view, View.OnClickListener listener) {
        show(view, R.id.ui_helper_fail);
        view.findViewById(R.id.ui_helper_fail).setOnClickListener(listener);
    }

    public static void showIsEmpty(View view, View.OnClickListener listener) {
        show(view, R.id.ui_helper_empty);
        view.findViewById(R.id.ui_helper_empty).setOnClickListener(listener);
    }

    /** The no-network failed state, shown half a second later (after the progress bar has gone). */
    public static void showLoadFaild_Delayed(final View view, final View.OnClickListener listener) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeFailText(view, "网络连接失败,可点击图片刷新");
                showFaild(view, listener);
            }
        }, 500);
    }

    /** The empty state of an order list, with nothing to tap. */
    public static void showNoOrder(View view) {
        changeEmptyView(view, null, "暂无订单");
        showIsEmpty(view, null);
        view.findViewById(R.id.ui_helper_empty).setClickable(false);
    }

    public static void setEmptyViewMaginTop(View view, Context context, int dp) {
        View image = view.findViewById(R.id.ui_helper_empty_image);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
        params.topMargin = DensityUtil.dip2px(context, dp);
        image.setLayoutParams(params);
    }
}
