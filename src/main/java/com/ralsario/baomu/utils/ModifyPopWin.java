/*
 * A full-screen transparent popup placed at the bottom of the activity's window. Every click,
 * whether on the root view, either action button or cancel, first dismisses it. Only the page and
 * call buttons then reach the listener set by setModifyListener.
 */
package com.ralsario.baomu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qihoo360.replugin.c;
import com.ralsario.baomu.R;

/**
 * The bottom panel of the profile page's 修改信息 button: edit the information online, or call the shop to have it
 * changed. Built like PhonePopWin; a tap on the backdrop or 取消 closes it.
 */
public class ModifyPopWin extends PopupWindow implements View.OnClickListener {
    private OnModifyCallListener mListener;

    public ModifyPopWin(Context context) {
        View contentView = LayoutInflater.from(c.a).inflate(R.layout.layout_modify_info, null);
        // The root view takes clicks too, so a tap anywhere outside the buttons reaches onClick
        // and closes the popup.
        contentView.setOnClickListener(this);
        contentView.findViewById(R.id.bt_modify_page).setOnClickListener(this);
        contentView.findViewById(R.id.bt_modify_call).setOnClickListener(this);
        contentView.findViewById(R.id.bt_modify_cancel).setOnClickListener(this);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // With both sizes at match-parent the transparent content covers the whole screen, so it
        // is the backdrop that catches outside taps.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events such as back while it is shown.
        setFocusable(true);
    }

    public void setModifyListener(OnModifyCallListener listener) {
        this.mListener = listener;
    }

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the listener checks means every tap closes the popup, even with no
        // listener set; cancel and the backdrop trigger nothing else.
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.bt_modify_page) {
            mListener.modifyPage();
        } else if (v.getId() == R.id.bt_modify_call) {
            mListener.callNumber();
        }
    }

    public interface OnModifyCallListener {
        void modifyPage();

        void callNumber();
    }
}
